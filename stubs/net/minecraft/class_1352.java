// Stand-in for Minecraft's Goal (class_1352).
package net.minecraft;

public abstract class class_1352 {
	/**
	 * Abstract in Minecraft; false here.
	 */
	public boolean method_6264() { return false; }
	public boolean method_6266() { return method_6264(); }
	public void start() {}
	public void stop() {}
	public void tick() {}
}
