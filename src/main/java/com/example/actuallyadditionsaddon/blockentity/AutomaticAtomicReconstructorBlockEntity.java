/*
 * Runs Actually Additions laser recipes as a powered machine: it turns one input item into the
 * recipe result in the output slot, using stored energy and a processing time that both shrink
 * with upgrade items. On each server tick, every tenth tick it may push output to neighbours and
 * pull inputs and lenses from them; it then finds the first laser recipe matching the input, works
 * out the time and energy for this tick, spends energy and counts progress until it crafts. The
 * item handler, energy storage, progress and auto flags are shared with the menu through the
 * ContainerData and saved to NBT. Slot changes send block updates so clients get the full saved
 * tag.
 */
package com.example.actuallyadditionsaddon.blockentity;

import com.example.actuallyadditionsaddon.ModBlockEntities;
import com.example.actuallyadditionsaddon.ModItems;
import com.example.actuallyadditionsaddon.menu.AutomaticAtomicReconstructorMenu;

import de.ellpeck.actuallyadditions.api.lens.ILensItem;
import de.ellpeck.actuallyadditions.mod.crafting.ActuallyRecipes;
import de.ellpeck.actuallyadditions.mod.crafting.LaserRecipe;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class AutomaticAtomicReconstructorBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Slot indices into itemHandler; TOTAL_SLOTS sets the handler size, and isItemValid gives each
     * slot its own acceptance rule.
     */
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_LENS = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int SLOT_UPGRADE_1 = 3;
    public static final int SLOT_UPGRADE_2 = 4;
    public static final int TOTAL_SLOTS = 5;

    /**
     * Energy capacity, with each receive or extract call capped at 2000.
     */
    private static final int MAX_ENERGY = 100000;
    private static final int MAX_RECEIVE = 2000;
    private static final int MAX_EXTRACT = 2000;

    /**
     * Processing time in ticks with no speed upgrades; the bonuses are the fraction taken off time
     * or energy per installed upgrade.
     */
    private static final int BASE_PROCESSING_TIME = 100;
    private static final float SPEED_BONUS_PER_UPGRADE = 0.2f;
    private static final float EFFICIENCY_BONUS_PER_UPGRADE = 0.15f;

    /**
     * Every slot change marks the entity for saving and, on the server, sends a block update, so
     * clients get a new update tag built from saveWithoutMetadata.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(TOTAL_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null && !level.isClientSide()) {
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // These rules apply to insertItem, which is what hoppers and performAutoInput use; the
            // output slot rejects all insertion, and craftItem fills it with setStackInSlot and
            // grow instead.
            return switch (slot) {
                case SLOT_INPUT -> isValidInputItem(stack);
                case SLOT_LENS -> isValidLens(stack);
                case SLOT_OUTPUT -> false;
                case SLOT_UPGRADE_1 -> isValidSpeedUpgrade(stack);
                case SLOT_UPGRADE_2 -> isValidEfficiencyUpgrade(stack);
                default -> false;
            };
        }
    };
    
    private boolean isValidSpeedUpgrade(ItemStack stack) {
        return stack.is(ModItems.SPEED_UPGRADE.get());
    }
    
    private boolean isValidEfficiencyUpgrade(ItemStack stack) {
        return stack.is(ModItems.EFFICIENCY_UPGRADE.get());
    }
    
    private boolean isValidLens(ItemStack stack) {
        return stack.getItem() instanceof ILensItem;
    }

    /**
     * Adds the stack sizes of speed upgrades found in either upgrade slot and caps the sum at 8,
     * so a stack of 12 counts as 8.
     */
    public int getSpeedUpgradeCount() {
        int count = 0;
        if (itemHandler.getSlots() > SLOT_UPGRADE_1) {
            ItemStack stack1 = itemHandler.getStackInSlot(SLOT_UPGRADE_1);
            if (stack1.is(ModItems.SPEED_UPGRADE.get())) {
                count += stack1.getCount();
            }
        }
        if (itemHandler.getSlots() > SLOT_UPGRADE_2) {
            ItemStack stack2 = itemHandler.getStackInSlot(SLOT_UPGRADE_2);
            if (stack2.is(ModItems.SPEED_UPGRADE.get())) {
                count += stack2.getCount();
            }
        }
        return Math.min(count, 8);
    }
    
    /**
     * Same summing and cap of 8 as getSpeedUpgradeCount, but for efficiency upgrades.
     */
    public int getEfficiencyUpgradeCount() {
        int count = 0;
        if (itemHandler.getSlots() > SLOT_UPGRADE_1) {
            ItemStack stack1 = itemHandler.getStackInSlot(SLOT_UPGRADE_1);
            if (stack1.is(ModItems.EFFICIENCY_UPGRADE.get())) {
                count += stack1.getCount();
            }
        }
        if (itemHandler.getSlots() > SLOT_UPGRADE_2) {
            ItemStack stack2 = itemHandler.getStackInSlot(SLOT_UPGRADE_2);
            if (stack2.is(ModItems.EFFICIENCY_UPGRADE.get())) {
                count += stack2.getCount();
            }
        }
        return Math.min(count, 8);
    }
    
    /**
     * Time factor: 1 − 0.2 per speed upgrade, floored at 0.1; with five or more upgrades the
     * factor is 0.1, so the 100-tick base becomes 10 ticks.
     */
    public float getSpeedMultiplier() {
        int upgrades = getSpeedUpgradeCount();
        return Math.max(0.1f, 1.0f - (upgrades * SPEED_BONUS_PER_UPGRADE));
    }
    
    /**
     * Energy factor: 1 − 0.15 per efficiency upgrade, floored at 0.1; at 8 upgrades a 5000-energy
     * recipe costs 500.
     */
    public float getEnergyMultiplier() {
        int upgrades = getEfficiencyUpgradeCount();
        return Math.max(0.1f, 1.0f - (upgrades * EFFICIENCY_BONUS_PER_UPGRADE));
    }

    private final EnergyStorage energyStorage = new EnergyStorage(MAX_ENERGY, MAX_RECEIVE, MAX_EXTRACT);

    /**
     * progress counts processing ticks done on the current craft. maxProgress is recomputed from
     * the speed factor on every tick that has a recipe.
     */
    private int progress = 0;
    private int maxProgress = BASE_PROCESSING_TIME;
    
    private boolean autoInput = false;
    private boolean autoOutput = false;

    /**
     * Costs of the current recipe after upgrades, kept only so the menu can show them through data
     * indexes 8 and 9; they are not saved.
     */
    private int currentEnergyPerTick = 0;
    private int currentTotalEnergy = 0;

    /**
     * Index layout shared with the menu: 0 progress, 1 maxProgress, 2–3 energy stored and
     * capacity, 4–5 auto flags as 0/1, 6–7 upgrade counts, 8–9 current costs. set writes only
     * indexes 0, 1, 4 and 5 and ignores the others.
     */
    protected final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> progress;
                case 1 -> maxProgress;
                case 2 -> energyStorage.getEnergyStored();
                case 3 -> energyStorage.getMaxEnergyStored();
                case 4 -> autoInput ? 1 : 0;
                case 5 -> autoOutput ? 1 : 0;
                case 6 -> getSpeedUpgradeCount();
                case 7 -> getEfficiencyUpgradeCount();
                case 8 -> currentEnergyPerTick;
                case 9 -> currentTotalEnergy;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> progress = value;
                case 1 -> maxProgress = value;
                case 4 -> autoInput = value != 0;
                case 5 -> autoOutput = value != 0;
            }
        }

        @Override
        public int getCount() {
            return AutomaticAtomicReconstructorMenu.DATA_COUNT;
        }
    };

    public AutomaticAtomicReconstructorBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get(), pos, blockState);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.actuallyadditionsaddon.automatic_atomic_reconstructor");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu gets this entity for its slots and the shared data for syncing numbers to the
        // client.
        return new AutomaticAtomicReconstructorMenu(containerId, playerInventory, this, this.data);
    }

    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public boolean isAutoInput() {
        return autoInput;
    }

    public boolean isAutoOutput() {
        return autoOutput;
    }

    /**
     * Only marks the entity for saving; an open menu sees the new value through data index 4 (5
     * for output).
     */
    public void toggleAutoInput() {
        autoInput = !autoInput;
        setChanged();
    }

    public void toggleAutoOutput() {
        autoOutput = !autoOutput;
        setChanged();
    }
    
    /**
     * Counts server ticks so neighbour transfers run every tenth tick; it is not saved, so the
     * cycle restarts after loading.
     */
    private int tickCounter = 0;
    
    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide()) {
            return;
        }
        
        tickCounter++;
        // Output is pushed before input is pulled, so each transfer pass first clears the output
        // slot before new items come in.
        if (tickCounter % 10 == 0) {
            if (autoOutput) {
                performAutoOutput();
            }
            if (autoInput) {
                performAutoInput();
            }
        }
        
        Optional<RecipeHolder<LaserRecipe>> recipeOpt = getCurrentRecipe();

        if (recipeOpt.isPresent()) {
            LaserRecipe recipe = recipeOpt.get().value();
            
            int baseEnergy = recipe.getEnergy();
            float speedMult = getSpeedMultiplier();
            float energyMult = getEnergyMultiplier();
            
            // Example: a 1000-energy recipe with no upgrades gives 1000 total, 100 ticks, 10 per
            // tick. Integer division drops the remainder: 150 energy over 100 ticks gives 1 per
            // tick, so only 100 is actually spent.
            int totalEnergyNeeded = Math.max(1, (int) (baseEnergy * energyMult));
            int timeNeeded = Math.max(1, (int) (BASE_PROCESSING_TIME * speedMult));
            int energyPerTick = Math.max(1, totalEnergyNeeded / timeNeeded);
            
            // Since this is recomputed each tick, adding speed upgrades mid-craft can leave
            // progress at or above the new limit, and the craft then finishes on the next
            // processing tick.
            maxProgress = timeNeeded;
            
            currentTotalEnergy = totalEnergyNeeded;
            currentEnergyPerTick = energyPerTick;
            
            boolean canProcess = canProcess(recipe);
            boolean hasEnergyPerTick = energyStorage.getEnergyStored() >= energyPerTick;
            // A craft starts only when the full total cost is stored, but once progress is above
            // zero each tick needs only the per-tick amount. Example: with 900 stored and a 1000
            // total, nothing starts.
            boolean canStart = progress == 0 ? (energyStorage.getEnergyStored() >= totalEnergyNeeded) : hasEnergyPerTick;

            // Each successful tick spends one per-tick share and adds one progress; reaching
            // maxProgress crafts and sets progress back to zero.
            if (canProcess && canStart) {
                energyStorage.extractEnergy(energyPerTick, false);
                
                progress++;
                
                if (progress >= maxProgress) {
                    craftItem(recipe);
                    progress = 0;
                }
                
                setChanged();
            } else if (progress > 0 && !hasEnergyPerTick) {
                // Out of energy mid-craft: keep the current progress
            } else if (!canProcess) {
                // The output is full or holds a different item, so the progress is thrown away;
                // the craft then restarts and again needs the full total energy before it begins.
                resetProgress();
            }
        } else {
            // With no matching recipe, both progress and the displayed costs fall to zero.
            resetProgress();
            currentTotalEnergy = 0;
            currentEnergyPerTick = 0;
        }
    }

    /**
     * Scans all laser recipes and returns the first whose matches accepts the input stack; only
     * the input slot is checked, never the lens slot.
     */
    private Optional<RecipeHolder<LaserRecipe>> getCurrentRecipe() {
        if (level == null) return Optional.empty();

        ItemStack inputStack = itemHandler.getStackInSlot(SLOT_INPUT);
        if (inputStack.isEmpty()) return Optional.empty();

        RecipeManager recipeManager = level.getRecipeManager();
        return recipeManager.getAllRecipesFor(ActuallyRecipes.Types.LASER.get()).stream()
                .filter(holder -> holder.value().matches(inputStack))
                .findFirst();
    }

    /**
     * Crafting is allowed when the output is empty, or when it holds the same item with the same
     * components and the result still fits under that item's max stack size.
     */
    private boolean canProcess(LaserRecipe recipe) {
        ItemStack result = recipe.getResultItem(level.registryAccess());
        ItemStack outputSlot = itemHandler.getStackInSlot(SLOT_OUTPUT);

        if (outputSlot.isEmpty()) return true;
        if (!ItemStack.isSameItemSameComponents(outputSlot, result)) return false;
        return outputSlot.getCount() + result.getCount() <= outputSlot.getMaxStackSize();
    }

    /**
     * Uses one input item per craft. The result is copied, so growing the output stack later never
     * changes the stack the recipe returned.
     */
    private void craftItem(LaserRecipe recipe) {
        ItemStack result = recipe.getResultItem(level.registryAccess()).copy();

        itemHandler.extractItem(SLOT_INPUT, 1, false);

        ItemStack outputSlot = itemHandler.getStackInSlot(SLOT_OUTPUT);
        if (outputSlot.isEmpty()) {
            itemHandler.setStackInSlot(SLOT_OUTPUT, result);
        } else {
            // grow changes the stack stored in the slot directly; canProcess has already checked
            // that the sum fits.
            outputSlot.grow(result.getCount());
        }
    }

    private void resetProgress() {
        progress = 0;
    }

    /**
     * Tries the six directions in Direction.values() order and each slot of a neighbour, asking
     * for the handler on the neighbour's face that points back at this block. It returns as soon
     * as the output slot is empty.
     */
    private void performAutoOutput() {
        if (level == null) return;

        ItemStack outputStack = itemHandler.getStackInSlot(SLOT_OUTPUT);
        if (outputStack.isEmpty()) return;

        for (Direction direction : Direction.values()) {
            BlockPos adjacentPos = worldPosition.relative(direction);
            IItemHandler adjacentHandler = level.getCapability(Capabilities.ItemHandler.BLOCK, adjacentPos, direction.getOpposite());

            if (adjacentHandler != null) {
                for (int i = 0; i < adjacentHandler.getSlots(); i++) {
                    // A copy is offered, and the amount accepted is worked out from the remainder;
                    // only that amount is then taken out of the output slot, and the slot is read
                    // again afterwards.
                    ItemStack remainder = adjacentHandler.insertItem(i, outputStack.copy(), false);
                    if (remainder.getCount() < outputStack.getCount()) {
                        int inserted = outputStack.getCount() - remainder.getCount();
                        itemHandler.extractItem(SLOT_OUTPUT, inserted, false);
                        outputStack = itemHandler.getStackInSlot(SLOT_OUTPUT);
                        if (outputStack.isEmpty()) return;
                    }
                }
            }
        }
    }

    /**
     * Pulls from every neighbouring handler: a stack that some laser recipe accepts either fills
     * an empty input slot or tops up a matching one, and otherwise one lens is taken if the lens
     * slot is empty.
     */
    private void performAutoInput() {
        if (level == null) return;

        for (Direction direction : Direction.values()) {
            BlockPos adjacentPos = worldPosition.relative(direction);
            IItemHandler adjacentHandler = level.getCapability(Capabilities.ItemHandler.BLOCK, adjacentPos, direction.getOpposite());

            if (adjacentHandler != null) {
                for (int adjSlot = 0; adjSlot < adjacentHandler.getSlots(); adjSlot++) {
                    ItemStack stackInAdj = adjacentHandler.getStackInSlot(adjSlot);
                    if (stackInAdj.isEmpty()) continue;

                    if (isValidInputItem(stackInAdj)) {
                        ItemStack currentInput = itemHandler.getStackInSlot(SLOT_INPUT);
                        
                        if (currentInput.isEmpty()) {
                            // Asks for up to a full stack; continue skips the lens check for this
                            // neighbour slot once items were moved.
                            ItemStack extracted = adjacentHandler.extractItem(adjSlot, stackInAdj.getMaxStackSize(), false);
                            if (!extracted.isEmpty()) {
                                itemHandler.insertItem(SLOT_INPUT, extracted, false);
                                continue;
                            }
                        } else if (ItemStack.isSameItemSameComponents(currentInput, stackInAdj)) {
                            // Example: 40 items in a slot that stacks to 64 leave space for 24, so
                            // at most 24 are pulled.
                            int space = currentInput.getMaxStackSize() - currentInput.getCount();
                            if (space > 0) {
                                ItemStack extracted = adjacentHandler.extractItem(adjSlot, space, false);
                                if (!extracted.isEmpty()) {
                                    itemHandler.insertItem(SLOT_INPUT, extracted, false);
                                    continue;
                                }
                            }
                        }
                    }
                    // Lenses move one at a time and only into an empty lens slot.
                    if (isValidLens(stackInAdj) && itemHandler.getStackInSlot(SLOT_LENS).isEmpty()) {
                        ItemStack extracted = adjacentHandler.extractItem(adjSlot, 1, false);
                        if (!extracted.isEmpty()) {
                            itemHandler.insertItem(SLOT_LENS, extracted, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts a stack only if some laser recipe matches it; with no level it returns false, so the
     * input slot refuses items until the entity is in a level.
     */
    private boolean isValidInputItem(ItemStack stack) {
        if (level == null || stack.isEmpty()) return false;

        RecipeManager recipeManager = level.getRecipeManager();
        return recipeManager.getAllRecipesFor(ActuallyRecipes.Types.LASER.get()).stream()
                .anyMatch(holder -> holder.value().matches(stack));
    }

    /**
     * Copies each slot into a SimpleContainer so Containers.dropContents can spill them at the
     * block position; itemHandler itself is left unchanged.
     */
    public void drops() {
        if (level != null) {
            SimpleContainer inventory = new SimpleContainer(itemHandler.getSlots());
            for (int i = 0; i < itemHandler.getSlots(); i++) {
                inventory.setItem(i, itemHandler.getStackInSlot(i));
            }
            Containers.dropContents(level, worldPosition, inventory);
        }
    }

    /**
     * maxProgress, the current costs and tickCounter are not written; the tick method rebuilds
     * them.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", itemHandler.serializeNBT(registries));
        tag.putInt("energy", energyStorage.getEnergyStored());
        tag.putInt("progress", progress);
        tag.putBoolean("autoInput", autoInput);
        tag.putBoolean("autoOutput", autoOutput);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        CompoundTag inventoryTag = tag.getCompound("inventory");
        // An inventory saved with fewer slots is read into a temporary handler of that size and
        // copied into the first slots. The remaining slots keep their current stacks, and
        // itemHandler stays at TOTAL_SLOTS instead of taking the saved size.
        if (inventoryTag.contains("Size")) {
            int oldSize = inventoryTag.getInt("Size");
            if (oldSize < TOTAL_SLOTS) {
                ItemStackHandler tempHandler = new ItemStackHandler(oldSize);
                tempHandler.deserializeNBT(registries, inventoryTag);
                for (int i = 0; i < oldSize; i++) {
                    itemHandler.setStackInSlot(i, tempHandler.getStackInSlot(i));
                }
            } else {
                itemHandler.deserializeNBT(registries, inventoryTag);
            }
        } else {
            itemHandler.deserializeNBT(registries, inventoryTag);
        }
        // Restore directly; receiveEnergy would cap the amount at MAX_RECEIVE
        energyStorage.deserializeNBT(registries, IntTag.valueOf(tag.getInt("energy")));
        progress = tag.getInt("progress");
        autoInput = tag.getBoolean("autoInput");
        autoOutput = tag.getBoolean("autoOutput");
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }
}
