// Stand-in for Fabric API's ServerMessageEvents.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class ServerMessageEvents {
	public static final Event<AllowChatMessage> ALLOW_CHAT_MESSAGE = new Event<>(listeners -> (message, sender, params) -> {
		for (AllowChatMessage listener : listeners) if (!listener.allowChatMessage(message, sender, params)) return false;
		return true;
	});

	public interface AllowChatMessage {
		/**
		 * Fabric passes a SignedMessage and MessageType.Parameters, not a Text and an Object.
		 */
		boolean allowChatMessage(class_2561 message, class_3222 sender, Object params);
	}
}
