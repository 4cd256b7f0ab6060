// Stand-in for Minecraft's HolderLookup: the host has no registry lookups to hand on and passes null.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
