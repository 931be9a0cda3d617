/*
 * Block for the automatic atomic reconstructor. It creates that machine's block entity and returns
 * a ticker that forwards each game tick to the block entity's tick. It spills the block entity's
 * items when MachineBlock's removal hook calls dropContents.
 */
package com.example.actuallyadditionsaddon.block;

import com.example.actuallyadditionsaddon.ModBlockEntities;
import com.example.actuallyadditionsaddon.blockentity.AutomaticAtomicReconstructorBlockEntity;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class AutomaticAtomicReconstructorBlock extends MachineBlock {
    /**
     * simpleCodec builds a codec that carries only the block's properties, and codec() returns it.
     */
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
        // Each placed block gets its own block entity at its position.
        return new AutomaticAtomicReconstructorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper returns a ticker only when the requested type is the reconstructor's
        // registered block entity type, and null otherwise. Nothing here checks the level's side,
        // so the ticker is returned for client and server levels alike.
        return createTickerHelper(type, ModBlockEntities.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get(),
                (tickLevel, pos, tickState, blockEntity) -> blockEntity.tick(tickLevel, pos, tickState));
    }

    @Override
    protected void dropContents(BlockEntity blockEntity) {
        // A null or foreign block entity fails this check, and nothing drops.
        if (blockEntity instanceof AutomaticAtomicReconstructorBlockEntity reconstructor) {
            reconstructor.drops();
        }
    }
}
