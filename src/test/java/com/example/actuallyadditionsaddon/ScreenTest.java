package com.example.actuallyadditionsaddon;

import static org.junit.jupiter.api.Assertions.*;

import com.example.actuallyadditionsaddon.blockentity.AutomaticAtomicReconstructorBlockEntity;
import com.example.actuallyadditionsaddon.blockentity.CompactEmpowererBlockEntity;
import com.example.actuallyadditionsaddon.menu.MachineMenu;
import com.example.actuallyadditionsaddon.screen.CompactEmpowererScreen;

import java.io.File;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ScreenTest extends ModWorld {

    ServerPlayer player(double x) {
        // x 2.5 stands the player 2 blocks from the block centre at 0.5; x 12.5 stands it 12 away.
        return new ServerPlayer(level, new Vec3(x, 64, 0.5));
    }

    /** The player uses the machine; returns the screen that opens. */
    AbstractContainerScreen<?> use(ServerPlayer player) {
        // Minecraft's screen field outlives each test, so a use that opens nothing returns the
        // last screen shown.
        level.getBlockState(POS).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false));
        return Minecraft.getInstance().screen;
    }

    /** Clicks the I (x 11) or O (x 20) button, given from the 176 x 166 screen's corner. */
    void click(AbstractContainerScreen<?> screen, int x) {
        screen.mouseClicked((screen.width - 176) / 2 + x, (screen.height - 166) / 2 + 40, 0);
    }

    @Test
    void usingAMachineOpensMenuAndScreenDrawingSyncedDataAndShiftClickMovesStacks() throws Exception {
        place(ModBlocks.COMPACT_EMPOWERER.get());
        fill(1, Items.DIAMOND, Items.IRON_INGOT, Items.GOLD_INGOT, Items.REDSTONE, Items.COAL);
        // 4000 is 1000 for each of the four stands; over the recipe's 100 ticks that is the 40
        // RF/t the tooltip shows.
        feed(4000);
        ServerPlayer player = player(2.5);
        AbstractContainerScreen<?> screen = use(player);
        assertTrue(screen instanceof CompactEmpowererScreen);
        assertNotSame(player.containerMenu, screen.getMenu());
        tick(50);
        int left = (screen.width - 176) / 2, top = (screen.height - 166) / 2;
        GuiGraphics graphics = new GuiGraphics(screen.width, screen.height);
        // The mouse at (160, 30) from the corner must hover whatever shows the Energy tooltip,
        // whose lines drawnText also records.
        screen.render(graphics, left + 160, top + 30, 0);
        graphics.writePng(new File("target/compact_empowerer_screen.png"));
        assertTrue(graphics.drawnText.containsAll(List.of("Compact Empowerer", "Inventory", "Energy", "Consumption: 40 RF/t")));
        // After 50 of 100 ticks the drawn fill reaches x 111 but not 113.
        assertEquals(0xFF22DD22, graphics.getPixel(left + 111, top + 41));
        assertEquals(0xFF373737, graphics.getPixel(left + 113, top + 41));

        player.getInventory().setItem(0, new ItemStack(ModItems.SPEED_UPGRADE.get(), 3));
        // The empowerer's 8 slots and the 27 main player slots come first, so index 35 is hotbar
        // slot 0.
        player.containerMenu.quickMoveStack(player, 8 + 27);
        assertEquals(3, slot(CompactEmpowererBlockEntity.SLOT_UPGRADE_1).getCount());
        player.containerMenu.quickMoveStack(player, CompactEmpowererBlockEntity.SLOT_UPGRADE_1);
        // The way back is expected to fill from the last player slot, which is hotbar slot 8.
        assertEquals(3, player.getInventory().getItem(8).getCount());
    }

    @Test
    void clickingIOrOSendsThePayloadAndTheServerFlipsThatSwitch() {
        AutomaticAtomicReconstructorBlockEntity reconstructor = place(ModBlocks.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get());
        AbstractContainerScreen<?> screen = use(player(2.5));
        click(screen, 11);
        // The block entity flips at once; the screen's menu copy stays false until a tick syncs
        // it.
        assertTrue(reconstructor.isAutoInput() && !((MachineMenu) screen.getMenu()).isAutoInput());
        tick(1);
        assertTrue(((MachineMenu) screen.getMenu()).isAutoInput());
        click(screen, 20);
        assertTrue(reconstructor.isAutoOutput());

        CompactEmpowererBlockEntity empowerer = place(ModBlocks.COMPACT_EMPOWERER.get());
        click(use(player(2.5)), 20);
        assertTrue(empowerer.isAutoOutput() && !empowerer.isAutoInput());
    }

    @Test
    void aClickFromBeyondReachOrForAnUnloadedMachineIsIgnored() {
        CompactEmpowererBlockEntity empowerer = place(ModBlocks.COMPACT_EMPOWERER.get());
        // Opens the menu directly for a player 12 blocks off, so the click below comes from beyond
        // reach.
        player(12.5).openMenu(empowerer, POS);
        click(Minecraft.getInstance().screen, 11);
        AbstractContainerScreen<?> screen = use(player(2.5));
        level.unloadChunk(POS);
        click(screen, 11);
        assertFalse(empowerer.isAutoInput() || level.isLoaded(POS));
    }

    @Test
    void scaledProgressAndEnergyAreZeroWithoutAMaximumAndFullAtIt() {
        place(ModBlocks.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get());
        MachineMenu menu = (MachineMenu) use(player(2.5)).getMenu();
        // A fresh machine has no maximum yet, so both scaled values must come out 0.
        assertEquals(0, menu.getScaledProgress(20) + menu.getScaledEnergy(52));
        feed(100000);
        tick(1);
        // Sets data slot 0 on the client menu directly; 100 there must read as full progress.
        menu.setData(0, 100);
        assertEquals(52, menu.getScaledEnergy(52));
        assertEquals(20, menu.getScaledProgress(20));
    }

    @Test
    void shiftClickLeavesAStackThatNoMachineSlotTakesAndNeverFillsTheOutput() {
        AutomaticAtomicReconstructorBlockEntity reconstructor = place(ModBlocks.AUTOMATIC_ATOMIC_RECONSTRUCTOR.get());
        reconstructor.getItemHandler().setStackInSlot(2, new ItemStack(Items.GOLD_INGOT));
        ServerPlayer player = player(2.5);
        use(player);
        player.getInventory().setItem(0, new ItemStack(Items.GOLD_INGOT, 5));
        // The reconstructor's 5 slots come first, so index 32 is hotbar slot 0; output slot 2
        // stays at 1 even though its gold would stack.
        assertTrue(player.containerMenu.quickMoveStack(player, 5 + 27).isEmpty());
        assertEquals(5, player.getInventory().getItem(0).getCount());
        assertEquals(1, slot(2).getCount());
    }
}
