package com.example.actuallyadditionsaddon.block;

import com.example.actuallyadditionsaddon.ModBlockEntities;
import com.example.actuallyadditionsaddon.blockentity.AutomaticAtomicReconstructorBlockEntity;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class AutomaticAtomicReconstructorBlock extends BaseEntityBlock {
    public static final MapCodec<AutomaticAtomicReconstructorBlock> CODEC = simpleCodec(AutomaticAtomicReconstructorBlock::new);

    public AutomaticAtomicReconstructorBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AutomaticAtomicReconstructorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return createTickerHelper(type, ModBlockEntities.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get(),
                (tickLevel, pos, tickState, blockEntity) -> blockEntity.tick(tickLevel, pos, tickState));
    }

    // The server opens the menu and sends the position, from which the client builds its menu.
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof AutomaticAtomicReconstructorBlockEntity blockEntity) {
            player.openMenu(blockEntity, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    // Spills the contents only when the block is really replaced, not when its state changes.
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof AutomaticAtomicReconstructorBlockEntity blockEntity) {
            blockEntity.drops();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
