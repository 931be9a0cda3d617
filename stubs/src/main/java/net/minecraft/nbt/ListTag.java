// Stand-in for Minecraft 1.21.1's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() {
        return TAG_LIST;
    }

    public CompoundTag getCompound(int index) {
        // Out of range throws here; Minecraft returns an empty compound.
        return get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }
}
