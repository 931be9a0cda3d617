/*
 * Creates the mod's single creative tab, listing its two machine blocks and two upgrade items. The
 * tab is registered through a deferred register attached in register.
 */
package com.example.actuallyadditionsaddon;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ActuallyAdditionsAddon.MOD_ID);

    /**
     * The supplier runs during registration, after the blocks and items it names exist.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ADDON_TAB =
            CREATIVE_MODE_TABS.register("addon_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.actuallyadditionsaddon.addon_tab"))
                    .icon(() -> new ItemStack(ModBlocks.COMPACT_EMPOWERER.get()))
                    .displayItems((parameters, output) -> {
                        // Entries appear in the order accepted, so machines come before upgrades.
                        output.accept(ModBlocks.COMPACT_EMPOWERER.get());
                        output.accept(ModBlocks.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get());
                        output.accept(ModItems.SPEED_UPGRADE.get());
                        output.accept(ModItems.EFFICIENCY_UPGRADE.get());
                    })
                    .build());

    /**
     * Without this call the tab is never registered.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
