/*
 * Tests the fluid converter after a client-side load. It covers face toggling and its sync to a
 * client level, and NeoForge fluids going in on input faces and out on output faces. It also
 * covers HBM fluid passing to a neighbouring converter, saving and reloading, and the face colours
 * the renderer draws. Each test gets a fresh loader and the converter's default state. The server
 * level is paired with a client level, and the sync test relies on that pairing for server updates
 * to reach the client copy.
 */
package com.yourname.hbm_mek_compat.fluid;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hbm.inventory.fluid.Fluids;
import com.hbm.inventory.fluid.tank.FluidTank;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.yourname.hbm_mek_compat.registry.CompatBlockEntityTypes;
import com.yourname.hbm_mek_compat.registry.CompatBlocks;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FluidConverterTest {
    /**
     * Vanilla water, named in full because HBM's Fluids class is imported as well.
     */
    private static final Fluid WATER = net.minecraft.world.level.material.Fluids.WATER;

    private final Level client = new Level(true, null);
    /**
     * A client level and a server level linked to it; a converter placed in each shows what the
     * server sends.
     */
    private final Level level = new Level(false, client);
    private final BlockPos pos = new BlockPos(0, 64, 0);
    private ModLoader loader;
    private BlockState state;

    @BeforeEach
    void load(@TempDir Path gameDir) throws Exception {
        // Loaded for the client dist; the renderer test reads the converter's renderer provider
        // from this loader.
        loader = ModLoader.load(gameDir, Dist.CLIENT, "mekanism");
        state = CompatBlocks.FLUID_CONVERTER.get().defaultBlockState();
    }

    private FluidConverterBlockEntity place(Level level, BlockPos pos) {
        level.setBlockAndUpdate(pos, state);
        return (FluidConverterBlockEntity) level.getBlockEntity(pos);
    }

    private void click(BlockPos pos, Direction face) {
        // Goes through the block state's own no-item use on the server level with no player; the
        // hit's face picks the face to toggle.
        state.useWithoutItem(level, null, new BlockHitResult(new Vec3(0, 0, 0), face, pos, false));
    }

    private IFluidHandler fluids(BlockPos pos, Direction side) {
        return level.getCapability(Capabilities.FluidHandler.BLOCK, pos, side);
    }

    @Test
    void rightClickTogglesTheFaceAndTheClientSeesIt() {
        FluidConverterBlockEntity server = place(level, pos);
        // Separate block entities at the same position, one on each side.
        FluidConverterBlockEntity onClient = place(client, pos);

        click(pos, Direction.NORTH);
        assertTrue(server.isInput(Direction.NORTH));
        // The client copy follows the server's toggle, while untouched faces stay outputs.
        assertTrue(onClient.isInput(Direction.NORTH));
        assertFalse(onClient.isInput(Direction.SOUTH));

        FluidConverterBlockEntity newClient = new FluidConverterBlockEntity(pos, state);
        // A client block entity created later gets the face modes from the update tag alone.
        newClient.handleUpdateTag(server.getUpdateTag(null), null);
        assertTrue(newClient.isInput(Direction.NORTH));

        // A second click on the same face turns it back into an output.
        click(pos, Direction.NORTH);
        assertFalse(server.isInput(Direction.NORTH));
        assertFalse(onClient.isInput(Direction.NORTH));
    }

    @Test
    void forgeFluidsGoInOnInputFacesAndComeOutOnOutputFaces() {
        place(level, pos);
        // WEST becomes an input, so EAST stays an output.
        click(pos, Direction.WEST);
        IFluidHandler in = fluids(pos, Direction.WEST), out = fluids(pos, Direction.EAST);
        // Registered under the id mekanism:heavy_water; it is accepted below, while the
        // unregistered Fluid at the next fill is not.
        Fluid heavyWater = Registry.register(BuiltInRegistries.FLUID,
                ResourceLocation.fromNamespaceAndPath("mekanism", "heavy_water"), new Fluid());

        // Output faces refuse fills.
        assertEquals(0, out.fill(new FluidStack(WATER, 1000), FluidAction.EXECUTE));
        assertEquals(0, in.fill(new FluidStack(new Fluid(), 1000), FluidAction.EXECUTE));
        // An unregistered fluid and an empty stack both fill nothing.
        assertEquals(0, in.fill(FluidStack.EMPTY, FluidAction.EXECUTE));
        assertEquals(1000, in.fill(new FluidStack(WATER, 1000), FluidAction.EXECUTE));
        // Water and heavy water are each accepted in full, 1000 and 500, and are later drained
        // separately.
        assertEquals(500, in.fill(new FluidStack(heavyWater, 500), FluidAction.EXECUTE));
        // Input faces give nothing back.
        assertTrue(in.drain(1000, FluidAction.EXECUTE).isEmpty());

        // One tick moves both input contents over to the output side.
        level.tick();
        // Asking for 2000 mB of water yields the 1000 mB present.
        FluidStack water = out.drain(new FluidStack(WATER, 2000), FluidAction.EXECUTE);
        assertSame(WATER, water.getFluid());
        assertEquals(1000, water.getAmount());
        // A null side reaches the output side as well; with the water already gone, an amount-only
        // drain returns the 500 mB of heavy water.
        FluidStack heavy = fluids(pos, null).drain(800, FluidAction.EXECUTE);
        assertSame(heavyWater, heavy.getFluid());
        assertEquals(500, heavy.getAmount());
    }

    @Test
    void hbmFluidMovesFromOutputFacesToTheNeighboursInputFaces() {
        // Placed first, the receiver ticks first and subscribes; placed second, the sender provides to it.
        for (boolean receiverFirst : new boolean[] {false, true}) {
            // A fresh level on each pass, so each placement order starts from nothing.
            Level level = new Level(false, null);
            BlockPos east = pos.relative(Direction.EAST);
            FluidConverterBlockEntity receiver = receiverFirst ? place(level, east) : null;
            FluidConverterBlockEntity sender = place(level, pos);
            if (!receiverFirst) receiver = place(level, east);
            // The receiver's WEST face touches the sender and becomes its only input; every face
            // of the sender stays an output.
            receiver.toggleFaceMode(Direction.WEST);
            // A null-side fill puts 1000 mB into the sender's first input tank.
            level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null).fill(new FluidStack(WATER, 1000), FluidAction.EXECUTE);

            level.tick();
            // Two ticks carry the water from the sender's input tank, over the shared face, to the
            // receiver's output tank, leaving the sender's output tank empty in either order.
            level.tick();
            FluidTank out = receiver.getOutputTanks()[0];
            assertSame(Fluids.WATER, out.getTankType(), "receiver first: " + receiverFirst);
            assertEquals(1000, out.getFill(), "receiver first: " + receiverFirst);
            assertEquals(0, sender.getOutputTanks()[0].getFill());
        }
    }

    @Test
    void savedAndReloadedConverterKeepsItsTanksAndFaces() {
        FluidConverterBlockEntity be = place(level, pos);
        // UP becomes the only input face.
        click(pos, Direction.UP);
        fluids(pos, null).fill(new FluidStack(WATER, 1000), FluidAction.EXECUTE);
        level.tick();
        // The first 1000 mB is moved by the tick to output tank 0, and the next 300 mB stays in
        // input tank 0, so both kinds of tank hold fluid when saved.
        fluids(pos, null).fill(new FluidStack(WATER, 300), FluidAction.EXECUTE);

        FluidConverterBlockEntity loaded = new FluidConverterBlockEntity(pos, state);
        // A newly built block entity loads the saved tag.
        loaded.loadWithComponents(be.saveWithoutMetadata(null), null);

        for (int i = 0; i < 3; i++) {
            assertSame(be.getInputTanks()[i].getTankType(), loaded.getInputTanks()[i].getTankType());
            assertEquals(be.getInputTanks()[i].getFill(), loaded.getInputTanks()[i].getFill());
            assertSame(be.getOutputTanks()[i].getTankType(), loaded.getOutputTanks()[i].getTankType());
            assertEquals(be.getOutputTanks()[i].getFill(), loaded.getOutputTanks()[i].getFill());
        }
        assertEquals(300, loaded.getInputTanks()[0].getFill());
        assertEquals(1000, loaded.getOutputTanks()[0].getFill());
        for (Direction dir : Direction.values()) {
            // Face modes are kept too: only UP is an input.
            assertEquals(dir == Direction.UP, loaded.isInput(dir));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void rendererDrawsAPurpleQuadOnInputFacesAndBlueOnOutputFaces() {
        FluidConverterBlockEntity be = place(level, pos);
        be.toggleFaceMode(Direction.NORTH);
        // The provider registered for the converter's block entity type during the client load.
        var provider = (BlockEntityRendererProvider<FluidConverterBlockEntity>)
                loader.renderers.providers.get(CompatBlockEntityTypes.FLUID_CONVERTER.get());
        BlockEntityRenderer<FluidConverterBlockEntity> renderer = provider.create(new BlockEntityRendererProvider.Context());
        List<float[]> colours = new ArrayList<>();
        // A buffer that records only colours, one entry for each vertex.
        VertexConsumer buffer = new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                return this;
            }

            @Override
            public VertexConsumer setColor(float r, float g, float b, float a) {
                colours.add(new float[] {r, g, b, a});
                return this;
            }
        };

        // Every render type is mapped to the same recording buffer.
        renderer.render(be, 0, new PoseStack(), type -> buffer, 0, 0);

        // 24 vertices: four for each of the six faces.
        assertEquals(24, colours.size());
        for (int i = 0; i < 24; i++) {
            // Each face takes four vertices in Direction's 3D data order, so i / 4 gives the face.
            // NORTH has value 2 and owns vertices 8 to 11; only that face, toggled to input, is
            // purple.
            boolean northFace = i / 4 == Direction.NORTH.get3DDataValue();
            float[] expected = northFace ? new float[] {0.72f, 0.2f, 1.0f, 0.55f} : new float[] {0.2f, 0.45f, 1.0f, 0.55f};
            assertArrayEquals(expected, colours.get(i));
        }
    }
}
