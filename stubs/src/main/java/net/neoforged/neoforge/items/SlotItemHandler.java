// Stand-in for NeoForge 21.1's SlotItemHandler.
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(new SimpleContainer(0), index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !stack.isEmpty() && itemHandler.isItemValid(index, stack);
    }

    @Override
    public ItemStack getItem() {
        return itemHandler.getStackInSlot(index);
    }

    @Override
    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
    }

    /**
     * Takes the smaller of the slot limit and the stack's own maximum, whereas NeoForge simulates
     * inserting a full stack.
     */
    @Override
    public int getMaxStackSize(ItemStack stack) {
        return Math.min(itemHandler.getSlotLimit(index), stack.getMaxStackSize());
    }

    public IItemHandler getItemHandler() {
        return itemHandler;
    }
}
