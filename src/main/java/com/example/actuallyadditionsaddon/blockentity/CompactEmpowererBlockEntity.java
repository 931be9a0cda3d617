package com.example.actuallyadditionsaddon.blockentity;

import com.example.actuallyadditionsaddon.ActuallyAdditionsAddon;
import com.example.actuallyadditionsaddon.ModBlockEntities;
import com.example.actuallyadditionsaddon.ModItems;
import com.example.actuallyadditionsaddon.menu.CompactEmpowererMenu;

import de.ellpeck.actuallyadditions.mod.crafting.ActuallyRecipes;
import de.ellpeck.actuallyadditions.mod.crafting.EmpowererRecipe;

import java.util.List;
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
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class CompactEmpowererBlockEntity extends BlockEntity implements MenuProvider {
    // 8 slots: base item, 4 modifiers, 1 output, 2 upgrade slots
    // Slot 6: Speed upgrades (up to 8)
    // Slot 7: Energy efficiency upgrades (up to 8)
    public static final int SLOT_BASE = 0;
    public static final int SLOT_MOD_1 = 1;
    public static final int SLOT_MOD_2 = 2;
    public static final int SLOT_MOD_3 = 3;
    public static final int SLOT_MOD_4 = 4;
    public static final int SLOT_OUTPUT = 5;
    public static final int SLOT_UPGRADE_1 = 6;
    public static final int SLOT_UPGRADE_2 = 7;
    public static final int TOTAL_SLOTS = 8;

    private static final int MAX_ENERGY = 100000;
    private static final int MAX_RECEIVE = 2000;
    private static final int MAX_EXTRACT = 2000;

    // Upgrade multipliers (per upgrade item)
    private static final float SPEED_BONUS_PER_UPGRADE = 0.20f;  // -20% crafting time per upgrade
    private static final float EFFICIENCY_BONUS_PER_UPGRADE = 0.15f; // -15% energy cost per upgrade

    // Get the number of speed upgrades (0-8)
    public int getSpeedUpgradeCount() {
        int count = 0;
        // Check upgrade slots
        if (itemHandler.getSlots() > SLOT_UPGRADE_1) {
            ItemStack upgrade1 = itemHandler.getStackInSlot(SLOT_UPGRADE_1);
            if (upgrade1.is(ModItems.SPEED_UPGRADE.get())) {
                count += upgrade1.getCount();
            }
        }
        if (itemHandler.getSlots() > SLOT_UPGRADE_2) {
            ItemStack upgrade2 = itemHandler.getStackInSlot(SLOT_UPGRADE_2);
            if (upgrade2.is(ModItems.SPEED_UPGRADE.get())) {
                count += upgrade2.getCount();
            }
        }
        // Speed upgrades are only accepted into slot 6, but both slots are counted. The total is
        // capped at 8 whatever the stack sizes are.
        return Math.min(count, 8);
    }

    // Get the number of efficiency upgrades (0-8)
    public int getEfficiencyUpgradeCount() {
        int count = 0;
        // Check upgrade slots
        if (itemHandler.getSlots() > SLOT_UPGRADE_1) {
            ItemStack upgrade1 = itemHandler.getStackInSlot(SLOT_UPGRADE_1);
            if (upgrade1.is(ModItems.EFFICIENCY_UPGRADE.get())) {
                count += upgrade1.getCount();
            }
        }
        if (itemHandler.getSlots() > SLOT_UPGRADE_2) {
            ItemStack upgrade2 = itemHandler.getStackInSlot(SLOT_UPGRADE_2);
            if (upgrade2.is(ModItems.EFFICIENCY_UPGRADE.get())) {
                count += upgrade2.getCount();
            }
        }
        // Same cap of 8 as the speed count. Efficiency upgrades are only accepted into slot 7.
        return Math.min(count, 8);
    }

    // Calculate speed multiplier for crafting time
    // Formula: 1.0 - (upgrades * 0.20), never below 0.1 (10% of the base time)
    public float getSpeedMultiplier() {
        int upgrades = getSpeedUpgradeCount();
        // Example: 3 upgrades give 1.0 - 0.6 = 0.4 of the base time. Five or more would reach 0 or
        // less, so the 0.1 floor takes over from 5 upgrades onward.
        return Math.max(0.1f, 1.0f - upgrades * SPEED_BONUS_PER_UPGRADE);
    }

    // Calculate energy multiplier for energy cost
    // Formula: 1.0 - (upgrades * 0.15), never below 0.1 (10% of the base cost)
    public float getEnergyMultiplier() {
        int upgrades = getEfficiencyUpgradeCount();
        // Example: 2 upgrades give 0.7 of the base cost. Six upgrades give 0.1, and seven or eight
        // would go below it, so they are held at the 0.1 floor.
        return Math.max(0.1f, 1.0f - upgrades * EFFICIENCY_BONUS_PER_UPGRADE);
    }

    /**
     * Every change marks the block dirty and, on the server, sends a block update so clients
     * receive the new contents through getUpdateTag.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(TOTAL_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            // Force client sync
            if (level != null && !level.isClientSide()) {
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }

        // The checks apply to insertItem, which includes automation and the auto-input below.
        // setStackInSlot and extractItem bypass them, which is how crafting fills the output slot.
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            if (slot == SLOT_OUTPUT) {
                return false; // Output slot doesn't accept insertions
            }
            // Base slot - check valid base items
            if (slot == SLOT_BASE) {
                return isValidBaseItem(stack);
            }
            // Upgrade slots - check item type
            if (slot == SLOT_UPGRADE_1) {
                return isValidSpeedUpgrade(stack);
            }
            if (slot == SLOT_UPGRADE_2) {
                return isValidEfficiencyUpgrade(stack);
            }
            // Modifier slots - check valid modifier items
            return isValidModifierItem(stack);
        }
    };
    
    private boolean isValidSpeedUpgrade(ItemStack stack) {
        return stack.is(ModItems.SPEED_UPGRADE.get());
    }
    
    private boolean isValidEfficiencyUpgrade(ItemStack stack) {
        return stack.is(ModItems.EFFICIENCY_UPGRADE.get());
    }

    private final EnergyStorage energyStorage = new EnergyStorage(MAX_ENERGY, MAX_RECEIVE, MAX_EXTRACT);

    private int progress = 0;
    private int maxProgress = 100;
    private boolean autoInput = false;
    private boolean autoOutput = false;
    
    // Track current recipe's energy requirements for display
    private int currentEnergyPerTick = 0;
    private int currentTotalEnergy = 0;

    /**
     * These indexes are shared with the menu's synced data. Keep the order and getCount in step
     * with whatever reads them. Writes to indexes 2, 3 and 6-9 are ignored because those are
     * derived or owned by the server.
     */
    protected final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> progress;                        // Slot 0
                case 1 -> maxProgress;                     // Slot 1
                case 2 -> energyStorage.getEnergyStored(); // Slot 2
                case 3 -> energyStorage.getMaxEnergyStored(); // Slot 3
                case 4 -> autoInput ? 1 : 0;              // Slot 4: Auto Input toggle (0=off, 1=on)
                case 5 -> autoOutput ? 1 : 0;             // Slot 5: Auto Output toggle (0=off, 1=on)
                case 6 -> getSpeedUpgradeCount();         // Slot 6: Speed upgrade count
                case 7 -> getEfficiencyUpgradeCount();    // Slot 7: Efficiency upgrade count
                case 8 -> currentEnergyPerTick;           // Slot 8: Energy per tick for current recipe
                case 9 -> currentTotalEnergy;             // Slot 9: Total energy required for current recipe
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> progress = value;
                case 1 -> maxProgress = value;
                case 4 -> autoInput = value != 0;     // Toggle button 1
                case 5 -> autoOutput = value != 0;    // Toggle button 2
            }
        }

        @Override
        public int getCount() {
            // Must equal the highest index handled in get plus one.
            return CompactEmpowererMenu.DATA_COUNT; // Includes energy requirements for display
        }
    };

    public CompactEmpowererBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.COMPACT_EMPOWERER.get(), pos, blockState);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.actuallyadditionsaddon.compact_empowerer");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new CompactEmpowererMenu(containerId, playerInventory, this, this.data);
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

    public void toggleAutoInput() {
        this.autoInput = !this.autoInput;
        setChanged();
    }

    public void toggleAutoOutput() {
        this.autoOutput = !this.autoOutput;
        setChanged();
    }

    // Tick counter for auto I/O
    private int tickCounter = 0;

    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide()) {
            return;
        }

        tickCounter++;

        // Auto Input/Output every 10 ticks
        if (tickCounter % 10 == 0) {
            if (autoOutput) {
                performAutoOutput();
            }
            if (autoInput) {
                performAutoInput();
            }
        }

        // Try to get recipe
        Optional<RecipeHolder<EmpowererRecipe>> recipeOpt = getCurrentRecipe();
        
        // Debug logging every 100 ticks
        if (tickCounter % 100 == 0) {
            ActuallyAdditionsAddon.LOGGER.info("Tick #{}: Recipe found={}, Energy={}/{}", 
                tickCounter,
                recipeOpt.isPresent(),
                energyStorage.getEnergyStored(),
                energyStorage.getMaxEnergyStored());
        }
        
        if (recipeOpt.isPresent()) {
            EmpowererRecipe recipe = recipeOpt.get().value();
            int baseEnergy = recipe.getEnergyPerStand() * 4; // Energy per stand times 4 stands
            int baseTime = recipe.getTime();
            
            // Apply upgrade multipliers
            float speedMult = getSpeedMultiplier();
            float energyMult = getEnergyMultiplier();
            
            // Calculate modified values
            int totalEnergyNeeded = Math.max(1, (int)(baseEnergy * energyMult));
            // The minimum of 1 tick matters because maxProgress comes from this value, and
            // progress must reach it before a craft completes.
            int timeNeeded = Math.max(1, (int)(baseTime * speedMult)); // At least 1 tick!
            // Integer division drops the remainder, so the energy actually drawn over a craft can
            // be slightly below totalEnergyNeeded. Example: 4 stands at 1000 each gives 4000; two
            // efficiency upgrades give 0.7, so 2800; time 100 with two speed upgrades gives 0.6,
            // so 60 ticks; 2800 / 60 = 46 per tick, 2760 in all. The minimum of 1 keeps cheap,
            // long recipes from drawing nothing.
            int energyPerTick = Math.max(1, totalEnergyNeeded / timeNeeded);
            
            // These are recomputed every tick while a recipe matches, so changing upgrades
            // mid-craft changes the target right away. Progress already made is kept.
            maxProgress = timeNeeded;
            currentTotalEnergy = totalEnergyNeeded;
            currentEnergyPerTick = energyPerTick;
            
            boolean canProcess = canProcess(recipe);
            boolean hasEnergyPerTick = energyStorage.getEnergyStored() >= energyPerTick;
            
            // At tick 0, we need the FULL energy to start. After that, just per-tick.
            boolean canStart = (progress == 0) 
                ? energyStorage.getEnergyStored() >= totalEnergyNeeded 
                : hasEnergyPerTick;
            
            if (canProcess && canStart) {
                // Extract energy this tick
                energyStorage.extractEnergy(energyPerTick, false);
                progress++;

                // Inputs are consumed only here, at completion. Removing inputs mid-craft makes
                // the recipe lookup fail, which resets progress, and the energy already spent is
                // not returned.
                if (progress >= maxProgress) {
                    craftItem(recipe);
                    progress = 0;
                }

                setChanged();
            } else if (progress > 0 && !hasEnergyPerTick) {
                // Lost energy mid-craft - pause (don't reset, keep progress)
            } else if (!canProcess) {
                // Output can't take the result - reset
                resetProgress();
            }
        } else {
            // No recipe
            resetProgress();
            currentTotalEnergy = 0;
            currentEnergyPerTick = 0;
        }
    }
    
    private boolean hasEnoughEnergy(int totalEnergy) {
        return energyStorage.getEnergyStored() >= (totalEnergy / maxProgress); // Per tick energy
    }

    private Optional<RecipeHolder<EmpowererRecipe>> getCurrentRecipe() {
        if (level == null) return Optional.empty();

        RecipeManager recipeManager = level.getRecipeManager();
        
        // Create a custom container for recipe matching
        SimpleContainer container = new SimpleContainer(5);
        container.setItem(0, itemHandler.getStackInSlot(SLOT_BASE));
        container.setItem(1, itemHandler.getStackInSlot(SLOT_MOD_1));
        container.setItem(2, itemHandler.getStackInSlot(SLOT_MOD_2));
        container.setItem(3, itemHandler.getStackInSlot(SLOT_MOD_3));
        container.setItem(4, itemHandler.getStackInSlot(SLOT_MOD_4));

        // The first recipe in the manager's list that matches wins. When several recipes fit the
        // same items, that list order decides which one runs.
        return recipeManager.getAllRecipesFor(ActuallyRecipes.Types.EMPOWERING.get())
                .stream()
                .filter(holder -> matchesRecipe(holder.value(), container))
                .findFirst();
    }
    
    /**
     * Each stand stack claims a required ingredient it satisfies, taking a claimed one where its
     * holder can move to another, so the order of the modifiers in slots 1-4 does not matter. A
     * stack that matches nothing fails the recipe unless it is empty. Every one of the four
     * ingredients must end up claimed.
     */
    private boolean matchesRecipe(EmpowererRecipe recipe, SimpleContainer container) {
        // Check base item
        if (!recipe.getInput().test(container.getItem(0))) {
            return false;
        }
        
        // Check modifiers (order doesn't matter, but each must be present exactly once)
        List<Ingredient> requiredMods = List.of(
            recipe.getStandOne(),
            recipe.getStandTwo(),
            recipe.getStandThree(),
            recipe.getStandFour()
        );
        
        int[] claimedBy = {-1, -1, -1, -1};
        
        // Try to match each stand position
        for (int standIdx = 0; standIdx < 4; standIdx++) {
            ItemStack standStack = container.getItem(standIdx + 1);
            boolean foundMatch = claim(standIdx, requiredMods, container, claimedBy, new boolean[4]);
            
            // An empty stand slot is not rejected here. It only fails the recipe later if some
            // required ingredient stays unclaimed.
            if (!foundMatch && !standStack.isEmpty()) {
                return false; // This stand slot doesn't match any required modifier
            }
        }
        
        // All required modifiers must be matched
        for (int stand : claimedBy) {
            if (stand < 0) {
                return false;
            }
        }
        
        return true;
    }

    // Claims for the stand a free ingredient it satisfies, or a claimed one whose stand can claim another
    private boolean claim(int standIdx, List<Ingredient> requiredMods, SimpleContainer container, int[] claimedBy, boolean[] tried) {
        for (int reqIdx = 0; reqIdx < requiredMods.size(); reqIdx++) {
            if (!tried[reqIdx] && requiredMods.get(reqIdx).test(container.getItem(standIdx + 1))) {
                tried[reqIdx] = true;
                if (claimedBy[reqIdx] < 0 || claim(claimedBy[reqIdx], requiredMods, container, claimedBy, tried)) {
                    claimedBy[reqIdx] = standIdx;
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canProcess(EmpowererRecipe recipe) {
        ItemStack result = recipe.getOutput();
        
        // Check if output slot can accept the result
        ItemStack outputSlot = itemHandler.getStackInSlot(SLOT_OUTPUT);
        
        // If slot is empty, we can always place the item
        if (outputSlot.isEmpty()) {
            return true;
        }
        
        // If slot has different item, we can't place
        if (!ItemStack.isSameItemSameComponents(outputSlot, result)) {
            return false;
        }
        
        // Check if there's enough space
        return outputSlot.getCount() + result.getCount() <= outputSlot.getMaxStackSize();
    }

    private void craftItem(EmpowererRecipe recipe) {
        ItemStack result = recipe.getOutput().copy();
        
        // Consume all 5 items (base + 4 modifiers)
        itemHandler.extractItem(SLOT_BASE, 1, false);
        itemHandler.extractItem(SLOT_MOD_1, 1, false);
        itemHandler.extractItem(SLOT_MOD_2, 1, false);
        itemHandler.extractItem(SLOT_MOD_3, 1, false);
        itemHandler.extractItem(SLOT_MOD_4, 1, false);

        // Add to output
        ItemStack outputSlot = itemHandler.getStackInSlot(SLOT_OUTPUT);
        if (outputSlot.isEmpty()) {
            itemHandler.setStackInSlot(SLOT_OUTPUT, result);
        } else {
            // Growing the stack in place is allowed here because canProcess has already checked
            // that the sum fits the maximum stack size.
            outputSlot.grow(result.getCount());
        }
    }

    private void resetProgress() {
        progress = 0;
    }

    // Auto Output: Try to push items from output slot to adjacent inventories
    private void performAutoOutput() {
        if (level == null) return;

        ItemStack outputStack = itemHandler.getStackInSlot(SLOT_OUTPUT);
        if (outputStack.isEmpty()) return;

        // Try to push to all adjacent blocks
        for (Direction direction : Direction.values()) {
            BlockPos adjacentPos = worldPosition.relative(direction);
            
            // Try to get ItemHandler capability from adjacent block
            var adjacentHandler = level.getCapability(
                Capabilities.ItemHandler.BLOCK,
                adjacentPos,
                direction.getOpposite()
            );

            if (adjacentHandler != null) {
                // Try to insert items into the adjacent inventory
                for (int i = 0; i < adjacentHandler.getSlots(); i++) {
                    // A copy is offered each time, so the neighbour's simulated or partial insert
                    // never changes our stack directly. Only the inserted count is then extracted
                    // from our handler.
                    ItemStack remainder = adjacentHandler.insertItem(i, outputStack.copy(), false);
                    
                    // If some or all items were inserted, remove them from our output
                    if (remainder.getCount() < outputStack.getCount()) {
                        int inserted = outputStack.getCount() - remainder.getCount();
                        itemHandler.extractItem(SLOT_OUTPUT, inserted, false);
                        // The reference is re-read after each extraction, because the slot may now
                        // hold a different or empty stack.
                        outputStack = itemHandler.getStackInSlot(SLOT_OUTPUT); // Update our reference
                        
                        if (outputStack.isEmpty()) {
                            return; // All items moved
                        }
                    }
                }
            }
        }
    }

    // Auto Input: Try to pull items from adjacent inventories into base slot and modifier slots
    private void performAutoInput() {
        if (level == null) return;

        // Try to pull from all adjacent blocks
        for (Direction direction : Direction.values()) {
            BlockPos adjacentPos = worldPosition.relative(direction);
            
            // Try to get ItemHandler capability from adjacent block
            var adjacentHandler = level.getCapability(
                Capabilities.ItemHandler.BLOCK,
                adjacentPos,
                direction.getOpposite()
            );

            if (adjacentHandler != null) {
                // Try to extract items from the adjacent inventory
                for (int i = 0; i < adjacentHandler.getSlots(); i++) {
                    ItemStack stackInSlot = adjacentHandler.getStackInSlot(i);
                    
                    if (!stackInSlot.isEmpty()) {
                        // Check if it's a valid base item (slot 0)
                        if (isValidBaseItem(stackInSlot) && itemHandler.getStackInSlot(SLOT_BASE).isEmpty()) {
                            ItemStack extracted = adjacentHandler.extractItem(i, 1, false);
                            if (!extracted.isEmpty()) {
                                itemHandler.insertItem(SLOT_BASE, extracted, false);
                                continue; // Move to next slot in adjacent inventory
                            }
                        }
                        
                        // Check if it's a valid modifier item (slots 1-4)
                        if (isValidModifierItem(stackInSlot) && !isItemAlreadyInModifierSlots(stackInSlot)) {
                            // Try to place in first empty modifier slot
                            for (int slot = SLOT_MOD_1; slot <= SLOT_MOD_4; slot++) {
                                if (itemHandler.getStackInSlot(slot).isEmpty()) {
                                    ItemStack extracted = adjacentHandler.extractItem(i, 1, false);
                                    if (!extracted.isEmpty()) {
                                        itemHandler.insertItem(slot, extracted, false);
                                        // The break follows only a successful extraction. If the
                                        // neighbour refuses to give the item, the next empty slot
                                        // is tried.
                                        break; // Only insert one item per adjacent slot
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Check if the modifier slots already hold the item as often as any recipe's stands take it
    private boolean isItemAlreadyInModifierSlots(ItemStack stack) {
        int copies = 0;
        for (int slot = SLOT_MOD_1; slot <= SLOT_MOD_4; slot++) {
            ItemStack slotStack = itemHandler.getStackInSlot(slot);
            if (!slotStack.isEmpty() && ItemStack.isSameItemSameComponents(slotStack, stack)) {
                copies++;
            }
        }
        int held = copies;
        return level.getRecipeManager().getAllRecipesFor(ActuallyRecipes.Types.EMPOWERING.get()).stream()
                .noneMatch(holder -> List.of(holder.value().getStandOne(), holder.value().getStandTwo(),
                        holder.value().getStandThree(), holder.value().getStandFour()).stream().filter(stand -> stand.test(stack)).count() > held);
    }

    // Check if the item is a valid base item (input for any recipe)
    private boolean isValidBaseItem(ItemStack stack) {
        // Before a level is attached, for example while loading, every base item is rejected.
        if (level == null || stack.isEmpty()) return false;
        
        return level.getRecipeManager()
                .getAllRecipesFor(ActuallyRecipes.Types.EMPOWERING.get())
                .stream()
                .anyMatch(holder -> holder.value().getInput().test(stack));
    }

    // Check if the item is a valid modifier item (used in any recipe)
    private boolean isValidModifierItem(ItemStack stack) {
        if (level == null || stack.isEmpty()) return false;
        
        return level.getRecipeManager()
                .getAllRecipesFor(ActuallyRecipes.Types.EMPOWERING.get())
                .stream()
                .anyMatch(holder -> {
                    EmpowererRecipe recipe = holder.value();
                    return recipe.getStandOne().test(stack) ||
                           recipe.getStandTwo().test(stack) ||
                           recipe.getStandThree().test(stack) ||
                           recipe.getStandFour().test(stack);
                });
    }

    public void drops() {
        if (level != null) {
            // The contents are copied into a temporary container so the vanilla drop helper can
            // spill all 8 slots, upgrades and output included.
            SimpleContainer inventory = new SimpleContainer(itemHandler.getSlots());
            for (int i = 0; i < itemHandler.getSlots(); i++) {
                inventory.setItem(i, itemHandler.getStackInSlot(i));
            }
            Containers.dropContents(this.level, this.worldPosition, inventory);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", itemHandler.serializeNBT(registries));
        // Only the stored amount is saved. Capacity and transfer limits always come from the
        // constants.
        tag.putInt("energy", energyStorage.getEnergyStored());
        tag.putInt("progress", progress);
        tag.putBoolean("autoInput", autoInput);
        tag.putBoolean("autoOutput", autoOutput);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        
        // Support old saves with fewer slots (migrate to 8)
        CompoundTag inventoryTag = tag.getCompound("inventory");
        // A saved inventory smaller than 8 slots is read into a handler of that size and copied
        // over slot by slot. Deserializing it straight into this handler would shrink it below
        // TOTAL_SLOTS, and the slot constants above would then go out of range.
        if (inventoryTag.contains("Size")) {
            int oldSize = inventoryTag.getInt("Size");
            if (oldSize < TOTAL_SLOTS) {
                // Migrate old save - read into a handler of the old size first
                ItemStackHandler tempHandler = new ItemStackHandler(oldSize);
                tempHandler.deserializeNBT(registries, inventoryTag);
                // Copy items to our 8-slot handler
                for (int i = 0; i < oldSize; i++) {
                    itemHandler.setStackInSlot(i, tempHandler.getStackInSlot(i));
                }
            } else {
                itemHandler.deserializeNBT(registries, inventoryTag);
            }
        } else {
            itemHandler.deserializeNBT(registries, inventoryTag);
        }
        
        // Restore the stored energy directly, bypassing the per-call receive limit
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
        // The client sync tag is the full save data, so the inventory, energy, progress and
        // toggles all reach the client on each block update.
        return saveWithoutMetadata(registries);
    }
}
