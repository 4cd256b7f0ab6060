/*
 * Adapts the energy bridge to NeoForge's IEnergyStorage by passing each RF call straight to the
 * block entity's RF methods, so conversion and remainder state live there. It keeps no state
 * beyond that block entity and always reports that it can both receive and extract.
 */
package com.yourname.hbm_mek_compat.energy;

import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * 把能量桥方块适配为 NeoForge IEnergyStorage（RF 单位），
 * 所有调用转发给 EnergyBridgeBlockEntity。
 */
public class EnergyBridgeForgeEnergy implements IEnergyStorage {

    private final EnergyBridgeBlockEntity be;

    public EnergyBridgeForgeEnergy(EnergyBridgeBlockEntity be) {
        this.be = be;
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        return be.receiveRf(toReceive, simulate);
    }

    @Override
    public int extractEnergy(int toExtract, boolean simulate) {
        return be.extractRf(toExtract, simulate);
    }

    @Override
    public int getEnergyStored() {
        return be.getEnergyStoredRf();
    }

    @Override
    public int getMaxEnergyStored() {
        return be.getMaxEnergyStoredRf();
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        return true;
    }
}
