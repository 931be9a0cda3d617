// Stand-in for NeoForge 21.1's BlockCapability.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> providers = new HashMap<>();

    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        // The name and classes are ignored, so each call makes a new capability; NeoForge hands
        // back the existing capability when the name has already been created.
        return new BlockCapability<>();
    }

    /** Stand-in: the block entity types that have a provider of this capability. */
    public java.util.Set<BlockEntityType<?>> registeredTypes() {
        return providers.keySet();
    }

    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        BlockEntity found = blockEntity != null ? blockEntity : level.getBlockEntity(pos);
        ICapabilityProvider<BlockEntity, C, T> provider = found == null ? null : providers.get(found.getType());
        return provider == null ? null : provider.getCapability(found, context);
    }
}
