// Stand-in for NeoForge 21.1's RegisterMenuScreensEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;

public class RegisterMenuScreensEvent extends Event {
    public <M extends AbstractContainerMenu, U extends AbstractContainerScreen<?>> void register(MenuType<? extends M> menuType,
            MenuScreens.ScreenConstructor<M, U> screenConstructor) {
        // A menu type registered twice is silently overwritten here, while the game's MenuScreens
        // throws on a duplicate registration.
        MenuScreens.SCREENS.put(menuType, screenConstructor);
    }
}
