// Stand-in for Minecraft's SimpleInventory (class_1277).
package net.minecraft;

import java.util.Arrays;

public class class_1277 implements class_1263 {
    private final class_1799[] stacks;

    public class_1277(int size) {
        stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
    }

    @Override
    public int method_5439() {
        return stacks.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        // An out-of-range slot throws here; SimpleInventory returns the empty stack.
        return stacks[slot];
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    /**
     * Does nothing here; SimpleInventory's version notifies its registered listeners.
     */
    @Override
    public void method_5431() {
    }

    /** Tops up the stacks of the same item, then fills empty slots; returns what did not fit. */
    public class_1799 method_5491(class_1799 stack) {
        class_1799 rest = stack.method_7972();
        for (class_1799 slot : stacks) {
            if (!rest.method_7960() && !slot.method_7960() && class_1799.method_7984(slot, rest)) {
                int moved = Math.min(rest.method_7947(), slot.method_7914() - slot.method_7947());
                slot.method_7933(moved);
                rest.method_7934(moved);
            }
        }
        for (int i = 0; i < stacks.length && !rest.method_7960(); i++) {
            if (stacks[i].method_7960()) {
                stacks[i] = rest.method_7972();
                stacks[i].method_7939(Math.min(rest.method_7947(), rest.method_7914()));
                rest.method_7934(stacks[i].method_7947());
            }
        }
        return rest;
    }
}
