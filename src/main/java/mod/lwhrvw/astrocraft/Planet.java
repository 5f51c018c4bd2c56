package mod.lwhrvw.astrocraft;

import mod.lwhrvw.astrocraft.config.AstrocraftConfig.ConfigurablePlanet;

// A planet or moon of the configured solar system, on its Kepler orbit
public class Planet {

    public enum Texture { TERRESTIAL, SMOOTH, MOON, BANDED, NONE }

    public enum Atmosphere { NONE, THIN, NORMAL, THICK }

    final ConfigurablePlanet config;
    final Planet parent;

    Planet(ConfigurablePlanet config, Planet parent) {
        this.config = config;
        this.parent = parent;
    }

    private boolean hasAtmosphere(Atmosphere atmosphere) {
        return config.appearance.atmosphere != null && config.appearance.atmosphere.compareTo(atmosphere) >= 0;
    }

    public boolean hasThinAtmosphere() {
        return hasAtmosphere(Atmosphere.THIN);
    }

    public boolean hasNormalAtmosphere() {
        return hasAtmosphere(Atmosphere.NORMAL);
    }

    public boolean hasThickAtmosphere() {
        return hasAtmosphere(Atmosphere.THICK);
    }

    // Eccentric anomaly at the given day; the mean anomaly starts from the seed, in degrees
    private double getEccentricAnomaly(double days) {
        double e = config.orbit.eccentricity;
        double mean = Math.toRadians(config.seed) + 2 * Math.PI * days / (config.orbit.period * Astrocraft.CONFIG.yearLength);
        double anomaly = mean;
        for (int i = 0; i < 10; i++) {
            anomaly -= (anomaly - e * Math.sin(anomaly) - mean) / (1 - e * Math.cos(anomaly));
        }
        return anomaly;
    }

    // Angle along the orbit from periapsis, in degrees
    double getTrueAnomaly(double days) {
        double e = config.orbit.eccentricity;
        double anomaly = getEccentricAnomaly(days);
        return Math.toDegrees(Math.atan2(Math.sqrt(1 - e * e) * Math.sin(anomaly), Math.cos(anomaly) - e));
    }

    // Place in AU from the Sun, in the ecliptic frame
    double[] getPosition(double days) {
        double e = config.orbit.eccentricity;
        double a = config.orbit.semiMajorAxis;
        double anomaly = getEccentricAnomaly(days);
        double[] pos = tilt(a * (Math.cos(anomaly) - e), a * Math.sqrt(1 - e * e) * Math.sin(anomaly), config.orbit.inclination);
        if (parent != null) {
            double[] parentPos = parent.getPosition(days);
            for (int i = 0; i < 3; i++) {
                pos[i] += parentPos[i];
            }
        }
        return pos;
    }

    // Place on an orbit plane tilted by the inclination, in degrees, about the x axis
    static double[] tilt(double x, double y, double inclination) {
        double inc = Math.toRadians(inclination);
        return new double[]{x, y * Math.cos(inc), y * Math.sin(inc)};
    }
}
