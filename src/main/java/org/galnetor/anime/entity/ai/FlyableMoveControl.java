/*
 * Steers a mob according to the operation state f_24981_, handling STRAFE, MOVE_TO and JUMPING and
 * treating any other state as idle. MOVE_TO turns the mob toward the wanted position and sets its
 * speed from one of two attributes, chosen by m_20096_. When the m_5448_ entity is a Player,
 * MOVE_TO also adds vertical input in proportion to the height gap. STRAFE and MOVE_TO fall back
 * to WAIT after one call, JUMPING lasts until m_20096_ is true, and the idle branch turns m_20242_
 * off again.
 */
package org.galnetor.anime.entity.ai;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.player.Player;

/**
 * Move control for custom flying entities.
 */
public class FlyableMoveControl extends MoveControl {
    public FlyableMoveControl(Mob mob) {
        super(mob);
    }

    @Override
    public void m_8126_() {
        if (this.f_24981_ == MoveControl.Operation.STRAFE) {
            // Uses f_22279_ when m_20096_ is true and f_22280_ otherwise; MOVE_TO repeats the same
            // choice.
            float speed = this.f_24974_.m_20096_() ? (float)this.f_24974_.m_21133_(Attributes.f_22279_) : (float)this.f_24974_.m_21133_(Attributes.f_22280_);
            float forward = this.f_24979_;
            float right = this.f_24980_;
            float magnitude = Mth.m_14116_(forward * forward + right * right);
            if (magnitude < 1.0F) {
                magnitude = 1.0F;
            }

            magnitude = speed / magnitude;
            forward *= magnitude;
            right *= magnitude;
            float sinYaw = Mth.m_14031_(this.f_24974_.m_146908_() * ((float)Math.PI / 180F));
            float cosYaw = Mth.m_14089_(this.f_24974_.m_146908_() * ((float)Math.PI / 180F));
            float strafeX = forward * cosYaw - right * sinYaw;
            float strafeZ = right * cosYaw + forward * sinYaw;
            this.f_24974_.m_7910_(speed);
            this.f_24974_.m_21564_(this.f_24979_);
            this.f_24974_.m_21570_(this.f_24980_);
            // Dropping to WAIT after one call means each strafe request lasts a single call.
            this.f_24981_ = MoveControl.Operation.WAIT;
        } else if (this.f_24981_ == MoveControl.Operation.MOVE_TO) {
            // The state is reset first, so the early return below still leaves it at WAIT.
            this.f_24981_ = MoveControl.Operation.WAIT;
            
            double dx = this.f_24975_ - this.f_24974_.m_20185_();
            double dz = this.f_24977_ - this.f_24974_.m_20189_();
            double dy = this.f_24976_ - this.f_24974_.m_20186_();
            double distSqr = dx * dx + dy * dy + dz * dz;
            // 2.5E-7 is 0.0005 squared. When this close, the forward input is zeroed and the
            // rest of this step is skipped.
            if (distSqr < 2.5000000277905201E-7D) {
                this.f_24974_.m_21564_(0.0F);
                return;
            }

            // m_14136_ of dz and dx is converted to degrees and shifted by 90, so a result of π/2
            // becomes 90 degrees and then a yaw of 0.
            float targetYaw = (float)(Mth.m_14136_(dz, dx) * (double)(180F / (float)Math.PI)) - 90.0F;
            this.f_24974_.m_146922_(this.m_24991_(this.f_24974_.m_146908_(), targetYaw, 90.0F));
            
            this.f_24974_.m_7910_(this.f_24974_.m_20096_() ? (float)this.f_24974_.m_21133_(Attributes.f_22279_) : (float)this.f_24974_.m_21133_(Attributes.f_22280_));

            // Fly up or down toward a player target more than two blocks above or below
            if (this.f_24974_.m_5448_() instanceof Player player) {
                double heightDiff = player.m_20186_() - this.f_24974_.m_20186_();
                // Vertical input is heightDiff times the f_22280_ value, so a 4-block gap with 0.5
                // gives 2.0; gaps of 2 blocks or less leave both calls out.
                if (heightDiff > 2.0 || heightDiff < -2.0) {
                     this.f_24974_.m_20242_(true);
                     this.f_24974_.m_21567_((float) ((float) heightDiff * this.f_24974_.m_21133_(Attributes.f_22280_)));
                }
            }
        } else if (this.f_24981_ == MoveControl.Operation.JUMPING) {
            this.f_24974_.m_7910_((float)this.f_24974_.m_21133_(Attributes.f_22279_));
            // JUMPING persists across calls until m_20096_ is true.
            if (this.f_24974_.m_20096_()) {
                this.f_24981_ = MoveControl.Operation.WAIT;
            }
        } else {
            // WAIT and every other state end up here, which clears the m_20242_ mode that MOVE_TO
            // may have set.
            this.f_24974_.m_20242_(false);
            this.f_24974_.m_21564_(0.0F);
        }
    }
}
