package com.yourname.hbm_mek_compat;

/**
 * 跨模块共享常量与工具方法。
 *
 * <p>能量换算比与默认容量集中在此定义。</p>
 */
public final class CompatConstants {

    private CompatConstants() {}

    // ── 能量换算比 ─────────────────────────────────────────────
    //
    //   1 HE (HBM) = 4 RF (Forge) = 10 J
    //   => 1 RF = 2.5 J

    /**
     * 1 HE（HBM）= 4 RF（Forge / NeoForge energy）。
     */
    public static final long HE_TO_RF = 4L;

    /**
     * 1 RF（Forge / NeoForge energy）= 2.5 J（Mekanism）。
     */
    public static final double RF_TO_J = 2.5;

    /**
     * 1 HE（HBM）= 10 J。
     */
    public static final long HE_TO_J = 10L;

    // ── 默认容量 ───────────────────────────────────────────────

    /** 能量桥接器内部缓冲区容量（单位 HE）。 */
    public static final long MAX_ENERGY = 10_000_000L;

    /** 能量桥接器每 tick 最大传输速率（单位 HE）。 */
    public static final long MAX_TRANSFER = 1_000_000L;

    // ── 工具方法 ───────────────────────────────────────────────

    /**
     * 将 HE 数量转换为 RF（Forge Energy）。
     * 结果截断到 [0, Integer.MAX_VALUE]。
     *
     * @param he HE 数量（≥ 0）
     * @return 换算后的 RF 数量
     */
    public static int heToRf(long he) {
        // Clamps rather than wraps: 600,000,000 HE gives 2.4 billion RF, above Integer.MAX_VALUE,
        // so the result is 2,147,483,647. Negative input returns 0.
        long rf = he * HE_TO_RF;
        return (rf > Integer.MAX_VALUE) ? Integer.MAX_VALUE : (rf < 0) ? 0 : (int) rf;
    }

    /**
     * 将 RF 数量转换为 HE（HBM）。
     * 结果向下取整。
     *
     * @param rf RF 数量（≥ 0）
     * @return 换算后的 HE 数量
     */
    public static long rfToHe(long rf) {
        // Integer division drops the remainder: 7 RF gives 1 HE and the other 3 RF are lost.
        return rf / HE_TO_RF;
    }
}
