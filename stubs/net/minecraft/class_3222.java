// Stand-in for Minecraft's ServerPlayerEntity (class_3222).
package net.minecraft;

public class class_3222 extends class_1657 {
	public class_3244 field_13987;

	public class_3222(class_3218 world, String name) {
		super(world, name);
		setUuid(java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
	}

	public class_3218 method_51469() { return (class_3218) world; }

	/** The player's command source: the local player is op (level 4), others are not. */
	public class_2168 getCommandSource() { return new class_2168(method_51469().server, this, field_13987.client != null ? 4 : 0); }
}
