// Stand-in for Minecraft 1.21.1's client.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public Player player;
    public AbstractContainerScreen<?> screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Shows a screen at the GUI size of a 1280 x 720 window at GUI scale 3. */
    public void setScreen(AbstractContainerScreen<?> screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }
}
