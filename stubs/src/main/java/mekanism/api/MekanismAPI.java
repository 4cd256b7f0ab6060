// Stand-in for Mekanism's MekanismAPI: the chemical registry, holding Mekanism's steam.
package mekanism.api;

import mekanism.api.chemical.Chemical;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class MekanismAPI {
    public static final Registry<Chemical> CHEMICAL_REGISTRY = new Registry<>();

    static {
        Registry.register(CHEMICAL_REGISTRY, ResourceLocation.fromNamespaceAndPath("mekanism", "steam"), new Chemical());
    }

    private MekanismAPI() {}
}
