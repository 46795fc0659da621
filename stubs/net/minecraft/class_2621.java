// Stand-in for Minecraft's LootableContainerBlockEntity (class_2621): 27 slots.
package net.minecraft;

public class class_2621 extends class_2586 implements class_1263 {
    /**
     * Always 27 slots; Minecraft subclasses set their own sizes.
     */
    public final class_1277 inventory = new class_1277(27);

    public class_2621(class_2680 state) {
        super(state);
    }

    @Override
    public int method_5439() {
        return inventory.method_5439();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return inventory.method_5438(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        inventory.method_5447(slot, stack);
    }
}
