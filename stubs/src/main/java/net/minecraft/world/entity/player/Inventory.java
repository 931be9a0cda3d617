// Stand-in for Minecraft 1.21.1's player Inventory.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    public final Player player;

    public Inventory(Player player) {
        // Lacks Minecraft's armour and offhand slots.
        super(36);
        this.player = player;
    }

    public Component getDisplayName() {
        return Component.translatable("container.inventory");
    }
}
