/*
 * Registers the two machine blocks in one deferred register and, through registerBlock, gives each
 * a block item under the same id in ModItems.ITEMS. Nothing is created until register attaches
 * BLOCKS to the mod event bus, and ModItems' own register must also be attached for the items to
 * exist.
 */
package com.example.actuallyadditionsaddon;

import com.example.actuallyadditionsaddon.block.AutomaticAtomicReconstructorBlock;
import com.example.actuallyadditionsaddon.block.CompactEmpowererBlock;

import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    /**
     * Both block fields below add to this register during static initialisation.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(ActuallyAdditionsAddon.MOD_ID);

    // The ids match the block entity types and the block.actuallyadditionsaddon.* names.
    public static final DeferredBlock<CompactEmpowererBlock> COMPACT_EMPOWERER =
            registerBlock("compact_empowerer", CompactEmpowererBlock::new);

    public static final DeferredBlock<AutomaticAtomicReconstructorBlock> AUTOMATIC_ATOMIC_RECONSTRUCTOR =
            registerBlock("automatic_atomic_reconstructor", AutomaticAtomicReconstructorBlock::new);

    // Registers the block and its item form under the same id.
    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Function<BlockBehaviour.Properties, T> factory) {
        // Every block starts from default Properties.of(), with no strength, sound or other
        // settings.
        DeferredBlock<T> block = BLOCKS.registerBlock(name, factory, BlockBehaviour.Properties.of());
        // The item goes into ModItems' register, not this one.
        ModItems.ITEMS.registerSimpleBlockItem(name, block);
        return block;
    }

    public static void register(IEventBus eventBus) {
        // Registry entries are created only once the bus fires its registry events.
        BLOCKS.register(eventBus);
    }
}
