// Stand-in for playerAnimator (dev.kosmx.playerAnim): plain, only what the anime pack calls; poses nothing.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Holds the animation set on it (read back with getAnimation). */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;
    public ModifierLayer() { }
    public ModifierLayer(T animation) { this.animation = animation; }
    public T getAnimation() { return animation; }
    public void setAnimation(T animation) { this.animation = animation; }
    public boolean isActive() { return animation != null && animation.isActive(); }
    public void tick() { if (animation != null) animation.tick(); }
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) { return animation == null ? value : animation.get3DTransform(modelName, type, tickDelta, value); }
}
