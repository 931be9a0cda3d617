/*
 * Shared menu for both machines. The constructor adds the machine's handler slots first, then 27
 * inventory slots and 9 hotbar slots, then the ContainerData for syncing. quickMoveStack depends
 * on this order: menu indexes below slots.size() - 36 belong to the machine, and the output's
 * handler index is also its menu index. The getters read fixed data indexes 0 to 9, so the block
 * entities must fill those values in the same layout.
 */
package com.example.actuallyadditionsaddon.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Both machines' menu: the machine's slots in handler order, the inventory, the hotbar, and the 10
 * data values of the block entities' ContainerData.
 */
public abstract class MachineMenu extends AbstractContainerMenu {
    /**
     * Must equal the block entities' data count, because the client builds a SimpleContainerData
     * of this size and the getters read up to index 9.
     */
    public static final int DATA_COUNT = 10;
    /**
     * 27 inventory slots plus 9 hotbar slots.
     */
    private static final int PLAYER_SLOTS = 36;

    /**
     * Used by stillValid and getBlockPos.
     */
    private final BlockEntity blockEntity;
    private final ContainerData data;
    /**
     * A handler index that is also the menu index, because machine slots come first.
     */
    private final int outputSlot;

    // slotPositions: x and y of each machine slot, in slot order.
    protected MachineMenu(MenuType<?> menuType, int containerId, Inventory playerInventory, BlockEntity blockEntity,
                          IItemHandler itemHandler, ContainerData data, int outputSlot, int... slotPositions) {
        super(menuType, containerId);
        this.blockEntity = blockEntity;
        this.data = data;
        this.outputSlot = outputSlot;
        // Integer halving ignores a trailing odd number. For example, the reconstructor's ten
        // numbers become handler slots 0 to 4.
        for (int slot = 0; slot < slotPositions.length / 2; slot++) {
            addSlot(new SlotItemHandler(itemHandler, slot, slotPositions[slot * 2], slotPositions[slot * 2 + 1]));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indexes 9 to 35, in rows at y 84, 102 and 120.
                addSlot(new Slot(playerInventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indexes 0 to 8 at y 142.
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
        // Registers the values so they are sent to the client when the menu broadcasts changes.
        addDataSlots(data);
    }

    /**
     * Shift-click: a machine slot empties into the player's inventory, hotbar first; a player's stack
     * goes into the machine slots that take it, never into the output slot.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // For the reconstructor, 41 slots minus 36 leaves 5 machine slots.
        int machineSlots = slots.size() - PLAYER_SLOTS;
        // Reverse order fills the hotbar first, because it was added last. The non-short-circuit |
        // always tries the range after the output too. With the reconstructor's output at 2, those
        // ranges are slots 0–1 and 3–4.
        boolean moved = index < machineSlots
                ? moveItemStackTo(stack, machineSlots, slots.size(), true)
                : moveItemStackTo(stack, 0, outputSlot, false) | moveItemStackTo(stack, outputSlot + 1, machineSlots, false);
        // An empty result reports that nothing moved.
        if (!moved) {
            return ItemStack.EMPTY;
        }
        // moveItemStackTo shrinks the stack in place. A stack that is used up clears the slot, and
        // a leftover only marks the slot changed.
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // The copy taken before moving reports what the slot held.
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the block entity is gone or the player is out of reach.
        return Container.stillValidBlockEntity(blockEntity, player);
    }

    public BlockPos getBlockPos() {
        return blockEntity.getBlockPos();
    }

    public boolean isAutoInput() {
        // Any non-zero value counts as on.
        return data.get(4) != 0;
    }

    public boolean isAutoOutput() {
        return data.get(5) != 0;
    }

    public int getScaledProgress(int size) {
        int progress = data.get(0);
        int maxProgress = data.get(1);
        // Returns 0 when either value is 0, which avoids dividing by zero. For example, progress
        // 50 of 100 at size 20 gives 10.
        return maxProgress != 0 && progress != 0 ? progress * size / maxProgress : 0;
    }

    public int getScaledEnergy(int size) {
        int maxEnergy = getMaxEnergy();
        // The long product keeps large stores from overflowing int. For example, 2000 of 4000 at
        // size 52 gives 26.
        return maxEnergy != 0 ? (int) ((long) getEnergy() * size / maxEnergy) : 0;
    }

    public int getEnergy() {
        return data.get(2);
    }

    public int getMaxEnergy() {
        return data.get(3);
    }

    public int getSpeedUpgradeCount() {
        // A raw count, which the screen turns into 20% per upgrade.
        return data.get(6);
    }

    public int getEfficiencyUpgradeCount() {
        return data.get(7);
    }

    public int getEnergyPerTick() {
        return data.get(8);
    }

    public int getTotalEnergyCost() {
        // Shown in the tooltip only when greater than 0.
        return data.get(9);
    }
}
