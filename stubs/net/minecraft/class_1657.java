// Stand-in for Minecraft's PlayerEntity (class_1657).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
	private final String name;
	private final class_1702 hungerManager = new class_1702();
	/** Every message this player was shown, as "chat: …" or "action bar: …". */
	public final List<String> shown = new ArrayList<>();

	protected class_1657(class_1937 world, String name) {
		super(class_1299.PLAYER, world);
		this.name = name;
	}

	public static class_5132.class_5133 createPlayerAttributes() {
		return createLivingAttributes().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1);
	}

	@Override public class_2561 method_5477() { return class_2561.method_43470(name); }
	@Override public void method_5773() { super.method_5773(); }
	@Override protected void method_5652(class_2487 nbt) {}
	@Override protected void method_5749(class_2487 nbt) {}
	@Override public void method_6078(class_1282 source) { super.method_6078(source); }

	public void method_7353(class_2561 message, boolean overlay) {
		String line = (overlay ? "action bar: " : "chat: ") + message.getString();
		shown.add(line);
		System.out.println("[" + name + "] " + line);
	}

	public class_1702 method_7344() { return hungerManager; }

	/**
	 * Minecraft scales damage by attack cooldown and adds crits, sweeps and knockback; here the
	 * target takes the bare attack damage value.
	 */
	public void method_7324(class_1297 target) {
		target.method_64397((class_3218) world, world.method_48963().playerAttack(this), (float) getAttributeValue(class_5134.field_23721));
	}
}
