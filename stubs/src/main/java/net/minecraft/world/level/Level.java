// Stand-in for Minecraft 1.21.1's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class Level {
    private static final HolderLookup.Provider REGISTRY_ACCESS = new HolderLookup.Provider() { };
    public final boolean isClientSide;
    private final RecipeManager recipeManager = new RecipeManager();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRY_ACCESS;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Places a state; the old block's onRemove runs while its block entity is still there, as the game does. */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        loadedChunks.add(chunk(pos));
        blocks.put(pos, state);
        old.onRemove(this, pos, state, false);
        if (state.getBlock() instanceof EntityBlock block && !blockEntities.containsKey(pos)) {
            BlockEntity blockEntity = block.newBlockEntity(pos, state);
            blockEntity.setLevel(this);
            blockEntities.put(pos, blockEntity);
        }
        // Always returns true and sends no neighbour or client updates, while the game's setBlock
        // returns false when the new state equals the old one and, with these flags, notifies
        // neighbours and clients.
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // The isMoving flag is ignored and air is always placed; the game places the block of the
        // fluid left at pos (water where the block was waterlogged) and passes isMoving on to
        // onRemove.
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    /** Like the game, reading a block entity loads its chunk. */
    public BlockEntity getBlockEntity(BlockPos pos) {
        loadedChunks.add(chunk(pos));
        return blockEntities.get(pos);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    public boolean isLoaded(BlockPos pos) {
        return loadedChunks.contains(chunk(pos));
    }

    /** Stand-in: unloads the chunk of pos, keeping what it holds, as the game does when no player is near. */
    public void unloadChunk(BlockPos pos) {
        loadedChunks.remove(chunk(pos));
    }

    private static long chunk(BlockPos pos) {
        return ((long) (pos.getX() >> 4) << 32) | ((pos.getZ() >> 4) & 0xFFFFFFFFL);
    }

    /** No client is connected to tell. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    public boolean addFreshEntity(Entity entity) {
        // The entity is always added and true returned; the game's addFreshEntity can refuse an
        // entity and return false.
        return entities.add(entity);
    }

    /** Stand-in: every entity added to this level. */
    public List<Entity> getEntities() {
        return entities;
    }

    public List<Player> players() {
        return players;
    }

    /** Stand-in for one server tick: runs each block entity's ticker, then syncs each player's open menu. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(blockEntity.getBlockPos());
            BlockEntityTicker ticker = ((EntityBlock) state.getBlock()).getTicker(this, state, blockEntity.getType());
            if (ticker != null) {
                ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
        players.forEach(player -> {
            if (player.containerMenu != null) {
                player.containerMenu.broadcastChanges();
            }
        });
    }
}
