// Stand-in for Minecraft 1.21.1's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<Integer> dataIndices = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            dataSources.add(data);
            dataIndices.add(i);
        }
    }

    public void setData(int id, int value) {
        dataSources.get(id).set(dataIndices.get(id), value);
    }

    /** Stand-in for the server's synchronizer: the client menu that broadcastChanges sends to. */
    public void setRemote(AbstractContainerMenu remote) {
        this.remote = remote;
    }

    public void broadcastChanges() {
        // Pushes every data value on each call, changed or not, and no slot contents; Minecraft
        // sends only changed values and also syncs slots.
        for (int id = 0; remote != null && id < dataSources.size(); id++) {
            remote.setData(id, dataSources.get(id).get(dataIndices.get(id)));
        }
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** Merges into stacks of the same item first, then fills empty slots that may take it. */
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < endIndex - startIndex && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverseDirection ? endIndex - 1 - k : startIndex + k);
                ItemStack held = slot.getItem();
                int room = slot.getMaxStackSize(stack) - held.getCount();
                if (pass == 0 && !held.isEmpty() && ItemStack.isSameItemSameComponents(stack, held) && room > 0) {
                    int amount = Math.min(room, stack.getCount());
                    held.grow(amount);
                    stack.shrink(amount);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && held.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(Math.min(room, stack.getCount())));
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        return moved;
    }
}
