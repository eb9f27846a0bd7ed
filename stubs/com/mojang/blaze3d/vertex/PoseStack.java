// Stand-in for Minecraft 1.20.1 rendering (com.mojang.blaze3d): plain, only what the anime pack calls; draws nothing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();
    public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { stack.getLast().pose.translate(x, y, z); }
    /**
     * Unlike Minecraft, normals get plain reciprocal scales with no cube-root rescale, and are
     * left alone if any factor is 0.
     */
    public void m_85841_(float x, float y, float z) { Pose p = stack.getLast(); p.pose.scale(x, y, z); if (x != 0 && y != 0 && z != 0) p.normal.scale(1 / x, 1 / y, 1 / z); }
    public void m_252781_(Quaternionf q) { Pose p = stack.getLast(); p.pose.rotate(q); p.normal.rotate(q); }
    public void m_85836_() { Pose p = stack.getLast(); stack.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); }
    /**
     * Minecraft would remove even the bottom pose.
     */
    public void m_85849_() { if (stack.size() > 1) stack.removeLast(); }
    public Pose m_85850_() { return stack.getLast(); }
    public void m_166856_() { Pose p = stack.getLast(); p.pose.identity(); p.normal.identity(); }
    public void m_252931_(Matrix4f m) { stack.getLast().pose.mul(m); }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }
}
