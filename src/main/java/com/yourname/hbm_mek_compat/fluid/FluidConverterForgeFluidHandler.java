/*
 * Exposes the converter's HBM fluid tanks to NeoForge fluid pipes. Forge fluids are translated to
 * HBM FluidTypes through a fixed lookup table and written into the input tanks, while drains pull
 * from the output tanks and are translated back. The six slots are the input array followed by the
 * output array, both read from be on every call, so the handler keeps no fluid state of its own.
 * An optional side makes an instance fill-only or drain-only, and tanks whose type is reported as
 * chemical are hidden and refused so that they are handled only through the Mekanism handler.
 */
package com.yourname.hbm_mek_compat.fluid;

import com.hbm.inventory.fluid.FluidType;
import com.hbm.inventory.fluid.Fluids;
import com.hbm.inventory.fluid.tank.FluidTank;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * FluidConverter 的 Forge 风格液体处理器。
 *
 * <p>
 * 暴露的 tank 布局（共 6 个）：
 * <ul>
 * <li>tank 0-2（输入）：仅 fill。</li>
 * <li>tank 3-5（输出）：仅 drain。</li>
 * </ul>
 * <p>
 * Forge → HBM 映射表 {@link #FORGE_TO_HBM} 在本类的静态初始化块中构建，
 * 只包含 HBM 主 mod 实际存在的流体（用 {@link Fluids#fromName(String)} 验证）。
 */
public class FluidConverterForgeFluidHandler implements IFluidHandler {

    private final FluidConverterBlockEntity be;
    /** null = 不做方向过滤；非 null = 按方向限制 fill / drain。 */
    @Nullable
    private final Direction side;

    /** Forge fluid → HBM FluidType 映射表（仅存在的）。 */
    private static final Map<ResourceLocation, FluidType> FORGE_TO_HBM = new LinkedHashMap<>();
    /** Forge water 的注册名；映射表中没有时回退到 HBM 的 WATER。 */
    private static final ResourceLocation WATER_ID = ResourceLocation.parse("minecraft:water");

    static {
        // Runs once when the class loads, and nothing adds entries later. A name that resolves to
        // null or NONE at that moment therefore stays out of the table for the whole run.
        // Insertion order also matters, because mapHbmToForgeFluid scans entries in this order and
        // the first matching entry wins.
        System.out.println("[FILL] FluidConverterForgeFluidHandler 类已加载！");
        putIfExists("minecraft:water", "WATER");
        putIfExists("mekanism:heavy_water", "HEAVYWATER");
        putIfExists("mekanismgenerators:deuterium", "DEUTERIUM");
        putIfExists("mekanismgenerators:tritium", "TRITIUM");
        putIfExists("mekanism:sodium", "COOLANT");
        System.out.println("[FILL] 生效的流体映射表 FORGE_TO_HBM = " + FORGE_TO_HBM);
    }

    /**
     * 仅在 HBM 端真正有该 FluidType（即非 {@link Fluids#NONE}）时把映射写入表。
     */
    private static void putIfExists(String forgeId, String hbmName) {
        // Both null and Fluids.NONE count as not registered, so a missing HBM name drops the pair
        // instead of mapping the Forge id to NONE.
        FluidType type = Fluids.fromName(hbmName);
        if (type == null || type == Fluids.NONE) return;
        FORGE_TO_HBM.put(ResourceLocation.parse(forgeId), type);
    }

    /** 返回 HBM 的 WATER fluid 类型，若 HBM 未注册则返回 null。 */
    @Nullable
    private static FluidType waterTypeOrNull() {
        // Looked up on every call rather than cached, so water can still resolve at call time when
        // the minecraft:water entry was skipped at class load.
        FluidType t = Fluids.fromName("WATER");
        return (t == null || t == Fluids.NONE) ? null : t;
    }

    /** 返回 HBM 中所有可识别的流体类型（去重）。 */
    public static List<FluidType> knownHbmTypes() {
        // The LinkedHashSet removes duplicates while keeping water first and the rest in table
        // order, so water appears only once when it is also a table value.
        LinkedHashSet<FluidType> set = new LinkedHashSet<>();
        FluidType water = waterTypeOrNull();
        if (water != null) set.add(water);
        for (FluidType t : FORGE_TO_HBM.values()) {
            if (t == null || t == Fluids.NONE) continue;
            set.add(t);
        }
        return new ArrayList<>(set);
    }

    /** 默认构造：无方向过滤。 */
    public FluidConverterForgeFluidHandler(FluidConverterBlockEntity be) { this(be, null); }

    /**
     * 方向过滤构造：
     * <ul>
     * <li>{@code side == null}：不过滤，可 fill 也可 drain；</li>
     * <li>输入面（{@link FluidConverterBlockEntity#isInput(Direction)}）：仅可 fill，drain 一律返回空；</li>
     * <li>输出面：仅可 drain；fill 一律返回 0。</li>
     * </ul>
     */
    public FluidConverterForgeFluidHandler(FluidConverterBlockEntity be, @Nullable Direction side) {
        this.be = be;
        this.side = side;
    }

    /**
     * For a non-null side the two checks are exact complements, so every side is either fill-only
     * or drain-only; only the unfiltered handler allows both.
     */
    private boolean allowsFill()  { return side == null || be.isInput(side); }
    private boolean allowsDrain() { return side == null || !be.isInput(side); }

    /** 把 Forge 流体映射到对应的 HBM FluidType；找不到或为空时返回 null。 */
    @Nullable
    public static FluidType mapForgeFluidToHbm(Fluid fluid) {
        // Lookup order is: an empty fluid returns null, then the table is checked by registry id,
        // and only minecraft:water falls back to the live water type. Any other unmapped id, such
        // as lava, yields null, which fill and drain treat as a rejection.
        if (fluid == null || fluid == net.minecraft.world.level.material.Fluids.EMPTY) return null;
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(fluid);
        if (id == null) return null;
        FluidType mapped = FORGE_TO_HBM.get(id);
        if (mapped != null) return mapped;
        if (WATER_ID.equals(id)) return waterTypeOrNull();
        return null;
    }

    /** 把 HBM FluidType 映射回 Forge fluid；找不到对应时返回 Fluids.EMPTY。 */
    public static Fluid mapHbmToForgeFluid(FluidType type) {
        // Reverse lookup is a linear scan over at most five entries. getOptional returns EMPTY
        // when a mapped Forge id is not registered, for example when the mod that adds it is
        // absent.
        if (type == null || type == Fluids.NONE) return net.minecraft.world.level.material.Fluids.EMPTY;
        // 逆向查表：value == type
        for (Map.Entry<ResourceLocation, FluidType> e : FORGE_TO_HBM.entrySet()) {
            if (e.getValue() == type) {
                return BuiltInRegistries.FLUID.getOptional(e.getKey()).orElse(net.minecraft.world.level.material.Fluids.EMPTY);
            }
        }
        FluidType water = waterTypeOrNull();
        if (water != null && type == water) {
            return BuiltInRegistries.FLUID.getOptional(WATER_ID).orElse(net.minecraft.world.level.material.Fluids.EMPTY);
        }
        return net.minecraft.world.level.material.Fluids.EMPTY;
    }

    /**
     * Indices below INPUT_COUNT address input tanks and the rest address output tanks, per
     * internalTank; the Mekanism handler uses the same numbering.
     */
    @Override
    public int getTanks() { return 6; }

    /** 把 Forge tank index 换算到 BE 的内部 tank 数组。0-2 → inputTanks，3-5 → outputTanks。 */
    private FluidTank internalTank(int tank) {
        if (tank < FluidConverterBlockEntity.INPUT_COUNT) return be.getInputTanks()[tank];
        return be.getOutputTanks()[tank - FluidConverterBlockEntity.INPUT_COUNT];
    }

    @Override
    @NotNull
    public FluidStack getFluidInTank(int tank) {
        // Chemical-typed tanks read as empty here and are reported by the chemical handler
        // instead. A type with no Forge counterpart, or a zero fill, also reads as EMPTY, so
        // callers never see a zero-amount stack.
        var t = internalTank(tank);
        FluidType type = t.getTankType();
        // 化学品 tank 不该被 IFluidHandler 读到
        if (FluidConverterBlockEntity.isChemicalFluid(type)) return FluidStack.EMPTY;
        Fluid forge = mapHbmToForgeFluid(type);
        if (forge == net.minecraft.world.level.material.Fluids.EMPTY || t.getFill() <= 0) return FluidStack.EMPTY;
        return new FluidStack(forge, t.getFill());
    }

    @Override
    public int getTankCapacity(int tank) {
        // Reports the raw HBM capacity for every slot, including output and chemical-typed ones,
        // even though fill only ever writes input tanks.
        return internalTank(tank).getMaxFill();
    }

    @Override
    public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
        // 输出面拒绝填充，方向过滤提前生效
        if (!allowsFill()) return false;
        // The tank index is only logged. Validity depends solely on the side filter and on the
        // fluid mapping to a non-chemical HBM type, not on free space.
        FluidType hbm = mapForgeFluidToHbm(stack.getFluid());
        // 化学品类型不允许走 Forge handler
        boolean valid = hbm != null && !FluidConverterBlockEntity.isChemicalFluid(hbm);
        System.out.println("[FILL] isFluidValid(tank=" + tank + ", fluid=" + stack.getFluid() + ") -> " + valid + " (hbm=" + hbm + ")");
        return valid;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        System.out.println("[FILL] 方法被调用！resource=" + resource + ", action=" + action + ", side=" + side);
        if (!allowsFill()) return 0;
        if (resource.isEmpty()) return 0;
        FluidType hbm = mapForgeFluidToHbm(resource.getFluid());
        if (hbm == null) {
            System.out.println("[FILL] 拒绝：无法识别的流体 " + resource.getFluid() + "（注册名=" + BuiltInRegistries.FLUID.getKey(resource.getFluid()) + "）");
            return 0;
        }
        if (FluidConverterBlockEntity.isChemicalFluid(hbm)) return 0;

        // remaining counts down what is still unplaced and filled counts up what was accepted, so
        // their sum always equals the requested amount.
        int remaining = resource.getAmount();
        int filled = 0;

        // 第一步：找到类型匹配的 input tank
        var inputs = be.getInputTanks();
        // Step one tops up tanks already typed as this fluid, including ones at zero fill. For
        // example, with input tanks WATER 500/1000, NONE and NONE, an offer of 800 water puts 500
        // in the first tank and leaves 300 for step two. In simulate mode nothing is written, but
        // the counters advance exactly as in execute.
        for (var t : inputs) {
            if (remaining <= 0) break;
            if (t.getTankType() == hbm) {
                int accept = Math.min(remaining, t.getMaxFill() - t.getFill());
                if (accept > 0) {
                    if (action.execute()) {
                        t.setFill(t.getFill() + accept);
                        be.setChanged();
                    }
                    filled += accept;
                    remaining -= accept;
                }
            }
        }
        // 第二步：找一个空 tank 转换类型
        for (var t : inputs) {
            if (remaining <= 0) break;
            // A tank counts as free when it is untyped or at zero fill, so a drained tank of
            // another fluid gets retyped. Tanks already of this type were handled in step one and
            // are skipped by the type check. In the example, the second tank is retyped to WATER
            // and receives the last 300.
            boolean isEmpty = (t.getTankType() == Fluids.NONE) || t.getFill() <= 0;
            if (t.getTankType() != hbm && isEmpty) {
                // The whole max fill is offered because the tank is treated as empty; any amount
                // still left over spills into further free tanks.
                int accept = Math.min(remaining, t.getMaxFill());
                if (accept > 0) {
                    if (action.execute()) {
                        t.setTankType(hbm);
                        t.setFill(t.getFill() + accept);
                        be.setChanged();
                    }
                    filled += accept;
                    remaining -= accept;
                }
            }
        }
        if (filled == 0) {
            System.out.println("[FILL] 可识别但无空间可填（所有输入 tank 已满/类型冲突）。");
        }
        return filled;
    }

    @Override
    @NotNull
    public FluidStack drain(FluidStack resource, FluidAction action) {
        // The requested Forge fluid selects the HBM type. An unmapped or chemical type returns
        // EMPTY without touching any tank.
        if (!allowsDrain()) return FluidStack.EMPTY;
        if (resource.isEmpty()) return FluidStack.EMPTY;
        FluidType hbm = mapForgeFluidToHbm(resource.getFluid());
        if (hbm == null) return FluidStack.EMPTY;
        if (FluidConverterBlockEntity.isChemicalFluid(hbm)) return FluidStack.EMPTY;
        return drainInternal(hbm, resource.getAmount(), action);
    }

    @Override
    @NotNull
    public FluidStack drain(int maxDrain, FluidAction action) {
        if (!allowsDrain()) return FluidStack.EMPTY;
        // 自动挑一个非化学的 output fluid 来 drain
        for (var t : be.getOutputTanks()) {
            FluidType type = t.getTankType();
            if (t.getFill() <= 0) continue;
            if (FluidConverterBlockEntity.isChemicalFluid(type)) continue;
            // A type with no Forge fluid is skipped, so a later tank's mapped fluid is drained.
            if (mapHbmToForgeFluid(type) == net.minecraft.world.level.material.Fluids.EMPTY) continue;
            return drainInternal(type, maxDrain, action);
        }
        return FluidStack.EMPTY;
    }

    /** 在所有 output tank 中累计 drain 目标流体。 */
    private FluidStack drainInternal(FluidType hbm, int maxDrain, FluidAction action) {
        if (hbm == Fluids.NONE || maxDrain <= 0) return FluidStack.EMPTY;
        Fluid forge = mapHbmToForgeFluid(hbm);
        if (forge == net.minecraft.world.level.material.Fluids.EMPTY) return FluidStack.EMPTY;

        int drained = 0;
        // Takes from output tanks in array order until maxDrain is met. For example, with outputs
        // WATER 400, STEAM 300 and WATER 400 and a maxDrain of 600, the first tank gives 400, the
        // second is skipped by type, and the third gives 200, returning 600 water.
        for (var t : be.getOutputTanks()) {
            if (drained >= maxDrain) break;
            if (t.getTankType() != hbm || t.getFill() <= 0) continue;
            int take = Math.min(maxDrain - drained, t.getFill());
            if (action.execute()) {
                t.setFill(t.getFill() - take);
                be.setChanged();
            }
            drained += take;
        }
        // Returns EMPTY rather than a zero-sized stack when no tank matched.
        if (drained <= 0) return FluidStack.EMPTY;
        return new FluidStack(forge, drained);
    }
}
