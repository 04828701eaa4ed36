// Stand-in for Minecraft's ClientWorld (class_638): a copy of each server entity, kept where the server has it.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
	private final class_310 client;

	public class_638(class_310 client) {
		super(true);
		this.client = client;
		tick();
	}

	@Override
	public List<class_742> method_18456() {
		return entities.stream().filter(e -> e instanceof class_742).map(e -> (class_742) e).toList();
	}

	/**
	 * Entities are copied straight from the server world here, while Minecraft's client world is
	 * filled only by network packets.
	 */
	public void tick() {
		class_3218 server = client.connection.server.world;
		entities.removeIf(copy -> server.method_8469(copy.method_5628()) == null);
		for (class_1297 entity : server.entities()) {
			class_1297 copy = method_8469(entity.method_5628());
			if (copy == null) {
				copy = copyOf(entity);
				copy.setId(entity.method_5628());
				copy.setUuid(entity.method_5667());
				copy.method_5808(entity.method_23317(), entity.method_23318(), entity.method_23321(), entity.method_36454(), entity.method_36455());
				entities.add(copy);
			} else if (copy != client.field_1724) {
				copy.method_5808(entity.method_23317(), entity.method_23318(), entity.method_23321(), entity.method_36454(), entity.method_36455());
			}
		}
	}

	private class_1297 copyOf(class_1297 entity) {
		if (entity == client.connection.field_14140) return client.field_1724 = new class_746(this, entity.method_5477().getString());
		if (entity instanceof class_3222) return new class_745(this, entity.method_5477().getString());
		return entity.getType().create(this);
	}
}
