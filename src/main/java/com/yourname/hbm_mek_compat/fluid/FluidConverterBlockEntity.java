/*
 * Holds three input and three output HBM fluid tanks plus a mode for each face, and each server
 * tick moves fluid from inputs into outputs before dealing with neighbours. Input faces subscribe
 * for each typed input tank, and every other face offers each typed, non-empty output tank. Input
 * tanks take their types from FluidConverterForgeFluidHandler.knownHbmTypes, but only while at
 * least one face is in input mode. Tanks and face modes are saved to NBT, and face modes alone are
 * sent to clients through the update tag and data packet.
 */
package com.yourname.hbm_mek_compat.fluid;

import api.hbm.blockentity.ILoadedBE;
import api.hbm.fluidmk2.IFluidStandardTransceiverMK2;

import com.hbm.inventory.fluid.FluidType;
import com.hbm.inventory.fluid.Fluids;
import com.hbm.inventory.fluid.tank.FluidTank;
import com.yourname.hbm_mek_compat.CompatConfig;
import com.yourname.hbm_mek_compat.registry.CompatBlockEntityTypes;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 双侧流体转换器。
 *   3 个 input tank + 3 个 output tank，6 个面各自独立的 IN/OUT 模式。
 *   每 tick 在内部把 input tank 的流体搬到 output tank；HBM 通过 provider/receiver 在 6 面与外部交互。
 *
 * 所有 tank 操作（setTankType / setFill）都在 serverTick 内执行。
 */
public class FluidConverterBlockEntity extends BlockEntity implements IFluidStandardTransceiverMK2, ILoadedBE {

    public static final int INPUT_COUNT  = 3;
    public static final int OUTPUT_COUNT = 3;

    /**
     * Any stored value other than MODE_INPUT is treated as output, since isInput checks for
     * MODE_INPUT only.
     */
    public static final byte MODE_OUTPUT = 0;
    public static final byte MODE_INPUT  = 1;

    public final FluidTank[] inputTanks  = new FluidTank[INPUT_COUNT];
    public final FluidTank[] outputTanks = new FluidTank[OUTPUT_COUNT];

    /**
     * Holds the same tank objects as inputTanks and outputTanks, inputs at indices 0 to 2 and
     * outputs at 3 to 5, filled in by the constructor.
     */
    private final FluidTank[] allTanks = new FluidTank[INPUT_COUNT + OUTPUT_COUNT];
    /**
     * Indexed by Direction.get3DDataValue, which gives 0 to 5 for the six sides.
     */
    private final byte[] faceModes = new byte[6];

    public FluidConverterBlockEntity(BlockPos pos, BlockState state) {
        super(CompatBlockEntityTypes.FLUID_CONVERTER.get(), pos, state);
        // All six tanks get the configured capacity and no fluid type, and every face starts in
        // output mode.
        int cap = CompatConfig.TANK_CAPACITY.get();
        inputTanks[0]  = new FluidTank(Fluids.NONE, cap);
        inputTanks[1]  = new FluidTank(Fluids.NONE, cap);
        inputTanks[2]  = new FluidTank(Fluids.NONE, cap);
        outputTanks[0] = new FluidTank(Fluids.NONE, cap);
        outputTanks[1] = new FluidTank(Fluids.NONE, cap);
        outputTanks[2] = new FluidTank(Fluids.NONE, cap);
        System.arraycopy(inputTanks, 0, allTanks, 0, INPUT_COUNT);
        System.arraycopy(outputTanks, 0, allTanks, INPUT_COUNT, OUTPUT_COUNT);
        Arrays.fill(faceModes, MODE_OUTPUT);
    }

    public byte getFaceMode(Direction dir) { return faceModes[dir.get3DDataValue()]; }
    public boolean isInput(Direction dir)  { return getFaceMode(dir) == MODE_INPUT; }

    /**
     * 切换 face mode 后立即 sendBlockUpdated 让客户端状态同步。
     */
    public void toggleFaceMode(Direction dir) {
        int i = dir.get3DDataValue();
        // Flips between the two modes; any other stored value becomes MODE_OUTPUT. On the client
        // only the local array changes and no update is sent.
        faceModes[i] = (faceModes[i] == MODE_OUTPUT) ? MODE_INPUT : MODE_OUTPUT;
        setChanged();
        if (level != null && !level.isClientSide) {
            BlockState st = getBlockState();
            // flags: 1 = notify block update, 2 = send to client
            level.sendBlockUpdated(worldPosition, st, st, Block.UPDATE_ALL);
        }
    }

    // ------------------------------------------------------------------
    // Tick：ensureInputTypes 只在这里调用
    // ------------------------------------------------------------------

    public static void serverTick(Level level,
                                  BlockPos pos,
                                  BlockState state,
                                  FluidConverterBlockEntity be) {
        if (level == null || level.isClientSide) return;

        // 1. 先做内部转移（input→output）
        be.moveInputToOutput();

        // 2. 只在存在 input 面时为 input tank 分配已知的 HBM 流体类型
        boolean hasInputFace = false;
        // Type assignment is skipped while every face is in output mode, so input tanks keep their
        // current types meanwhile.
        for (Direction dir : Direction.values()) {
            if (be.isInput(dir)) { hasInputFace = true; break; }
        }
        if (hasInputFace) {
            be.ensureInputTypes();
        }

        // 3. 处理所有面
        for (Direction dir : Direction.values()) {
            BlockPos neighbor = pos.relative(dir);
            if (be.isInput(dir)) {
                // input 面：按各 input tank 的类型向邻居订阅
                for (FluidTank tank : be.inputTanks) {
                    if (tank.getTankType() == Fluids.NONE) continue;
                    be.trySubscribe(tank.getTankType(), level, neighbor, dir);
                }
            } else {
                // output 面：向邻居提供有存量的 output tank
                for (FluidTank tank : be.outputTanks) {
                    if (tank.getTankType() == Fluids.NONE || tank.getFill() <= 0) continue;
                    be.tryProvide(tank, level, neighbor, dir);
                }
            }
        }

        // 4. 诊断日志：每 20 tick 打印状态（debug 用）
        if (level.getGameTime() % 20L == 0L) {
            // Prints only typed tanks to standard output, once every 20 game ticks.
            for (int i = 0; i < INPUT_COUNT; i++) {
                FluidTank t = be.inputTanks[i];
                if (t.getTankType() != Fluids.NONE) {
                    System.out.println("[转换器] 输入Tank" + i + ": "
                            + t.getTankType().getName() + " = " + t.getFill() + " / " + t.getMaxFill());
                }
            }
            for (int i = 0; i < OUTPUT_COUNT; i++) {
                FluidTank t = be.outputTanks[i];
                if (t.getTankType() != Fluids.NONE) {
                    System.out.println("[转换器] 输出Tank" + i + ": "
                            + t.getTankType().getName() + " = " + t.getFill() + " / " + t.getMaxFill());
                }
            }
        }

        // Marks the block entity dirty on every server tick, whether or not any fluid moved.
        be.setChanged();
    }

    /**
     * 扫描 FluidConverterForgeFluidHandler.knownHbmTypes()，若没有 input tank 是对应类型，
     * 就把该类型分配给一个空位。只在 serverTick 内调用。
     */
    private void ensureInputTypes() {
        // The same list also decides which typed tanks count as free in the slot check below.
        List<FluidType> candidates = FluidConverterForgeFluidHandler.knownHbmTypes();

        for (FluidType type : candidates) {
            if (type == null || type == Fluids.NONE) continue;

            boolean present = false;
            for (FluidTank t : inputTanks) {
                if (t.getTankType() == type) { present = true; break; }
            }
            // A type already held by an input tank, full or empty, is not given a second slot.
            if (present) continue;

            for (FluidTank t : inputTanks) {
                // A free slot is NONE, or empty and typed for no known type, so the types given out
                // here are kept. If no slot is free, the type waits for a later tick.
                if (t.getTankType() == Fluids.NONE || (t.getFill() <= 0 && !candidates.contains(t.getTankType()))) {
                    // Each candidate takes at most one slot, the first free one in array order;
                    // e.g. with candidates A and B and input tanks typed A, NONE, NONE, A is
                    // present and B goes to tank 1.
                    t.setTankType(type);
                    break;
                }
            }
        }
    }

    /** 在内部把 input tank 中的流体搬到同类型或空的 output tank */
    private void moveInputToOutput() {
        for (FluidTank in : inputTanks) {
            // Each input tank feeds at most one output tank per tick, and fluid that does not fit
            // waits for a later tick.
            if (in.getTankType() == Fluids.NONE || in.getFill() <= 0) continue;
            FluidTank target = findOutputFor(in.getTankType());
            if (target == null) continue;
            // An empty output tank of another type is retyped to the input's type before filling.
            if (target.getTankType() != in.getTankType()) {
                target.setTankType(in.getTankType());
            }
            // Example with capacity 8000: input 3000 and a same-type target at 7000 move 1000,
            // leaving 2000 in the input and the target full.
            int movable = Math.min(in.getFill(), target.getMaxFill() - target.getFill());
            if (movable > 0) {
                target.setFill(target.getFill() + movable);
                in.setFill(in.getFill() - movable);
            }
        }
    }

    private FluidTank findOutputFor(FluidType type) {
        // First pass prefers an output tank already of this type that still has room, so one fluid
        // gathers in one tank.
        for (FluidTank out : outputTanks) {
            if (out.getTankType() != type) continue;
            if (out.getFill() < out.getMaxFill()) return out;
        }
        // Second pass takes any untyped or empty tank whatever its type; null means every output
        // tank is either full of this type or holds some other fluid.
        for (FluidTank out : outputTanks) {
            if (out.getTankType() == Fluids.NONE || out.getFill() == 0) return out;
        }
        return null;
    }

    public static boolean isChemicalFluid(FluidType type) {
        // True only for the five steam types listed; null and NONE give false.
        if (type == null || type == Fluids.NONE) return false;
        return type == Fluids.STEAM
            || type == Fluids.HOTSTEAM
            || type == Fluids.SUPERHOTSTEAM
            || type == Fluids.ULTRAHOTSTEAM
            || type == Fluids.SPENTSTEAM;
    }

    // ------------------------------------------------------------------
    // IFluidStandardTransceiverMK2
    // ------------------------------------------------------------------

    @Override public FluidTank[] getReceivingTanks() { return inputTanks; }
    @Override public FluidTank[] getSendingTanks()   { return outputTanks; }
    /**
     * HBM sees one combined array, inputs first and then outputs.
     */
    @Override public FluidTank[] getAllTanks()       { return allTanks; }
    @Override public boolean isLoaded()              { return !isRemoved(); }

    /**
     * Any fluid type is accepted on any non-null side; the face mode is not checked here.
     */
    @Override public boolean canConnect(FluidType type, Direction dir) { return dir != null; }

    public FluidTank[] getInputTanks()  { return inputTanks; }
    public FluidTank[] getOutputTanks() { return outputTanks; }

    // ------------------------------------------------------------------
    // NBT
    // ------------------------------------------------------------------

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Tanks are read under keys in0 to in2 and out0 to out2, matching saveAdditional.
        for (int i = 0; i < INPUT_COUNT; i++)  inputTanks[i].readFromNBT(tag, "in"  + i);
        for (int i = 0; i < OUTPUT_COUNT; i++) outputTanks[i].readFromNBT(tag, "out" + i);
        if (tag.contains("faceModes")) {
            byte[] stored = tag.getByteArray("faceModes");
            // A stored array of any other length is ignored and the current modes stay.
            if (stored.length == faceModes.length) {
                System.arraycopy(stored, 0, faceModes, 0, faceModes.length);
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        for (int i = 0; i < INPUT_COUNT; i++)  inputTanks[i].writeToNBT(tag, "in"  + i);
        for (int i = 0; i < OUTPUT_COUNT; i++) outputTanks[i].writeToNBT(tag, "out" + i);
        // A copy is stored, so later toggles do not change the array held in the tag.
        tag.putByteArray("faceModes", faceModes.clone());
    }

    // ------------------------------------------------------------------
    // 同步 faceModes 到客户端 — update packet / update tag
    // ------------------------------------------------------------------

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // Only faceModes is added here, so tank contents are not part of the update tag this
        // method builds.
        tag.putByteArray("faceModes", faceModes.clone());
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        super.handleUpdateTag(tag, registries);
        if (tag.contains("faceModes")) {
            byte[] stored = tag.getByteArray("faceModes");
            if (stored.length == faceModes.length) {
                System.arraycopy(stored, 0, faceModes, 0, faceModes.length);
            }
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt,
            HolderLookup.Provider registries) {
        // Only faceModes is applied from the packet, and a null tag leaves the block entity
        // unchanged.
        CompoundTag tag = pkt.getTag();
        if (tag == null) return;
        if (tag.contains("faceModes")) {
            byte[] stored = tag.getByteArray("faceModes");
            if (stored.length == faceModes.length) {
                System.arraycopy(stored, 0, faceModes, 0, faceModes.length);
            }
        }
    }
}
