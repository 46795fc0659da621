// Stand-in for Minecraft's SignBlock (class_2508).
package net.minecraft;

public class class_2508 extends class_2248 {
}
