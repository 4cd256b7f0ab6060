// Stand-in for HBM's IFluidStandardSenderMK2: gives a tank's fluid straight to an adjacent receiver's tanks of
// the same type (the host has no pipes).
package api.hbm.fluidmk2;

import com.hbm.inventory.fluid.FluidType;
import com.hbm.inventory.fluid.tank.FluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public interface IFluidStandardSenderMK2 {
    FluidTank[] getSendingTanks();

    boolean canConnect(FluidType type, Direction dir);

    /** dir points from this block to the neighbour at pos. */
    default void tryProvide(FluidTank tank, Level level, BlockPos pos, Direction dir) {
        FluidType type = tank.getTankType();
        if (level.getBlockEntity(pos) instanceof IFluidStandardReceiverMK2 receiver
                && canConnect(type, dir) && receiver.canConnect(type, dir.getOpposite())) {
            for (FluidTank to : receiver.getReceivingTanks()) {
                transfer(tank, to);
            }
        }
    }

    /** Moves what fits from one tank into another of the same type. */
    static void transfer(FluidTank from, FluidTank to) {
        if (from.getTankType() != to.getTankType()) return;
        int amount = Math.min(from.getFill(), to.getMaxFill() - to.getFill());
        if (amount > 0) {
            from.setFill(from.getFill() - amount);
            to.setFill(to.getFill() + amount);
        }
    }
}
