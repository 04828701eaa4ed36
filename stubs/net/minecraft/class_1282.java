// Stand-in for Minecraft's DamageSource (class_1282).
package net.minecraft;

public record class_1282(String name, class_1297 attacker) {
	public class_1297 method_5529() { return attacker; }
}
