// Stand-in for Minecraft 1.21.1's GuiGraphics.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final BufferedImage image;
    private int offsetX, offsetY;
    /** Stand-in: each piece of text drawn, without formatting codes, in drawing order. */
    public final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public int getPixel(int x, int y) {
        return image.getRGB(x, y);
    }

    public void writePng(File file) throws IOException {
        ImageIO.write(image, "png", file);
    }

    /** Stand-in for pose().translate: moves what follows by dx, dy. */
    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        for (int x = Math.max(0, Math.min(x1, x2) + offsetX); x < Math.min(image.getWidth(), Math.max(x1, x2) + offsetX); x++) {
            for (int y = Math.max(0, Math.min(y1, y2) + offsetY); y < Math.min(image.getHeight(), Math.max(y1, y2) + offsetY); y++) {
                // Overwrites pixels without alpha blending, unlike Minecraft, which blends
                // translucent fills.
                image.setRGB(x, y, color);
            }
        }
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        String plain = Font.plain(text);
        drawnText.add(plain);
        Graphics2D g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
        // Ignores dropShadow and draws AWT monospaced text, unlike Minecraft's shadowed glyph
        // rendering.
        g.setColor(new Color(color | 0xFF000000, true));
        g.drawString(plain, x + offsetX, y + offsetY + 8);
        g.dispose();
        return x + font.width(plain);
    }

    /** Stands for an item's icon: a square in a colour of its id. */
    public void renderItem(ItemStack stack, int x, int y) {
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode() & 0xFFFFFF);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderTooltip(font, List.of(text), Optional.empty(), mouseX, mouseY);
    }

    /**
     * Ignores the image argument and never moves the box to stay on screen, unlike Minecraft's
     * tooltips.
     */
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int mouseX, int mouseY) {
        int width = lines.stream().mapToInt(font::width).max().orElse(0);
        int x = mouseX + 12, y = mouseY - 12;
        fill(x - 3, y - 3, x + width + 3, y + lines.size() * 10 + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), x, y + i * 10, 0xFFFFFF, true);
        }
    }
}
