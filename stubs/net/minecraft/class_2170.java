// Stand-in for Minecraft's CommandManager (class_2170), with the vanilla /summon and /gamerule.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2170 {
	public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

	public static LiteralArgumentBuilder<class_2168> method_9247(String name) { return LiteralArgumentBuilder.literal(name); }
	public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

	public class_2170(class_1928 gameRules) {
		// Coordinates take only plain numbers, without Minecraft's ~ and ^ relative forms.
		ArgumentType<Double> number = word -> {
			try { return Double.parseDouble(word); } catch (NumberFormatException e) { throw new CommandSyntaxException("Expected a number: " + word); }
		};
		dispatcher.register(method_9247("summon").requires(source -> source.method_9259(2))
				.then(method_9244("entity", class_2960::parse).executes(context -> summon(context, false))
						.then(method_9244("x", number).then(method_9244("y", number).then(method_9244("z", number).executes(context -> summon(context, true)))))));
		LiteralArgumentBuilder<class_2168> gamerule = method_9247("gamerule").requires(source -> source.method_9259(2));
		ArgumentType<Boolean> bool = word -> switch (word) {
			case "true" -> true;
			case "false" -> false;
			default -> throw new CommandSyntaxException("Invalid boolean, expected 'true' or 'false' but found '" + word + "'");
		};
		gameRules.all().forEach((key, rule) -> {
			// Only setting boolean rules is supported; Minecraft also queries a rule's value when
			// none is given and handles integer rules.
			if (rule instanceof class_1928.class_4310 booleanRule) gamerule.then(method_9247(key.name()).then(method_9244("value", bool).executes(context -> {
				boolean value = context.getArgument("value", Boolean.class);
				booleanRule.method_20758(value, context.getSource().server);
				context.getSource().method_9226(() -> class_2561.method_43470("Gamerule " + key.name() + " is now set to: " + value), true);
				return 1;
			})));
		});
		dispatcher.register(gamerule);
	}

	private static int summon(CommandContext<class_2168> context, boolean at) throws CommandSyntaxException {
		class_2168 source = context.getSource();
		class_2960 id = context.getArgument("entity", class_2960.class);
		class_1299<?> type = class_7923.field_41177.get(id);
		if (type == null || type == class_1299.PLAYER) throw new CommandSyntaxException("Unknown entity: " + id);
		class_1297 entity = type.create(source.server.world);
		class_1297 here = source.player;
		if (at) entity.setPosition(context.getArgument("x", Double.class), context.getArgument("y", Double.class), context.getArgument("z", Double.class));
		else if (here != null) entity.setPosition(here.method_23317(), here.method_23318(), here.method_23321());
		source.server.world.spawn(entity);
		source.method_9226(() -> class_2561.method_43470("Summoned new " + entity.method_5477().getString()), true);
		return 1;
	}

	public int execute(class_2168 source, String command) {
		try {
			return dispatcher.execute(command, source);
		} catch (CommandSyntaxException e) {
			source.send(class_2561.method_43470(e.getMessage()));
			return 0;
		}
	}
}
