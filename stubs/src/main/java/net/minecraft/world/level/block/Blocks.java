// Stand-in for Minecraft 1.21.1's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()));
    public static final Block CHEST = register("chest", new ChestBlock());

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }

    /** Stand-in for the vanilla chest: 27 slots, exposed as an item handler on every side. */
    static class ChestBlock extends Block implements EntityBlock {
        /**
         * No useWithoutItem override, so using this chest does nothing here, where the vanilla
         * chest opens its menu.
         */
        ChestBlock() {
            super(BlockBehaviour.Properties.of());
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new ChestBlockEntity(pos, state);
        }
    }
}
