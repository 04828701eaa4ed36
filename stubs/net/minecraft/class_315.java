// Stand-in for Minecraft's GameOptions (class_315): the key bindings.
package net.minecraft;

public class class_315 {
	public final class_304 field_1894 = new class_304(), field_1881 = new class_304(), field_1913 = new class_304(), field_1849 = new class_304();
	public final class_304 field_1867 = new class_304(), field_1903 = new class_304(), field_1832 = new class_304();
	public final class_304 field_1886 = new class_304(), field_1904 = new class_304(), field_1822 = new class_304(), field_1831 = new class_304();
	public final class_304 field_1869 = new class_304(), field_1871 = new class_304(), field_1824 = new class_304();
	public final class_304[] field_1852 = new class_304[9];

	public class_315() {
		for (int i = 0; i < field_1852.length; i++) field_1852[i] = new class_304();
	}
}
