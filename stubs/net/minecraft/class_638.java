package net.minecraft;

// Stand-in for Minecraft's ClientWorld (intermediary class_638): the time of day, the weather, and the sky
// as vanilla works it out, with a plain base sky colour in place of the biomes.
public class class_638 {
    private final long timeOfDay;
    private float rainGradient;
    private float thunderGradient;

    public class_638(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public void method_8519(float rainGradient) {
        this.rainGradient = rainGradient;
    }

    public void method_8496(float thunderGradient) {
        this.thunderGradient = thunderGradient;
    }

    public float method_8430(float tickDelta) {
        return rainGradient;
    }

    public float method_8478(float tickDelta) {
        return thunderGradient;
    }

    // getSkyAngle: 0 at noon (tick 6000), 0.5 at midnight
    public float method_30274(float tickDelta) {
        return ((timeOfDay + 18000) % 24000 + tickDelta) / 24000.0f;
    }

    // getStarBrightness and getSkyBrightness, which the mod replaces
    public float method_23787(float tickDelta) {
        return 0.0f;
    }

    public float method_23783(float tickDelta) {
        return 1.0f;
    }

    public class_243 method_23777(class_243 cameraPos, float tickDelta) {
        float f = this.method_30274(tickDelta);
        float g = class_3532.method_15363(class_3532.method_15362(f * 6.2831855f) * 2.0f + 0.5f, 0.0f, 1.0f);
        float h = 0.47f * g;
        float i = 0.65f * g;
        float j = 1.0f * g;
        return new class_243(h, i, j);
    }

    public class_243 method_23785(float tickDelta) {
        float f = this.method_30274(tickDelta);
        float g = class_3532.method_15363(class_3532.method_15362(f * 6.2831855f) * 2.0f + 0.5f, 0.0f, 1.0f);
        return new class_243(g * 0.9f + 0.1f, g * 0.9f + 0.1f, g * 0.85f + 0.15f);
    }
}
