package com.yourname.hbm_mek_compat;

import com.yourname.hbm_mek_compat.energy.EnergyBridgeForgeEnergy;
import com.yourname.hbm_mek_compat.fluid.FluidConverterForgeFluidHandler;
import com.yourname.hbm_mek_compat.fluid.FluidConverterMekChemicalHandler;
import com.yourname.hbm_mek_compat.registry.CompatBlockEntityTypes;
import com.yourname.hbm_mek_compat.registry.CompatBlocks;
import com.yourname.hbm_mek_compat.registry.CompatItems;

import mekanism.api.chemical.IChemicalHandler;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HBM-Mekanism 兼容模组主类。
 *
 * <ul>
 *   <li>注册方块、物品与方块实体类型；</li>
 *   <li>把 {@code CompatConfig.SPEC} 注册到 modContainer；</li>
 *   <li>为能量桥接器注册 Forge RF / FE Capability（{@code IEnergyStorage}）；</li>
 *   <li>为流体转换器注册 Forge Fluid Capability（{@code IFluidHandler}）；</li>
 *   <li>仅在 Mekanism 加载时，为流体转换器注册 Mekanism 化学物质 Capability（{@code IChemicalHandler}）。</li>
 * </ul>
 */
@Mod(HbmMekCompat.MODID)
public class HbmMekCompat {

    /** 模组 ID。 */
    public static final String MODID = "hbm_mek_compat";

    /** 公用 Logger。 */
    public static final Logger LOGGER = LoggerFactory.getLogger("HbmMekCompat");

    /** Mekanism 的 modid。 */
    private static final String MEKANISM_MODID = "mekanism";

    /**
     * Mekanism 化学物质 Capability（{@code mekanism:chemical_handler}）。
     *
     * <p>仅在 Mekanism 加载时才在 {@code registerCapabilities} 中注册到流体转换器；没有 Mekanism 时为 null，
     * 这样不会加载任何 Mekanism 类。</p>
     */
    public static final BlockCapability<IChemicalHandler, Direction> MEK_CHEMICAL_BLOCK =
            !ModList.get().isLoaded(MEKANISM_MODID) ? null : BlockCapability.createSided(
                    ResourceLocation.fromNamespaceAndPath(MEKANISM_MODID, "chemical_handler"),
                    IChemicalHandler.class);

    /**
     * NeoForge passes in the mod event bus and container. The deferred registers must be attached
     * here, before the registry events fire, or their entries are never registered.
     */
    public HbmMekCompat(IEventBus modEventBus, ModContainer modContainer) {
        CompatBlocks.BLOCKS.register(modEventBus);
        CompatItems.ITEMS.register(modEventBus);
        CompatBlockEntityTypes.BLOCK_ENTITY_TYPES.register(modEventBus);

        // These three events are all delivered on the mod bus, so the listeners go there and not
        // on the game bus.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerCapabilities);
        modEventBus.addListener(this::addCreativeTabContents);

        // 兼容模块独立配置（config/hbm_mek_compat-common.toml）
        modContainer.registerConfig(ModConfig.Type.COMMON, CompatConfig.SPEC);

        LOGGER.info("[HbmMekCompat] 兼容模组已加载。换算比 1HE=4RF=10J。");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.debug("[HbmMekCompat] commonSetup 完成。");
    }

    /**
     * This event fires after registration, so the .get() calls on the block entity types are valid
     * here. Each provider builds a new wrapper on every capability query.
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // ── 1. Forge 能量 Capability（IEnergyStorage）─────────────────────────
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                CompatBlockEntityTypes.ENERGY_BRIDGE.get(),
                (be, side) -> new EnergyBridgeForgeEnergy(be));
        LOGGER.info("[HbmMekCompat] 已为能量桥接器注册 Forge 能量 Capability（RF/FE）。");

        // ── 2. Forge 流体 Capability（IFluidHandler）─────────────────────────────
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                CompatBlockEntityTypes.FLUID_CONVERTER.get(),
                // Side is passed on here, while the energy provider ignores it.
                (be, side) -> new FluidConverterForgeFluidHandler(be, side));
        LOGGER.info("[HbmMekCompat] 已为流体转换器注册 Forge 流体 Capability（IFluidHandler）。");

        // ── 3. Mekanism 化学物质 Capability（MEK_CHEMICAL_BLOCK）─────────────────────────
        // 仅在 Mekanism 已加载时注册。
        if (ModList.get().isLoaded(MEKANISM_MODID)) {
            // BlockCapability.createSided returns one shared instance per name and type, so this
            // is the same mekanism:chemical_handler capability Mekanism queries. Without Mekanism,
            // the converter exposes only the Forge capabilities.
            // A constructor reference, not a lambda: a lambda's body would be a method of this class
            // returning IChemicalHandler, and verifying it would load Mekanism with this class.
            event.registerBlockEntity(
                    MEK_CHEMICAL_BLOCK,
                    CompatBlockEntityTypes.FLUID_CONVERTER.get(),
                    FluidConverterMekChemicalHandler::new);
            LOGGER.info("[HbmMekCompat] 已为流体转换器注册 Mekanism 化学物质 Capability（蒸汽）。");
        } else {
            LOGGER.info("[HbmMekCompat] 未检测到 Mekanism，跳过化学物质 Capability 注册。");
        }
    }

    /** 把兼容方块放入功能方块创造栏。 */
    private void addCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // ResourceKey instances are interned, so == compares tab keys correctly. Both items go
        // only into the vanilla Functional Blocks tab.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(CompatItems.ENERGY_BRIDGE.get());
            event.accept(CompatItems.FLUID_CONVERTER.get());
        }
    }
}
