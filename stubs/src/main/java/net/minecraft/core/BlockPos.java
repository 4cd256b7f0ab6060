// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

/**
 * Minecraft's BlockPos has getX(), not x().
 */
public record BlockPos(int x, int y, int z) {
    public BlockPos relative(Direction dir) {
        return new BlockPos(x + dir.x, y + dir.y, z + dir.z);
    }
}
