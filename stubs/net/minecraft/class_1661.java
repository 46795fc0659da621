// Stand-in for Minecraft's PlayerInventory (class_1661): slot 0 is the main hand.
package net.minecraft;

public class class_1661 extends class_1277 {
    private final class_1657 player;

    public class_1661(class_1657 player) {
        super(36);
        this.player = player;
    }

    public boolean method_7394(class_1799 stack) {
        return method_5491(stack).method_7960();
    }

    /** Inserts what fits; the player drops the rest. */
    public void method_7398(class_1799 stack) {
        class_1799 rest = method_5491(stack);
        if (!rest.method_7960()) {
            player.drop(rest);
        }
    }
}
