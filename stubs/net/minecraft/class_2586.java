// Stand-in for Minecraft's BlockEntity (class_2586).
package net.minecraft;

public class class_2586 {
    private final class_2680 state;

    public class_2586(class_2680 state) {
        this.state = state;
    }

    public class_2680 method_11010() {
        return state;
    }

    /** Marks the chunk for saving; the host saves no chunks. */
    public void method_5431() {
    }
}
