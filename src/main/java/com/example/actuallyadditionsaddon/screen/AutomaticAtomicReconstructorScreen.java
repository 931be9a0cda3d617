/*
 * Container screen for the automatic reconstructor, drawn entirely with solid-colour fills and no
 * textures. renderBg draws the frame, two sunken panels, the machine, upgrade and player slots, a
 * progress arrow, an energy bar and two small auto buttons. render adds hover tooltips on top.
 * mouseClicked turns clicks on the buttons into ToggleAutoSettingPayload packets. The screen never
 * flips button state itself: progress, energy, upgrade counts and auto flags are all read from the
 * menu on every frame.
 */
package com.example.actuallyadditionsaddon.screen;

import com.example.actuallyadditionsaddon.menu.AutomaticAtomicReconstructorMenu;
import com.example.actuallyadditionsaddon.network.ToggleAutoSettingPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class AutomaticAtomicReconstructorScreen extends AbstractContainerScreen<AutomaticAtomicReconstructorMenu> {

    /**
     * Item positions relative to leftPos/topPos; drawSlot frames each one as an 18x18 square
     * starting one pixel up and left, so input at 56,26 gets a frame spanning 55..73.
     */
    private static final int INPUT_X = 56, INPUT_Y = 26;
    private static final int LENS_X = 56, LENS_Y = 48;
    private static final int OUTPUT_X = 116, OUTPUT_Y = 35;
    private static final int UPGRADE_X = 10, UPGRADE_1_Y = 22, UPGRADE_2_Y = 48;
    private static final int UPGRADE_PANEL_X = 7, UPGRADE_PANEL_Y = 16, UPGRADE_PANEL_W = 22, UPGRADE_PANEL_H = 54;
    private static final int MACHINE_PANEL_X = 31, MACHINE_PANEL_Y = 16, MACHINE_PANEL_W = 118, MACHINE_PANEL_H = 54;
    private static final int ARROW_X = 82, ARROW_Y = 38, ARROW_WIDTH = 24, ARROW_HEIGHT = 8;
    private static final int ENERGY_X = 152, ENERGY_Y = 16, ENERGY_WIDTH = 16, ENERGY_HEIGHT = 54;
    /**
     * The buttons are 8x8 squares at x 10 and 19, y 39..47, fitting exactly in the gap between the
     * speed slot frame (y 21..39) and the efficiency slot frame (y 47..65).
     */
    private static final int AUTO_BTN_Y = 39, AUTO_INPUT_X = 10, AUTO_OUTPUT_X = 19;

    public AutomaticAtomicReconstructorScreen(AutomaticAtomicReconstructorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        // Centres the title, e.g. a title 100 px wide gives (176 - 100) / 2 = 38.
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        // 166 - 94 = 72, which puts the inventory label just above the player grid that starts at
        // y 83.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        // Raised bevel: light top and left edges, dark bottom and right edges over a grey body.
        guiGraphics.fill(x, y, x + this.imageWidth, y + this.imageHeight, 0xFFC6C6C6);
        guiGraphics.fill(x, y, x + this.imageWidth - 1, y + 1, 0xFFFFFFFF);
        guiGraphics.fill(x, y, x + 1, y + this.imageHeight - 1, 0xFFFFFFFF);
        guiGraphics.fill(x + this.imageWidth - 1, y, x + this.imageWidth, y + this.imageHeight, 0xFF555555);
        guiGraphics.fill(x, y + this.imageHeight - 1, x + this.imageWidth, y + this.imageHeight, 0xFF555555);
        drawInsetPanel(guiGraphics, x + MACHINE_PANEL_X, y + MACHINE_PANEL_Y, MACHINE_PANEL_W, MACHINE_PANEL_H);
        drawInsetPanel(guiGraphics, x + UPGRADE_PANEL_X, y + UPGRADE_PANEL_Y, UPGRADE_PANEL_W, UPGRADE_PANEL_H);
        drawSlot(guiGraphics, x + INPUT_X - 1, y + INPUT_Y - 1, true);
        drawSlot(guiGraphics, x + LENS_X - 1, y + LENS_Y - 1, false);
        drawSlot(guiGraphics, x + OUTPUT_X - 1, y + OUTPUT_Y - 1, true);
        drawSlot(guiGraphics, x + UPGRADE_X - 1, y + UPGRADE_1_Y - 1, false);
        drawSlot(guiGraphics, x + UPGRADE_X - 1, y + UPGRADE_2_Y - 1, false);
        drawProgressArrow(guiGraphics, x + ARROW_X, y + ARROW_Y);
        drawEnergyBar(guiGraphics, x + ENERGY_X, y + ENERGY_Y);
        drawAutoButton(guiGraphics, x + AUTO_INPUT_X, y + AUTO_BTN_Y, menu.isAutoInput(), "I", mouseX, mouseY);
        drawAutoButton(guiGraphics, x + AUTO_OUTPUT_X, y + AUTO_BTN_Y, menu.isAutoOutput(), "O", mouseX, mouseY);
        // Three rows of nine 18 px slots from y 83 end at 137; the hotbar at 83 + 58 = 141 leaves
        // a 4 px gap.
        int invY = y + 83;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(guiGraphics, x + 7 + col * 18, invY + row * 18, false);
            }
        }
        invY += 58;
        for (int col = 0; col < 9; col++) {
            drawSlot(guiGraphics, x + 7 + col * 18, invY, false);
        }
    }

    /**
     * Reverses the outer bevel (dark top and left, light bottom and right) so the panel looks
     * sunken.
     */
    private void drawInsetPanel(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + 1, 0xFF555555);
        g.fill(x, y, x + 1, y + h, 0xFF555555);
        g.fill(x + w - 1, y, x + w, y + h, 0xFFFFFFFF);
        g.fill(x, y + h - 1, x + w, y + h, 0xFFFFFFFF);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF8B8B8B);
    }

    private void drawSlot(GuiGraphics g, int x, int y, boolean highlighted) {
        // Only the input and output slots are passed highlighted=true and get the blue border.
        int border = highlighted ? 0xFF3030B0 : 0xFF555555;
        g.fill(x, y, x + 18, y + 18, border);
        g.fill(x + 1, y + 1, x + 17, y + 17, 0xFF8B8B8B);
        g.fill(x + 1, y + 1, x + 17, y + 2, 0xFF555555);
        g.fill(x + 1, y + 1, x + 2, y + 17, 0xFF555555);
    }

    /**
     * Draws a 24x8 track with a 20 px interior; the green fill comes from the menu scaled to 20,
     * e.g. half done gives 10 px, and a two-column head is drawn just past the track.
     */
    private void drawProgressArrow(GuiGraphics g, int x, int y) {
        g.fill(x, y, x + ARROW_WIDTH, y + ARROW_HEIGHT, 0xFF555555);
        g.fill(x + 1, y + 1, x + ARROW_WIDTH - 1, y + ARROW_HEIGHT - 1, 0xFF8B8B8B);
        g.fill(x + 2, y + 2, x + ARROW_WIDTH - 2, y + ARROW_HEIGHT - 2, 0xFF373737);
        int progress = menu.getScaledProgress(ARROW_WIDTH - 4);
        if (progress > 0) {
            g.fill(x + 2, y + 2, x + 2 + progress, y + ARROW_HEIGHT - 2, 0xFF22DD22);
        }
        int arrowX = x + ARROW_WIDTH;
        g.fill(arrowX, y + 3, arrowX + 2, y + ARROW_HEIGHT - 3, 0xFF373737);
        g.fill(arrowX + 2, y + 4, arrowX + 3, y + ARROW_HEIGHT - 4, 0xFF373737);
    }

    private void drawEnergyBar(GuiGraphics g, int x, int y) {
        g.fill(x, y, x + ENERGY_WIDTH, y + ENERGY_HEIGHT, 0xFF555555);
        g.fill(x + 1, y + 1, x + ENERGY_WIDTH - 1, y + ENERGY_HEIGHT - 1, 0xFF1A0000);
        // Scaled to the 52 px interior and drawn one pixel row at a time from the bottom border
        // upward.
        int energy = menu.getScaledEnergy(ENERGY_HEIGHT - 2);
        if (energy > 0) {
            int fillY = y + ENERGY_HEIGHT - 1 - energy;
            for (int i = 0; i < energy; i++) {
                // The colour depends on row height, not on fill level: red runs from 0xA0 at the
                // bottom toward 0xFF at the top, e.g. i = 26 gives 160 + 0.5 * 95 = 207. A partly
                // full bar therefore shows only the darker lower shades.
                float ratio = (float) i / (ENERGY_HEIGHT - 2);
                int red = (int)(0xA0 + ratio * (0xFF - 0xA0));
                int green = 0x14;
                int blue = 0x14;
                int color = 0xFF000000 | (red << 16) | (green << 8) | blue;
                // fillY + energy always equals y + 53, so row i spans y + 52 - i to y + 53 - i and
                // i = 0 sits directly on the bottom border.
                g.fill(x + 1, fillY + energy - i - 1, x + ENERGY_WIDTH - 1, fillY + energy - i, color);
            }
        }
    }

    private void drawAutoButton(GuiGraphics g, int x, int y, boolean enabled, String symbol, int mouseX, int mouseY) {
        int size = 8;
        // x and y are already absolute screen coordinates here, so the mouse is compared without
        // adding leftPos/topPos.
        boolean hover = mouseX >= x && mouseX < x + size && mouseY >= y && mouseY < y + size;
        int bgColor;
        if (enabled) {
            bgColor = hover ? 0xFF00DD00 : 0xFF00AA00;
        } else {
            bgColor = hover ? 0xFF777777 : 0xFF555555;
        }
        // One-pixel dark border; the body is green when enabled and grey when disabled, each a
        // lighter shade while hovered.
        g.fill(x, y, x + size, y + size, 0xFF333333);
        g.fill(x + 1, y + 1, x + size - 1, y + size - 1, bgColor);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);

        // This check takes GUI-relative offsets and adds leftPos/topPos itself, unlike
        // drawAutoButton.
        if (isHovering(ENERGY_X, ENERGY_Y, ENERGY_WIDTH, ENERGY_HEIGHT, mouseX, mouseY)) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.literal("§eEnergy"));
            tooltip.add(Component.literal("§7" + formatEnergy(menu.getEnergy()) + " / " + formatEnergy(menu.getMaxEnergy()) + " RF"));

            int energyPerTick = menu.getEnergyPerTick();
            int totalCost = menu.getTotalEnergyCost();

            // The cost and per-tick lines appear only when the menu reports a positive total cost.
            if (totalCost > 0) {
                tooltip.add(Component.literal(""));
                tooltip.add(Component.literal("§cRecipe Cost: §f" + formatEnergy(totalCost) + " RF"));
                tooltip.add(Component.literal("§cConsumption: §f" + energyPerTick + " RF/t"));
            }

            int speedCount = menu.getSpeedUpgradeCount();
            int effCount = menu.getEfficiencyUpgradeCount();

            if (speedCount > 0 || effCount > 0) {
                tooltip.add(Component.literal(""));
                if (speedCount > 0) {
                    // These percentages are computed here from the upgrade counts (20% per speed
                    // upgrade, 15% per efficiency upgrade), e.g. two speed upgrades show -40%.
                    int timeReduction = speedCount * 20;
                    tooltip.add(Component.literal("§aSpeed: §f-" + timeReduction + "% time"));
                }
                if (effCount > 0) {
                    int energyReduction = effCount * 15;
                    tooltip.add(Component.literal("§6Efficiency: §f-" + energyReduction + "% energy"));
                }
            }
            guiGraphics.renderTooltip(this.font, tooltip, Optional.empty(), mouseX, mouseY);
        }

        if (isHovering(AUTO_INPUT_X, AUTO_BTN_Y, 8, 8, mouseX, mouseY)) {
            String status = menu.isAutoInput() ? "§aON" : "§cOFF";
            guiGraphics.renderTooltip(this.font, Component.literal("Auto Input: " + status), mouseX, mouseY);
        }
        if (isHovering(AUTO_OUTPUT_X, AUTO_BTN_Y, 8, 8, mouseX, mouseY)) {
            String status = menu.isAutoOutput() ? "§aON" : "§cOFF";
            guiGraphics.renderTooltip(this.font, Component.literal("Auto Output: " + status), mouseX, mouseY);
        }

        // UPGRADE_PANEL_X + 2 = 9 equals UPGRADE_X - 1, so the hit area matches the 18x18 slot
        // frame drawn in renderBg.
        if (isHovering(UPGRADE_PANEL_X + 2, UPGRADE_1_Y - 1, 18, 18, mouseX, mouseY)) {
            guiGraphics.renderTooltip(this.font, Component.literal("§aSpeed Upgrade Slot"), mouseX, mouseY);
        }
        if (isHovering(UPGRADE_PANEL_X + 2, UPGRADE_2_Y - 1, 18, 18, mouseX, mouseY)) {
            guiGraphics.renderTooltip(this.font, Component.literal("§6Efficiency Upgrade Slot"), mouseX, mouseY);
        }
        if (isHovering(LENS_X - 1, LENS_Y - 1, 18, 18, mouseX, mouseY)) {
            guiGraphics.renderTooltip(this.font, Component.literal("§bLens Slot"), mouseX, mouseY);
        }
    }

    private boolean isHovering(int x, int y, int width, int height, int mouseX, int mouseY) {
        // Half-open bounds: the right and bottom edges themselves count as outside.
        return mouseX >= this.leftPos + x && mouseX < this.leftPos + x + width &&
                mouseY >= this.topPos + y && mouseY < this.topPos + y + height;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Any mouse button triggers a toggle, with the same half-open 8x8 bounds that
        // drawAutoButton uses for hover.
        int x = this.leftPos, y = this.topPos;
        if (mouseX >= x + AUTO_INPUT_X && mouseX < x + AUTO_INPUT_X + 8 &&
                mouseY >= y + AUTO_BTN_Y && mouseY < y + AUTO_BTN_Y + 8) {
            // Returning true consumes the click so the inherited slot handling never sees it; the
            // new state appears only once the menu reports it.
            PacketDistributor.sendToServer(new ToggleAutoSettingPayload(menu.getBlockPos(), true));
            return true;
        }
        if (mouseX >= x + AUTO_OUTPUT_X && mouseX < x + AUTO_OUTPUT_X + 8 &&
                mouseY >= y + AUTO_BTN_Y && mouseY < y + AUTO_BTN_Y + 8) {
            PacketDistributor.sendToServer(new ToggleAutoSettingPayload(menu.getBlockPos(), false));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // 4210752 is 0x404040, dark grey, drawn without shadow.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 4210752, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 4210752, false);
    }

    /**
     * Picks a unit by magnitude, e.g. 999 stays "999", 1500 becomes "1.5K" and 2500000 becomes
     * "2.50M"; String.format uses the default locale, so the decimal separator can differ.
     */
    private String formatEnergy(int energy) {
        if (energy >= 1000000) return String.format("%.2fM", energy / 1000000.0);
        if (energy >= 1000) return String.format("%.1fK", energy / 1000.0);
        return String.valueOf(energy);
    }
}
