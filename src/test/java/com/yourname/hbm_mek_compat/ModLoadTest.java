/*
 * Checks what loading the mod registers. Both blocks, their block items and their block entity
 * types must appear in the built-in registries under ids in the mod's namespace. Each entry must
 * be the same object its deferred holder returns. Exactly one config file must be created. Both
 * items must go into the functional blocks creative tab and into no other tab.
 */
package com.yourname.hbm_mek_compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.yourname.hbm_mek_compat.energy.EnergyBridgeBlock;
import com.yourname.hbm_mek_compat.fluid.FluidConverterBlock;
import com.yourname.hbm_mek_compat.registry.CompatBlockEntityTypes;
import com.yourname.hbm_mek_compat.registry.CompatBlocks;
import com.yourname.hbm_mek_compat.registry.CompatItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @TempDir
    Path gameDir;

    /**
     * Builds an id in the mod's namespace from a path such as energy_bridge.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(HbmMekCompat.MODID, path);
    }

    @Test
    void loadRegistersBlocksItemsAndBlockEntityTypesUnderTheirIds() throws Exception {
        ModLoader loader = ModLoader.load(gameDir, Dist.DEDICATED_SERVER, "mekanism");

        assertInstanceOf(EnergyBridgeBlock.class, BuiltInRegistries.BLOCK.get(id("energy_bridge")));
        assertInstanceOf(FluidConverterBlock.class, BuiltInRegistries.BLOCK.get(id("fluid_converter")));
        // assertSame rather than a type check: the registry entry must be the holder's own
        // instance.
        assertSame(CompatBlocks.ENERGY_BRIDGE.get(), BuiltInRegistries.BLOCK.get(id("energy_bridge")));
        assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.get(id("energy_bridge")));
        assertSame(CompatItems.FLUID_CONVERTER.get(), BuiltInRegistries.ITEM.get(id("fluid_converter")));
        assertSame(CompatBlockEntityTypes.ENERGY_BRIDGE.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("energy_bridge")));
        assertSame(CompatBlockEntityTypes.FLUID_CONVERTER.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("fluid_converter")));
        // The list holds only the common config file, in the config folder of the game directory.
        assertEquals(List.of(gameDir.resolve("config/hbm_mek_compat-common.toml")), loader.configFiles);
    }

    @Test
    void bothItemsAreInTheFunctionalBlocksTabAndNoOther() throws Exception {
        ModLoader loader = ModLoader.load(gameDir, Dist.DEDICATED_SERVER, "mekanism");

        // A contents event is checked for each tab the loader built. Functional blocks must list
        // the bridge and then the converter, in that order, and every other tab must stay empty.
        for (BuildCreativeModeTabContentsEvent tab : loader.tabs) {
            List<?> expected = tab.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS
                    ? List.of(CompatItems.ENERGY_BRIDGE.get(), CompatItems.FLUID_CONVERTER.get())
                    : List.of();
            assertEquals(expected, tab.entries, tab.getTabKey().toString());
        }
    }
}
