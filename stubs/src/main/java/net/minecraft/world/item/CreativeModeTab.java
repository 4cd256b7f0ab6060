// Stand-in for Minecraft's CreativeModeTab; the host names tabs by their keys only.
package net.minecraft.world.item;

public class CreativeModeTab {
}
