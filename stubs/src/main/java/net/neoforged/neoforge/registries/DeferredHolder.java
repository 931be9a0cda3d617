// Stand-in for NeoForge 21.1's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        // Only bind() fills the value, whereas NeoForge looks the key up in the registry.
        if (value == null) {
            throw new NullPointerException("Trying to access unbound value: " + key.location());
        }
        return value;
    }

    public ResourceLocation getId() {
        return key.location();
    }
}
