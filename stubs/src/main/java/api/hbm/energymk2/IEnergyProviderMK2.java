// Stand-in for HBM's IEnergyProviderMK2: gives HE straight to an adjacent receiver (the host has no cables).
package api.hbm.energymk2;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public interface IEnergyProviderMK2 extends IEnergyHandlerMK2 {
    long getProviderSpeed();

    /** dir points from this block to the neighbour at pos. */
    default void tryProvide(Level level, BlockPos pos, Direction dir) {
        if (level.getBlockEntity(pos) instanceof IEnergyReceiverMK2 receiver
                && canConnect(dir) && receiver.canConnect(dir.getOpposite())) {
            transfer(this, receiver);
        }
    }

    /** Moves as much HE as the power held, both speeds and the receiver's free room allow. */
    static void transfer(IEnergyProviderMK2 from, IEnergyReceiverMK2 to) {
        long amount = Math.min(Math.min(from.getPower(), to.getMaxPower() - to.getPower()),
                Math.min(from.getProviderSpeed(), to.getReceiverSpeed()));
        if (amount > 0) {
            from.setPower(from.getPower() - amount);
            to.setPower(to.getPower() + amount);
        }
    }
}
