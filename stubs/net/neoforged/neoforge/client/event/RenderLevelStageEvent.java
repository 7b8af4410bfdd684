// Stand-in for NeoForge's RenderLevelStageEvent: posted at each stage of drawing a frame.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    /**
     * Only two stages here; NeoForge posts many more stages than these.
     */
    public enum Stage {
        AFTER_SOLID_BLOCKS, AFTER_BLOCK_ENTITIES
    }

    private final Stage stage;
    private final PoseStack poseStack;
    private final Camera camera;
    private final LevelRenderer levelRenderer;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera, LevelRenderer levelRenderer) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.camera = camera;
        this.levelRenderer = levelRenderer;
    }

    public Stage getStage() {
        return stage;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public Camera getCamera() {
        return camera;
    }

    public LevelRenderer getLevelRenderer() {
        return levelRenderer;
    }
}
