// Stand-in for Minecraft's EntityType (class_1299), with the vanilla types the mod meets.
package net.minecraft;

public class class_1299<T extends class_1297> {
	public static final class_1299<class_1657> PLAYER = vanilla("player", null, class_1311.MISC, class_1657.createPlayerAttributes());
	public static final class_1299<class_1646> VILLAGER = vanilla("villager", class_1646::new, class_1311.CREATURE, class_1308.createMobAttributes());
	public static final class_1299<class_3989> WANDERING_TRADER = vanilla("wandering_trader", class_3989::new, class_1311.CREATURE, class_1308.createMobAttributes());
	public static final class_1299<class_1604> PILLAGER = vanilla("pillager", class_1604::new, class_1311.field_6294, class_1308.createMobAttributes());
	public static final class_1299<class_1632> VINDICATOR = vanilla("vindicator", class_1632::new, class_1311.field_6294, class_1308.createMobAttributes());
	public static final class_1299<class_1564> EVOKER = vanilla("evoker", class_1564::new, class_1311.field_6294, class_1308.createMobAttributes());
	public static final class_1299<class_1581> ILLUSIONER = vanilla("illusioner", class_1581::new, class_1311.field_6294, class_1308.createMobAttributes());

	private final class_4049<T> factory;
	public final class_1311 spawnGroup;
	private final class_4048 dimensions;
	public final class_2960 id;
	/**
	 * Default attributes live on the type here, whereas Minecraft keeps them in its
	 * default-attribute registry.
	 */
	public class_5132.class_5133 attributes = new class_5132.class_5133();

	public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions, class_2960 id) {
		this.factory = factory;
		this.spawnGroup = spawnGroup;
		this.dimensions = dimensions;
		this.id = id;
	}

	private static <T extends class_1297> class_1299<T> vanilla(String name, class_4049<T> factory, class_1311 group, class_5132.class_5133 attributes) {
		class_1299<T> type = new class_1299<>(factory, group, class_4048.method_18385(0.6f, name.equals("player") ? 1.8f : 1.95f), class_2960.parse(name));
		type.attributes = attributes;
		return class_2378.method_10230(class_7923.field_41177, type.id, type);
	}

	public class_4048 method_18386() { return dimensions; }

	/**
	 * On PLAYER this throws, because its factory is null, whereas Minecraft's player type gives
	 * null.
	 */
	public T create(class_1937 world) { return factory.create(this, world); }

	public interface class_4049<T extends class_1297> {
		T create(class_1299<T> type, class_1937 world);
	}
}
