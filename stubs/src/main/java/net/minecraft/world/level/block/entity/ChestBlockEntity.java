// Stand-in for Minecraft 1.21.1's ChestBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ChestBlockEntity extends BlockEntity {
    public static final BlockEntityType<ChestBlockEntity> TYPE = BlockEntityType.Builder.of(ChestBlockEntity::new, Blocks.CHEST).build(null);
    /**
     * Items are kept in a NeoForge item handler here, whereas the game's chest block entity holds
     * them as a Container.
     */
    public final ItemStackHandler items = new ItemStackHandler(27);

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }
}
