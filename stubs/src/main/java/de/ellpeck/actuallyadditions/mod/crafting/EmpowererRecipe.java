// Stand-in for Actually Additions' EmpowererRecipe.
package de.ellpeck.actuallyadditions.mod.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Takes ItemStack as its input type, where Minecraft 1.21.1's Recipe requires a RecipeInput, and
 * defines no matches, assemble or serializer methods as real recipes must.
 */
public class EmpowererRecipe implements Recipe<ItemStack> {
    private final ItemStack output;
    private final Ingredient input;
    private final Ingredient[] stands;
    private final int energyPerStand;
    private final int time;

    public EmpowererRecipe(ItemStack output, Ingredient input, Ingredient standOne, Ingredient standTwo,
            Ingredient standThree, Ingredient standFour, int energyPerStand, int time) {
        this.output = output;
        this.input = input;
        this.stands = new Ingredient[] { standOne, standTwo, standThree, standFour };
        this.energyPerStand = energyPerStand;
        this.time = time;
    }

    public ItemStack getOutput() {
        return output;
    }

    public Ingredient getInput() {
        return input;
    }

    public Ingredient getStandOne() {
        return stands[0];
    }

    public Ingredient getStandTwo() {
        return stands[1];
    }

    public Ingredient getStandThree() {
        return stands[2];
    }

    public Ingredient getStandFour() {
        return stands[3];
    }

    public int getEnergyPerStand() {
        return energyPerStand;
    }

    public int getTime() {
        return time;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return output;
    }

    @Override
    public RecipeType<?> getType() {
        return ActuallyRecipes.Types.EMPOWERING.get();
    }
}
