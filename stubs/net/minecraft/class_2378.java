// Stand-in for Minecraft's Registry (class_2378): entries by identifier.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public static <T> T method_10230(class_2378<T> registry, class_2960 id, T entry) {
        registry.entries.put(id, entry);
        return entry;
    }

    public Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    public boolean method_10250(class_2960 id) {
        return entries.containsKey(id);
    }

    /**
     * Unknown ids give null here, while the game's defaulted item registry gives air instead.
     */
    public T method_10223(class_2960 id) {
        return entries.get(id);
    }
}
