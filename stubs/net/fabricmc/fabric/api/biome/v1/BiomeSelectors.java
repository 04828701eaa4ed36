// Stand-in for Fabric API's BiomeSelectors; a biome is named here by the dimension it is found in.
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;

public final class BiomeSelectors {
	public static Predicate<String> foundInOverworld() { return dimension -> dimension.equals("overworld"); }
}
