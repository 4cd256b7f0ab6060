// Stand-in for HBM's energy handler and connector: the HE held, its cap, and the sides that connect.
package api.hbm.energymk2;

import net.minecraft.core.Direction;

public interface IEnergyHandlerMK2 {
    long getPower();

    void setPower(long power);

    long getMaxPower();

    boolean canConnect(Direction dir);
}
