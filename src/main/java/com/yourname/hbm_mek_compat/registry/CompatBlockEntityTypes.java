/*
 * Registers the two block entity types under the mod's id, each bound to the one block from
 * CompatBlocks it may attach to. The registry runs each supplier later, and the deferred register
 * must be attached to the mod event bus for these entries to exist.
 */
package com.yourname.hbm_mek_compat.registry;

import com.yourname.hbm_mek_compat.HbmMekCompat;
import com.yourname.hbm_mek_compat.energy.EnergyBridgeBlockEntity;
import com.yourname.hbm_mek_compat.fluid.FluidConverterBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class CompatBlockEntityTypes {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, HbmMekCompat.MODID);

    /**
     * The lambda delays CompatBlocks.ENERGY_BRIDGE.get() until the supplier runs, since the block
     * holder cannot resolve before blocks are registered. build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EnergyBridgeBlockEntity>> ENERGY_BRIDGE = BLOCK_ENTITY_TYPES.register(
            "energy_bridge",
            () -> BlockEntityType.Builder.of(EnergyBridgeBlockEntity::new, CompatBlocks.ENERGY_BRIDGE.get()).build(null)
    );

    /**
     * The same lazy pattern applies here: the factory builds a FluidConverterBlockEntity only when
     * a FLUID_CONVERTER block is placed.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FluidConverterBlockEntity>> FLUID_CONVERTER = BLOCK_ENTITY_TYPES.register(
            "fluid_converter",
            () -> BlockEntityType.Builder.of(FluidConverterBlockEntity::new, CompatBlocks.FLUID_CONVERTER.get()).build(null)
    );

    private CompatBlockEntityTypes() {
    }
}
