/*
 * Registers FluidConverterRenderer for the fluid converter block entity type, on the client only,
 * when renderers are registered; the annotation subscribes the static handler.
 */
package com.yourname.hbm_mek_compat.client;

import com.yourname.hbm_mek_compat.HbmMekCompat;
import com.yourname.hbm_mek_compat.registry.CompatBlockEntityTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = HbmMekCompat.MODID, value = Dist.CLIENT)
public final class CompatClientEvents {

    private CompatClientEvents() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference serves as the provider, building the renderer from the event's
        // context.
        event.registerBlockEntityRenderer(
                CompatBlockEntityTypes.FLUID_CONVERTER.get(),
                FluidConverterRenderer::new
        );
    }
}
