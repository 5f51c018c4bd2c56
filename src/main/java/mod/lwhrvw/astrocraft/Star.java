package mod.lwhrvw.astrocraft;

// The light of the Sun and the moon, from the latest altitudes that Astrocraft worked out
public class Star {

    // Light from a body at the given altitude in degrees: 1 well above the horizon, 0 from 18° below it
    private static double light(double altitude) {
        double f = Math.max(0, Math.min(1, (altitude + 18) / 24));
        return f * f;
    }

    public static double getSkyBrightness() {
        return light(Astrocraft.solarAltitude) * Astrocraft.getSolarUneclipsed();
    }

    public static double getSurfaceBrightness() {
        double sun = getSkyBrightness() * 0.01 * Astrocraft.CONFIG.sunLight;
        double moon = light(Astrocraft.lunarAltitude) * (1 + Math.cos(Math.toRadians(Astrocraft.getPhaseAngle()))) / 2
                * Astrocraft.getLunarUneclipsed() * 0.01 * Astrocraft.CONFIG.moonLight;
        return Math.max(sun, moon);
    }
}
