// Stand-in for the game's launcher: loads the mods, starts the integrated server and the client with one local player.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

public class Main {
	/** A new game: server, client, and the local player "Player" joined. */
	public static class_310 start() throws Exception {
		FabricLoaderImpl.load();
		MinecraftServer server = new MinecraftServer();
		class_310 client = new class_310();
		server.method_3760().join("Player", client);
		return client;
	}

	/** One game tick: the server's, then the client's. */
	public static void tick(class_310 client) {
		// The server ticks on this thread; Minecraft's integrated server has its own.
		client.connection.server.tick();
		client.tick();
	}

	/** Console lines: "/…" a command, "tick N" lets N ticks pass, anything else is chat. */
	public static void main(String[] args) throws Exception {
		class_310 client = start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			line = line.strip();
			if (line.isEmpty()) continue;
			System.out.println("> " + line);
			if (line.startsWith("/")) client.connection.onCommand(line.substring(1));
			else if (line.matches("tick \\d+")) for (int i = Integer.parseInt(line.substring(5)); i > 0; i--) tick(client);
			else client.connection.onChat(line);
		}
	}
}
