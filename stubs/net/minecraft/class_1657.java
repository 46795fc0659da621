// Stand-in for Minecraft's PlayerEntity (class_1657); what it is told goes to the host.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class class_1657 {
    private final String name;
    private final UUID uuid;
    private final List<String> out;
    private final class_1661 inventory = new class_1661(this);

    public class_1657(String name, List<String> out) {
        this.name = name;
        // Every player gets the offline-mode id from the name, whereas an online server uses the
        // account id.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.out = out;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        out.add("[" + name + "] " + message.getString().replaceAll("§.", ""));
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        out.add("[" + name + "] hears " + sound.id());
    }

    void drop(class_1799 stack) {
        out.add("[" + name + "] drops " + stack);
    }

    public class_1799 method_5998(class_1268 hand) {
        return inventory.method_5438(0);
    }

    public class_1661 method_31548() {
        return inventory;
    }
}
