// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Follows its entity's eyes (set up by the frame). */
public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.f_82478_;
    private float xRot, yRot;
    private boolean detached;
    private final Vector3f forwards = new Vector3f(0, 0, 1), up = new Vector3f(0, 1, 0), left = new Vector3f(1, 0, 0);
    private final Quaternionf rotation = new Quaternionf();

    /**
     * The game pulls a detached (third-person) camera back behind the eyes; this stub always
     * places it at the eye position.
     */
    public void m_90575_(Entity entity, boolean detached, float partialTick) {
        this.entity = entity; this.detached = detached;
        if (entity == null) return;
        position = entity.m_20299_(partialTick);
        xRot = entity.m_146909_(); yRot = entity.m_146908_();
        rotation.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0);
        forwards.set(0, 0, 1).rotate(rotation); up.set(0, 1, 0).rotate(rotation); left.set(1, 0, 0).rotate(rotation);
    }
    public Entity m_90592_() { return entity; }
    public Vec3 m_90583_() { return position; }
    public float m_90589_() { return xRot; }
    public float m_90590_() { return yRot; }
    public Vector3f m_253058_() { return forwards; }
    public Vector3f m_252775_() { return up; }
    public Vector3f m_253028_() { return left; }
}
