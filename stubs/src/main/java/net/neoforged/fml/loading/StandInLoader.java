// Stand-in for NeoForge 21.1's mod loader, and the start.
package net.neoforged.fml.loading;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLoader {
    private static ModContainer loaded;

    /** Arguments: the mod's classes (a folder or a jar), then optionally "server" to load it as a dedicated server. */
    public static void main(String[] args) throws Exception {
        String modId = load(Path.of(args[0]), args.length > 1 && args[1].equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT).getModId();
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            System.out.println(registry.key().location().getPath() + ": " + registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).toList());
        }
        BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(modId)).map(BuiltInRegistries.ITEM::get).forEach(item -> System.out.println(
                "item " + new ItemStack(item).getHoverName().getString() + ": max stack " + item.getDefaultMaxStackSize()));
        BuiltInRegistries.CREATIVE_MODE_TAB.keySet().stream().map(BuiltInRegistries.CREATIVE_MODE_TAB::get).forEach(tab -> System.out.println(
                "creative tab \"" + tab.getDisplayName().getString() + "\": icon " + tab.getIconItem() + ", entries " + tab.getDisplayItems()));
        System.out.println("payloads to the server: " + PayloadRegistrar.TO_SERVER.keySet());
    }

    /** Loads the mod once; later calls hand back the same mod, since the registries are global. */
    public static synchronized ModContainer load(Path modClasses, Dist dist) throws Exception {
        if (loaded != null) {
            return loaded;
        }
        // The game's bootstrap: vanilla blocks and items are registered before any mod.
        java.util.Objects.requireNonNull(Items.AIR);
        ClassLoader classLoader = new URLClassLoader(new URL[] { modClasses.toUri().toURL() }, StandInLoader.class.getClassLoader());
        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNames(modClasses)) {
            classes.add(Class.forName(name, false, classLoader));
        }
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No @Mod class in " + modClasses));
        String modId = modClass.getAnnotation(Mod.class).value();
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId);
        Language.load(classLoader, List.of("minecraft", modId));

        // Takes the first public constructor and hands the Dist to any parameter that is neither
        // IEventBus nor ModContainer; FML instead rejects a parameter type it does not support.
        Constructor<?> constructor = modClass.getConstructors()[0];
        constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                .map(type -> type == IEventBus.class ? modBus : type == ModContainer.class ? container : dist).toArray());
        for (Class<?> subscriber : classes) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            // NeoForge registers GAME-bus subscribers on its global event bus; here only MOD-bus
            // subscribers are registered and the rest are never loaded as listeners.
            if (annotation != null && annotation.modid().equals(modId) && annotation.bus() == EventBusSubscriber.Bus.MOD
                    && Arrays.asList(annotation.value()).contains(dist)) {
                modBus.register(subscriber);
            }
        }

        BuiltInRegistries.REGISTRIES.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        capabilities.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ChestBlockEntity.TYPE, (chest, side) -> chest.items);
        modBus.post(capabilities);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new RegisterMenuScreensEvent());
        }
        loaded = container;
        return container;
    }

    private static List<String> classNames(Path modClasses) throws Exception {
        List<String> paths;
        if (Files.isDirectory(modClasses)) {
            try (Stream<Path> files = Files.walk(modClasses)) {
                paths = files.map(file -> modClasses.relativize(file).toString().replace('\\', '/')).toList();
            }
        } else {
            try (JarFile jar = new JarFile(modClasses.toFile())) {
                paths = jar.stream().map(entry -> entry.getName()).toList();
            }
        }
        return paths.stream().filter(path -> path.endsWith(".class") && !path.contains("-"))
                .map(path -> path.substring(0, path.length() - 6).replace('/', '.')).toList();
    }
}
