// Stand-in for Minecraft's PoseStack: a stack of poses, here translations, that move vertices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(0.0f, 0.0f, 0.0f));
    }

    public void pushPose() {
        poses.push(poses.peek());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        Pose last = poses.pop();
        poses.push(new Pose(last.x + (float) x, last.y + (float) y, last.z + (float) z));
    }

    public Pose last() {
        return poses.peek();
    }

    /** A translation that vertices are moved by; normals are left as they are. */
    public static final class Pose {
        public final float x;
        public final float y;
        public final float z;

        Pose(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
