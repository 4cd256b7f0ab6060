/*
 * Tests the bridge between NeoForge energy in RF and HBM's HE. Each test starts with a fresh mod
 * load and a bridge at the origin. The tests cover the RF view of the HE buffer at four RF per HE,
 * the exchange with adjacent HBM providers and receivers every twenty ticks, and how a saved
 * bridge reloads after the config has changed.
 */
package com.yourname.hbm_mek_compat.energy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import api.hbm.energymk2.IEnergyHandlerMK2;
import api.hbm.energymk2.IEnergyProviderMK2;
import api.hbm.energymk2.IEnergyReceiverMK2;

import com.yourname.hbm_mek_compat.registry.CompatBlocks;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnergyBridgeTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own level and bridge.
     */
    private final Level level = new Level(false, null);
    private final BlockPos pos = new BlockPos(0, 64, 0);
    private EnergyBridgeBlockEntity bridge;
    @TempDir
    Path gameDir;

    @BeforeEach
    void placeBridge() throws Exception {
        ModLoader.load(gameDir, Dist.DEDICATED_SERVER, "mekanism");
        level.setBlockAndUpdate(pos, CompatBlocks.ENERGY_BRIDGE.get().defaultBlockState());
        bridge = (EnergyBridgeBlockEntity) level.getBlockEntity(pos);
    }

    /** An HBM machine beside the bridge, as HBM's own would be. */
    static class Machine extends BlockEntity implements IEnergyHandlerMK2 {
        /**
         * The HE held; the bridge reads and writes it through getPower and setPower.
         */
        long power;
        /**
         * speed serves as the provider speed for Generator and as the receiver speed for Consumer.
         */
        final long maxPower, speed;

        Machine(BlockPos pos, long power, long maxPower, long speed) {
            super(null, pos, new Block(Block.Properties.of()).defaultBlockState());
            this.power = power;
            this.maxPower = maxPower;
            this.speed = speed;
        }

        @Override public long getPower() { return power; }
        @Override public void setPower(long power) { this.power = power; }
        @Override public long getMaxPower() { return maxPower; }
        @Override public boolean canConnect(Direction dir) { return true; }
    }

    static class Generator extends Machine implements IEnergyProviderMK2 {
        /**
         * A generator starts full: its capacity equals its starting power.
         */
        Generator(BlockPos pos, long power, long speed) { super(pos, power, power, speed); }
        @Override public long getProviderSpeed() { return speed; }
    }

    static class Consumer extends Machine implements IEnergyReceiverMK2 {
        /**
         * The receiver speed is unlimited, so only free room limits what a consumer takes.
         */
        Consumer(BlockPos pos, long power, long maxPower) { super(pos, power, maxPower, Long.MAX_VALUE); }
        @Override public long getReceiverSpeed() { return speed; }
    }

    @Test
    void forgeCableMovesRfAtFourPerHeKeepingTheRemainder() {
        IEnergyStorage rf = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.NORTH);

        // An empty bridge has no RF to give.
        assertEquals(0, rf.extractEnergy(10, false));
        // A simulated receive accepts all 10 RF but stores nothing.
        assertEquals(10, rf.receiveEnergy(10, true));
        assertEquals(0, rf.getEnergyStored());
        assertEquals(10, rf.receiveEnergy(10, false));
        // 10 RF make 2 whole HE (10 / 4 = 2), and the leftover 2 RF is kept, so 2 × 4 + 2 = 10 RF
        // still shows as stored.
        assertEquals(2, bridge.getPower());
        assertEquals(10, rf.getEnergyStored());
        assertEquals(7, rf.extractEnergy(7, true));
        assertEquals(10, rf.getEnergyStored());
        assertEquals(7, rf.extractEnergy(7, false));
        // Taking 7 of the 10 RF leaves 3 RF, which is less than one HE, so power drops to 0 and
        // the 3 RF are kept as the remainder.
        assertEquals(3, rf.getEnergyStored());
        assertEquals(0, bridge.getPower());

        // The default capacity of 10,000,000 HE reads as 40,000,000 RF.
        assertEquals(40_000_000, rf.getMaxEnergyStored());
        bridge.setPower(bridge.getMaxPower());
        // A full bridge refuses even one HE's worth of RF.
        assertEquals(0, rf.receiveEnergy(4, false));
    }

    @Test
    void everyTwentyTicksTakesFromAProviderAndGivesToAReceiverBoundedBySpeedAndRoom() {
        // A generator above with 500 HE at speed 300, and a consumer below holding 980 of its 1000
        // HE.
        Generator generator = new Generator(pos.relative(Direction.UP), 500, 300);
        Consumer consumer = new Consumer(pos.relative(Direction.DOWN), 980, 1000);
        level.setBlockEntity(generator);
        level.setBlockEntity(consumer);

        // The first 19 ticks move nothing; the exchange runs on the 20th.
        for (int i = 0; i < 19; i++) level.tick();
        assertEquals(0, bridge.getPower());
        level.tick();
        // Tick 20 takes min(500 held, 300 speed) = 300 HE from the generator.
        assertEquals(300, bridge.getPower());
        assertEquals(200, generator.getPower());

        for (int i = 0; i < 20; i++) level.tick();
        // By tick 40 the generator's last 200 HE have come in and 20 HE have filled the consumer,
        // so the bridge holds 300 + 200 − 20 = 480.
        assertEquals(1000, consumer.getPower());
        assertEquals(0, generator.getPower());
        assertEquals(480, bridge.getPower());
    }

    @Test
    void savedBridgeReloadedUnderAnotherConfigKeepsItsState() throws Exception {
        // 10 RF go in as 2 HE plus a 2 RF remainder before the bridge is saved.
        level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null).receiveEnergy(10, false);
        CompoundTag tag = bridge.saveWithoutMetadata(null);
        // The next load reads a smaller capacity of 2000 and a transfer of 50.
        Files.writeString(gameDir.resolve("config/hbm_mek_compat-common.toml"), "[energy]\nmaxEnergy = 2000\nmaxTransfer = 50\n");
        ModLoader.load(gameDir, Dist.DEDICATED_SERVER, "mekanism");

        EnergyBridgeBlockEntity loaded = new EnergyBridgeBlockEntity(pos, bridge.getBlockState());
        // A newly built bridge takes its capacity from the config that is now loaded.
        assertEquals(2000, loaded.getMaxPower());
        loaded.loadWithComponents(tag, null);

        assertEquals(2, loaded.getPower());
        assertEquals(10, loaded.getEnergyStoredRf());
        // Once the tag is loaded, the saved capacity and receiver speed replace the configured
        // 2000 and 50, and the RF remainder is kept: 2 × 4 + 2 = 10.
        assertEquals(10_000_000, loaded.getMaxPower());
        assertEquals(1_000_000, loaded.getReceiverSpeed());
    }
}
