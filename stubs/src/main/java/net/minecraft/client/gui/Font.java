// Stand-in for Minecraft 1.21.1's Font.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(String text) {
        // Counts a fixed 6 per character, where Minecraft measures each glyph.
        return 6 * plain(text).length();
    }

    public int width(Component text) {
        return width(text.getString());
    }

    static String plain(String text) {
        return text.replaceAll("§.", "");
    }
}
