/*
 * Tests the mod after one launch through KnotClassLoader. Each test edits the shared
 * Astrocraft.CONFIG, builds class_638 worlds at chosen ticks, and checks the sky colour, cloud
 * colour, star brightness and sky light those worlds report, as well as the config screen and the
 * star lists. Because every test shares the one config object, reset copies fresh defaults into it
 * and clears the player before each test. getSolarAltitude and getLunarAltitude return a fraction
 * of a turn measured from the zenith.
 */
package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.ConfigScreen;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import mod.lwhrvw.astrocraft.config.AstrocraftConfig;
import mod.lwhrvw.astrocraft.config.AstrocraftList;

import net.fabricmc.loader.KnotClassLoader;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Runs in the stand-in loader (surefire's argLine), so class_638 carries MixinClientWorld.
class AstrocraftTest {
    /**
     * Tick 6000 gives class_638 a sky angle of 0, since (6000 + 18000) % 24000 = 0, and tick 18000
     * gives 0.5.
     */
    private static final long NOON = 6000;
    private static final long MIDNIGHT = 18000;
    private static AstrocraftConfig config;

    @BeforeAll
    static void start() throws Exception {
        // Deleting the saved file makes the config start from the defaults the assertions rely on,
        // such as latitude -30 and magnitude limit 5.
        Files.deleteIfExists(Path.of("config/astrocraft.json"));
        KnotClassLoader.launch();
        // Every test gets this same object, so its edits carry into later tests unless reset
        // undoes them.
        config = Astrocraft.CONFIG;
    }

    @BeforeEach
    void reset() throws IllegalAccessException {
        AstrocraftConfig defaults = new AstrocraftConfig();
        // Copies each public field of a fresh default into the shared object rather than replacing
        // it, because the mod keeps reading Astrocraft.CONFIG. Nested values such as planets come
        // from the fresh object, so in-place edits like an orbit's inclination do not carry over.
        for (Field field : AstrocraftConfig.class.getFields()) {
            field.set(config, field.get(defaults));
        }
        // skyAndCloudsFollowTheSun places a player, and clearing it here keeps later tests from
        // seeing that player.
        class_310.method_1551().field_1724 = null;
    }

    // A frame as the game draws it: the sky colour first, which works out the Sun.
    private static class_638 frame(long time) {
        class_638 world = new class_638(time);
        world.method_23777(new class_243(0, 64, 0), 0);
        return world;
    }

    private static double skyBlue(long time) {
        // Reads only the blue component of the sky colour.
        return new class_638(time).method_23777(new class_243(0, 64, 0), 0).field_1350;
    }

    private static double noonAltitude(long day) {
        // Converts the fraction from the zenith into degrees above the horizon, so 0.25 gives 0
        // and 0 gives 90. Each day adds 24000 ticks to NOON.
        return 90 - 360 * Astrocraft.getSolarAltitude(new class_638(NOON + 24000 * day), 0);
    }

    @Test
    void startRegistersConfigAndLoadsCatalogue() throws Exception {
        assertEquals(Files.readAllLines(Path.of("classes/assets/astrocraft/stars.txt")).size() * 64, Astrocraft.LIST.getStars().size());
    }

    @Test
    void configScreenGroupsSetsRefusesAndSaves() throws Exception {
        // Builds the screen from the first modmenu entrypoint, passing a null parent.
        ConfigScreen screen = (ConfigScreen) KnotClassLoader.getEntrypoints("modmenu", ModMenuApi.class).get(0).getModConfigScreenFactory().create(null);
        assertTrue(screen.categories.get("advanced").contains("earthGlobe.blocks90"));
        List<String> planets = screen.categories.get("planets");
        assertTrue(planets.contains("planets.2.moons.0.orbit.period") && planets.contains("planets.2.appearance.red"));
        assertFalse(planets.contains("planets.2.seed") || planets.contains("planets.2.appearance.atmosphere"));
        // The screen refuses text that does not parse as the field's number or boolean, and any
        // enum name that does not exist.
        assertFalse(screen.set("magnitudeLimit", "bright") || screen.set("enableEclipses", "yes"));
        assertFalse(screen.set("planets.2.appearance.texture", "GLASS"));
        // An accepted value waits in the screen, so latitude stays at -30 until save copies it
        // into the config and writes the file, which a fresh serializer then reads back.
        assertTrue(screen.set("latitude", "51.5"));
        assertEquals(-30, config.latitude);
        screen.save();
        assertEquals(51.5, config.latitude);
        assertEquals(5, config.magnitudeLimit);
        assertEquals(51.5, new GsonConfigSerializer<>(AstrocraftConfig.class.getAnnotation(Config.class), AstrocraftConfig.class).deserialize().latitude);
    }

    @Test
    void listKeepsCustomStarsWithinMagnitudeLimit() {
        config.customStars = List.of(new AstrocraftConfig.Star(), new AstrocraftConfig.Star());
        // With the limit at 5, the star of magnitude 7 should be dropped, leaving 64 entries, the
        // count one catalogue line also gives.
        config.customStars.get(1).magn = 7;
        AstrocraftList list = new AstrocraftList();
        assertEquals(64, list.getCustomStars().size());
        assertEquals(config.planets.size(), list.getPlanets().size());
    }

    @Test
    void skyAndCloudsFollowTheSun() {
        assertEquals(1.0, skyBlue(NOON), 0.01);
        assertEquals(0.0, skyBlue(MIDNIGHT), 0.01);
        assertTrue(frame(NOON).method_23785(0).field_1352 > frame(MIDNIGHT).method_23785(0).field_1352 + 0.5);
        class_310.method_1551().field_1724 = new class_746(2048);
        // With a player at height 2048, the noon blue should fall to about 0.516.
        assertEquals(0.5 + 1 / 64.0, skyBlue(NOON), 0.01);
    }

    @Test
    void starsComeOutAsTheSkyDarkens() {
        assertEquals(0.0, frame(NOON).method_23787(0), 0.01);
        assertEquals(0.5, frame(MIDNIGHT).method_23787(0), 0.01);
        config.observerPlanet = "venus";
        // On venus, the midnight star brightness should be scaled twice by 0.85, giving 0.5 ×
        // 0.7225 ≈ 0.361.
        assertEquals(0.5 * 0.85 * 0.85, frame(MIDNIGHT).method_23787(0), 0.01);
    }

    @Test
    void skyLightFromSunAndWeather() {
        assertEquals(1.0, frame(NOON).method_23783(0), 0.01);
        class_638 rain = frame(NOON);
        rain.method_8519(1);
        // Full rain gives (1 − 5/16) × 0.9 + 0.1 = 0.71875, and half sunlight gives 0.5 × 0.9 +
        // 0.1 = 0.55. Sky light keeps a floor of 0.1 and scales the rest by 0.9.
        assertEquals((1 - 5 / 16.0) * 0.9 + 0.1, rain.method_23783(0), 0.01);
        config.sunLight = 50;
        assertEquals(0.5 * 0.9 + 0.1, frame(NOON).method_23783(0), 0.01);
    }

    @Test
    void noonSunStandsHigherInLocalSummer() {
        int summer = 0;
        int winter = 0;
        for (int day = 0; day < 366; day++) {
            summer = noonAltitude(day) > noonAltitude(summer) ? day : summer;
            winter = noonAltitude(day) < noonAltitude(winter) ? day : winter;
        }
        // At latitude -30, the summer Sun stands 30 − 23.45 = 6.55° from the zenith, which is
        // 83.45°, and the winter Sun stands at 36.55°, each within 0.5°.
        assertEquals(90 - 30 + 23.45, noonAltitude(summer), 0.5);
        assertEquals(90 - 30 - 23.45, noonAltitude(winter), 0.5);
        config.latitude = 30;
        // At latitude 30, the same day is winter.
        assertEquals(90 - 30 - 23.45, noonAltitude(summer), 0.5);
    }

    @Test
    void moonGoesFromFullToNewAndLightsTheNight() {
        double full = 180;
        double lit = 0;
        // Samples every 1000 ticks over 30 days. The smallest phase angle must fall under 20°,
        // which shows the moon came close to full.
        for (long tick = 0; tick < 24000 * 30; tick += 1000) {
            class_638 world = frame(tick);
            float light = world.method_23783(0);
            double phase = Astrocraft.getPhaseAngle();
            full = Math.min(full, phase);
            // The Sun 18° below the horizon and the moon 6° above it
            if (Astrocraft.getSolarAltitude(world, 0) > 108 / 360f && Astrocraft.getLunarAltitude(world, 0) < 84 / 360f) {
                // With the Sun at least 18° down and the moon at least 6° up, only the moon lights
                // the sky. For example, a phase angle of 60° gives 0.1 + 0.9 × 0.2 × 0.75 = 0.235.
                assertEquals(0.1 + 0.9 * 0.2 * (1 + Math.cos(Math.toRadians(phase))) / 2, light, 0.01);
                lit = Math.max(lit, phase);
            }
        }
        assertTrue(full < 20 && lit > 120);
        config.legacyMoon = true;
        // Called only to update the phase angle that the next assertion reads. Half a month later
        // the phase must be near 180, and each check allows moonInclination degrees.
        Astrocraft.getLunarAltitude(new class_638(0), 0);
        assertEquals(0, Astrocraft.getPhaseAngle(), config.moonInclination);
        Astrocraft.getLunarAltitude(new class_638((long) (config.monthLength * 12000)), 0);
        assertEquals(180, Astrocraft.getPhaseAngle(), config.moonInclination);
    }

    @Test
    void eclipsesDarkenTheSunAndTheMoon() {
        // Zero inclinations put planet 2 and its first moon in one plane, so they can line up.
        config.planets.get(2).orbit.inclination = 0;
        config.planets.get(2).moons.get(0).orbit.inclination = 0;
        long eclipse = 0;
        float sun = 1;
        float moon = 1;
        // Samples every 240 ticks. eclipse keeps the tick of the last strict new minimum, which is
        // the deepest solar eclipse found.
        for (long tick = 0; tick < 24000 * 30; tick += 240) {
            Astrocraft.getSolarAltitude(new class_638(tick), 0);
            eclipse = Astrocraft.getSolarUneclipsed() < sun ? tick : eclipse;
            sun = Math.min(sun, Astrocraft.getSolarUneclipsed());
            moon = Math.min(moon, Astrocraft.getLunarUneclipsed());
        }
        assertTrue(sun < 0.2 && moon < 0.2);
        // Subtracts 0.25 day because NOON is 6000 ticks, or 0.25 day. The next assertion expects
        // this to bring the eclipse to NOON.
        config.seasonOffset = eclipse / 24000.0 - 0.25;
        assertTrue(skyBlue(NOON) < 0.2);
        config.enableEclipses = false;
        assertEquals(1.0, skyBlue(NOON), 0.01);
        assertEquals(1, Astrocraft.getLunarUneclipsed());
    }

    @Test
    void thinOrMissingAtmosphereDimsTheSky() {
        // Pluto should give a noon blue of 0.1, and Moon should give 0.01 with stars still at 0.5
        // at noon.
        config.observerPlanet = "Pluto";
        assertEquals(0.1, skyBlue(NOON), 0.01);
        config.observerPlanet = "Moon";
        assertEquals(0.01, skyBlue(NOON), 0.01);
        assertEquals(0.5, frame(NOON).method_23787(0), 0.01);
        // A single default planet with an empty observer name should give the same dim sky as the
        // Moon.
        config.planets = List.of(new AstrocraftConfig.ConfigurablePlanet());
        config.observerPlanet = "";
        assertEquals(0.01, skyBlue(NOON), 0.01);
    }
}
