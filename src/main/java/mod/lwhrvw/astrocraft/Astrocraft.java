/*
 * Places the Sun and the observer's first moon in the sky of a Minecraft client, using a
 * configured solar system. getSolarAltitude and getLunarAltitude each run update. update rebuilds
 * the planets from CONFIG, positions them at the world's time, and stores the altitudes, phase and
 * apsis angles and eclipse fractions in static fields. The other getters return only what the last
 * update stored, and Star reads the altitudes directly. onInitializeClient must run first, since
 * every computation reads CONFIG.
 */
package mod.lwhrvw.astrocraft;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import mod.lwhrvw.astrocraft.config.AstrocraftConfig;
import mod.lwhrvw.astrocraft.config.AstrocraftList;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public class Astrocraft implements ClientModInitializer {

    public static AstrocraftConfig CONFIG;
    public static AstrocraftList LIST;

    /**
     * Kilometres per astronomical unit, used to turn diameters in km into the AU of the positions.
     */
    private static final double AU = 149597870.7;
    private static final double SUN_DIAMETER = 1392700;

    // Altitudes above the observer's horizon, in degrees
    static double solarAltitude;
    static double lunarAltitude;
    private static double phaseAngle;
    private static double apsisAngle;
    /**
     * Fractions of the Sun's disc left uncovered, as seen from the observer and from the moon; 1
     * means no eclipse.
     */
    private static float solarUneclipsed = 1;
    private static float lunarUneclipsed = 1;

    @Override
    public void onInitializeClient() {
        CONFIG = AutoConfig.register(AstrocraftConfig.class, GsonConfigSerializer::new).getConfig();
        LIST = new AstrocraftList();
        LIST.loadStars(Astrocraft.class.getResourceAsStream("/assets/astrocraft/stars.txt"));
    }

    public static double getMagnitudeLimit() {
        return CONFIG.magnitudeLimit;
    }

    // The planets and, after each, its moons
    private static List<Planet> getPlanets(List<AstrocraftConfig.ConfigurablePlanet> configs, Planet parent, List<Planet> planets) {
        for (AstrocraftConfig.ConfigurablePlanet config : configs) {
            Planet planet = new Planet(config, parent);
            planets.add(planet);
            // The recursion puts each body's moons, and their moons, right after it, so the list
            // is depth-first in config order.
            getPlanets(config.moons, planet, planets);
        }
        return planets;
    }

    private static Planet getObserver(List<Planet> planets) {
        for (Planet planet : planets) {
            if (planet.config.name.equalsIgnoreCase(CONFIG.observerPlanet)) {
                return planet;
            }
        }
        // If no name matches (ignoring case), the first planet is the observer; an empty list
        // throws IndexOutOfBoundsException.
        return planets.get(0);
    }

    public static Planet getObserver() {
        return getObserver(getPlanets(CONFIG.planets, null, new ArrayList<>()));
    }

    public static float getSolarAltitude(class_638 world, float tickDelta) {
        update(world, tickDelta);
        return skyAngle(solarAltitude);
    }

    public static float getLunarAltitude(class_638 world, float tickDelta) {
        update(world, tickDelta);
        return skyAngle(lunarAltitude);
    }

    public static double getPhaseAngle() {
        return phaseAngle;
    }

    public static double getApsisAngle() {
        return apsisAngle;
    }

    public static float getSolarUneclipsed() {
        return solarUneclipsed;
    }

    public static float getLunarUneclipsed() {
        return lunarUneclipsed;
    }

    // Minecraft's sky angle: 0 at the zenith, 0.25 on the horizon, 0.5 at the nadir
    private static float skyAngle(double altitude) {
        return (float) ((90 - altitude) / 360);
    }

    // Works out the Sun and the observer's first moon as seen from CONFIG.latitude at the world's time
    private static void update(class_638 world, float tickDelta) {
        double ticks = world.method_8532() + tickDelta;
        // One day is 24000 ticks; seasonOffset moves the planets along their orbits but not the
        // hour angle.
        double days = ticks / 24000 + CONFIG.seasonOffset;
        // At tick 6000 the hour angle is 0, so the Sun is on the meridian; at tick 18000 it is π,
        // the lower meridian.
        double hourAngle = (ticks - 6000) / 24000 * 2 * Math.PI;
        List<Planet> planets = getPlanets(CONFIG.planets, null, new ArrayList<>());
        Planet observer = getObserver(planets);
        // The axis is tilted from the pole of the observer's own orbit
        double obliquity = observer.config.orbit.obliquity - observer.config.orbit.inclination;
        double[] here = observer.getPosition(days);
        // The Sun sits at the origin, so its direction from here is the observer's position
        // negated.
        double[] sun = minus(new double[3], here);
        solarAltitude = altitude(sun, sun, hourAngle, obliquity);
        // Reset on every update so coverage from earlier calls is not carried over.
        solarUneclipsed = 1;
        lunarUneclipsed = 1;
        Planet moon = null;
        for (Planet planet : planets) {
            if (planet != observer && CONFIG.enableEclipses) {
                // Coverage from several bodies adds up and can pass 1, hence the clamp to 0 below;
                // bodies at or beyond the Sun's distance add nothing.
                solarUneclipsed -= covered(here, planet.getPosition(days), planet.config.appearance.diameter);
            }
            // This is the first body in list order whose parent is the observer, that is, its
            // first configured moon.
            if (planet.parent == observer && moon == null) {
                moon = planet;
            }
        }
        solarUneclipsed = Math.max(0, solarUneclipsed);
        // With no moon, it is put at the nadir with phase 180°, which Star's (1 + cos)/2 turns
        // into zero moonlight.
        if (moon == null) {
            lunarAltitude = -90;
            phaseAngle = 180;
            apsisAngle = 0;
            return;
        }
        double[] toMoon;
        if (CONFIG.legacyMoon) {
            // A circular path that comes back to the same phase every monthLength days
            double angle = Math.atan2(sun[1], sun[0]) + Math.PI + 2 * Math.PI * days / CONFIG.monthLength;
            double a = moon.config.orbit.semiMajorAxis;
            toMoon = Planet.tilt(a * Math.cos(angle), a * Math.sin(angle), CONFIG.moonInclination);
            apsisAngle = Math.toDegrees(angle);
        } else {
            toMoon = minus(moon.getPosition(days), here);
            apsisAngle = moon.getTrueAnomaly(days);
        }
        lunarAltitude = altitude(toMoon, sun, hourAngle, obliquity);
        // Angle at the moon between the Sun and the observer: 0° is full, 180° is new.
        phaseAngle = Math.toDegrees(angle(minus(sun, toMoon), minus(new double[3], toMoon)));
        if (CONFIG.enableEclipses) {
            // Starting from the moon's place relative to the Sun, this is the share of the Sun
            // that the observer's planet hides.
            lunarUneclipsed = (float) (1 - covered(minus(toMoon, sun), here, observer.config.appearance.diameter));
        }
    }

    // Altitude in degrees of a direction in the ecliptic frame, from the Sun's hour angle in radians
    private static double altitude(double[] direction, double[] sun, double hourAngle, double obliquity) {
        double[] body = equatorial(direction, obliquity);
        double[] star = equatorial(sun, obliquity);
        double latitude = Math.toRadians(CONFIG.latitude);
        // sin h = sin φ sin δ + cos φ cos δ cos H, where H is the Sun's hour angle plus the gap in
        // right ascension; the Sun at declination 0, latitude 0 and hour angle 0 gives 90°.
        return Math.toDegrees(Math.asin(Math.sin(latitude) * Math.sin(body[1])
                + Math.cos(latitude) * Math.cos(body[1]) * Math.cos(hourAngle + star[0] - body[0])));
    }

    // Right ascension and declination in radians, on a planet whose axis is tilted by the obliquity
    private static double[] equatorial(double[] v, double obliquity) {
        double e = Math.toRadians(obliquity);
        double y = v[1] * Math.cos(e) - v[2] * Math.sin(e);
        double z = v[1] * Math.sin(e) + v[2] * Math.cos(e);
        return new double[]{Math.atan2(y, v[0]), Math.atan2(z, Math.hypot(v[0], y))};
    }

    // Part of the Sun's disc, seen from one place, that a body of the given diameter in km covers
    private static double covered(double[] from, double[] body, double diameter) {
        double[] toSun = minus(new double[3], from);
        double[] toBody = minus(body, from);
        double sunDistance = Math.sqrt(dot(toSun, toSun));
        double bodyDistance = Math.sqrt(dot(toBody, toBody));
        if (bodyDistance >= sunDistance) {
            return 0;
        }
        double r1 = Math.asin(SUN_DIAMETER / 2 / AU / sunDistance);
        // min(1, …) keeps asin defined when the viewpoint is within the body's radius.
        double r2 = Math.asin(Math.min(1, diameter / 2 / AU / bodyDistance));
        double d = angle(toSun, toBody);
        if (d >= r1 + r2) {
            return 0;
        }
        // When one disc lies inside the other, the covered share is the area ratio capped at 1; r2
        // = r1/2 gives 0.25.
        if (d <= Math.abs(r1 - r2)) {
            return Math.min(1, r2 * r2 / (r1 * r1));
        }
        // Overlap area of two flat discs of radius r1 and r2 whose centres are d apart.
        double lens = r1 * r1 * Math.acos((d * d + r1 * r1 - r2 * r2) / (2 * d * r1))
                + r2 * r2 * Math.acos((d * d + r2 * r2 - r1 * r1) / (2 * d * r2))
                - 0.5 * Math.sqrt((r1 + r2 - d) * (d + r1 - r2) * (d - r1 + r2) * (d + r1 + r2));
        return lens / (Math.PI * r1 * r1);
    }

    private static double[] minus(double[] a, double[] b) {
        return new double[]{a[0] - b[0], a[1] - b[1], a[2] - b[2]};
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    private static double angle(double[] a, double[] b) {
        // Clamping keeps rounding from pushing the cosine past ±1, where acos gives NaN.
        return Math.acos(Math.max(-1, Math.min(1, dot(a, b) / Math.sqrt(dot(a, a) * dot(b, b)))));
    }
}
