// Stand-in for Minecraft 1.21.1's Recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public interface Recipe<T> {
    ItemStack getResultItem(HolderLookup.Provider registries);

    RecipeType<?> getType();
}
