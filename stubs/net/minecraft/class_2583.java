// Stand-in for Minecraft's Style (class_2583): only bold.
package net.minecraft;

public record class_2583(Boolean bold) {
    public static final class_2583 field_24360 = new class_2583(null);

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(bold);
    }
}
