/*
 * Mod entry point, constructed by the loader with the mod event bus: it subscribes the
 * common-setup and payload-registration listeners, then hands the bus to each registry class. The
 * five register calls only attach deferred registers. Entries are created later, when the bus
 * fires registry events.
 */
package com.example.actuallyadditionsaddon;

import com.example.actuallyadditionsaddon.network.ToggleAutoSettingPayload;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(ActuallyAdditionsAddon.MOD_ID)
public class ActuallyAdditionsAddon {

    public static final String MOD_ID = "actuallyadditionsaddon";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Listeners must be added here, before the bus posts the events they handle, or they never
     * run.
     */
    public ActuallyAdditionsAddon(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Actually Additions Addon initializing...");

        modEventBus.addListener(this::onCommonSetup);
        modEventBus.addListener(this::registerPayloads);

        // Block entities and tabs reference blocks and items only inside suppliers, so this call
        // order does not decide when those lookups happen.
        ModItems.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
    }

    private void onCommonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Actually Additions Addon common setup complete");
    }

    /**
     * The auto buttons' payload goes from the client to the server only.
     */
    private void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // Protocol version "1" applies to every payload on this registrar. Because the payload is
        // registered with playToServer, only the server accepts it, and the codec serialises it
        // for the trip.
        event.registrar("1").playToServer(ToggleAutoSettingPayload.TYPE, ToggleAutoSettingPayload.STREAM_CODEC,
                ToggleAutoSettingPayload::handle);
    }
}
