// Stand-in for Minecraft's ServerCommandSource (class_2168).
package net.minecraft;

public class class_2168 {
    private final class_3222 player;

    public class_2168(class_3222 player) {
        this.player = player;
    }

    public class_3222 method_9207() {
        return player;
    }
}
