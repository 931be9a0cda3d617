package com.example.actuallyadditionsaddon;

import de.ellpeck.actuallyadditions.api.lens.ILensItem;
import de.ellpeck.actuallyadditions.mod.crafting.EmpowererRecipe;
import de.ellpeck.actuallyadditions.mod.crafting.LaserRecipe;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Boots the mod through the stand-in loader, as the start does, and gives each test a new level with
 * an empowering recipe (diamond with iron or gold, iron, redstone and coal into emerald, 1000 a
 * stand, 100 ticks) and a laser recipe (iron into gold, 3500).
 */
abstract class ModWorld {
    /**
     * Every machine in the tests goes at this one spot, and placing another block replaces it.
     */
    static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * Static, so all tests share this one item. The chests in StorageTest hand it to the
     * reconstructor as its lens.
     */
    static final Item LENS = new LensItem();
    Level level;

    static class LensItem extends Item implements ILensItem {
        LensItem() {
            super(new Item.Properties());
        }
    }

    @BeforeAll
    static void boot() throws Exception {
        // Runs once per test class. It loads on the client side because ScreenTest opens screens.
        StandInLoader.load(Path.of("target/classes"), Dist.CLIENT);
    }

    @BeforeEach
    void newLevel() {
        // A fresh level for each test, so no block, entity or recipe carries over from the last
        // one.
        level = new Level(false);
        // Four stands at 1000 each make 4000, the energy ScreenTest feeds. Spread over 100 ticks,
        // that is the 40 RF/t its screen shows.
        level.getRecipeManager().replaceRecipes(List.of(
                new RecipeHolder<>(ResourceLocation.parse("test:empower"), new EmpowererRecipe(new ItemStack(Items.EMERALD),
                        Ingredient.of(Items.DIAMOND), Ingredient.of(Items.IRON_INGOT, Items.GOLD_INGOT), Ingredient.of(Items.IRON_INGOT),
                        Ingredient.of(Items.REDSTONE), Ingredient.of(Items.COAL), 1000, 100)),
                new RecipeHolder<>(ResourceLocation.parse("test:laser"), new LaserRecipe(new ItemStack(Items.GOLD_INGOT),
                        Ingredient.of(Items.IRON_INGOT), 3500))));
    }

    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T place(Block block) {
        level.setBlockAndUpdate(POS, block.defaultBlockState());
        // The caller's type decides this cast, so a wrong type fails where the result is assigned.
        return (T) level.getBlockEntity(POS);
    }

    IEnergyStorage energy() {
        // A null side asks for the capability without a side.
        return level.getCapability(Capabilities.EnergyStorage.BLOCK, POS, null);
    }

    /** Feeds energy through the machine's energy capability, which takes at most 2000 a call. */
    void feed(int energy) {
        // The storage must have room for all of it, since a call that accepts nothing leaves the
        // loop repeating.
        while (energy > 0) {
            energy -= energy().receiveEnergy(energy, false);
        }
    }

    ItemStack slot(int slot) {
        return level.getCapability(Capabilities.ItemHandler.BLOCK, POS, null).getStackInSlot(slot);
    }

    /** Inserts through the item capability; returns how many were refused. */
    int insert(int slot, Item item, int count) {
        return level.getCapability(Capabilities.ItemHandler.BLOCK, POS, null).insertItem(slot, new ItemStack(item, count), false).getCount();
    }

    /** Inserts count of each item into the slot of its place in the list. */
    void fill(int count, Item... items) {
        for (int slot = 0; slot < items.length; slot++) {
            insert(slot, items[slot], count);
        }
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Ticks the whole level, so every block entity advances together.
            level.tick();
        }
    }
}
