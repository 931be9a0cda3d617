/*
 * Declares the block entity types of the two machine blocks in one deferred register, which is
 * attached to the mod bus through register. Each type pairs a constructor with its block, read
 * from ModBlocks inside a supplier, so the block is looked up only once registration runs.
 */
package com.example.actuallyadditionsaddon;

import com.example.actuallyadditionsaddon.blockentity.AutomaticAtomicReconstructorBlockEntity;
import com.example.actuallyadditionsaddon.blockentity.CompactEmpowererBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {

    /**
     * Entries are keyed under the mod id, e.g. "actuallyadditionsaddon:compact_empowerer".
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, ActuallyAdditionsAddon.MOD_ID);

    /**
     * Builder.of lists the blocks the type is valid on; placing this block entity on any other
     * block is rejected. build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CompactEmpowererBlockEntity>> COMPACT_EMPOWERER =
            BLOCK_ENTITIES.register("compact_empowerer",
                    () -> BlockEntityType.Builder.of(
                            CompactEmpowererBlockEntity::new,
                            ModBlocks.COMPACT_EMPOWERER.get()
                    ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AutomaticAtomicReconstructorBlockEntity>> AUTOMATIC_ATOMIC_RECONSTRUCTOR =
            BLOCK_ENTITIES.register("automatic_atomic_reconstructor",
                    () -> BlockEntityType.Builder.of(
                            AutomaticAtomicReconstructorBlockEntity::new,
                            ModBlocks.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get()
                    ).build(null));

    /**
     * Must be called from the mod constructor, before registry events, or neither type is created
     * and every get() on these holders fails.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
