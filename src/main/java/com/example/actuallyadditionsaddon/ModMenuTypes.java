/*
 * Registers the two machine menu types. IMenuTypeExtension.create gives each type a client factory
 * that also receives the extra buffer the server wrote. Each menu's buffer constructor reads that
 * buffer as a block position.
 */
package com.example.actuallyadditionsaddon;

import com.example.actuallyadditionsaddon.menu.AutomaticAtomicReconstructorMenu;
import com.example.actuallyadditionsaddon.menu.CompactEmpowererMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, ActuallyAdditionsAddon.MOD_ID);

    // The client builds its menu from the block position that the server writes when it opens the menu.
    public static final DeferredHolder<MenuType<?>, MenuType<CompactEmpowererMenu>> COMPACT_EMPOWERER_MENU =
            MENUS.register("compact_empowerer_menu", () -> IMenuTypeExtension.create(CompactEmpowererMenu::new));

    /**
     * Same pattern as the empowerer menu. The registry name is the block id plus "_menu", which
     * LoadTest looks up.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AutomaticAtomicReconstructorMenu>> AUTOMATIC_ATOMIC_RECONSTRUCTOR_MENU =
            MENUS.register("automatic_atomic_reconstructor_menu", () -> IMenuTypeExtension.create(AutomaticAtomicReconstructorMenu::new));

    public static void register(IEventBus eventBus) {
        // The menu types exist only after this register is attached to the mod event bus.
        MENUS.register(eventBus);
    }
}
