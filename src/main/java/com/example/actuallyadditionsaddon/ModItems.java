/*
 * Registers the two upgrade items as plain Item instances with no custom behaviour, through an
 * item deferred register attached to the mod bus.
 */
package com.example.actuallyadditionsaddon;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(ActuallyAdditionsAddon.MOD_ID);

    /**
     * stacksTo(4) limits a stack to four, so any slot holds at most four upgrades.
     */
    public static final DeferredItem<Item> SPEED_UPGRADE = ITEMS.registerSimpleItem("speed_upgrade",
            new Item.Properties().stacksTo(4));

    public static final DeferredItem<Item> EFFICIENCY_UPGRADE = ITEMS.registerSimpleItem("efficiency_upgrade",
            new Item.Properties().stacksTo(4));

    /**
     * Must run before registry events, like the other registers.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
