/*
 * Draws the compact empowerer GUI from filled rectangles only: a raised 176×166 background, sunken
 * panels, slot frames at the menu's positions, a progress arrow, an energy bar and two 8 px auto
 * toggles. render adds tooltips for the energy, the toggles, the upgrade slots, the base and the
 * modifiers. Clicking a toggle sends a ToggleAutoSettingPayload with the block position and
 * whether input was clicked. The toggle only changes colour after the server updates data index 4
 * or 5 and the menu syncs it.
 */
package com.example.actuallyadditionsaddon.screen;

import com.example.actuallyadditionsaddon.menu.CompactEmpowererMenu;
import com.example.actuallyadditionsaddon.network.ToggleAutoSettingPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class CompactEmpowererScreen extends AbstractContainerScreen<CompactEmpowererMenu> {

    // Slots as CompactEmpowererMenu places them; frames are drawn 1 px up and left.
    private static final int BASE_X = 58, BASE_Y = 35;
    /**
     * Order is top, right, bottom, left, matching CompactEmpowererMenu.
     */
    private static final int[][] MODIFIERS = {{58, 18}, {80, 35}, {58, 52}, {36, 35}};
    private static final int OUTPUT_X = 130, OUTPUT_Y = 35;
    private static final int UPGRADE_X = 10, UPGRADE_1_Y = 22, UPGRADE_2_Y = 48;
    /**
     * Holds the two upgrade slots, with the toggles between them.
     */
    private static final int UPGRADE_PANEL_X = 7, UPGRADE_PANEL_Y = 16, UPGRADE_PANEL_W = 22, UPGRADE_PANEL_H = 54;
    private static final int MACHINE_PANEL_X = 31, MACHINE_PANEL_Y = 16, MACHINE_PANEL_W = 118, MACHINE_PANEL_H = 54;
    /**
     * The bar runs 24×8 from (100, 38), and its tip is drawn past the right end.
     */
    private static final int ARROW_X = 100, ARROW_Y = 38, ARROW_WIDTH = 24, ARROW_HEIGHT = 8;
    /**
     * Placed just right of the machine panel: 152 plus 16 reaches 168 of the 176 width.
     */
    private static final int ENERGY_X = 152, ENERGY_Y = 16, ENERGY_WIDTH = 16, ENERGY_HEIGHT = 54;
    /**
     * Both toggles share y 39, below the first upgrade slot's frame and above the second's.
     */
    private static final int AUTO_BTN_Y = 39, AUTO_INPUT_X = 10, AUTO_OUTPUT_X = 19;

    public CompactEmpowererScreen(CompactEmpowererMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        // The default container size, which fits the menu's inventory rows at y 84 and hotbar at
        // 142.
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        // Centres the title horizontally.
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        // 166 minus 94 is 72, just above the first inventory row at 84.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos, y = this.topPos, w = this.imageWidth, h = this.imageHeight;
        // Grey fill first, then light top and left edges and dark right and bottom edges for a
        // raised look.
        guiGraphics.fill(x, y, x + w, y + h, 0xFFC6C6C6);
        guiGraphics.fill(x, y, x + w - 1, y + 1, 0xFFFFFFFF);
        guiGraphics.fill(x, y, x + 1, y + h - 1, 0xFFFFFFFF);
        guiGraphics.fill(x + w - 1, y, x + w, y + h, 0xFF555555);
        guiGraphics.fill(x, y + h - 1, x + w, y + h, 0xFF555555);
        // Panels are drawn before the slots so the slot frames sit on top.
        drawInsetPanel(guiGraphics, x + MACHINE_PANEL_X, y + MACHINE_PANEL_Y, MACHINE_PANEL_W, MACHINE_PANEL_H);
        drawInsetPanel(guiGraphics, x + UPGRADE_PANEL_X, y + UPGRADE_PANEL_Y, UPGRADE_PANEL_W, UPGRADE_PANEL_H);
        // Only the base and output get the blue border.
        drawSlot(guiGraphics, x + BASE_X - 1, y + BASE_Y - 1, true);
        for (int[] m : MODIFIERS) {
            drawSlot(guiGraphics, x + m[0] - 1, y + m[1] - 1, false);
        }
        drawSlot(guiGraphics, x + OUTPUT_X - 1, y + OUTPUT_Y - 1, true);
        drawSlot(guiGraphics, x + UPGRADE_X - 1, y + UPGRADE_1_Y - 1, false);
        drawSlot(guiGraphics, x + UPGRADE_X - 1, y + UPGRADE_2_Y - 1, false);
        drawProgressArrow(guiGraphics, x + ARROW_X, y + ARROW_Y);
        drawEnergyBar(guiGraphics, x + ENERGY_X, y + ENERGY_Y);
        drawAutoButton(guiGraphics, x + AUTO_INPUT_X, y + AUTO_BTN_Y, menu.isAutoInput(), mouseX, mouseY);
        drawAutoButton(guiGraphics, x + AUTO_OUTPUT_X, y + AUTO_BTN_Y, menu.isAutoOutput(), mouseX, mouseY);
        // Three inventory rows from y 83, the hotbar at 141.
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 9; col++) {
                // For example, row 3 lands at 83 + 54 + 4 = 141.
                drawSlot(guiGraphics, x + 7 + col * 18, y + 83 + row * 18 + (row == 3 ? 4 : 0), false);
            }
        }
    }

    private void drawInsetPanel(GuiGraphics g, int x, int y, int w, int h) {
        // Dark top and left with light bottom and right reverse the background's shading, so the
        // panel looks sunken.
        g.fill(x, y, x + w, y + 1, 0xFF555555);
        g.fill(x, y, x + 1, y + h, 0xFF555555);
        g.fill(x + w - 1, y, x + w, y + h, 0xFFFFFFFF);
        g.fill(x, y + h - 1, x + w, y + h, 0xFFFFFFFF);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF8B8B8B);
    }

    private void drawSlot(GuiGraphics g, int x, int y, boolean highlighted) {
        int border = highlighted ? 0xFF3030B0 : 0xFF555555;
        // An 18-px frame around the 16-px item area, with a one-pixel shade line along its inner
        // top and left.
        g.fill(x, y, x + 18, y + 18, border);
        g.fill(x + 1, y + 1, x + 17, y + 17, 0xFF8B8B8B);
        g.fill(x + 1, y + 1, x + 17, y + 2, 0xFF555555);
        g.fill(x + 1, y + 1, x + 2, y + 17, 0xFF555555);
    }

    private void drawProgressArrow(GuiGraphics g, int x, int y) {
        g.fill(x, y, x + ARROW_WIDTH, y + ARROW_HEIGHT, 0xFF555555);
        g.fill(x + 1, y + 1, x + ARROW_WIDTH - 1, y + ARROW_HEIGHT - 1, 0xFF8B8B8B);
        g.fill(x + 2, y + 2, x + ARROW_WIDTH - 2, y + ARROW_HEIGHT - 2, 0xFF373737);
        // The inner trough is ARROW_WIDTH - 4 = 20 px wide, so halfway progress fills 10 px.
        int progress = menu.getScaledProgress(ARROW_WIDTH - 4);
        if (progress > 0) {
            g.fill(x + 2, y + 2, x + 2 + progress, y + ARROW_HEIGHT - 2, 0xFF22DD22);
        }
        int arrowX = x + ARROW_WIDTH;
        // A dark 2-px stub past the bar's right end, on rows 3 to 4.
        g.fill(arrowX, y + 3, arrowX + 2, y + ARROW_HEIGHT - 3, 0xFF373737);
        g.fill(arrowX + 2, y + 4, arrowX + 3, y + ARROW_HEIGHT - 4, 0xFF373737);
    }

    private void drawEnergyBar(GuiGraphics g, int x, int y) {
        g.fill(x, y, x + ENERGY_WIDTH, y + ENERGY_HEIGHT, 0xFF555555);
        g.fill(x + 1, y + 1, x + ENERGY_WIDTH - 1, y + ENERGY_HEIGHT - 1, 0xFF1A0000);
        // Scaled to the 52 px inside the border.
        int energy = menu.getScaledEnergy(ENERGY_HEIGHT - 2);
        if (energy > 0) {
            // Fills upward from the bottom. fillY is the top of the filled part.
            int fillY = y + ENERGY_HEIGHT - 1 - energy;
            for (int i = 0; i < energy; i++) {
                // Red rises from 0xA0 on the bottom row (i = 0) toward 0xFF. At i = 26 it is 160 +
                // 47.5, truncated to 207.
                int red = (int)(0xA0 + (float) i / (ENERGY_HEIGHT - 2) * (0xFF - 0xA0));
                // The red value goes into bits 16 to 23 over a fixed low green and blue. Row i is
                // drawn i pixels above the bottom.
                g.fill(x + 1, fillY + energy - i - 1, x + ENERGY_WIDTH - 1, fillY + energy - i, 0xFF001414 | (red << 16));
            }
        }
    }

    // Screen coordinates, unlike isHovering.
    private void drawAutoButton(GuiGraphics g, int x, int y, boolean enabled, int mouseX, int mouseY) {
        // x and y already include leftPos and topPos, so they are compared directly with the mouse
        // position.
        boolean hover = mouseX >= x && mouseX < x + 8 && mouseY >= y && mouseY < y + 8;
        g.fill(x, y, x + 8, y + 8, 0xFF333333);
        // Green when on and grey when off, each lighter while hovered.
        g.fill(x + 1, y + 1, x + 7, y + 7, enabled ? (hover ? 0xFF00DD00 : 0xFF00AA00) : (hover ? 0xFF777777 : 0xFF555555));
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Item tooltips are drawn first, and the custom tooltips below are drawn after them.
        this.renderTooltip(guiGraphics, mouseX, mouseY);

        // Unlike drawAutoButton, this takes coordinates relative to the GUI origin.
        if (isHovering(ENERGY_X, ENERGY_Y, ENERGY_WIDTH, ENERGY_HEIGHT, mouseX, mouseY)) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.literal("§eEnergy"));
            tooltip.add(Component.literal("§7" + formatEnergy(menu.getEnergy()) + " / " + formatEnergy(menu.getMaxEnergy()) + " RF"));
            int totalCost = menu.getTotalEnergyCost();
            // The cost lines appear only while data value 9 is above 0.
            if (totalCost > 0) {
                tooltip.add(Component.literal(""));
                tooltip.add(Component.literal("§cRecipe Cost: §f" + formatEnergy(totalCost) + " RF"));
                tooltip.add(Component.literal("§cConsumption: §f" + menu.getEnergyPerTick() + " RF/t"));
            }
            int speedCount = menu.getSpeedUpgradeCount();
            int effCount = menu.getEfficiencyUpgradeCount();
            if (speedCount > 0 || effCount > 0) {
                tooltip.add(Component.literal(""));
                // The percentages are computed here from the counts. For example, 2 speed upgrades
                // read "-40% time" and 2 efficiency upgrades read "-30% energy".
                if (speedCount > 0) tooltip.add(Component.literal("§aSpeed: §f-" + (speedCount * 20) + "% time"));
                if (effCount > 0) tooltip.add(Component.literal("§6Efficiency: §f-" + (effCount * 15) + "% energy"));
            }
            guiGraphics.renderTooltip(this.font, tooltip, Optional.empty(), mouseX, mouseY);
        }

        if (isHovering(AUTO_INPUT_X, AUTO_BTN_Y, 8, 8, mouseX, mouseY)) {
            guiGraphics.renderTooltip(this.font, Component.literal("Auto Input: " + (menu.isAutoInput() ? "§aON" : "§cOFF")), mouseX, mouseY);
        }
        if (isHovering(AUTO_OUTPUT_X, AUTO_BTN_Y, 8, 8, mouseX, mouseY)) {
            guiGraphics.renderTooltip(this.font, Component.literal("Auto Output: " + (menu.isAutoOutput() ? "§aON" : "§cOFF")), mouseX, mouseY);
        }

        // UPGRADE_PANEL_X + 2 is 9, which is UPGRADE_X - 1: the slot frame's left edge.
        if (isHovering(UPGRADE_PANEL_X + 2, UPGRADE_1_Y - 1, 18, 18, mouseX, mouseY)) {
            guiGraphics.renderTooltip(this.font, Component.literal("§aSpeed Upgrade Slot"), mouseX, mouseY);
        }
        if (isHovering(UPGRADE_PANEL_X + 2, UPGRADE_2_Y - 1, 18, 18, mouseX, mouseY)) {
            guiGraphics.renderTooltip(this.font, Component.literal("§6Efficiency Upgrade Slot"), mouseX, mouseY);
        }
        if (isHovering(BASE_X - 1, BASE_Y - 1, 18, 18, mouseX, mouseY)) {
            guiGraphics.renderTooltip(this.font, Component.literal("§bBase Item"), mouseX, mouseY);
        }
        // Modifier boxes do not overlap, so at most one shows its tooltip.
        for (int[] m : MODIFIERS) {
            if (isHovering(m[0] - 1, m[1] - 1, 18, 18, mouseX, mouseY)) {
                guiGraphics.renderTooltip(this.font, Component.literal("§dModifier"), mouseX, mouseY);
            }
        }
    }

    // Coordinates relative to the GUI origin.
    private boolean isHovering(int x, int y, int width, int height, int mouseX, int mouseY) {
        // Right and bottom edges are exclusive.
        return mouseX >= this.leftPos + x && mouseX < this.leftPos + x + width &&
                mouseY >= this.topPos + y && mouseY < this.topPos + y + height;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Double mouse positions are truncated to whole pixels.
        boolean input = isHovering(AUTO_INPUT_X, AUTO_BTN_Y, 8, 8, (int) mouseX, (int) mouseY);
        if (input || isHovering(AUTO_OUTPUT_X, AUTO_BTN_Y, 8, 8, (int) mouseX, (int) mouseY)) {
            // Only the position and which toggle was clicked are sent. Returning true keeps the
            // click from reaching the slots.
            PacketDistributor.sendToServer(new ToggleAutoSettingPayload(menu.getBlockPos(), input));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // 4210752 is 0x404040, a dark grey drawn without shadow.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 4210752, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 4210752, false);
    }

    // e.g. 1500 -> "1.5K", 2500000 -> "2.50M".
    private String formatEnergy(int energy) {
        // Thresholds are inclusive, so 1000 gives "1.0K", and anything below 1000 prints as a
        // whole number. String.format uses the default locale, so the decimal separator can
        // differ.
        if (energy >= 1000000) return String.format("%.2fM", energy / 1000000.0);
        if (energy >= 1000) return String.format("%.1fK", energy / 1000.0);
        return String.valueOf(energy);
    }
}
