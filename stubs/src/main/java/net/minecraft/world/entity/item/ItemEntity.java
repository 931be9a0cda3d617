// Stand-in for Minecraft 1.21.1's ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private final ItemStack item;

    /**
     * No random initial motion, unlike Minecraft.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, new Vec3(x, y, z));
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
