// Stand-in for Minecraft's PlayerInventory (class_1661): slot 0 is the main hand.
package net.minecraft;

public class class_1661 extends class_1277 {
    public class_1661() {
        super(36);
    }

    public boolean method_7394(class_1799 stack) {
        return method_5491(stack).method_7960();
    }
}
