// Stand-in for HBM's FluidTank: a fluid type, a fill and a capacity in mB; type and fill are saved.
package com.hbm.inventory.fluid.tank;

import com.hbm.inventory.fluid.FluidType;
import com.hbm.inventory.fluid.Fluids;

import net.minecraft.nbt.CompoundTag;

public class FluidTank {
    private FluidType type;
    private int fill;
    private final int maxFill;

    public FluidTank(FluidType type, int maxFill) {
        this.type = type;
        this.maxFill = maxFill;
    }

    public FluidType getTankType() {
        return type;
    }

    public void setTankType(FluidType type) {
        this.type = type;
    }

    public int getFill() {
        return fill;
    }

    public void setFill(int fill) {
        this.fill = fill;
    }

    public int getMaxFill() {
        return maxFill;
    }

    public void writeToNBT(CompoundTag tag, String name) {
        tag.putInt(name, fill);
        tag.putString(name + "_type", type.getName());
    }

    public void readFromNBT(CompoundTag tag, String name) {
        fill = tag.getInt(name);
        type = Fluids.fromName(tag.getString(name + "_type"));
    }
}
