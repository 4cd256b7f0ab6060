/*
 * Stores energy as HE in a long and links it to HBM's MK2 network as both receiver and provider.
 * It also exposes an RF side, used by EnergyBridgeForgeEnergy, through receiveRf and extractRf.
 * Those methods turn RF into whole HE and keep the leftover below one HE in rfRemainder, so power
 * and rfRemainder together hold the stored amount in RF terms. Capacity and per-tick rate start
 * from config and are replaced by saved values on load.
 */
package com.yourname.hbm_mek_compat.energy;

import api.hbm.blockentity.ILoadedBE;
import api.hbm.energymk2.IEnergyProviderMK2;
import api.hbm.energymk2.IEnergyReceiverMK2;

import com.yourname.hbm_mek_compat.CompatConfig;
import com.yourname.hbm_mek_compat.CompatConstants;
import com.yourname.hbm_mek_compat.registry.CompatBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 能量桥方块实体。
 *
 * 双联能力：
 *   接收端：IEnergyReceiverMK2，接收 HBM 能量网络的供电。
 *   提供端：IEnergyProviderMK2，向 HBM 能量网络供电。
 *   另以 RF 接口（1 HE = 4 RF）对接 NeoForge 能量能力。
 *
 * NBT 持久化：power / rfRemainder / maxPower / transferRate。
 *
 * tick：
 *   每 20 tick 向六个方向的邻居重新订阅并提供能量。
 */
public class EnergyBridgeBlockEntity extends BlockEntity implements IEnergyReceiverMK2, IEnergyProviderMK2, ILoadedBE {

    /** 当前能量（HE） */
    private long power;

    /** 容量：从 Config 读取默认值 */
    private long maxPower = CompatConfig.MAX_ENERGY.get();

    /** 每 tick 传输上限 */
    private long transferRate = CompatConfig.MAX_TRANSFER.get();

    public EnergyBridgeBlockEntity(BlockPos pos, BlockState state) {
        super(CompatBlockEntityTypes.ENERGY_BRIDGE.get(), pos, state);
    }

    // ------------------------------------------------------------------
    //  Tick
    // ------------------------------------------------------------------

    public static void serverTick(Level level,
                                  BlockPos pos,
                                  BlockState state,
                                  EnergyBridgeBlockEntity be) {
        if (level == null || level.isClientSide) return;

        // 每 20 tick 重新主动订阅 & 提供
        if (level.getGameTime() % 20L == 0L) {
            // Each of the six sides gets both calls every 20 game ticks, so one neighbour can act
            // as source and sink; on other ticks this loop makes no contact.
            for (Direction dir : Direction.values()) {
                BlockPos neighbor = pos.relative(dir);
                be.trySubscribe(level, neighbor, dir);
                be.tryProvide(level, neighbor, dir);
            }
        }

        // Marks the block entity dirty on every server tick, not only when energy changed.
        be.setChanged();
    }

    // ------------------------------------------------------------------
    //  能量访问
    // ------------------------------------------------------------------

    public long getPower() { return power; }

    public void setPower(long power) {
        // Clamps into 0..maxPower and leaves rfRemainder as it is; with maxPower 1000,
        // setPower(1500) stores 1000 and setPower(-5) stores 0.
        this.power = Math.max(0, Math.min(power, getMaxPower()));
    }

    public long getMaxPower() { return maxPower; }

    // ------------------------------------------------------------------
    //  ILoadedBE - 决定该 BE 是否仍参与 HBM 图遍历
    // ------------------------------------------------------------------

    @Override
    public boolean isLoaded() {
        return !isRemoved();
    }

    // ------------------------------------------------------------------
    //  IEnergyConnector - 任意方向可连接
    // ------------------------------------------------------------------

    @Override
    public boolean canConnect(Direction dir) {
        // Accepts a connection on every side; only a null direction is refused.
        return dir != null;
    }

    // ------------------------------------------------------------------
    //  IEnergyReceiverMK2 - HBM 节点给本方块供电
    // ------------------------------------------------------------------

    @Override
    public long getReceiverSpeed() { return transferRate; }

    public int receiveRf(int rf, boolean simulate) {
        if (rf <= 0) return 0;

        long freeHE = getMaxPower() - power;
        if (freeHE <= 0) return 0;

        // 1 HE = 4 RF，可用 RF = freeHE * 4 - remainder
        long freeRf = freeHE * CompatConstants.HE_TO_RF - rfRemainder;
        // RF already held in the remainder counts toward the next HE, so it is taken off the free
        // RF. Example, taking HE_TO_RF as 4: power 998 of 1000 with remainder 3 gives 2 HE free
        // and 8 - 3 = 5 RF free, so an offer of 10 RF accepts 5.
        int acceptRf = (int) Math.min(rf, Math.max(0, freeRf));
        if (acceptRf <= 0) return 0;

        if (!simulate) {
            // Continuing the example, 3 + 5 = 8 RF becomes 2 HE with remainder 0, so power reaches
            // 1000.
            long total = (long) rfRemainder + acceptRf;
            long addHE = total / CompatConstants.HE_TO_RF;
            rfRemainder = (int) (total % CompatConstants.HE_TO_RF);
            power = Math.min(getMaxPower(), power + addHE);
            setChanged();
        }
        // In simulate mode the same amount is returned but nothing is stored.
        return acceptRf;
    }

    /**
     * RF 余数：把 (RF / 4) 的整数 HE 累加到 power，余数保留在 rfRemainder 中。
     */
    private int rfRemainder;

    // ------------------------------------------------------------------
    //  IEnergyProviderMK2 - 本方块给 HBM 供电
    // ------------------------------------------------------------------

    @Override
    public long getProviderSpeed() { return transferRate; }

    public int extractRf(int rf, boolean simulate) {
        if (rf <= 0) return 0;

        // 当前可抽取的 RF = power*4 + remainder
        long availableRf = power * CompatConstants.HE_TO_RF + rfRemainder;
        // Bounded by both the stored RF and Integer.MAX_VALUE before the int cast.
        int giveRf = (int) Math.min(rf, Math.min(availableRf, Integer.MAX_VALUE));
        if (giveRf <= 0) return 0;

        if (!simulate) {
            // 先扣 rf 再回填 HE
            long remainingRf = availableRf - giveRf;
            // Power and remainder are rebuilt from the RF left, so a withdrawal can break up a
            // whole HE. Example, taking HE_TO_RF as 4: power 10 and remainder 2 hold 42 RF; taking
            // 5 leaves 37, stored as power 9 and remainder 1.
            power = remainingRf / CompatConstants.HE_TO_RF;
            rfRemainder = (int) (remainingRf % CompatConstants.HE_TO_RF);
            setChanged();
        }
        return giveRf;
    }

    /**
     * 返回当前存储的 RF（power*4 + 余数），不超过 Integer.MAX_VALUE。
     */
    public int getEnergyStoredRf() {
        long rf = power * CompatConstants.HE_TO_RF + rfRemainder;
        return (int) Math.min(rf, Integer.MAX_VALUE);
    }

    /**
     * 返回本方块容量的 RF 换算值。
     */
    public int getMaxEnergyStoredRf() {
        return CompatConstants.heToRf(getMaxPower());
    }

    // ------------------------------------------------------------------
    //  NBT
    // ------------------------------------------------------------------

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as 0; maxPower and transferRate keep their config defaults unless the
        // tag holds them.
        this.power = tag.getLong("power");
        this.rfRemainder = tag.getInt("rfRemainder");
        if (tag.contains("maxPower")) this.maxPower = tag.getLong("maxPower");
        if (tag.contains("transferRate")) this.transferRate = tag.getLong("transferRate");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // All four values are saved, so a reload keeps this block's capacity and rate rather than
        // the current config.
        tag.putLong("power", power);
        tag.putInt("rfRemainder", rfRemainder);
        tag.putLong("maxPower", maxPower);
        tag.putLong("transferRate", transferRate);
    }

}
