// Stand-in for Minecraft 1.21.1's BlockPos.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record BlockPos(int getX, int getY, int getZ) {
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of(
            (buf, pos) -> buf.writeLong(pos.asLong()), buf -> of(buf.readLong()));

    public BlockPos relative(Direction direction) {
        return new BlockPos(getX + direction.x, getY + direction.y, getZ + direction.z);
    }

    public long asLong() {
        return ((long) getX & 0x3FFFFFFL) << 38 | ((long) getZ & 0x3FFFFFFL) << 12 | (getY & 0xFFFL);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}
