/*
 * Registers a plain block item for each compat block, so both blocks can be held in inventories
 * and placed.
 */
package com.yourname.hbm_mek_compat.registry;

import com.yourname.hbm_mek_compat.HbmMekCompat;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class CompatItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(HbmMekCompat.MODID);

    /**
     * The item takes the block's holder rather than calling get(), so the block resolves at
     * registration time. The item reuses the name "energy_bridge" and has default properties.
     */
    public static final DeferredItem<BlockItem> ENERGY_BRIDGE = ITEMS.registerSimpleBlockItem(
            "energy_bridge",
            CompatBlocks.ENERGY_BRIDGE,
            new Item.Properties()
    );

    /**
     * This item pairs with FLUID_CONVERTER in the same way.
     */
    public static final DeferredItem<BlockItem> FLUID_CONVERTER = ITEMS.registerSimpleBlockItem(
            "fluid_converter",
            CompatBlocks.FLUID_CONVERTER,
            new Item.Properties()
    );

    private CompatItems() {
    }
}
