// Stand-in for Minecraft's Registry (class_2378): values by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
	private final Map<class_2960, T> entries = new LinkedHashMap<>();

	public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
		// Overwrites a repeated id; Minecraft's registry rejects duplicates.
		registry.entries.put(id, entry);
		return entry;
	}

	public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) { return method_10230(registry, key.id(), entry); }

	public T get(class_2960 id) { return entries.get(id); }
}
