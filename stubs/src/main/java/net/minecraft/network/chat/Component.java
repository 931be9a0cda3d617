// Stand-in for Minecraft 1.21.1's Component.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }

    static Component translatable(String key) {
        return () -> Language.getOrDefault(key);
    }
}
