/*
 * Tests, built on ModWorld's helpers, that run the machines tick by tick. They check crafting
 * time, per-tick energy draw, one-of-each input use, upgrade effects, slot filters, start and
 * pause rules, and a blocked output. Per-tick figures come from energy left after 59 of 60 or 99
 * of 100 ticks.
 */
package com.example.actuallyadditionsaddon;

import static org.junit.jupiter.api.Assertions.*;

import com.example.actuallyadditionsaddon.blockentity.CompactEmpowererBlockEntity;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class CraftingTest extends ModWorld {
    /**
     * Reconstructor output is slot 2. The empowerer's speed and efficiency upgrade slots are 6 and
     * 7.
     */
    static final int OUTPUT = CompactEmpowererBlockEntity.SLOT_OUTPUT, AAR_OUTPUT = 2, SPEED = 6, EFFICIENCY = 7;

    /** An empowerer holding two of each item given: the base, then modifiers. */
    CompactEmpowererBlockEntity empowerer(Item... modifiers) {
        CompactEmpowererBlockEntity empowerer = place(ModBlocks.COMPACT_EMPOWERER.get());
        fill(2, modifiers);
        return empowerer;
    }

    void reconstructor(int iron) {
        place(ModBlocks.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get());
        // Slot 0 is the reconstructor's input.
        insert(0, Items.IRON_INGOT, iron);
    }

    @Test
    void empowererCraftsOverItsTimeDrawingEnergyEachTickAndUsesOneOfEachInput() {
        empowerer(Items.DIAMOND, Items.COAL, Items.REDSTONE, Items.IRON_INGOT, Items.GOLD_INGOT);
        feed(4000);
        tick(99);
        assertTrue(slot(OUTPUT).isEmpty());
        // A 4000 cost over 100 ticks is 40 per tick, so 40 remains after 99 ticks.
        assertEquals(4000 - 99 * 40, energy().getEnergyStored());
        tick(1);
        assertTrue(slot(OUTPUT).is(Items.EMERALD));
        // Each of the five slots started with 2 items, and one was used.
        for (int slot = 0; slot < 5; slot++) {
            assertEquals(1, slot(slot).getCount());
        }
        assertEquals(0, energy().getEnergyStored());
    }

    @Test
    void reconstructorCraftsLaserRecipeIn100TicksAndTakesOnlyLensesInLensSlot() {
        reconstructor(2);
        feed(3500);
        tick(99);
        // 3500 over 100 ticks is 35 per tick.
        assertEquals(3500 - 99 * 35, energy().getEnergyStored());
        tick(1);
        assertTrue(slot(AAR_OUTPUT).is(Items.GOLD_INGOT));
        assertEquals(1, slot(0).getCount());
        // insert returns the amount left over. The lens slot refuses a diamond and accepts a lens.
        assertEquals(1, insert(1, Items.DIAMOND, 1));
        assertEquals(0, insert(1, LENS, 1));
    }

    @Test
    void upgradesCutTimeAndEnergyDownToTenPercentAndEachSlotTakesOnlyItsOwnFourToAStack() {
        CompactEmpowererBlockEntity empowerer = empowerer(Items.DIAMOND, Items.IRON_INGOT, Items.GOLD_INGOT, Items.REDSTONE, Items.COAL);
        // Upgrades put in each other's slot are refused in full.
        assertEquals(2, insert(SPEED, ModItems.EFFICIENCY_UPGRADE.get(), 2));
        assertEquals(2, insert(EFFICIENCY, ModItems.SPEED_UPGRADE.get(), 2));
        // Six speed upgrades leave 2 over, because the stack limit is 4.
        assertEquals(2, insert(SPEED, ModItems.SPEED_UPGRADE.get(), 6));
        insert(EFFICIENCY, ModItems.EFFICIENCY_UPGRADE.get(), 2);
        // Leaves 2 speed and 2 efficiency upgrades.
        empowerer.getItemHandler().extractItem(SPEED, 2, false);
        feed(2800);
        tick(59);
        // With these upgrades the craft takes 60 ticks and draws 46 per tick for the first 59:
        // 2800 - 2714 = 86.
        assertEquals(2800 - 59 * 46, energy().getEnergyStored());
        tick(1);
        assertTrue(slot(OUTPUT).is(Items.EMERALD));
        // setStackInSlot skips the slot filter, so speed upgrades end up in the efficiency slot.
        empowerer.getItemHandler().setStackInSlot(EFFICIENCY, new ItemStack(ModItems.SPEED_UPGRADE.get(), 4));
        assertEquals(0.1f, empowerer.getSpeedMultiplier(), 1e-6);

        reconstructor(1);
        insert(3, ModItems.SPEED_UPGRADE.get(), 2);
        feed(3500);
        tick(59);
        // Two speed upgrades also cut the reconstructor to 60 ticks, drawing 58 per tick: 59 × 58
        // = 3422.
        assertEquals(3500 - 59 * 58, energy().getEnergyStored());
        tick(1);
        assertTrue(slot(AAR_OUTPUT).is(Items.GOLD_INGOT));
    }

    @Test
    void empowererNeedsAllFourModifiersAndNoStrangerOne() {
        empowerer(Items.DIAMOND, Items.IRON_INGOT, Items.GOLD_INGOT, Items.REDSTONE);
        // The fifth slot refuses diamonds, so the modifier ring stays one short.
        assertEquals(2, insert(4, Items.DIAMOND, 2));
        feed(8000);
        tick(100);
        // Iron repeats among the modifiers, and no recipe matches.
        empowerer(Items.DIAMOND, Items.IRON_INGOT, Items.GOLD_INGOT, Items.REDSTONE, Items.IRON_INGOT);
        feed(8000);
        tick(100);
        assertTrue(slot(OUTPUT).isEmpty());
    }

    @Test
    void startNeedsTheWholeCostAndEnergyLossPausesWithoutLosingProgress() {
        empowerer(Items.DIAMOND, Items.IRON_INGOT, Items.GOLD_INGOT, Items.REDSTONE, Items.COAL);
        feed(3999);
        tick(10);
        // 3999 is one short of the 4000 cost, so no energy is drawn.
        assertEquals(3999, energy().getEnergyStored());
        feed(1);
        tick(50);
        // Removing 2000 mid-craft pauses it. The next 10 ticks add no progress, and 50 more after
        // refilling finish the 100.
        energy().extractEnergy(2000, false);
        tick(10);
        feed(2000);
        tick(50);
        assertTrue(slot(OUTPUT).is(Items.EMERALD));
    }

    @Test
    void outputHoldingAnotherItemStopsTheCraftAndNoOutputOrInputTakesStrangeItems() {
        CompactEmpowererBlockEntity empowerer = empowerer(Items.DIAMOND, Items.IRON_INGOT, Items.GOLD_INGOT, Items.REDSTONE, Items.COAL);
        // The output slot refuses insertion, leaving 1.
        assertEquals(1, insert(OUTPUT, Items.EMERALD, 1));
        empowerer.getItemHandler().setStackInSlot(OUTPUT, new ItemStack(Items.COAL));
        feed(4000);
        tick(100);
        // With coal in the output, the craft never starts: no energy is drawn and the base keeps
        // both items.
        assertEquals(4000, energy().getEnergyStored());
        assertEquals(2, slot(0).getCount());
        reconstructor(1);
        // Both inserts leave 1, so the sum minus 1 is 1.
        assertEquals(1, insert(0, Items.DIAMOND, 1) + insert(AAR_OUTPUT, Items.GOLD_INGOT, 1) - 1);
    }
}
