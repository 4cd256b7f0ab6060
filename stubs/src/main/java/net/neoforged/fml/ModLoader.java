// Stand-in for FML's mod loading, and the start of the stand-in host. It loads the mod that the build names, as
// NeoForge's scan would find it (system properties fml.modClass and fml.subscribers), the way NeoForge does;
// main loads it on the client and prints what got registered.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodHandles;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    public final List<Path> configFiles = new ArrayList<>();
    public final RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
    public final List<BuildCreativeModeTabContentsEvent> tabs = new ArrayList<>();
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();

    private ModLoader() {}

    /** Loads the mod in the game folder gameDir, on the side dist, beside the other mods named. */
    public static ModLoader load(Path gameDir, Dist dist, String... otherMods) throws Exception {
        // Minecraft's bootstrap: the vanilla fluids are registered before any mod loads.
        MethodHandles.lookup().ensureInitialized(Fluids.class);
        Class<?> modClass = Class.forName(System.getProperty("fml.modClass"), false, ModLoader.class.getClassLoader());
        String modId = modClass.getAnnotation(Mod.class).value();
        try (InputStream in = modClass.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            List<Config> mods = new TomlParser().parse(in).get("mods");
            if (mods.stream().noneMatch(mod -> modId.equals(mod.get("modId")))) {
                throw new IllegalStateException("@Mod(\"" + modId + "\") is not declared in META-INF/neoforge.mods.toml");
            }
        }
        Set<String> loaded = new HashSet<>(Arrays.asList(otherMods));
        loaded.add(modId);
        ModList.instance = new ModList(loaded);

        ModLoader loader = new ModLoader();
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer();
        // Only a constructor taking exactly (IEventBus, ModContainer) is found here; NeoForge also
        // accepts other combinations of these and Dist.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (String name : System.getProperty("fml.subscribers", "").split(",")) {
            if (name.isBlank()) continue;
            Class<?> subscriber = Class.forName(name.trim(), false, modClass.getClassLoader());
            // Each subscriber for this side joins the mod bus here; in NeoForge the annotation's
            // bus, by default the game bus, decides which bus it joins.
            if (Arrays.asList(subscriber.getAnnotation(EventBusSubscriber.class).value()).contains(dist)) {
                modBus.register(subscriber);
            }
        }
        container.configs.forEach((type, spec) -> {
            // Every config type goes to the config folder here; NeoForge puts SERVER configs in
            // each world's serverconfig folder.
            Path file = gameDir.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
            try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                    .sync().preserveInsertionOrder().build()) {
                Files.createDirectories(file.getParent());
                config.load();
                spec.correct(config);
                config.save();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            loader.configFiles.add(file);
        });

        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(loader.capabilities);
        for (var tab : List.of(CreativeModeTabs.BUILDING_BLOCKS, CreativeModeTabs.FUNCTIONAL_BLOCKS,
                CreativeModeTabs.REDSTONE_BLOCKS, CreativeModeTabs.TOOLS_AND_UTILITIES)) {
            loader.tabs.add(modBus.post(new BuildCreativeModeTabContentsEvent(tab)));
        }
        if (dist == Dist.CLIENT) modBus.post(loader.renderers);
        return loader;
    }

    /** Starts the game client in the working folder with the mod, beside the mods named as arguments. */
    public static void main(String[] args) throws Exception {
        ModLoader loader = load(Path.of(""), Dist.CLIENT, args);
        System.out.println("config files: " + loader.configFiles);
        System.out.println("blocks: " + BuiltInRegistries.BLOCK.keySet());
        System.out.println("items: " + BuiltInRegistries.ITEM.keySet());
        System.out.println("block entity types: " + BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet());
        System.out.println("capabilities: " + loader.capabilities.registered);
        for (BuildCreativeModeTabContentsEvent tab : loader.tabs) {
            System.out.println("creative tab " + tab.getTabKey().location() + ": "
                    + tab.entries.stream().map(BuiltInRegistries.ITEM::getKey).toList());
        }
        loader.renderers.providers.forEach((type, provider) -> System.out.println("renderer for "
                + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type) + ": "
                + provider.create(new BlockEntityRendererProvider.Context()).getClass().getName()));
    }
}
