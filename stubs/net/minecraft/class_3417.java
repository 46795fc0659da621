// Stand-in for Minecraft's SoundEvents (class_3417), named by their use here.
package net.minecraft;

public final class class_3417 {
    public static final class_6880<class_3414> field_14793 = new class_6880<>(new class_3414("full shop alert"));
    public static final class_3414 field_15008 = new class_3414("failure");
    public static final class_3414 field_14709 = new class_3414("purchase");
    public static final class_3414 field_17711 = new class_3414("owner alert");
}
