/*
 * On the client, draws a thin, glowing, tinted band across each face shared by two adjacent blaze
 * burners, coloured by the hotter of the pair. After block entities are rendered, it visits each
 * visible burner and checks only its east, south and upper neighbours. It then picks a colour for
 * the pair and builds a six-sided box from quads in a translucent buffer that uses the brazier
 * texture. The pose is shifted by the negative camera position so the box can be given in world
 * coordinates, and the batch is flushed once every burner has been visited.
 */
package com.example.examplemod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

public final class BlazeBurnerConnectionRenderer {
    /**
     * Each quad maps the full 0–1 UV range of this texture across its face.
     */
    private static final ResourceLocation CONNECTOR_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "create", "textures/block/blaze_heater_brazier.png");
    // Only positive directions, so each shared face is drawn once.
    private static final Direction[] RENDER_DIRECTIONS = new Direction[] {
            Direction.EAST,
            Direction.SOUTH,
            Direction.UP
    };

    /**
     * The band covers 0.22–0.78 of the face width and 0.12–0.80 of its height, and extends 0.04 on
     * each side of the face plane, making it 0.08 thick.
     */
    private static final float BAND_MIN = 0.22f;
    private static final float BAND_MAX = 0.78f;
    private static final float HEIGHT_MIN = 0.12f;
    private static final float HEIGHT_MAX = 0.80f;
    private static final float HALF_THICKNESS = 0.04f;

    private BlazeBurnerConnectionRenderer() {
    }

    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for several stages, so drawing is limited to this one stage to draw each
        // band only once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) {
            return;
        }

        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        // One consumer is fetched before the iteration and reused for every quad.
        VertexConsumer consumer = buffers.getBuffer(RenderType.entityTranslucent(CONNECTOR_TEXTURE));
        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();

        poseStack.pushPose();
        // Vertices are given in world space and become relative to the camera; for example, with
        // the camera at x 99.5, a face at x 101 lands at 1.5.
        poseStack.translate(-camera.x, -camera.y, -camera.z);

        event.getLevelRenderer().iterateVisibleBlockEntities(blockEntity -> {
            if (!(blockEntity instanceof BlazeBurnerBlockEntity burner)) {
                return;
            }

            for (Direction direction : RENDER_DIRECTIONS) {
                BlockPos neighborPos = burner.getBlockPos().relative(direction);
                // The neighbour is looked up in the client level, so it counts even when it is not
                // in the visible set.
                BlockEntity neighborBlockEntity = level.getBlockEntity(neighborPos);
                if (!(neighborBlockEntity instanceof BlazeBurnerBlockEntity neighborBurner)) {
                    continue;
                }

                // The hotter burner of the two decides the band, so a lit burner next to an unlit
                // one still gets a band.
                ConnectorVisual visual = chooseVisual(maxHeat(burner, neighborBurner));
                // A null result means the heat is below SMOULDERING, so no band is drawn.
                if (visual == null) {
                    continue;
                }

                renderConnectorBand(poseStack, consumer, burner.getBlockPos(), direction, visual);
            }
        });

        poseStack.popPose();
        // Flushes the quads for this render type now; the vertices were already transformed by the
        // pose when they were added.
        buffers.endBatch(RenderType.entityTranslucent(CONNECTOR_TEXTURE));
    }

    private static BlazeBurnerBlock.HeatLevel maxHeat(BlazeBurnerBlockEntity first, BlazeBurnerBlockEntity second) {
        BlazeBurnerBlock.HeatLevel firstHeat = first.getHeatLevelFromBlock();
        BlazeBurnerBlock.HeatLevel secondHeat = second.getHeatLevelFromBlock();
        // Heat levels are compared by ordinal, and on a tie the first argument is returned.
        return firstHeat.ordinal() >= secondHeat.ordinal() ? firstHeat : secondHeat;
    }

    private static ConnectorVisual chooseVisual(BlazeBurnerBlock.HeatLevel heatLevel) {
        // The checks go from hottest to coolest, so the first match wins, and each colour is an
        // RGBA value from 0 to 255, for example KINDLED gives (255, 150, 55) with alpha 170.
        if (heatLevel.isAtLeast(BlazeBurnerBlock.HeatLevel.SEETHING)) {
            return new ConnectorVisual(140, 200, 255, 190);
        }
        if (heatLevel.isAtLeast(BlazeBurnerBlock.HeatLevel.KINDLED)) {
            return new ConnectorVisual(255, 150, 55, 170);
        }
        if (heatLevel.isAtLeast(BlazeBurnerBlock.HeatLevel.FADING)) {
            return new ConnectorVisual(235, 95, 35, 150);
        }
        if (heatLevel.isAtLeast(BlazeBurnerBlock.HeatLevel.SMOULDERING)) {
            return new ConnectorVisual(150, 85, 45, 120);
        }
        return null;
    }

    private static void renderConnectorBand(PoseStack poseStack, VertexConsumer consumer, BlockPos origin, Direction direction, ConnectorVisual visual) {
        float minX;
        float maxX;
        float minY;
        float maxY;
        float minZ;
        float maxZ;

        // Each case centres the thin axis on the shared face at origin + 1; for example, EAST from
        // (10, 64, 5) gives x 10.96–11.04, y 64.12–64.80 and z 5.22–5.78.
        switch (direction) {
            case EAST -> {
                minX = origin.getX() + 1.0f - HALF_THICKNESS;
                maxX = origin.getX() + 1.0f + HALF_THICKNESS;
                minY = origin.getY() + HEIGHT_MIN;
                maxY = origin.getY() + HEIGHT_MAX;
                minZ = origin.getZ() + BAND_MIN;
                maxZ = origin.getZ() + BAND_MAX;
            }
            case SOUTH -> {
                minX = origin.getX() + BAND_MIN;
                maxX = origin.getX() + BAND_MAX;
                minY = origin.getY() + HEIGHT_MIN;
                maxY = origin.getY() + HEIGHT_MAX;
                minZ = origin.getZ() + 1.0f - HALF_THICKNESS;
                maxZ = origin.getZ() + 1.0f + HALF_THICKNESS;
            }
            case UP -> {
                minX = origin.getX() + BAND_MIN;
                maxX = origin.getX() + BAND_MAX;
                minY = origin.getY() + 1.0f - HALF_THICKNESS;
                maxY = origin.getY() + 1.0f + HALF_THICKNESS;
                minZ = origin.getZ() + BAND_MIN;
                maxZ = origin.getZ() + BAND_MAX;
            }
            // RENDER_DIRECTIONS holds only the three cases above; this return also satisfies
            // Java's definite-assignment rule for the six bounds.
            default -> {
                return;
            }
        }

        addTexturedBox(poseStack, consumer, minX, minY, minZ, maxX, maxY, maxZ, visual);
    }

    private static void addTexturedBox(PoseStack poseStack, VertexConsumer consumer, float minX, float minY, float minZ,
                                       float maxX, float maxY, float maxZ, ConnectorVisual visual) {
        // The quads face +Z, −Z, −X, +X, +Y and −Y in turn, and their vertices run
        // counter-clockwise as seen from outside the box, matching each given normal.
        addQuad(poseStack, consumer, minX, minY, maxZ, maxX, minY, maxZ, maxX, maxY, maxZ, minX, maxY, maxZ, 0.0f, 0.0f, 1.0f, visual);
        addQuad(poseStack, consumer, maxX, minY, minZ, minX, minY, minZ, minX, maxY, minZ, maxX, maxY, minZ, 0.0f, 0.0f, -1.0f, visual);
        addQuad(poseStack, consumer, minX, minY, minZ, minX, minY, maxZ, minX, maxY, maxZ, minX, maxY, minZ, -1.0f, 0.0f, 0.0f, visual);
        addQuad(poseStack, consumer, maxX, minY, maxZ, maxX, minY, minZ, maxX, maxY, minZ, maxX, maxY, maxZ, 1.0f, 0.0f, 0.0f, visual);
        addQuad(poseStack, consumer, minX, maxY, maxZ, maxX, maxY, maxZ, maxX, maxY, minZ, minX, maxY, minZ, 0.0f, 1.0f, 0.0f, visual);
        addQuad(poseStack, consumer, minX, minY, minZ, maxX, minY, minZ, maxX, minY, maxZ, minX, minY, maxZ, 0.0f, -1.0f, 0.0f, visual);
    }

    private static void addQuad(PoseStack poseStack, VertexConsumer consumer,
                                float x1, float y1, float z1,
                                float x2, float y2, float z2,
                                float x3, float y3, float z3,
                                float x4, float y4, float z4,
                                float normalX, float normalY, float normalZ,
                                ConnectorVisual visual) {
        // Full-bright light and no overlay make the band glow whatever the surrounding light, and
        // the corners run UV (0,0), (1,0), (1,1), (0,1) around each face.
        consumer.addVertex(poseStack.last(), x1, y1, z1).setColor(visual.red(), visual.green(), visual.blue(), visual.alpha())
                .setUv(0.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(poseStack.last(), normalX, normalY, normalZ);
        consumer.addVertex(poseStack.last(), x2, y2, z2).setColor(visual.red(), visual.green(), visual.blue(), visual.alpha())
                .setUv(1.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(poseStack.last(), normalX, normalY, normalZ);
        consumer.addVertex(poseStack.last(), x3, y3, z3).setColor(visual.red(), visual.green(), visual.blue(), visual.alpha())
                .setUv(1.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(poseStack.last(), normalX, normalY, normalZ);
        consumer.addVertex(poseStack.last(), x4, y4, z4).setColor(visual.red(), visual.green(), visual.blue(), visual.alpha())
                .setUv(0.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(poseStack.last(), normalX, normalY, normalZ);
    }

    /**
     * The channels are 0–255 integers and are passed straight to setColor.
     */
    private record ConnectorVisual(int red, int green, int blue, int alpha) {
    }
}
