// Stand-in for Minecraft 1.21.1's CreativeModeTab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private Component displayName = Component.literal("");
    private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
    private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return displayName;
    }

    public ItemStack getIconItem() {
        // Calls the supplier each time; Minecraft builds the icon once and caches it.
        return iconGenerator.get();
    }

    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        // Reruns the generator on each call, with empty parameters, unlike Minecraft's cached
        // contents.
        displayItemsGenerator.accept(new ItemDisplayParameters(), items::add);
        return items;
    }

    public record ItemDisplayParameters() {
    }

    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) {
            accept(new ItemStack(item));
        }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private final CreativeModeTab tab = new CreativeModeTab();

        public Builder title(Component title) {
            tab.displayName = title;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            tab.iconGenerator = icon;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator generator) {
            tab.displayItemsGenerator = generator;
            return this;
        }

        public CreativeModeTab build() {
            return tab;
        }
    }
}
