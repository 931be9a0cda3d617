// Stand-in for Minecraft 1.21.1's RecipeType.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        // The id is ignored; the game's type prints it from toString.
        return new RecipeType<>() { };
    }
}
