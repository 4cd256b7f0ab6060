/*
 * Checks the common config end to end. Loading the mod into a temporary game directory writes the
 * TOML file with its sections, defaults and comments. Edits to that file apply on the next load.
 * The feature switches stop newly placed blocks from getting block entities and capabilities. Each
 * test places both blocks after loading, so the block entities are built with whatever config the
 * latest load read.
 */
package com.yourname.hbm_mek_compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.hbm_mek_compat.energy.EnergyBridgeBlockEntity;
import com.yourname.hbm_mek_compat.registry.CompatBlocks;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir
    Path gameDir;
    /**
     * JUnit makes a new instance for each test method, so each test starts with its own empty
     * server level.
     */
    private final Level level = new Level(false, null);
    private final BlockPos bridgePos = new BlockPos(0, 64, 0), converterPos = new BlockPos(2, 64, 0);

    private Path config() {
        return gameDir.resolve("config/hbm_mek_compat-common.toml");
    }

    /**
     * The load must come before placement, since both blocks read the feature switches and their
     * sizes when their block entities are created.
     */
    private void loadAndPlace() throws Exception {
        ModLoader.load(gameDir, Dist.DEDICATED_SERVER, "mekanism");
        level.setBlockAndUpdate(bridgePos, CompatBlocks.ENERGY_BRIDGE.get().defaultBlockState());
        level.setBlockAndUpdate(converterPos, CompatBlocks.FLUID_CONVERTER.get().defaultBlockState());
    }

    @Test
    void configFileIsWrittenWithCommentsAndDefaultsAndItsEditsTakeEffectOnTheNextLoad() throws Exception {
        loadAndPlace();
        String written = Files.readString(config());
        for (String line : new String[] {"[features]", "[energy]", "[fluid]", "enableEnergyBridge = true",
                "enableFluidConverter = true", "maxEnergy = 10000000", "maxTransfer = 1000000", "tankCapacity = 24000",
                "#能量桥接器内部缓冲容量（单位 HE）。默认 10,000,000 HE。", "#流体转换器每个 tank 的容量（单位 mB）。默认 24000。"}) {
            assertTrue(written.contains(line), line);
        }

        // Three values are changed in the written file; the second load reads them and places
        // fresh blocks over the first ones.
        Files.writeString(config(), written.replace("maxEnergy = 10000000", "maxEnergy = 2000")
                .replace("tankCapacity = 24000", "tankCapacity = 5000")
                .replace("maxTransfer = 1000000", "maxTransfer = 0"));
        loadAndPlace();

        assertEquals(5000, level.getCapability(Capabilities.FluidHandler.BLOCK, converterPos, null).getTankCapacity(0));
        EnergyBridgeBlockEntity bridge = (EnergyBridgeBlockEntity) level.getBlockEntity(bridgePos);
        assertEquals(2000, bridge.getMaxPower());
        // A zero transfer is not applied: the receiver speed stays at the 1,000,000 default, and
        // the next assertion expects the file to hold that default again.
        assertEquals(1_000_000, bridge.getReceiverSpeed());
        assertTrue(Files.readString(config()).contains("maxTransfer = 1000000"));
    }

    @Test
    void switchedOffBlocksStayRegisteredButGetNoBlockEntity() throws Exception {
        Files.createDirectories(config().getParent());
        // Only the features section is written before the first load, switching both blocks off.
        Files.writeString(config(), "[features]\nenableEnergyBridge = false\nenableFluidConverter = false\n");
        loadAndPlace();
        // A tick must run with neither block having a block entity.
        level.tick();

        // The block is still registered while switched off; only its block entity and capabilities
        // are absent.
        assertNotNull(BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(HbmMekCompat.MODID, "energy_bridge")));
        assertNull(level.getBlockEntity(bridgePos));
        assertNull(level.getBlockEntity(converterPos));
        assertNull(level.getCapability(Capabilities.EnergyStorage.BLOCK, bridgePos, null));
        assertNull(level.getCapability(Capabilities.FluidHandler.BLOCK, converterPos, null));
    }
}
