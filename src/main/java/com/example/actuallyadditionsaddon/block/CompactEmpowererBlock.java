/*
 * Block for the compact empowerer, built the same way as the reconstructor block. It creates an
 * empowerer block entity, hands game ticks to its tick method, and has it drop its items when
 * MachineBlock's removal hook calls dropContents.
 */
package com.example.actuallyadditionsaddon.block;

import com.example.actuallyadditionsaddon.ModBlockEntities;
import com.example.actuallyadditionsaddon.blockentity.CompactEmpowererBlockEntity;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class CompactEmpowererBlock extends MachineBlock {
    /**
     * Codec made from the constructor alone, so it only records block properties.
     */
    public static final MapCodec<CompactEmpowererBlock> CODEC = simpleCodec(CompactEmpowererBlock::new);

    public CompactEmpowererBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new empowerer block entity for each position where the block is placed.
        return new CompactEmpowererBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null for any block entity type other than the empowerer's registered type, so
        // only a matching entity is ticked.
        return createTickerHelper(type, ModBlockEntities.COMPACT_EMPOWERER.get(),
                (tickLevel, pos, tickState, blockEntity) -> blockEntity.tick(tickLevel, pos, tickState));
    }

    @Override
    protected void dropContents(BlockEntity blockEntity) {
        // Pattern match skips a missing or different block entity rather than casting it.
        if (blockEntity instanceof CompactEmpowererBlockEntity empowerer) {
            empowerer.drops();
        }
    }
}
