/*
 * Builds a NeoForge common config spec in a static initializer, grouping five values into the
 * sections features, energy and fluid. Each public field is a handle whose value is read at
 * runtime once the config file has loaded. The two energy defaults come from CompatConstants,
 * while the tank default is a literal here. SPEC is built last, so it contains every value defined
 * before it.
 */
package com.yourname.hbm_mek_compat;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * 兼容模组配置项（{@code config/hbm_mek_compat-common.toml}）。
 *
 * <p>包含：
 * <ul>
 *   <li>功能开关：启用/禁用各功能块</li>
 *   <li>能量参数：缓冲容量和单步传输上限（单位：HE）</li>
 *   <li>流体参数：内部缓冲容量（单位：mB）</li>
 * </ul>
 * 所有数字字段在写入 TOML 时附带"单位"注释，便于服主调整。</p>
 */
public final class CompatConfig {

    /**
     * This is the spec HbmMekCompat registers as the COMMON config; it stays unassigned until the
     * end of the static block.
     */
    public static final ModConfigSpec SPEC;

    // ── 功能开关 ───────────────────────────────────────────────

    /** 是否启用能量桥接器方块（HBM HE 电网 ↔ Mekanism/Forge RF 电网）。 */
    public static final ModConfigSpec.BooleanValue ENABLE_ENERGY_BRIDGE;

    /** 是否启用流体转换器方块（HBM 流体 ↔ Forge 流体 / Mekanism 蒸汽）。 */
    public static final ModConfigSpec.BooleanValue ENABLE_FLUID_CONVERTER;

    // ── 能量桥接 ───────────────────────────────────────────────

    /**
     * 能量桥接器内部缓冲区容量（单位：HE）。
     */
    public static final ModConfigSpec.LongValue MAX_ENERGY;

    /**
     * 能量桥接器每 tick 最大传输量（单位：HE）。
     */
    public static final ModConfigSpec.LongValue MAX_TRANSFER;

    // ── 流体转换 ───────────────────────────────────────────────

    /**
     * 流体转换器每个内部 Tank 的容量（单位：mB，1 桶 = 1000 mB）。
     */
    public static final ModConfigSpec.IntValue TANK_CAPACITY;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // ── 功能开关 ───────────────────────────────────────────
        builder.comment("HBM-Mekanism 兼容功能开关").push("features");
        ENABLE_ENERGY_BRIDGE = builder
                .comment(
                        "启用能量桥接器方块（HBM HE 电网 ↔ Mekanism/Forge RF 电网），换算比 1HE=4RF。")
                .define("enableEnergyBridge", true);

        ENABLE_FLUID_CONVERTER = builder
                .comment(
                        "启用流体转换器方块（HBM 流体 ↔ Forge Fluid / Mekanism 蒸汽 Chemical）。")
                .define("enableFluidConverter", true);
        // Every push needs a matching pop before the next section starts, or later keys would nest
        // inside features.
        builder.pop();

        // ── 能量桥接参数 ───────────────────────────────────────
        builder.comment("能量桥接器参数").push("energy");
        // With the upper bound at Long.MAX_VALUE / 4, multiplying by HE_TO_RF (4) cannot overflow
        // a long.
        MAX_ENERGY = builder
                .comment("能量桥接器内部缓冲容量（单位 HE）。默认 10,000,000 HE。")
                .defineInRange("maxEnergy", CompatConstants.MAX_ENERGY, 1_000L, Long.MAX_VALUE / 4);

        // The minimum of 1 HE keeps transfer from being configured to zero; the default of
        // 1,000,000 is a tenth of the default buffer.
        MAX_TRANSFER = builder
                .comment("能量桥接器最大单 tick 传输速率（单位 HE）。默认 1,000,000 HE。")
                .defineInRange("maxTransfer", CompatConstants.MAX_TRANSFER, 1L, Long.MAX_VALUE / 4);
        builder.pop();

        // ── 流体转换参数 ───────────────────────────────────────
        builder.comment("流体转换器参数").push("fluid");
        // The range starts at 1,000 mB (one bucket); the default of 24,000 mB holds 24 buckets.
        TANK_CAPACITY = builder
                .comment("流体转换器每个 tank 的容量（单位 mB）。默认 24000。")
                .defineInRange("tankCapacity", 24_000, 1_000, Integer.MAX_VALUE);
        builder.pop();

        SPEC = builder.build();
    }

    /**
     * Holds only static fields, so it is never instantiated.
     */
    private CompatConfig() {}
}
