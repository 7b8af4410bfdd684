// Example host, a stand-in for the game: loads the mod, ticks a server level of burners read from a
// file, then draws one client frame of the same burners, and prints the burners and drawn vertices.
package example;

import com.example.examplemod.ExampleMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class HostExample {
    private HostExample() {
    }

    /** Arguments: a burner file, the number of server ticks (10 if left out) and the camera's x y z. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: HostExample BURNER_FILE [TICKS] [CAMERA_X CAMERA_Y CAMERA_Z]");
            System.exit(2);
        }
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 10;
        Vec3 camera = args.length > 4
                ? new Vec3(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]))
                : new Vec3(0, 0, 0);

        // The loader constructs the mod once; this host plays a client, which also runs a server.
        new ExampleMod(Dist.CLIENT);

        List<BlazeBurnerBlockEntity> burners = readBurners(Path.of(args[0]));
        ServerLevel server = new ServerLevel();
        burners.forEach(server::setBlockEntity);
        for (int tick = 0; tick < ticks; tick++) {
            server.advanceGameTime();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(server));
        }
        System.out.println("# burners after " + ticks + " ticks: x y z fuel burnTime heat updatesSent");
        for (BlazeBurnerBlockEntity burner : burners) {
            BlockPos pos = burner.getBlockPos();
            System.out.println(pos.getX() + " " + pos.getY() + " " + pos.getZ() + " " + burner.getActiveFuel() + " "
                    + burner.getRemainingBurnTime() + " " + burner.getHeatLevelFromBlock() + " " + burner.getUpdatesSent());
        }

        ClientLevel client = new ClientLevel();
        burners.forEach(client::setBlockEntity);
        Minecraft.getInstance().level = client;
        LevelRenderer levelRenderer = new LevelRenderer();
        levelRenderer.setLevel(client);
        PoseStack poseStack = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, new Camera(camera), levelRenderer));
        }
        List<?> drawn = Minecraft.getInstance().renderBuffers().bufferSource().getDrawn();
        System.out.println("# " + drawn.size() + " vertices drawn: x y z r g b a u v overlay light nx ny nz");
        drawn.forEach(System.out::println);
    }

    /** Each line is "x y z HEAT FUEL burnTime"; blank lines and lines starting with # are skipped. */
    private static List<BlazeBurnerBlockEntity> readBurners(Path file) throws IOException {
        List<BlazeBurnerBlockEntity> burners = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            String[] parts = line.trim().split("\\s+");
            if (line.isBlank() || parts[0].startsWith("#")) {
                continue;
            }
            BlockPos pos = new BlockPos(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            burners.add(new BlazeBurnerBlockEntity(pos, BlazeBurnerBlock.HeatLevel.valueOf(parts[3]),
                    BlazeBurnerBlockEntity.FuelType.valueOf(parts[4]), Integer.parseInt(parts[5])));
        }
        return burners;
    }
}
