// Stand-in for Actually Additions' LaserRecipe.
package de.ellpeck.actuallyadditions.mod.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Uses ItemStack as its input type, unlike Minecraft 1.21.1's Recipe, which requires a
 * RecipeInput.
 */
public class LaserRecipe implements Recipe<ItemStack> {
    private final ItemStack result;
    private final Ingredient input;
    private final int energy;

    public LaserRecipe(ItemStack result, Ingredient input, int energy) {
        this.result = result;
        this.input = input;
        this.energy = energy;
    }

    public boolean matches(ItemStack stack) {
        return input.test(stack);
    }

    public int getEnergy() {
        return energy;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public RecipeType<?> getType() {
        return ActuallyRecipes.Types.LASER.get();
    }
}
