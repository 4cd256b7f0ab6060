// Stand-in for Minecraft's ResourceKey: the stand-in's keys are constants, so == compares them as in Minecraft.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
