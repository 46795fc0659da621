// Stand-in for Minecraft's Item (class_1792).
package net.minecraft;

public class class_1792 {
    private final String id;
    private final String name;
    private final int maxCount;

    public class_1792(String path, int maxCount) {
        StringBuilder name = new StringBuilder();
        // Names come from the id, oak_log giving Oak Log, not from translations.
        for (String word : path.split("_")) {
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        this.id = "minecraft:" + path;
        this.name = name.toString();
        this.maxCount = maxCount;
    }

    public class_2561 method_7848() {
        return class_2561.method_43470(name);
    }

    public int method_7882() {
        return maxCount;
    }

    @Override
    public String toString() {
        return id;
    }
}
