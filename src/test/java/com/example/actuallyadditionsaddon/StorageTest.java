/*
 * Checks how both machines trade items with a chest placed east of POS, drop their contents when
 * broken and keep their state through a save. Switched-on machines move items only on every tenth
 * tick. A broken machine drops one item entity per filled slot, in slot order. A saved tag must
 * load back unchanged and must equal the update tag.
 */
package com.example.actuallyadditionsaddon;

import static org.junit.jupiter.api.Assertions.*;

import com.example.actuallyadditionsaddon.blockentity.AutomaticAtomicReconstructorBlockEntity;
import com.example.actuallyadditionsaddon.blockentity.CompactEmpowererBlockEntity;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

class StorageTest extends ModWorld {

    /** A chest east of the machine, holding eight of each item given, one slot each. */
    ItemStackHandler chest(Item... contents) {
        level.setBlockAndUpdate(POS.relative(Direction.EAST), Blocks.CHEST.defaultBlockState());
        ItemStackHandler chest = ((ChestBlockEntity) level.getBlockEntity(POS.relative(Direction.EAST))).items;
        for (int i = 0; i < contents.length; i++) {
            chest.setStackInSlot(i, new ItemStack(contents[i], 8));
        }
        return chest;
    }

    @Test
    void switchedOnMachinesPullInputsAndPushOutputEveryTenthTick() {
        CompactEmpowererBlockEntity empowerer = place(ModBlocks.COMPACT_EMPOWERER.get());
        ItemStackHandler chest = chest(Items.DIAMOND, Items.IRON_INGOT, Items.REDSTONE, Items.COAL);
        // Three emeralds in output slot 5 give the output switch something to push.
        empowerer.getItemHandler().setStackInSlot(5, new ItemStack(Items.EMERALD, 3));
        empowerer.toggleAutoInput();
        empowerer.toggleAutoOutput();
        // No transfer happens in the first nine ticks.
        tick(9);
        assertTrue(slot(0).isEmpty());
        tick(11);
        // Per chest slot: diamond goes from 8 to 7 and iron from 8 to 6, since two machine slots
        // take iron. Redstone and coal go from 8 to 7, and slot 4, empty before, now holds the
        // three pushed emeralds.
        int[] left = {7, 6, 7, 7, 3};
        for (int slot = 0; slot < 5; slot++) {
            // Each of the five input slots ends with exactly one item after 20 ticks.
            assertEquals(1, slot(slot).getCount());
            assertEquals(left[slot], chest.getStackInSlot(slot).getCount());
        }

        AutomaticAtomicReconstructorBlockEntity reconstructor = place(ModBlocks.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get());
        reconstructor.toggleAutoInput();
        chest = chest(Items.IRON_INGOT, LENS);
        insert(0, Items.IRON_INGOT, 60);
        // The 60 iron plus the 4 pulled fill the stack of 64, leaving 4 of the chest's 8; the lens
        // slot takes one lens. Only the input switch is on here.
        tick(10);
        assertEquals(64, slot(0).getCount());
        assertEquals(4, chest.getStackInSlot(0).getCount());
        assertEquals(1, slot(1).getCount());
    }

    @Test
    void switchedOffOrFacingAFullNeighbourNothingMoves() {
        CompactEmpowererBlockEntity empowerer = place(ModBlocks.COMPACT_EMPOWERER.get());
        ItemStackHandler chest = chest(Items.DIAMOND);
        empowerer.getItemHandler().setStackInSlot(5, new ItemStack(Items.EMERALD));
        tick(10);
        assertTrue(slot(0).isEmpty());
        // With diamonds in slot 0 and slots 1 to 26 full of coal, no chest slot can take an
        // emerald.
        for (int slot = 1; slot < 27; slot++) {
            chest.setStackInSlot(slot, new ItemStack(Items.COAL, 64));
        }
        empowerer.toggleAutoOutput();
        tick(10);
        assertEquals(1, slot(5).getCount());
    }

    @Test
    void breakingEitherMachineDropsAllItHolds() {
        Item speed = ModItems.SPEED_UPGRADE.get(), efficiency = ModItems.EFFICIENCY_UPGRADE.get();
        Map<Block, List<Item>> machines = Map.of(
                ModBlocks.COMPACT_EMPOWERER.get(), List.of(Items.DIAMOND, Items.IRON_INGOT, Items.GOLD_INGOT, Items.REDSTONE,
                        Items.COAL, Items.EMERALD, speed, efficiency),
                ModBlocks.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get(), List.of(Items.IRON_INGOT, LENS, Items.GOLD_INGOT, speed, efficiency));
        // Map.of has no fixed order, so each pass stands alone and removes its block before the
        // next is placed.
        machines.forEach((machine, contents) -> {
            place(machine);
            IItemHandlerModifiable items = (IItemHandlerModifiable) level.getCapability(Capabilities.ItemHandler.BLOCK, POS, null);
            for (int slot = 0; slot < contents.size(); slot++) {
                items.setStackInSlot(slot, new ItemStack(contents.get(slot), 2));
            }
            // Clearing first leaves only the drops from removeBlock, which must come as one item
            // entity per slot, in slot order.
            level.getEntities().clear();
            level.removeBlock(POS, false);
            assertEquals(contents, level.getEntities().stream().map(entity -> ((ItemEntity) entity).getItem().getItem()).toList());
            assertNull(level.getBlockEntity(POS));
        });
    }

    @Test
    void saveAndLoadKeepInventoryEnergyProgressAndSwitchesAsDoesTheUpdateTag() {
        AutomaticAtomicReconstructorBlockEntity reconstructor = place(ModBlocks.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get());
        insert(0, Items.IRON_INGOT, 5);
        insert(3, ModItems.SPEED_UPGRADE.get(), 1);
        feed(10000);
        // Seven ticks with one speed upgrade: progress reads 7 and energy drops by 43 a tick.
        tick(7);
        reconstructor.toggleAutoOutput();
        CompoundTag saved = reconstructor.saveWithoutMetadata(level.registryAccess());
        assertEquals(7, saved.getInt("progress"));
        // The update tag sent to clients must carry the same keys and values as the save.
        assertEquals(saved, reconstructor.getUpdateTag(level.registryAccess()));

        level.removeBlock(POS, false);
        AutomaticAtomicReconstructorBlockEntity loaded = place(ModBlocks.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get());
        loaded.loadWithComponents(saved, level.registryAccess());
        assertEquals(saved, loaded.saveWithoutMetadata(level.registryAccess()));
        // 10000 - 7 x 43 = 9699, the energy left after seven ticks.
        assertEquals(10000 - 7 * 43, energy().getEnergyStored());
        assertTrue(loaded.isAutoOutput() && !loaded.isAutoInput());
        assertEquals(5, slot(0).getCount());
    }

    @Test
    void aSaveWithFewerSlotsLoadsIntoTheFirstSlots() {
        // A six-slot handler mimics an older save, with the emeralds in its last slot.
        ItemStackHandler oldInventory = new ItemStackHandler(6);
        oldInventory.setStackInSlot(5, new ItemStack(Items.EMERALD, 3));
        CompoundTag saved = new CompoundTag();
        // The tag key must be the one the block entity reads its inventory from.
        saved.put("inventory", oldInventory.serializeNBT(level.registryAccess()));
        CompactEmpowererBlockEntity loaded = place(ModBlocks.COMPACT_EMPOWERER.get());
        loaded.loadWithComponents(saved, level.registryAccess());
        // NeoForge's ItemStackHandler writes its size into the tag, yet the machine must keep 8
        // slots rather than shrink to the saved 6.
        assertEquals(8, loaded.getItemHandler().getSlots());
        assertEquals(3, slot(5).getCount());
    }
}
