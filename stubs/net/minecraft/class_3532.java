package net.minecraft;

// Stand-in for Minecraft's MathHelper (intermediary class_3532).
public class class_3532 {
    public static float method_15362(float value) {
        // Exact cosine, where Minecraft's MathHelper reads a lookup table.
        return (float) Math.cos(value);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
