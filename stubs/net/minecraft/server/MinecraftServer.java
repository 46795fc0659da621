// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.io.File;
import net.minecraft.class_1937;

public class MinecraftServer {
    private final File runDirectory;
    private final class_1937 overworld = new class_1937();

    public MinecraftServer(File runDirectory) {
        this.runDirectory = runDirectory;
    }

    public class_1937 method_30002() {
        return overworld;
    }

    public File method_3831() {
        return runDirectory;
    }
}
