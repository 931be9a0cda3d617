/*
 * On the client only, this binds each menu type to the screen that draws it, so opening a menu of
 * either type shows the matching screen.
 */
package com.example.actuallyadditionsaddon;

import com.example.actuallyadditionsaddon.screen.AutomaticAtomicReconstructorScreen;
import com.example.actuallyadditionsaddon.screen.CompactEmpowererScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Dist.CLIENT keeps this class out of dedicated servers, where screen classes cannot load.
 */
@EventBusSubscriber(modid = ActuallyAdditionsAddon.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The holder is resolved here because registries are filled before this event fires. A
        // menu type with no screen registered cannot be displayed.
        event.register(ModMenuTypes.COMPACT_EMPOWERER_MENU.get(),
                (menu, inventory, title) -> new CompactEmpowererScreen(menu, inventory, title));

        event.register(ModMenuTypes.AUTOMATIC_ATOMIC_RECONSTRUCTOR_MENU.get(),
                (menu, inventory, title) -> new AutomaticAtomicReconstructorScreen(menu, inventory, title));
    }
}
