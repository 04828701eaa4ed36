// Stand-in for Minecraft's PacketCodecs (class_9135).
package net.minecraft;

public class class_9135 {
	public static final class_9139<class_9129, Integer> field_48550 = new class_9139<>() {
		@Override
		public Integer decode(class_9129 buf) {
			int value = 0, shift = 0;
			byte b;
			// Unlike Minecraft's VarInt reader, which rejects more than five bytes, this loop has
			// no length limit.
			do {
				b = buf.readByte();
				value |= (b & 0x7F) << shift;
				shift += 7;
			} while ((b & 0x80) != 0);
			return value;
		}

		@Override
		public void encode(class_9129 buf, Integer value) {
			int v = value;
			while ((v & ~0x7F) != 0) {
				buf.writeByte(v & 0x7F | 0x80);
				v >>>= 7;
			}
			buf.writeByte(v);
		}
	};
}
