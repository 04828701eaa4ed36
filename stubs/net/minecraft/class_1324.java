// Stand-in for Minecraft's EntityAttributeInstance (class_1324): a base value and its modifiers.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
	private double base;
	private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

	public class_1324(double base) { this.base = base; }

	public double method_6201() { return base; }
	public class_1322 method_6199(class_2960 id) { return modifiers.get(id); }
	public boolean method_6200(class_2960 id) { return modifiers.remove(id) != null; }
	public void method_26835(class_1322 modifier) { modifiers.put(modifier.comp_2447(), modifier); }

	/**
	 * Unlike Minecraft, this does not clamp the final value to the attribute's range.
	 */
	public double getValue() {
		double value = base;
		for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6328) value += m.comp_2449();
		for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6331) value *= 1.0 + m.comp_2449();
		return value;
	}
}
