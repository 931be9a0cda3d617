package com.example.actuallyadditionsaddon.menu;

import com.example.actuallyadditionsaddon.ModMenuTypes;
import com.example.actuallyadditionsaddon.blockentity.CompactEmpowererBlockEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Menu for the empowerer. The eight machine slots come first, then the player's 36.
 */
public class CompactEmpowererMenu extends MachineMenu {

    // Client side: the block entity at the position the server sent; the server's sync fills the data.
    public CompactEmpowererMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(containerId, playerInventory, playerInventory.player.level().getBlockEntity(extraData.readBlockPos()),
                new SimpleContainerData(DATA_COUNT));
    }

    /**
     * Slots where CompactEmpowererScreen draws them: the base in the middle, the four modifiers
     * around it (top, right, bottom, left), the output, then the speed and efficiency upgrades.
     */
    public CompactEmpowererMenu(int containerId, Inventory playerInventory, BlockEntity blockEntity, ContainerData data) {
        // Sixteen numbers, an x and y for eight slots in handler order. They match
        // CompactEmpowererScreen's constants, so moving one means moving both. The cast throws if
        // another block entity is at the position.
        super(ModMenuTypes.COMPACT_EMPOWERER_MENU.get(), containerId, playerInventory, blockEntity,
                ((CompactEmpowererBlockEntity) blockEntity).getItemHandler(), data, CompactEmpowererBlockEntity.SLOT_OUTPUT,
                58, 35, 58, 18, 80, 35, 58, 52, 36, 35, 130, 35, 10, 22, 10, 48);
    }
}
