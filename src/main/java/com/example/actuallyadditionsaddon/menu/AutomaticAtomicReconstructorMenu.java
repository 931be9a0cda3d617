/*
 * Menu for the reconstructor. On the client, the buffer constructor reads the block position the
 * server wrote, takes the block entity at that position from the player's level, and gives it an
 * empty SimpleContainerData of DATA_COUNT values that the server's sync fills.
 */
package com.example.actuallyadditionsaddon.menu;

import com.example.actuallyadditionsaddon.ModMenuTypes;
import com.example.actuallyadditionsaddon.blockentity.AutomaticAtomicReconstructorBlockEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;

public class AutomaticAtomicReconstructorMenu extends MachineMenu {

    public AutomaticAtomicReconstructorMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        // The read must match the single BlockPos that MachineBlock passes to openMenu.
        this(containerId, playerInventory, playerInventory.player.level().getBlockEntity(extraData.readBlockPos()),
                new SimpleContainerData(DATA_COUNT));
    }

    /**
     * Slots where AutomaticAtomicReconstructorScreen draws them: input, lens, output, speed upgrade,
     * efficiency upgrade.
     */
    public AutomaticAtomicReconstructorMenu(int containerId, Inventory playerInventory, BlockEntity blockEntity, ContainerData data) {
        // The block entity must be a reconstructor for the cast to succeed. The ten numbers are
        // five x/y pairs, so MachineMenu adds five machine slots. SLOT_OUTPUT marks the slot that
        // shift-clicks must not fill.
        super(ModMenuTypes.AUTOMATIC_ATOMIC_RECONSTRUCTOR_MENU.get(), containerId, playerInventory, blockEntity,
                ((AutomaticAtomicReconstructorBlockEntity) blockEntity).getItemHandler(), data,
                AutomaticAtomicReconstructorBlockEntity.SLOT_OUTPUT,
                56, 26, 56, 48, 116, 35, 10, 22, 10, 48);
    }
}
