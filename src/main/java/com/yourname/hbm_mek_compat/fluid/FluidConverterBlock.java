/*
 * Defines the fluid converter block. While the converter feature is switched on, it creates a
 * converter block entity. On server levels it hands out a ticker that calls that entity's static
 * serverTick. A bare-hand use on the server toggles the clicked face between input and output.
 * Tanks and face modes live in the block entity; this class only creates it, ticks it and sends
 * clicks to it.
 */
package com.yourname.hbm_mek_compat.fluid;

import com.yourname.hbm_mek_compat.CompatConfig;
import com.yourname.hbm_mek_compat.registry.CompatBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * 流体转换器方块：创建 {@link FluidConverterBlockEntity}，并在服务端挂上它的 serverTick；
 * 右键点击某一面切换该面的 IN/OUT 模式。
 */
public class FluidConverterBlock extends Block implements EntityBlock {

    public FluidConverterBlock(Properties properties) {
        super(properties);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Switched off, the block stays registered but a newly placed one has no block entity.
        return CompatConfig.ENABLE_FLUID_CONVERTER.get() ? new FluidConverterBlockEntity(pos, state) : null;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The type check keeps the cast in the lambda below sound: a ticker is handed out only for
        // the converter's own block entity type, and client levels get none.
        if (level.isClientSide || type != CompatBlockEntityTypes.FLUID_CONVERTER.get()) return null;
        return (lvl, pos, st, be) -> FluidConverterBlockEntity.serverTick(lvl, pos, st, (FluidConverterBlockEntity) be);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The server toggles the clicked face; toggleFaceMode then sends the new mode to the client.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof FluidConverterBlockEntity be) {
            be.toggleFaceMode(hit.getDirection());
        }
        // Reported as a success on both sides, even when no block entity exists, as with a
        // converter placed while the feature was switched off.
        return InteractionResult.SUCCESS;
    }
}
