// Stand-in for Minecraft's NbtCompound (class_2487).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_2487 {
	private final Map<String, Object> values = new HashMap<>();

	public void method_10556(String key, boolean value) { values.put(key, value); }
	public void method_10569(String key, int value) { values.put(key, value); }
	public void method_10566(String key, class_2487 value) { values.put(key, value); }
	public boolean method_10545(String key) { return values.containsKey(key); }
	public Optional<class_2487> method_10562(String key) { return get(key, class_2487.class); }
	public Optional<Boolean> method_10577(String key) { return get(key, Boolean.class); }
	public Optional<Integer> method_10550(String key) { return get(key, Integer.class); }

	/**
	 * Only the type that was put reads back; Minecraft converts between numeric tags, booleans
	 * included.
	 */
	private <T> Optional<T> get(String key, Class<T> type) {
		Object value = values.get(key);
		return type.isInstance(value) ? Optional.of(type.cast(value)) : Optional.empty();
	}
}
