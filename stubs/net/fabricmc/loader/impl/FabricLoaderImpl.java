// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path and runs its entrypoints.
package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoaderImpl {
	private static boolean loaded;

	/** Runs every mod's main entrypoints, then its client ones; once per game process. */
	public static synchronized void load() throws Exception {
		if (loaded) return;
		loaded = true;
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				mods.add(JsonParser.parseReader(reader).getAsJsonObject());
			}
		}
		for (JsonObject mod : mods) for (Object entrypoint : entrypoints(mod, "main")) ((ModInitializer) entrypoint).onInitialize();
		for (JsonObject mod : mods) for (Object entrypoint : entrypoints(mod, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
	}

	private static List<Object> entrypoints(JsonObject mod, String kind) throws Exception {
		List<Object> found = new ArrayList<>();
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		// Only plain class-name strings work here, while Fabric also accepts adapter objects and
		// member references.
		if (entrypoints != null && entrypoints.has(kind))
			for (JsonElement name : entrypoints.getAsJsonArray(kind)) found.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
		return found;
	}
}
