// Stand-in for Minecraft's World (class_1937): its entities, water, sounds and damage sources.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public abstract class class_1937 {
	/** A sound played in the world, as a player's ears would hear it. */
	public record Sound(class_1297 entity, class_3414 sound, float volume, float pitch) {}

	public final boolean field_9236;
	public final class_5819 field_9229 = new class_5819();
	protected final List<class_1297> entities = new ArrayList<>();
	/** Block positions that hold water. */
	public final Set<class_2338> water = new HashSet<>();
	public final List<Sound> sounds = new ArrayList<>();
	private final class_8109 damageSources = new class_8109();

	protected class_1937(boolean isClient) { this.field_9236 = isClient; }

	public List<class_1297> entities() { return entities; }

	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
		List<T> found = new ArrayList<>();
		for (class_1297 e : entities)
			if (type.isInstance(e) && !e.removed && e.method_5829().intersects(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
		return found;
	}

	public abstract List<? extends class_1657> method_18456();

	public class_1297 method_8469(int id) {
		for (class_1297 e : entities) if (e.method_5628() == id) return e;
		return null;
	}

	public class_1657 method_18460(class_1297 entity, double maxDistance) {
		class_1657 closest = null;
		// A negative maxDistance still limits by its square, whereas Minecraft treats it as no
		// limit.
		double best = maxDistance * maxDistance;
		for (class_1657 player : method_18456()) {
			double d = player.method_5858(entity);
			if (player.method_5805() && d <= best) {
				best = d;
				closest = player;
			}
		}
		return closest;
	}

	public class_8109 method_48963() { return damageSources; }
	/**
	 * Every position holds stone here, whereas Minecraft reads the block from the chunk.
	 */
	public class_2680 getBlockState(class_2338 pos) { return class_2680.STONE; }
	public void playSound(class_1297 entity, class_3414 sound, float volume, float pitch) { sounds.add(new Sound(entity, sound, volume, pitch)); }
}
