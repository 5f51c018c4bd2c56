package net.minecraft;

// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746), with its height.
public class class_746 {
    private final double y;

    public class_746(double y) {
        this.y = y;
    }

    /**
     * This returns the height fixed at construction, not a moving position.
     */
    public double method_23318() {
        return y;
    }
}
