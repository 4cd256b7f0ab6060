// Stand-in for HBM's IFluidStandardTransceiverMK2: both sender and receiver.
package api.hbm.fluidmk2;

import com.hbm.inventory.fluid.tank.FluidTank;

public interface IFluidStandardTransceiverMK2 extends IFluidStandardSenderMK2, IFluidStandardReceiverMK2 {
    FluidTank[] getAllTanks();
}
