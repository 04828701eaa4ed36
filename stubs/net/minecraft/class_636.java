// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636).
package net.minecraft;

public class class_636 {
	private final class_310 client;

	public class_636(class_310 client) { this.client = client; }

	/**
	 * Only sends; unlike the game, no local attack or cooldown reset.
	 */
	public void method_2918(class_1657 player, class_1297 target) { client.connection.onAttack(target.method_5628()); }
}
