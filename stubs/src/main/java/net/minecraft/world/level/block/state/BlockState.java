// Stand-in for Minecraft 1.21.1's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.phys.BlockHitResult;

/**
 * One state per block with no properties, unlike the game, where a block can have many states that
 * differ by property values.
 */
public record BlockState(Block getBlock) {
    public boolean is(Block block) {
        return getBlock == block;
    }

    public boolean hasBlockEntity() {
        return getBlock instanceof EntityBlock;
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return getBlock.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    public void onRemove(Level level, net.minecraft.core.BlockPos pos, BlockState newState, boolean movedByPiston) {
        getBlock.onRemove(this, level, pos, newState, movedByPiston);
    }
}
