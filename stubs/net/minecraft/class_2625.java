// Stand-in for Minecraft's SignBlockEntity (class_2625).
package net.minecraft;

public class class_2625 extends class_2586 {
    private class_8242 frontText = new class_8242();
    private boolean waxed;

    public class_2625(class_2680 state) {
        super(state);
    }

    public class_8242 method_49853() {
        return frontText;
    }

    /**
     * Back text is dropped here and the result is just front; the game sets the back side and
     * returns whether the text changed.
     */
    public boolean method_49840(class_8242 text, boolean front) {
        if (front) {
            frontText = text;
        }
        return front;
    }

    public void method_49849(boolean waxed) {
        this.waxed = waxed;
    }

    public boolean isWaxed() {
        return waxed;
    }
}
