/*
 * Checks after the mod loads that registration worked. Both machines must have a block with a
 * matching item, a block entity type with energy and item-handler capabilities, and a menu with a
 * screen. The upgrades must stack to 4, the toggle payload must be registered for the server, and
 * the creative tab must have its title, icon and four entries in order.
 */
package com.example.actuallyadditionsaddon;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class LoadTest extends ModWorld {

    private static ResourceLocation id(String path) {
        // Builds ids in the mod's namespace.
        return ResourceLocation.fromNamespaceAndPath(ActuallyAdditionsAddon.MOD_ID, path);
    }

    @Test
    void loadRegistersBlocksItemsTypesMenusCapabilitiesPayloadAndScreens() {
        for (String machine : List.of("compact_empowerer", "automatic_atomic_reconstructor")) {
            var type = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id(machine));
            // registerBlock gives the block and its item the same id.
            assertEquals(BuiltInRegistries.BLOCK.get(id(machine)).asItem(), BuiltInRegistries.ITEM.get(id(machine)));
            // Menu ids are the machine id plus "_menu".
            assertTrue(MenuScreens.SCREENS.containsKey(BuiltInRegistries.MENU.get(id(machine + "_menu"))), machine);
            // Checking type against null first keeps a missing type from passing the contains
            // check.
            assertTrue(type != null && Capabilities.EnergyStorage.BLOCK.registeredTypes().contains(type));
            assertTrue(Capabilities.ItemHandler.BLOCK.registeredTypes().contains(type));
        }
        assertEquals(4, ModItems.SPEED_UPGRADE.get().getDefaultMaxStackSize());
        assertEquals(4, ModItems.EFFICIENCY_UPGRADE.get().getDefaultMaxStackSize());
        // The payload id the screen's toggle click sends to the server.
        assertTrue(PayloadRegistrar.TO_SERVER.containsKey(id("toggle_auto_setting")));
    }

    @Test
    void creativeTabHasTranslatedTitleEmpowererIconAndFourEntriesInOrder() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("addon_tab"));
        assertEquals("Actually Additions Addon", tab.getDisplayName().getString());
        assertEquals(ModBlocks.COMPACT_EMPOWERER.get().asItem(), tab.getIconItem().getItem());
        // Compared as an ordered list of hover names, so the entries' order matters.
        assertEquals(List.of("Compact Empowerer", "Automatic Atomic Reconstructor", "Speed Upgrade", "Efficiency Upgrade"),
                tab.getDisplayItems().stream().map(ItemStack::getHoverName).map(name -> name.getString()).toList());
    }
}
