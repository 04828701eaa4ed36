// Stand-in for Fabric API's PlayerLookup.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
	/** The other players in the entity's world. */
	public static Collection<class_3222> tracking(class_1297 entity) {
		return ((class_3218) entity.method_37908()).method_18456().stream().filter(player -> player != entity).toList();
	}
}
