// Stand-in for HBM's IEnergyReceiverMK2: takes HE straight from an adjacent provider (the host has no cables).
package api.hbm.energymk2;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public interface IEnergyReceiverMK2 extends IEnergyHandlerMK2 {
    long getReceiverSpeed();

    /** dir points from this block to the neighbour at pos. */
    default void trySubscribe(Level level, BlockPos pos, Direction dir) {
        if (level.getBlockEntity(pos) instanceof IEnergyProviderMK2 provider
                && canConnect(dir) && provider.canConnect(dir.getOpposite())) {
            IEnergyProviderMK2.transfer(provider, this);
        }
    }
}
