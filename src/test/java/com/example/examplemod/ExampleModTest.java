/*
 * Drives the mod only through the shared event bus, as the game would: level tick events that even
 * out burn time among touching burners, and render-stage events that draw bands between them. Each
 * test builds burners in a fresh level, posts events, then checks fuel, burn time, heat and update
 * counts, or the vertices in the client's drawn list, which all tests share.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock.HeatLevel;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity.FuelType;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource.Vertex;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Goes through the mod as the game joins it: constructed once, driven by events on the bus. */
class ExampleModTest {
    static {
        // Built as the client so both listeners are added, once per class load as the loader does;
        // they then stay on the global bus for every test.
        new ExampleMod(Dist.CLIENT);
    }

    private final List<Vertex> drawn = Minecraft.getInstance().renderBuffers().bufferSource().getDrawn();

    @BeforeEach
    void clearFrame() {
        // The drawn list belongs to the single Minecraft instance, so without this, vertices from
        // an earlier test would add to later sizes.
        drawn.clear();
    }

    private static BlazeBurnerBlockEntity burner(Level level, int x, int y, int z, HeatLevel heat, FuelType fuel, int time) {
        BlazeBurnerBlockEntity burner = new BlazeBurnerBlockEntity(new BlockPos(x, y, z), heat, fuel, time);
        level.setBlockEntity(burner);
        return burner;
    }

    /**
     * updates counts notifyUpdate calls, so 0 means the burner was never written.
     */
    private static void assertBurner(BlazeBurnerBlockEntity burner, FuelType fuel, int time, int updates) {
        assertEquals(fuel, burner.getActiveFuel());
        assertEquals(time, burner.getRemainingBurnTime());
        assertEquals(updates, burner.getUpdatesSent());
    }

    private static void tick(Level level) {
        // Game time is not moved here, so a fresh level is ticked at game time 0.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
    }

    /** Draws one stage of a frame of {@code level}, while the client's own level is {@code clientLevel}. */
    private static void render(Stage stage, ClientLevel clientLevel, ClientLevel level, Vec3 camera) {
        // Stays set after this call; a null here lets a test draw with no client level.
        Minecraft.getInstance().level = clientLevel;
        LevelRenderer levelRenderer = new LevelRenderer();
        levelRenderer.setLevel(level);
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), new Camera(camera), levelRenderer));
    }

    @Test
    void touchingBurnersShareTheirBurnTime() {
        ServerLevel level = new ServerLevel();
        BlazeBurnerBlockEntity east = burner(level, 2, 0, 0, HeatLevel.SMOULDERING, FuelType.NORMAL, 10);
        BlazeBurnerBlockEntity west = burner(level, 0, 0, 0, HeatLevel.SMOULDERING, FuelType.NORMAL, 1);
        // 10 + 1 + 0 = 11 over three burners is 3 each with 2 over; the test expects the extra
        // ticks on west and middle, not on east.
        BlazeBurnerBlockEntity middle = burner(level, 1, 0, 0, HeatLevel.SMOULDERING, FuelType.NORMAL, 0);
        tick(level);
        assertBurner(west, FuelType.NORMAL, 4, 1);
        assertBurner(middle, FuelType.NORMAL, 4, 1);
        assertBurner(east, FuelType.NORMAL, 3, 1);
        // East was written with fuel NORMAL, so updateBlockState raised its heat to KINDLED.
        assertEquals(HeatLevel.KINDLED, east.getHeatLevelFromBlock());
    }

    @Test
    void otherGameTimesAndClientLevelsChangeNothing() {
        ServerLevel server = new ServerLevel();
        // The server is at game time 1 here, and that tick is expected to change nothing.
        server.advanceGameTime();
        BlazeBurnerBlockEntity onServer = burner(server, 0, 0, 0, HeatLevel.KINDLED, FuelType.NORMAL, 10);
        burner(server, 1, 0, 0, HeatLevel.KINDLED, FuelType.NORMAL, 0);
        ClientLevel client = new ClientLevel();
        BlazeBurnerBlockEntity onClient = burner(client, 0, 0, 0, HeatLevel.KINDLED, FuelType.NORMAL, 10);
        burner(client, 1, 0, 0, HeatLevel.KINDLED, FuelType.NORMAL, 0);
        tick(server);
        tick(client);
        assertBurner(onServer, FuelType.NORMAL, 10, 0);
        assertBurner(onClient, FuelType.NORMAL, 10, 0);
    }

    @Test
    void networkBurningNormalAndSpecialIsLeftAlone() {
        ServerLevel level = new ServerLevel();
        BlazeBurnerBlockEntity normal = burner(level, 0, 0, 0, HeatLevel.KINDLED, FuelType.NORMAL, 10);
        // Touching upward but on NORMAL and SPECIAL, so expected to stay as is.
        BlazeBurnerBlockEntity special = burner(level, 0, 1, 0, HeatLevel.SEETHING, FuelType.SPECIAL, 0);
        tick(level);
        assertBurner(normal, FuelType.NORMAL, 10, 0);
        assertBurner(special, FuelType.SPECIAL, 0, 0);
    }

    @Test
    void negativeTimeCountsAsZeroAndZeroShareSetsFuelNone() {
        ServerLevel level = new ServerLevel();
        BlazeBurnerBlockEntity first = burner(level, 0, 0, 0, HeatLevel.SEETHING, FuelType.SPECIAL, 1);
        // -5 counts as 0: 1 over two burners is a share of 0 with 1 over, which stays with first,
        // so first is not written while second gets fuel NONE, and so SMOULDERING.
        BlazeBurnerBlockEntity second = burner(level, 0, 0, 1, HeatLevel.SEETHING, FuelType.SPECIAL, -5);
        tick(level);
        assertBurner(first, FuelType.SPECIAL, 1, 0);
        assertBurner(second, FuelType.NONE, 0, 1);
        assertEquals(HeatLevel.SMOULDERING, second.getHeatLevelFromBlock());
    }

    @Test
    void separateNetworksAreBalancedApartAndBalancedOnesNotWrittenAgain() {
        ServerLevel level = new ServerLevel();
        BlazeBurnerBlockEntity first = burner(level, 0, 0, 0, HeatLevel.KINDLED, FuelType.NORMAL, 10);
        BlazeBurnerBlockEntity second = burner(level, 1, 0, 0, HeatLevel.KINDLED, FuelType.NORMAL, 0);
        // x 5 and 6 do not touch x 0 and 1: 10 + 0 splits 5 and 5, 4 + 0 splits 2 and 2.
        BlazeBurnerBlockEntity third = burner(level, 5, 0, 0, HeatLevel.KINDLED, FuelType.NORMAL, 4);
        BlazeBurnerBlockEntity fourth = burner(level, 6, 0, 0, HeatLevel.KINDLED, FuelType.NORMAL, 0);
        tick(level);
        for (int i = 0; i < 5; i++) {
            level.advanceGameTime();
        }
        // At game time 5 all are already even, and the counts stay at 1.
        tick(level);
        assertBurner(first, FuelType.NORMAL, 5, 1);
        assertBurner(second, FuelType.NORMAL, 5, 1);
        assertBurner(third, FuelType.NORMAL, 2, 1);
        assertBurner(fourth, FuelType.NORMAL, 2, 1);
    }

    @Test
    void burnersTouchingEastDrawOneFullBrightBandRelativeToTheCamera() {
        ClientLevel level = new ClientLevel();
        burner(level, 0, 64, 0, HeatLevel.KINDLED, FuelType.NORMAL, 10);
        burner(level, 1, 64, 0, HeatLevel.KINDLED, FuelType.NORMAL, 10);
        render(Stage.AFTER_BLOCK_ENTITIES, level, level, new Vec3(0.5, 64, 0.5));
        assertEquals(24, drawn.size());
        Vertex first = drawn.get(0);
        // Relative to the camera: 0.46, 0.12, 0.28 is world 0.96, 64.12, 0.78, just west of the
        // shared face at x = 1.
        assertArrayEquals(new float[] {0.46f, 0.12f, 0.28f}, new float[] {first.x, first.y, first.z}, 1e-4f);
        for (Vertex vertex : drawn) {
            assertEquals(List.of(255, 150, 55, 170, LightTexture.FULL_BRIGHT),
                    List.of(vertex.red, vertex.green, vertex.blue, vertex.alpha, vertex.light));
        }
    }

    @Test
    void otherStageOrNoClientLevelDrawsNothing() {
        ClientLevel level = new ClientLevel();
        burner(level, 0, 0, 0, HeatLevel.KINDLED, FuelType.NORMAL, 10);
        burner(level, 1, 0, 0, HeatLevel.KINDLED, FuelType.NORMAL, 10);
        render(Stage.AFTER_SOLID_BLOCKS, level, level, new Vec3(0, 0, 0));
        // Minecraft's own level is null while the renderer still holds one; nothing is expected.
        render(Stage.AFTER_BLOCK_ENTITIES, null, level, new Vec3(0, 0, 0));
        assertEquals(0, drawn.size());
    }

    @Test
    void hotterBurnerPicksTheColourAndPairsBelowSmoulderingDrawNothing() {
        ClientLevel level = new ClientLevel();
        burner(level, 0, 0, 0, HeatLevel.SMOULDERING, FuelType.NONE, 0);
        burner(level, 1, 0, 0, HeatLevel.SEETHING, FuelType.SPECIAL, 10);
        // This NONE pair is below SMOULDERING and adds no band, so 24 vertices stay.
        burner(level, 0, 0, 5, HeatLevel.NONE, FuelType.NONE, 0);
        burner(level, 1, 0, 5, HeatLevel.NONE, FuelType.NONE, 0);
        render(Stage.AFTER_BLOCK_ENTITIES, level, level, new Vec3(0, 0, 0));
        assertEquals(24, drawn.size());
        for (Vertex vertex : drawn) {
            // The colour follows the SEETHING burner.
            assertEquals(List.of(140, 200, 255, 190), List.of(vertex.red, vertex.green, vertex.blue, vertex.alpha));
        }
    }

    @Test
    void pairsTouchingSouthAndUpEachDrawOneBand() {
        ClientLevel level = new ClientLevel();
        burner(level, 0, 0, 0, HeatLevel.FADING, FuelType.NORMAL, 10);
        burner(level, 0, 0, 1, HeatLevel.FADING, FuelType.NORMAL, 10);
        burner(level, 0, 1, 0, HeatLevel.FADING, FuelType.NORMAL, 10);
        render(Stage.AFTER_BLOCK_ENTITIES, level, level, new Vec3(0, 0, 0));
        // Two touching pairs, south then up, give two bands of 24.
        assertEquals(48, drawn.size());
        // Camera at the origin: z 1.04 is just past the shared face at z = 1.
        assertEquals(1.04f, drawn.get(0).z);
        // Vertex 40 lies in the second, upward band.
        assertEquals(1.04f, drawn.get(40).y);
    }
}
