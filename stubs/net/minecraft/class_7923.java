// Stand-in for Minecraft's Registries (class_7923): field_41178 holds the items.
package net.minecraft;

/**
 * Only eleven items exist here; the game registers every item.
 */
public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();

    static {
        String[] items = {"wooden_hoe", "diamond", "emerald", "dirt", "cobblestone", "oak_log", "oak_planks", "stone",
                "iron_ingot", "gold_ingot", "bread"};
        for (String path : items) {
            class_2378.method_10230(field_41178, new class_2960("minecraft", path), new class_1792(path, path.endsWith("_hoe") ? 1 : 64));
        }
    }
}
