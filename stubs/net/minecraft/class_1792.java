// Stand-in for Minecraft's Item (class_1792).
package net.minecraft;

public class class_1792 {
	public final class_1793 settings;

	/**
	 * Keeps the settings object itself, whereas Minecraft's Item copies its values.
	 */
	public class_1792(class_1793 settings) { this.settings = settings; }

	public static class class_1793 {
		public class_5321<class_1792> key;
		public int maxCount = 64;

		public class_1793 method_63686(class_5321<class_1792> key) {
			this.key = key;
			return this;
		}

		public class_1793 method_7889(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}
	}
}
