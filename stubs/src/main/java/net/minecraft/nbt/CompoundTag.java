// Stand-in for Minecraft 1.21.1's CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putInt(String key, int value) {
        tags.put(key, IntTag.valueOf(value));
    }

    /**
     * Stores an IntTag here, where Minecraft stores a ByteTag.
     */
    public void putBoolean(String key, boolean value) {
        putInt(key, value ? 1 : 0);
    }

    public void putString(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean contains(String key, int type) {
        return tags.containsKey(key) && tags.get(key).getId() == type;
    }

    public int getInt(String key) {
        return tags.get(key) instanceof IntTag tag ? tag.getAsInt() : 0;
    }

    public boolean getBoolean(String key) {
        return getInt(key) != 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.value() : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /**
     * The element type is ignored; Minecraft returns an empty list when the stored list holds
     * another type.
     */
    public ListTag getList(String key, int elementType) {
        return tags.get(key) instanceof ListTag tag ? tag : new ListTag();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag compound && compound.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    public record StringTag(String value) implements Tag {
        @Override
        public byte getId() {
            return 8;
        }
    }
}
