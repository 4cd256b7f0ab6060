package com.yourname.hbm_mek_compat.energy;

import com.yourname.hbm_mek_compat.CompatConfig;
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
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Switched off, the block stays registered but a newly placed one has no block entity.
        return CompatConfig.ENABLE_ENERGY_BRIDGE.get() ? new EnergyBridgeBlockEntity(pos, state) : null;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks; serverTick itself also returns early on a client level.
        if (level.isClientSide || type != CompatBlockEntityTypes.ENERGY_BRIDGE.get()) return null;
        return (lvl, pos, st, be) -> EnergyBridgeBlockEntity.serverTick(lvl, pos, st, (EnergyBridgeBlockEntity) be);
    }
}
