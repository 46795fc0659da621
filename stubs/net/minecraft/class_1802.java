// Stand-in for Minecraft's Items (class_1802).
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8167 = class_7923.field_41178.method_10223(new class_2960("minecraft", "wooden_hoe"));
}
