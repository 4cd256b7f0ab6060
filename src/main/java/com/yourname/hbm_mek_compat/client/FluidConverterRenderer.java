/*
 * Draws six translucent squares around a fluid converter each frame, one per side: purple where
 * the block entity reports the side as an input, blue otherwise. render gets one debug-quads
 * buffer and the current pose matrix. drawFace then chooses the corners of a padded square just
 * outside each face, in block-local 0 to 1 space. quad emits those four vertices with a shared
 * alpha.
 */
package com.yourname.hbm_mek_compat.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.yourname.hbm_mek_compat.fluid.FluidConverterBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;

import org.joml.Matrix4f;

/**
 * 流体转换器半透明渲染器：标记每一面是入口（紫）还是出口（蓝）。
 *
 * <p>每一面略微外扩并内缩边距，绘制一块半透明色块，使用 debugQuads 渲染类型。</p>
 */
public class FluidConverterRenderer implements BlockEntityRenderer<FluidConverterBlockEntity> {

    private static final float OUT_R = 0.2f, OUT_G = 0.45f, OUT_B = 1.0f;
    private static final float IN_R = 0.72f, IN_G = 0.2f, IN_B = 1.0f;
    private static final float ALPHA = 0.55f;
    /**
     * Moves each square 0.003 outside the block surface, for example DOWN at y = -0.003 and UP at
     * y = 1.003, so it is not coplanar with the block face.
     */
    private static final float OFF = 0.003f;
    /**
     * Trims the square on both in-plane axes to span 0.12 to 0.88, leaving a 0.12 border at each
     * edge.
     */
    private static final float PAD = 0.12f;

    /**
     * Ignores the context; the renderer keeps no per-instance state.
     */
    public FluidConverterRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(FluidConverterBlockEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        VertexConsumer vc = buffer.getBuffer(RenderType.debugQuads());
        Matrix4f mat = poseStack.last().pose();

        for (Direction dir : Direction.values()) {
            // Queried for each side every frame, so a change in the block entity shows on the next
            // frame without any cached state here.
            boolean input = be.isInput(dir);
            float r = input ? IN_R : OUT_R;
            float g = input ? IN_G : OUT_G;
            float b = input ? IN_B : OUT_B;
            drawFace(vc, mat, dir, r, g, b);
        }
    }

    private static void drawFace(VertexConsumer vc, Matrix4f mat, Direction dir, float r, float g, float b) {
        float lo = PAD, hi = 1f - PAD;
        float o = OFF;
        // Each case fixes the axis normal to the face at -o or 1+o and lists the four corners in
        // order around the square, so the quad is not twisted.
        switch (dir) {
            case DOWN  -> quad(vc, mat, r, g, b, lo, -o, hi,  hi, -o, hi,  hi, -o, lo,  lo, -o, lo);
            case UP    -> quad(vc, mat, r, g, b, lo, 1f+o, lo,  hi, 1f+o, lo,  hi, 1f+o, hi,  lo, 1f+o, hi);
            case NORTH -> quad(vc, mat, r, g, b, hi, hi, -o,  hi, lo, -o,  lo, lo, -o,  lo, hi, -o);
            case SOUTH -> quad(vc, mat, r, g, b, lo, hi, 1f+o, lo, lo, 1f+o, hi, lo, 1f+o, hi, hi, 1f+o);
            case WEST  -> quad(vc, mat, r, g, b, -o,  hi, lo,  -o,  lo, lo,  -o,  lo, hi,  -o,  hi, hi);
            case EAST  -> quad(vc, mat, r, g, b, 1f+o, hi, hi,  1f+o, lo, hi, 1f+o, lo, lo,  1f+o, hi, lo);
        }
    }

    /**
     * Appends four vertices in sequence, which debugQuads consumes as one quad; alpha is always
     * ALPHA.
     */
    private static void quad(VertexConsumer vc, Matrix4f mat, float r, float g, float b,
                              float x1, float y1, float z1,
                              float x2, float y2, float z2,
                              float x3, float y3, float z3,
                              float x4, float y4, float z4) {
        vc.addVertex(mat, x1, y1, z1).setColor(r, g, b, ALPHA);
        vc.addVertex(mat, x2, y2, z2).setColor(r, g, b, ALPHA);
        vc.addVertex(mat, x3, y3, z3).setColor(r, g, b, ALPHA);
        vc.addVertex(mat, x4, y4, z4).setColor(r, g, b, ALPHA);
    }
}
