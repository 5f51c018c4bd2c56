/*
 * Builds three lists of double arrays: stars read from a text stream by loadStars, custom stars
 * from the config's customStars, and bodies from the top level of the config's planets. Each star
 * is repeated copyCount times with small random offsets. Custom stars and planets are rebuilt in
 * place on every getter call, so a caller holding one of those lists sees it cleared and refilled;
 * file stars change only when loadStars runs.
 */
package mod.lwhrvw.astrocraft.config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import mod.lwhrvw.astrocraft.Astrocraft;

public class AstrocraftList {

    /**
     * Read once when the class initialises, so it keeps whatever object Astrocraft.CONFIG held
     * then.
     */
    private static final AstrocraftConfig CONFIG = Astrocraft.CONFIG;
    private ArrayList<double[]> stars;
    private ArrayList<double[]> cstars;
    private ArrayList<double[]> planets;

    /**
     * Each line needs six numbers separated by single spaces: magnitude, ra, de, red, green, blue;
     * a doubled space yields an empty field that fails to parse. Any exception ends reading, keeps
     * the stars added so far and is printed. The stream is closed with the Scanner, and cstars is
     * cleared only after a full read.
     */
    public void loadStars(InputStream stream) {
        stars.clear();
        try (Scanner scanner = new Scanner(stream)) {
            while (scanner.hasNextLine()) {
                final String[] data = scanner.nextLine().split(" ");
                double magn = Double.parseDouble(data[0]);
                // Shifts ra by 180 and wraps it: 270 gives 90 and 10 gives 190, while Java's %
                // keeps the sign, so -200 gives -20.
                double ra = (Double.parseDouble(data[1]) + 180) % 360;
                double de = Double.parseDouble(data[2]);
                double red = Double.parseDouble(data[3]);
                double green = Double.parseDouble(data[4]);
                double blue = Double.parseDouble(data[5]);
                for (int i = 0; i < CONFIG.copyCount; i++) {
                    double ara = ra + (Math.random() * 2 - 1) *  CONFIG.copyRange;
                    double ade = de + (Math.random() * 2 - 1) *  CONFIG.copyRange;
                    double[] star = new double[]{magn, ara, ade, red, green, blue};
                    stars.add(star);
                }
            }
            cstars.clear();
        } catch (Exception e) {
            System.out.println("An error occurred.");
            e.printStackTrace();
        }
    }



    private void loadCustomStars() {
        cstars.clear();
        for (AstrocraftConfig.Star star : CONFIG.customStars) {
            if (star.magn > Astrocraft.getMagnitudeLimit()) {
                continue;
            }
            for (int i = 0; i < CONFIG.copyCount; i++) {
                double ara = star.ra + (Math.random() * 2 - 1) *  CONFIG.copyRange;
                double ade = star.de + (Math.random() * 2 - 1) *  CONFIG.copyRange;
                double[] starray = new double[]{star.magn, ara, ade, star.color.getRed(), star.color.getGreen(), star.color.getBlue()};
                cstars.add(starray);
            }
        }

    }

    /**
     * Array layout: red, green, blue, semi-major axis, period, inclination, followed by the
     * parent's values; the only caller passes an empty parent.
     */
    private void genPlanetArray(AstrocraftConfig.ConfigurablePlanet planet, double[] parent) {
        AstrocraftConfig.Color color = planet.appearance.color;
        double red = color.getRed();
        double green = color.getGreen();
        double blue = color.getBlue();
        double dist = planet.orbit.semiMajorAxis;
        double year = planet.orbit.period;
        double inc = planet.orbit.inclination;
        double[] planetArray = new double[]{red, green, blue, dist, year, inc};
        double[] both = Arrays.copyOf(planetArray, planetArray.length + parent.length);
        System.arraycopy(parent, 0, both, planetArray.length, parent.length);
        planets.add(both);
    }

    private void genPlanetArray(AstrocraftConfig.ConfigurablePlanet planet) {
        genPlanetArray(planet, new double[]{});
    }

    /**
     * Add standard planets
     */
    private void loadPlanets() {
        planets.clear();

        for (AstrocraftConfig.ConfigurablePlanet planet : CONFIG.planets) {
            this.genPlanetArray(planet);
        }

    }

    /**
     * The lists must exist before the loaders call clear() on them.
     */
    public AstrocraftList() {
        stars = new ArrayList<>();
        cstars = new ArrayList<>();
        planets = new ArrayList<>();
        loadCustomStars();
        loadPlanets();
    }

    public ArrayList<double[]> getStars() {
        return stars;
    }

    public ArrayList<double[]> getCustomStars() {
        loadCustomStars();
        return cstars;
    }

    public ArrayList<double[]> getPlanets() {
        loadPlanets();
        return planets;
    }
}
