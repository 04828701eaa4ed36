// Stand-in for Minecraft's RegistryByteBuf (class_9129): bytes written, then read back.
package net.minecraft;

import java.io.ByteArrayOutputStream;

public class class_9129 {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private byte[] in;
	private int read;

	public void writeByte(int b) { out.write(b); }

	public byte readByte() {
		// Writes made after the first read stay unseen, unlike a Netty buffer.
		if (in == null) in = out.toByteArray();
		return in[read++];
	}

	public void method_52964(boolean value) { writeByte(value ? 1 : 0); }
	public boolean readBoolean() { return readByte() != 0; }
}
