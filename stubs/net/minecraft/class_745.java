// Stand-in for Minecraft's OtherClientPlayerEntity (class_745).
package net.minecraft;

public class class_745 extends class_742 {
	public class_745(class_638 world, String name) { super(world, name); }
}
