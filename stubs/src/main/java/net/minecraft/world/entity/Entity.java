// Stand-in for Minecraft 1.21.1's Entity.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private Vec3 position;

    protected Entity(Level level, Vec3 position) {
        this.level = level;
        this.position = position;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }
}
