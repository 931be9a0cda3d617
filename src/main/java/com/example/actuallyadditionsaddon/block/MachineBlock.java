package com.example.actuallyadditionsaddon.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * What both machine blocks share: using one opens its block entity's menu, and removing one spills
 * what the block entity holds.
 */
public abstract class MachineBlock extends BaseEntityBlock {

    protected MachineBlock(Properties properties) {
        super(properties);
    }

    // The server opens the menu and sends the position, from which the client builds its menu.
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server opens the menu, writing pos into the buffer that the menus' client
        // constructors read.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider menuProvider) {
            player.openMenu(menuProvider, pos);
        }
        // Success on the client and consume on the server, so the use ends here on both sides.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    // Spills the contents only when the block is really replaced, not when its state changes.
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock())) {
            // The block entity is still in place at this point. It may be null, so dropContents
            // checks its type.
            dropContents(level.getBlockEntity(pos));
        }
        // Called after dropping, because this removes the block entity that holds the items.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * Receives the block entity at the position, possibly null.
     */
    protected abstract void dropContents(BlockEntity blockEntity);
}
