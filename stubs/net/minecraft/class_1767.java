// Stand-in for Minecraft's DyeColor (class_1767): black, red.
package net.minecraft;

public enum class_1767 {
    field_7963, field_7964
}
