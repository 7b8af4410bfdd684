package com.example.examplemod;

import com.example.examplemod.client.BlazeBurnerConnectionRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The mod's entry point, constructed once by the loader. It registers the burner network handler
 * on every side and the connector renderer on the client alone.
 */
@Mod("examplemod")
public final class ExampleMod {
    public ExampleMod(Dist dist) {
        NeoForge.EVENT_BUS.addListener(ConnectedBlazeBurnerDistributor::onLevelTick);
        if (dist == Dist.CLIENT) {
            NeoForge.EVENT_BUS.addListener(BlazeBurnerConnectionRenderer::onRenderLevelStage);
        }
    }
}
