package com.yourname.hbm_mek_compat.energy;

import com.yourname.hbm_mek_compat.registry.CompatBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * 能量桥方块：创建 {@link EnergyBridgeBlockEntity}，并在服务端挂上它的 serverTick。
 */
public class EnergyBridgeBlock extends Block implements EntityBlock {

    public EnergyBridgeBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EnergyBridgeBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks; serverTick itself also returns early on a client level.
        if (level.isClientSide || type != CompatBlockEntityTypes.ENERGY_BRIDGE.get()) return null;
        return (lvl, pos, st, be) -> EnergyBridgeBlockEntity.serverTick(lvl, pos, st, (EnergyBridgeBlockEntity) be);
    }
}
