/*
 * Declares the mod's settings as an AutoConfig data class named "astrocraft": each public field is
 * a saved option and, unless marked @Excluded, an entry on the generated config screen, grouped by
 * @Category into general, stars, planets and advanced tabs. Nested static classes give structured
 * values: user-defined stars, a globe mapping, bodies with an orbit and an appearance, and RGB
 * colours. The planets default is a tree, since each ConfigurablePlanet holds its own moons list
 * of the same type. Colour channels are stored as 0–255 ints and read as 0–1 floats through
 * Color's getters, which is how AstrocraftList consumes them.
 */
package mod.lwhrvw.astrocraft.config;

import java.util.List;
import java.util.Random;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry.BoundedDiscrete;
import me.shedaniel.autoconfig.annotation.ConfigEntry.Category;
import me.shedaniel.autoconfig.annotation.ConfigEntry.Gui.CollapsibleObject;
import me.shedaniel.autoconfig.annotation.ConfigEntry.Gui.EnumHandler;
import me.shedaniel.autoconfig.annotation.ConfigEntry.Gui.Excluded;
import me.shedaniel.autoconfig.annotation.ConfigEntry.Gui.PrefixText;
import me.shedaniel.autoconfig.annotation.ConfigEntry.Gui.RequiresRestart;
import me.shedaniel.autoconfig.annotation.ConfigEntry.Gui.Tooltip;
import me.shedaniel.autoconfig.annotation.ConfigEntry.Gui.TransitiveObject;

import mod.lwhrvw.astrocraft.Planet;

@Config(name = "astrocraft")
public class AstrocraftConfig implements ConfigData {

    @Category("general") @Tooltip @BoundedDiscrete(min = 0, max = 6)
    public int magnitudeLimit = 5;

    @Category("general")
    public boolean enableStarColor = true;

    @Category("general") @Tooltip
    public boolean angledSky = true;

    @Category("general") @Tooltip
    public double latitude = -30;

    @Category("stars")
    public float baseSize = 0.8f;

    @Category("stars") @Tooltip
    public boolean showConstellations = false;

    @Category("stars")
    public boolean enableRealStars = true;

    @Category("stars")
    public boolean enableCustomStars = true;

    /**
     * Defaults to an immutable empty list; AstrocraftList.loadCustomStars expands each entry into
     * copyCount jittered points and skips entries whose magnitude is above the current magnitude
     * limit.
     */
    @Category("stars")
    public List<Star> customStars = List.of();

    @Category("planets")
    public boolean enablePlanets = true;

    @Category("planets") @Tooltip(count = 2)
    public double yearLength = 365.25;

    @Category("planets")
    public String seed = "";

    /**
     * The default matches the name of the Earth entry in planets below; nothing here checks the
     * string against that list.
     */
    @Category("planets") @Tooltip
    public String observerPlanet = "Earth";

    /**
     * Each entry uses the constructor order name, magnitude, diameter, semi-major axis, period,
     * inclination, eccentricity, obliquity, equatorial flag, colour, texture, rings, atmosphere
     * and, optionally, a moons list. Every default body gets its seed from its name's hash, so
     * these seeds are the same on every run. AstrocraftList.loadPlanets walks only this top-level
     * list, so moons nested here are not turned into planet arrays there.
     */
    @Category("planets")
    public List<ConfigurablePlanet> planets = List.of(
            new ConfigurablePlanet("Mercury", -0.613, 4879.4, 0.39, 0.240846, 11.2, 0.20563, 0.1, false, new Color(247, 255, 255, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NONE),
            new ConfigurablePlanet("Venus", -4.384, 12104, 0.723, 0.615198, 5.424, 0.006772, 2.6, false, new Color(255, 255, 247, 1.0f), Planet.Texture.SMOOTH, false, Planet.Atmosphere.THICK),
            new ConfigurablePlanet("Earth", -3.99, 12742, 1, 1, 1.57869, 0.0167086, 23.45, false, new Color(47, 151, 255, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NORMAL,
                    List.of(new ConfigurablePlanet("Moon", 0.28, 8687, 0.00257, 0.0748026, 12.86, 0.1098, 6.68, false, new Color(85, 122, 212, 1.0f), Planet.Texture.MOON, false, Planet.Atmosphere.NONE))
            ),
            new ConfigurablePlanet("Mars", -2.601, 6779, 1.524, 1.88085, 1.85, 0.0934, 25.19, false, new Color(255, 103, 26, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NORMAL,
                    List.of(new ConfigurablePlanet("Phobos", 11.7770310244, 23.16 , 0.00006267469, 0.0008731286, 1.093, 0.0151, 0.0, true, new Color(255, 255, 255, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NONE),
                            new ConfigurablePlanet("Deimos", 13.0133921222, 12.54, 0.0001568, 0.0034579, 0.93, 0.00033, 0, true, new Color(255, 255, 255, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NONE))
            ),
            new ConfigurablePlanet("Jupiter", -9.395, 139820, 5.2, 11.862, 1.31, 0.0484, 3.12, false, new Color(255, 204, 64, 1.0f), Planet.Texture.BANDED, false, Planet.Atmosphere.THICK,
                    List.of(new ConfigurablePlanet("Io", -1.67775163585, 10929.599999999999, 0.01409779425, 0.0048436, 0.05, 0, 0, true, new Color(255, 255, 64, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NONE),
                            new ConfigurablePlanet("Europa", -1.41944836229, 9364.8, 0.02243013209, 0.0097226, 0.471, 0, 0, true, new Color(239, 239, 255, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NONE),
                            new ConfigurablePlanet("Ganymede", -2.074, 15804.599999999999, 0.03577591028, 0.0195881, 0.204, 0, 0, true, new Color(255, 239, 223, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NONE),
                            new ConfigurablePlanet("Callisto", -1.154, 14461.800000000001, 0.062925360875, 0.045692, 0.205, 0, 0, true, new Color(143, 159, 175, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NONE))
            ),
            new ConfigurablePlanet("Saturn", -8.914, 74898, 9.54, 29.4475, 2.49, 0.0541, 26.73, false, new Color(239, 255, 144, 1.0f), Planet.Texture.BANDED, true, Planet.Atmosphere.THICK,
                    List.of(new ConfigurablePlanet("Titan", -2.297, 10299, 0.024503089401, 0.043655, 0.34854, 0.02, 0, true, new Color(255, 127, 0, 1.0f), Planet.Texture.SMOOTH, false, Planet.Atmosphere.NORMAL),
                            new ConfigurablePlanet("Iapetus", 0.538, 2936, 0.07140783456, 0.2171704, 17.28, 0.02768, 0, false, new Color(255, 255, 255, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NONE),
                            new ConfigurablePlanet("Rhea", -0.244, 3058, 0.01057049805, 0.0123701, 0, 0.00126, 0, true, new Color(255, 255, 255, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NONE),
                            new ConfigurablePlanet("Dione", 0.422, 2245.6, 0.00756820932, 0.0074932, 0, 0.0022, 0, true, new Color(255, 255, 255, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NONE),
                            new ConfigurablePlanet("Tethys", 1, 2124, 0.005908219110000001, 0.00516852, 0, 0, 0, true, new Color(255, 255, 255, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NONE))
            ),
            new ConfigurablePlanet("Uranus", -7.11, 51118, 19.8, 84.0205, 0.77, 0.0472, 82.1, false, new Color(47, 208, 255, 1.0f), Planet.Texture.SMOOTH, false, Planet.Atmosphere.NORMAL,
                    List.of(new ConfigurablePlanet("Titania", 0.155, 1576.8, 0.00291387837, 0.0238363, 0.34, 0, 0, true, new Color(255, 239, 223, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NONE),
                            new ConfigurablePlanet("Oberon", 1.048, 1522.8, 0.00390059028, 0.03686031485, 0.058, 0, 0, true, new Color(255, 223, 207, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.NONE))
            ),
            new ConfigurablePlanet("Neptune", -7, 49244, 30, 164.8, 1.77, 0.0086, 29.56, false, new Color(47, 64, 255, 1.0f), Planet.Texture.SMOOTH, false, Planet.Atmosphere.NORMAL,
                    List.of(new ConfigurablePlanet("Triton", -1.2, 2706.8, 0.00237, -0.016089949, 50.188, 0, 0, false, new Color(223, 239, 255, 1.0f), Planet.Texture.SMOOTH, false, Planet.Atmosphere.THIN))
            ),
            new ConfigurablePlanet("Pluto", -0.45, 2376.6, 39.48, 247.94, 17.14, 0.2488, 29.6, false, new Color(255, 255, 255, 1.0f), Planet.Texture.TERRESTIAL, false, Planet.Atmosphere.THIN,
                    List.of(new ConfigurablePlanet("Charon", 1, 1212, 0.000131, 0.017487, 0.08, 0.0002, 0, true, new Color(255, 255, 255, 1.0f), Planet.Texture.MOON, false, Planet.Atmosphere.NONE))
            ),
            new ConfigurablePlanet("Ceres", 3.34, 946, 2.77, 4.6, 9.2, 0.0758, 0, false,  new Color(255, 255, 255, 1.0f), Planet.Texture.NONE, false, Planet.Atmosphere.NONE),
            new ConfigurablePlanet("Pallas", 4.13, 511, 2.77, 4.611, 34.43, 0.2313, 0, false,  new Color(255, 255, 255, 1.0f), Planet.Texture.NONE, false, Planet.Atmosphere.NONE),
            new ConfigurablePlanet("Vesta", 3.2, 525.4, 2.36, 3.629, 5.58, 0.0887, 0, false,  new Color(255, 255, 255, 1.0f), Planet.Texture.NONE, false, Planet.Atmosphere.NONE)
    );


    @PrefixText @Category("advanced") @Tooltip(count = 2)
    public int updateTime = 1000;

    @Category("advanced")
    public boolean roundStars = false;

    @Category("advanced")
    @BoundedDiscrete(min = 0, max = 100)
    public int ambientLight = 10;

    @Category("advanced")
    public float maxSizeMultiplier = 0.4f;

    @Category("advanced")
    public float diameterScale = 20;

    @Category("advanced")
    public float starBrightnessBase = 15;

    @Category("advanced")
    public float starBrightnessModifier = 0.75f;

    @Category("advanced")
    public boolean deadzone = true;

    @Category("advanced")
    public int updateOffset = 0;

    @Category("advanced") @RequiresRestart
    public double copyCount = 64;

    /**
     * Half-width of the random offset added to each copy's right ascension and declination:
     * Math.random() * 2 - 1 lies in [-1, 1), so with 0.0004 every copy lands within 0.0004 of the
     * original on each axis.
     */
    @Category("advanced") @RequiresRestart
    public double copyRange = 0.0004;

    @Category("advanced")
    public double seasonOffset = 0;

    @Category("advanced")
    public boolean globeMode = false;

    @Category("advanced")
    public boolean timezones = false;

    @Category("advanced") @CollapsibleObject
    public Globe earthGlobe = new Globe();

    @Category("advanced") @Tooltip
    public boolean simulateAtmosphere = false;

    @Category("advanced")
    public boolean preventSunStarRendering = true;

    @Category("advanced")
    public boolean showEcliptic = false;

    @Category("advanced")
    public boolean showEquator = false;

    @Category("advanced")
    public double debug = 0;

    @Category("advanced") @Tooltip
    public boolean legacyMoon = false;

    @Category("advanced") @PrefixText @Tooltip
    public double monthLength = 29.53;

    @Category("advanced")
    public double moonInclination = 12.875;

    @Category("advanced")
    public boolean enableEclipses = true;

    @Category("advanced")
    public boolean hideNewMoon = true;

    @Category("advanced")
    @BoundedDiscrete(min = 0, max = 100)
    public int sunLight = 100;

    @Category("advanced")
    @BoundedDiscrete(min = 0, max = 100)
    public int moonLight = 20;


    /**
     * One user-defined star; AstrocraftList turns magn, ra, de and the colour into a six-value
     * array, with the colour scaled to 0–1 by Color's getters. Unlike stars read from a file, ra
     * is not shifted by 180 for these.
     */
    public static class Star {
        public String name = "";
        public double magn = 0;
        public double ra = 0;
        public double de = 0;
        @TransitiveObject
        public Color color = new Color();

    }


    public static class Globe {
        public double meridianX = 0;
        public double equatorZ = 0;
        public double blocks90 = 16500;
    }


    /**
     * A body and its moons as a recursive tree: orbit and appearance hold the editable values,
     * moons holds child bodies of the same type.
     */
    public static class ConfigurablePlanet {
        public String name;
        @CollapsibleObject
        public Orbit orbit;
        @CollapsibleObject
        public Appearance appearance;
        public List<ConfigurablePlanet> moons = List.of();
        /**
         * Hidden from the screen; only the constructors set it.
         */
        @Excluded
        public int seed = 0;

        /**
         * The delegated constructor first sets seed from the name's hash, then a random int
         * replaces it, so entries built this way get varying seeds. Atmosphere is left null here,
         * not Planet.Atmosphere.NONE.
         */
        public ConfigurablePlanet() {
            this("", -2, 0, 1, 1, 0, 0, 23.45, false, new Color(), Planet.Texture.NONE, false, null);
            seed = new Random().nextInt();
        }

        public ConfigurablePlanet(String name, double magn, double diam, double sma, double per, double inc, double ecc, double obl, boolean equ, Color col, Planet.Texture tx, boolean rings, Planet.Atmosphere atmos) {
            this.name = name;
            // String.hashCode depends only on the characters, so bodies with the same name share a
            // seed; a null name would throw here.
            this.seed = name.hashCode();
            this.orbit = new Orbit(sma, per, inc, ecc, obl, equ);
            this.appearance = new Appearance(magn, tx, rings, col, diam, atmos);
        }

        /**
         * Delegates first, so moons replaces the empty default only after orbit and appearance are
         * built.
         */
        public ConfigurablePlanet(String name, double magn, double diam, double sma, double per, double inc, double ecc, double obl, boolean equ, Color col, Planet.Texture tx, boolean rings, Planet.Atmosphere atmos, List<ConfigurablePlanet> moons) {
            this(name, magn, diam, sma, per, inc, ecc, obl, equ, col, tx, rings, atmos);
            this.moons = moons;
        }

        /**
         * Returns just the name, so a body prints as, for example, Earth.
         */
        public String toString() {
            return this.name;
        }

        public static class Orbit {

            @Tooltip
            public double semiMajorAxis;

            @Tooltip
            public double period;

            public double inclination;

            public double eccentricity;

            @Excluded
            public double obliquity;

            @Excluded
            public boolean equatorial;

            public Orbit(double sma, double per, double inc, double ecc, double obl, boolean equ) {
                this.semiMajorAxis = sma;
                this.period = per;
                this.inclination = inc;
                this.eccentricity = ecc;
                this.obliquity = obl;
                this.equatorial = equ;
            }

            /**
             * Defaults: axis 1, period 1, no inclination or eccentricity, obliquity 23.45, not
             * equatorial.
             */
            public Orbit() {
                this(1, 1, 0, 0, 23.45, false);
            }
        }

        public static class Appearance {

            @Tooltip
            public double magnitude;

            @EnumHandler
            public Planet.Texture texture;

            public boolean rings;

            @TransitiveObject
            public Color color;

            @Excluded
            public double diameter;

            @Excluded
            public Planet.Atmosphere atmosphere;

            public Appearance(double mag, Planet.Texture tx, boolean rings, Color clr, double diam, Planet.Atmosphere atmos) {
                this.magnitude = mag;
                this.texture = tx;
                this.rings = rings;
                this.color = clr;
                this.diameter = diam;
                this.atmosphere = atmos;
            }

            /**
             * Diameter starts at 0 and atmosphere at null, as in ConfigurablePlanet's no-argument
             * constructor.
             */
            public Appearance() {
                this(-2, Planet.Texture.NONE, false, new Color(), 0, null);
            }
        }
    }


    /**
     * RGB colour whose channels are 0–255 ints for the sliders; alpha is a float kept off the
     * screen.
     */
    public static class Color {

        /**
         * Only max is given, so the slider's lower end is the annotation's default minimum.
         */
        @BoundedDiscrete(max = 255)
        public int red;
        @BoundedDiscrete(max = 255)
        public int green;
        @BoundedDiscrete(max = 255)
        public int blue;
        @Excluded
        public float alpha;

        public Color() {
            this(255, 255, 255, 1.0f);
        }

        public Color(int red, int green, int blue, float alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }

        /**
         * Scales to 0–1: 255 gives 1.0, 51 gives 0.2. The cast happens before the division so it
         * is done in float; integer division would give 0 for every value below 255.
         */
        public float getRed() {
            return (float) this.red / 255;
        }

        public float getGreen() {
            return (float) this.green / 255;
        }

        public float getBlue() {
            return (float) this.blue / 255;
        }

        /**
         * Comma-joined channels, for example 255,255,255,1.000000 for the default colour, since %f
         * prints six decimals using the default locale's separator.
         */
        public String toString() {
            return String.format("%d,%d,%d,%f", this.red, this.green, this.blue, this.alpha);
        }

    }


}
