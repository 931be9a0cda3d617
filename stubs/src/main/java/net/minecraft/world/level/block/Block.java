// Stand-in for Minecraft 1.21.1's Block.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_ALL = 3;
    private final BlockState defaultBlockState = new BlockState(this);

    public Block(Properties properties) {
        super(properties);
    }

    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        // The factory is ignored and an empty codec returned; the game builds a codec that creates
        // the block from its properties.
        return new MapCodec<>();
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    @Override
    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath();
    }
}
