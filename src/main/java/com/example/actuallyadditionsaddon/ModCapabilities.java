/*
 * Exposes each machine's energy storage and item handler to other mods and blocks through
 * NeoForge's block capabilities. Both machines register the same pair, so pipes and cables can
 * reach their getters.
 */
package com.example.actuallyadditionsaddon;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

@EventBusSubscriber(modid = ActuallyAdditionsAddon.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public class ModCapabilities {

    /**
     * Every provider ignores the direction argument, so every side, and a null side, gets the same
     * storage object.
     */
    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Energy capability for Compact Empowerer
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.COMPACT_EMPOWERER.get(),
                (blockEntity, direction) -> blockEntity.getEnergyStorage()
        );

        // Item capability for Compact Empowerer
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.COMPACT_EMPOWERER.get(),
                (blockEntity, direction) -> blockEntity.getItemHandler()
        );

        // Energy capability for Automatic Atomic Reconstructor
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get(),
                (blockEntity, direction) -> blockEntity.getEnergyStorage()
        );

        // Item capability for Automatic Atomic Reconstructor
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get(),
                (blockEntity, direction) -> blockEntity.getItemHandler()
        );
    }
}
