// Stand-in for Minecraft 1.21.1's IntTag.
package net.minecraft.nbt;

public record IntTag(int getAsInt) implements Tag {
    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }
}
