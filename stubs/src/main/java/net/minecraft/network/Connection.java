// Stand-in for Minecraft's network Connection: the host delivers packets in memory.
package net.minecraft.network;

public class Connection {
}
