// Stand-in for Actually Additions' ActuallyRecipes.
package de.ellpeck.actuallyadditions.mod.crafting;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;

public class ActuallyRecipes {
    public static class Types {
        private static final RecipeType<LaserRecipe> LASER_TYPE = RecipeType.simple(id("laser"));
        private static final RecipeType<EmpowererRecipe> EMPOWERING_TYPE = RecipeType.simple(id("empower"));
        public static final Supplier<RecipeType<LaserRecipe>> LASER = () -> LASER_TYPE;
        public static final Supplier<RecipeType<EmpowererRecipe>> EMPOWERING = () -> EMPOWERING_TYPE;

        private static ResourceLocation id(String name) {
            return ResourceLocation.fromNamespaceAndPath("actuallyadditions", name);
        }
    }
}
