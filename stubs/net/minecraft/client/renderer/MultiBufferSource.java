// Stand-in for Minecraft's MultiBufferSource: vertex buffers by render type, drawn on endBatch.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** Keeps each render type's vertices pending until endBatch moves them to the drawn list. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<Vertex>> pending = new HashMap<>();
        private final List<Vertex> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return new Recorder(pending.computeIfAbsent(renderType, type -> new ArrayList<>()));
        }

        public void endBatch(RenderType renderType) {
            List<Vertex> batch = pending.remove(renderType);
            if (batch != null) {
                drawn.addAll(batch);
            }
        }

        public List<Vertex> getDrawn() {
            return drawn;
        }
    }

    /** One recorded vertex: position after the pose, colour, uv, overlay, light and normal. */
    final class Vertex {
        public float x, y, z, u, v, normalX, normalY, normalZ;
        public int red, green, blue, alpha, overlay, light;

        @Override
        public String toString() {
            return x + " " + y + " " + z + " " + red + " " + green + " " + blue + " " + alpha + " " + u + " " + v
                    + " " + overlay + " " + light + " " + normalX + " " + normalY + " " + normalZ;
        }
    }

    final class Recorder implements VertexConsumer {
        private final List<Vertex> vertices;
        private Vertex current;

        Recorder(List<Vertex> vertices) {
            this.vertices = vertices;
        }

        /**
         * Only the pose's translation is added here; Minecraft's addVertex transforms the point by
         * the pose's full matrix, rotation and scale included.
         */
        @Override
        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            current = new Vertex();
            current.x = x + pose.x;
            current.y = y + pose.y;
            current.z = z + pose.z;
            vertices.add(current);
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            current.red = red;
            current.green = green;
            current.blue = blue;
            current.alpha = alpha;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            current.u = u;
            current.v = v;
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlay) {
            current.overlay = overlay;
            return this;
        }

        @Override
        public VertexConsumer setLight(int light) {
            current.light = light;
            return this;
        }

        /**
         * The pose is ignored, so normals are stored as given; Minecraft's setNormal transforms
         * them by the pose's normal matrix.
         */
        @Override
        public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
            current.normalX = x;
            current.normalY = y;
            current.normalZ = z;
            return this;
        }
    }
}
