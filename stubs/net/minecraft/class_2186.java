// Stand-in for Minecraft's EntityArgumentType (class_2186): a player name, @a, @s or @p.
package net.minecraft;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2186 implements ArgumentType<String> {
	public static class_2186 method_9308() { return new class_2186(); }

	@Override public String parse(String word) { return word; }

	public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
		String selector = context.getArgument(name, String.class);
		class_2168 source = context.getSource();
		List<class_3222> players = source.server.method_3760().method_14571();
		// Only @a, @s, @p and exact names are understood, whereas Minecraft also has @r, @e,
		// bracketed filters and UUIDs.
		List<class_3222> found = switch (selector) {
			case "@a" -> players;
			case "@s" -> source.player == null ? List.of() : List.of(source.player);
			case "@p" -> players.stream().min(Comparator.comparingDouble(p -> source.player == null ? p.method_23317() * p.method_23317() + p.method_23321() * p.method_23321() : p.method_5858(source.player))).stream().toList();
			default -> players.stream().filter(p -> p.method_5477().getString().equals(selector)).toList();
		};
		if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
		return found;
	}
}
