// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Turns the mob toward the wanted position and sets its forward speed (the mob's travel moves it). */
public class MoveControl implements Control {
    protected final Mob f_24974_;
    protected double f_24975_, f_24976_, f_24977_;
    protected double f_24978_;
    protected float f_24979_, f_24980_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) { f_24974_ = mob; f_24975_ = mob.m_20185_(); f_24976_ = mob.m_20186_(); f_24977_ = mob.m_20189_(); }
    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x; f_24976_ = y; f_24977_ = z; f_24978_ = speed;
        if (f_24981_ != Operation.JUMPING) f_24981_ = Operation.MOVE_TO;
    }
    public void m_24988_(float forward, float right) { f_24981_ = Operation.STRAFE; f_24979_ = forward; f_24980_ = right; f_24978_ = 0.25; }
    protected float speed() { return (float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_)); }

    public void m_8126_() {
        if (f_24981_ == Operation.STRAFE) {
            // This stub sets the strafe speed and inputs straight away, unlike Minecraft, which
            // first checks that the block the strafe steps into is walkable and otherwise moves
            // plainly forward.
            f_24974_.m_7910_(speed());
            f_24974_.m_21564_(f_24979_);
            f_24974_.m_21570_(f_24980_);
            f_24981_ = Operation.WAIT;
        } else if (f_24981_ == Operation.MOVE_TO) {
            f_24981_ = Operation.WAIT;
            double dx = f_24975_ - f_24974_.m_20185_(), dy = f_24976_ - f_24974_.m_20186_(), dz = f_24977_ - f_24974_.m_20189_();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) { f_24974_.m_21564_(0.0F); return; }
            float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
            f_24974_.m_146922_(m_24991_(f_24974_.m_146908_(), yaw, 90.0F));
            f_24974_.m_7910_(speed());
            // Only this height-and-distance test starts a jump here, unlike Minecraft, which also
            // jumps when the block at the mob's feet has a collision shape above them and is not a
            // door or fence.
            if (dy > f_24974_.m_274421_() && dx * dx + dz * dz < Math.max(1.0F, f_24974_.m_20205_())) {
                f_24974_.m_21569_().m_24901_();
                f_24981_ = Operation.JUMPING;
            }
        } else if (f_24981_ == Operation.JUMPING) {
            f_24974_.m_7910_(speed());
            if (f_24974_.m_20096_()) f_24981_ = Operation.WAIT;
        } else {
            f_24974_.m_21564_(0.0F);
        }
    }
    protected float m_24991_(float from, float to, float max) {
        float d = ((to - from) % 360 + 540) % 360 - 180;
        d = Math.max(-max, Math.min(max, d));
        float r = from + d;
        return ((r % 360) + 360) % 360;
    }

    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
