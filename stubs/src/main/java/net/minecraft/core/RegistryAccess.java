// Stand-in for Minecraft 1.21.1's RegistryAccess, the level's registries (the host's registries are static).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
}
