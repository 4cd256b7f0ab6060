/*
 * Presents the converter's tanks to Mekanism as six chemical slots holding Mekanism steam, using
 * the same tank arrays and index split as the Forge handler. Inserts go only to input slots and
 * extracts only come from output slots. The content is stored in the tanks as HBM STEAM, so
 * amounts pass between Mekanism's long and the tank's int.
 */
package com.yourname.hbm_mek_compat.fluid;

import com.hbm.inventory.fluid.Fluids;
import com.hbm.inventory.fluid.tank.FluidTank;

import mekanism.api.Action;
import mekanism.api.MekanismAPI;
import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * FluidConverter 的 Mekanism 化学品处理器。
 *
 * <p>
 * <b>布局</b>：6 个化学品 tank 槽位，与 Forge/HBM 流体 handler 布局对齐：
 * <ul>
 * <li>tank 0-2（输入）：可存 Steam，其他 mod 的化学品管道可写入。</li>
 * <li>tank 3-5（输出）：可取出 Steam，由其他 mod 的管道消费。</li>
 * </ul>
 * <p>
 * 底层仍写入 BE 的 {@link FluidTank}（type = {@code Fluids.STEAM}）。
 */
public class FluidConverterMekChemicalHandler implements IChemicalHandler {

    private final FluidConverterBlockEntity be;
    /** Mek 内置 steam 的注册名 {@code mekanism:steam}。 */
    private static final ResourceLocation STEAM_ID = ResourceLocation.fromNamespaceAndPath("mekanism", "steam");
    /**
     * Filled on first use. If the registry lookup gives null, the cache stays null and the lookup
     * repeats on later calls, each of which then reports or accepts nothing.
     */
    private Chemical steamCache;

    public FluidConverterMekChemicalHandler(FluidConverterBlockEntity be) {
        this.be = be;
    }

    /** 按面构造（Capability provider 用）：6 个槽位对每一面都相同，side 不参与。 */
    public FluidConverterMekChemicalHandler(FluidConverterBlockEntity be, Direction side) {
        this(be);
    }

    private Chemical steam() {
        if (steamCache == null) {
            steamCache = MekanismAPI.CHEMICAL_REGISTRY.get(STEAM_ID);
        }
        return steamCache;
    }

    @Override
    public int getChemicalTanks() { return 6; }

    /** 0-2 → inputTanks，3-5 → outputTanks。 */
    private FluidTank internalTank(int tank) {
        if (tank < FluidConverterBlockEntity.INPUT_COUNT) return be.getInputTanks()[tank];
        return be.getOutputTanks()[tank - FluidConverterBlockEntity.INPUT_COUNT];
    }

    private boolean isInput(int tank) { return tank < FluidConverterBlockEntity.INPUT_COUNT; }

    @Override
    @NotNull
    public ChemicalStack getChemicalInTank(int tank) {
        Chemical s = steam();
        if (s == null) return ChemicalStack.EMPTY;
        var t = internalTank(tank);
        // Any tank whose type is reported as chemical is shown as steam with its current fill, in
        // input and output slots alike.
        if (!FluidConverterBlockEntity.isChemicalFluid(t.getTankType())) return ChemicalStack.EMPTY;
        if (t.getFill() <= 0) return ChemicalStack.EMPTY;
        return new ChemicalStack(s, t.getFill());
    }

    @Override
    public void setChemicalInTank(int tank, @NotNull ChemicalStack stack) {
        var t = internalTank(tank);
        // Clearing only touches chemical-typed tanks, so a tank holding a Forge fluid is left as
        // it is.
        if (stack.isEmpty()) {
            // 清空：若 tank 持有化学品类型则归零
            if (FluidConverterBlockEntity.isChemicalFluid(t.getTankType())) {
                t.setFill(0);
                be.setChanged();
            }
            return;
        }
        Chemical s = steam();
        // Unlike insertChemical, this ignores the input/output split and the current tank type,
        // overwriting it with STEAM. The amount is clamped, so 5000 offered to a 4000 tank stores
        // 4000. Non-steam stacks are ignored.
        if (s != null && stack.is(s)) {
            t.setTankType(Fluids.STEAM);
            t.setFill((int) Math.min(stack.getAmount(), t.getMaxFill()));
            be.setChanged();
        }
    }

    @Override
    public long getChemicalTankCapacity(int tank) {
        return internalTank(tank).getMaxFill();
    }

    @Override
    public boolean isValid(int tank, @NotNull ChemicalStack stack) {
        Chemical s = steam();
        return s != null && !stack.isEmpty() && stack.is(s);
    }

    @Override
    public @NotNull ChemicalStack insertChemical(int tank, @NotNull ChemicalStack stack, @NotNull Action action) {
        if (stack.isEmpty()) return stack;
        Chemical s = steam();
        if (s == null || !stack.is(s)) return stack;
        // 仅允许进入输入槽位
        if (!isInput(tank)) return stack;
        var t = internalTank(tank);
        // A tank is refused only when it holds a fill of some other type. An empty tank of another
        // type is retyped to STEAM on execute.
        if (t.getTankType() != Fluids.STEAM && t.getTankType() != Fluids.NONE && t.getFill() > 0) {
            // 槽位已被非蒸汽占用，拒绝
            return stack;
        }
        // For example, a 4000 tank holding 1000 steam and offered 5000 accepts 3000 and returns a
        // remainder of 2000. Simulate returns the same remainder without writing anything.
        long accept = Math.min(stack.getAmount(), t.getMaxFill() - t.getFill());
        if (accept <= 0) return stack;
        if (action.execute()) {
            if (t.getTankType() != Fluids.STEAM) t.setTankType(Fluids.STEAM);
            t.setFill(t.getFill() + (int) accept);
            be.setChanged();
        }
        long remainder = stack.getAmount() - accept;
        if (remainder <= 0) return ChemicalStack.EMPTY;
        return new ChemicalStack(s, remainder);
    }

    @Override
    public @NotNull ChemicalStack extractChemical(int tank, long amount, @NotNull Action action) {
        if (amount <= 0) return ChemicalStack.EMPTY;
        Chemical s = steam();
        if (s == null) return ChemicalStack.EMPTY;
        // 仅允许从输出槽位取出
        if (isInput(tank)) return ChemicalStack.EMPTY;
        var t = internalTank(tank);
        if (!FluidConverterBlockEntity.isChemicalFluid(t.getTankType())) return ChemicalStack.EMPTY;
        if (t.getFill() <= 0) return ChemicalStack.EMPTY;
        // The int cast is bounded because extract never exceeds the current int fill. The returned
        // stack is the same in simulate and execute.
        long extract = Math.min(amount, t.getFill());
        if (extract <= 0) return ChemicalStack.EMPTY;
        if (action.execute()) {
            t.setFill(t.getFill() - (int) extract);
            be.setChanged();
        }
        return new ChemicalStack(s, extract);
    }
}
