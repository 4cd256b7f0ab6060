package com.yourname.hbm_mek_compat.fluid;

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
 * 流体转换器方块：创建 {@link FluidConverterBlockEntity}，并在服务端挂上它的 serverTick。
 */
public class FluidConverterBlock extends Block implements EntityBlock {

    public FluidConverterBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FluidConverterBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide || type != CompatBlockEntityTypes.FLUID_CONVERTER.get()) return null;
        return (lvl, pos, st, be) -> FluidConverterBlockEntity.serverTick(lvl, pos, st, (FluidConverterBlockEntity) be);
    }
}
