// Stand-in for Minecraft 1.21.1's Player.
package net.minecraft.world.entity.player;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    private int containerCounter;
    public AbstractContainerMenu containerMenu;

    public Player(Level level, Vec3 position) {
        super(level, position);
        level.players().add(this);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public double blockInteractionRange() {
        // Fixed here; Minecraft reads the block interaction range attribute.
        return 4.5;
    }

    public boolean canInteractWithBlock(BlockPos pos, double buffer) {
        // Eye height is fixed at 1.62; Minecraft takes it from the current pose, lower when
        // crouching.
        Vec3 eye = position().add(0, 1.62, 0);
        double dx = Math.max(0, Math.max(pos.getX() - eye.x(), eye.x() - pos.getX() - 1));
        double dy = Math.max(0, Math.max(pos.getY() - eye.y(), eye.y() - pos.getY() - 1));
        double dz = Math.max(0, Math.max(pos.getZ() - eye.z(), eye.z() - pos.getZ() - 1));
        double range = blockInteractionRange() + buffer;
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    /**
     * Opens the server menu; then, as the client does on the open-screen packet, builds the client
     * menu through the menu type's factory from the position and shows its screen, if one is registered.
     */
    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraData.writeBlockPos(pos);
        AbstractContainerMenu clientMenu = menu.getType().create(containerCounter, inventory, extraData);
        menu.setRemote(clientMenu);
        containerMenu = menu;
        Minecraft.getInstance().player = this;
        Minecraft.getInstance().setScreen(MenuScreens.create(menu.getType(), clientMenu, inventory, provider.getDisplayName()));
        return OptionalInt.of(containerCounter);
    }
}
