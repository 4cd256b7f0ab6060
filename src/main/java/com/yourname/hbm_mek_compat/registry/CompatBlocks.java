/*
 * Registers the mod's two blocks in the mod's namespace through a deferred block register. Each
 * block is built by its supplier, with default properties, only when the register is processed.
 */
package com.yourname.hbm_mek_compat.registry;

import com.yourname.hbm_mek_compat.HbmMekCompat;
import com.yourname.hbm_mek_compat.energy.EnergyBridgeBlock;
import com.yourname.hbm_mek_compat.fluid.FluidConverterBlock;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class CompatBlocks {
    /**
     * The ids given below, energy_bridge and fluid_converter, are the ones the registries and the
     * tests look up.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(HbmMekCompat.MODID);

    public static final DeferredBlock<EnergyBridgeBlock> ENERGY_BRIDGE = BLOCKS.register(
            "energy_bridge",
            () -> new EnergyBridgeBlock(Block.Properties.of())
    );

    public static final DeferredBlock<FluidConverterBlock> FLUID_CONVERTER = BLOCKS.register(
            "fluid_converter",
            () -> new FluidConverterBlock(Block.Properties.of())
    );

    private CompatBlocks() {
    }
}
