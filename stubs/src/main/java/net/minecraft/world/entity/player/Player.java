// Stand-in for Minecraft's Player; the host's right-clicks come from no player.
package net.minecraft.world.entity.player;

public class Player {
}
