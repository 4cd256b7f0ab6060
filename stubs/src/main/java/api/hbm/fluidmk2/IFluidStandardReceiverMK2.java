// Stand-in for HBM's IFluidStandardReceiverMK2: takes fluid of a type straight from an adjacent sender's tanks
// (the host has no pipes).
package api.hbm.fluidmk2;

import com.hbm.inventory.fluid.FluidType;
import com.hbm.inventory.fluid.tank.FluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public interface IFluidStandardReceiverMK2 {
    FluidTank[] getReceivingTanks();

    boolean canConnect(FluidType type, Direction dir);

    /** dir points from this block to the neighbour at pos. */
    default void trySubscribe(FluidType type, Level level, BlockPos pos, Direction dir) {
        if (level.getBlockEntity(pos) instanceof IFluidStandardSenderMK2 sender
                && canConnect(type, dir) && sender.canConnect(type, dir.getOpposite())) {
            for (FluidTank from : sender.getSendingTanks()) {
                if (from.getTankType() != type) continue;
                for (FluidTank to : getReceivingTanks()) {
                    IFluidStandardSenderMK2.transfer(from, to);
                }
            }
        }
    }
}
