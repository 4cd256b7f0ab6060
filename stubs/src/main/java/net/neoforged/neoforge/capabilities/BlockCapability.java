// Stand-in for NeoForge's BlockCapability: one instance per name, holding the providers registered for it
// by block entity type.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
    private static final Map<ResourceLocation, BlockCapability<?, ?>> BY_NAME = new ConcurrentHashMap<>();

    private final ResourceLocation name;
    final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> providers = new HashMap<>();

    private BlockCapability(ResourceLocation name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public static <T> BlockCapability<T, @Nullable Direction> createSided(ResourceLocation name, Class<T> type) {
        // Only the name picks the instance and the type class is ignored, where NeoForge keys each
        // capability by name, type and context class.
        return (BlockCapability<T, Direction>) BY_NAME.computeIfAbsent(name, BlockCapability::new);
    }

    public ResourceLocation name() {
        return name;
    }

    /**
     * Unlike NeoForge's, which takes level, position, state and block entity, this one looks only
     * at the block entity's type.
     */
    @Nullable
    public T getCapability(BlockEntity be, @Nullable C context) {
        ICapabilityProvider<BlockEntity, C, T> provider = providers.get(be.getType());
        return provider == null ? null : provider.getCapability(be, context);
    }
}
