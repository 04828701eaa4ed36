// Stand-in for Minecraft's ItemGroups (class_7706).
package net.minecraft;

import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public class class_7706 {
	public static final class_5321<Object> field_40205 = new class_5321<>(class_2960.parse("item_group"), class_2960.parse("spawn_eggs"));

	/** A creative tab's items, built as the tab is shown. */
	public static List<class_1792> entries(class_5321<?> group) {
		FabricItemGroupEntries entries = new FabricItemGroupEntries();
		ItemGroupEvents.modifyEntriesEvent(group).invoker().modifyEntries(entries);
		return entries.items;
	}
}
