// Stand-in for Minecraft's DefaultAttributeContainer (class_5132): an entity type's attribute base values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
	public static class class_5133 {
		public final Map<class_1320, Double> bases = new LinkedHashMap<>();

		public class_5133 method_26868(class_1320 attribute, double base) {
			bases.put(attribute, base);
			return this;
		}
	}
}
