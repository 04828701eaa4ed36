// Stand-in for Brigadier's CommandDispatcher: parses a command word by word through the registered tree.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
	private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

	public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		List<ArgumentBuilder<S, ?>> children = roots;
		ArgumentBuilder<S, ?> node = null;
		// Splits the input on spaces and, for each word, takes the first usable child in
		// registration order that accepts it, whereas Brigadier reads with a StringReader (quoted
		// strings work) and weighs every matching branch.
		for (String word : input.trim().split(" +")) {
			ArgumentBuilder<S, ?> next = null;
			CommandSyntaxException error = null;
			for (ArgumentBuilder<S, ?> child : children) {
				if (!child.getRequirement().test(source)) continue;
				if (child.getType() == null) {
					if (child.getName().equals(word)) next = child;
				} else {
					try {
						arguments.put(child.getName(), child.getType().parse(word));
						next = child;
					} catch (CommandSyntaxException e) {
						error = e;
					}
				}
				if (next != null) break;
			}
			if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command");
			node = next;
			children = next.getChildren();
		}
		if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}
}
