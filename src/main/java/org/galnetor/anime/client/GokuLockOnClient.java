/*
 * Eases the local player's view toward the lock-on target that GokuLockOnHelper returns. tick is
 * meant to run once per client tick. Across calls it keeps static state: the tracked target's id,
 * a countdown that pauses the assist after the player turns against it, and the angles the assist
 * last left. Comparing the current angles with those saved angles tells the player's own turning
 * apart from the assist's.
 */
package org.galnetor.anime.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.util.GokuLockOnHelper;

public final class GokuLockOnClient {
    private static int trackedTargetId = -1;
    private static int manualOverrideTicks;
    private static float lastAssistedYaw;
    private static float lastAssistedPitch;

    private GokuLockOnClient() {
    }

    public static void tick(Minecraft minecraft) {
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null || minecraft.f_91080_ != null) {
            resetAssist();
            return;
        }

        LivingEntity target = GokuLockOnHelper.getTarget(player);
        if (target == null || !target.m_6084_()) {
            resetAssist();
            return;
        }

        if (trackedTargetId != target.m_19879_()) {
            trackedTargetId = target.m_19879_();
            manualOverrideTicks = 0;
            lastAssistedYaw = player.m_146908_();
            lastAssistedPitch = player.m_146909_();
        }

        Vec3 toTarget = target.m_146892_().m_82546_(player.m_146892_());
        double horizontalDistance = Math.sqrt(toTarget.f_82479_ * toTarget.f_82479_ + toTarget.f_82481_ * toTarget.f_82481_);
        // When the player and target are within 0.2 on each axis, the direction is too short for
        // steady angles, so nothing changes this tick.
        if (horizontalDistance < 0.2D && Math.abs(toTarget.f_82480_) < 0.2D) {
            return;
        }

        // Yaw is 0 along +z: a target straight ahead on +z gives 90 minus 90, so 0. Pitch is
        // negated, so a target 1 up and 1 away gives -45.
        float desiredYaw = (float) (Mth.m_14136_(toTarget.f_82481_, toTarget.f_82479_) * (180.0F / (float) Math.PI)) - 90.0F;
        float desiredPitch = (float) -(Mth.m_14136_(toTarget.f_82480_, horizontalDistance) * (180.0F / (float) Math.PI));

        float yawError = Mth.m_14177_(desiredYaw - player.m_146908_());
        float pitchError = Mth.m_14177_(desiredPitch - player.m_146909_());
        float manualYawDelta = Mth.m_14177_(player.m_146908_() - lastAssistedYaw);
        float manualPitchDelta = Mth.m_14177_(player.m_146909_() - lastAssistedPitch);

        // The player turning against the assist pauses it for a short while
        boolean strongManualTurn = (Math.abs(manualYawDelta) > 0.65F && manualYawDelta * yawError < 0.0F)
                || (Math.abs(manualPitchDelta) > 0.5F && manualPitchDelta * pitchError < 0.0F);
        if (strongManualTurn) {
            manualOverrideTicks = 10;
        }

        if (manualOverrideTicks > 0) {
            manualOverrideTicks--;
            // Saving the angles during the pause means the next tick measures only new turning.
            lastAssistedYaw = player.m_146908_();
            lastAssistedPitch = player.m_146909_();
            return;
        }

        // There is a dead zone, then a proportional step. A yaw error of 10 turns 2.2 degrees, an
        // error of 30 gives 6.6 but is clamped to 4, and an error under 1 turns nothing. Pitch
        // works the same way with 0.75, 0.20 and 3.
        float yawStep = Math.abs(yawError) < 1.0F ? 0.0F : Mth.m_14036_(yawError * 0.22F, -4.0F, 4.0F);
        float pitchStep = Math.abs(pitchError) < 0.75F ? 0.0F : Mth.m_14036_(pitchError * 0.20F, -3.0F, 3.0F);

        player.m_146922_(player.m_146908_() + yawStep);
        player.m_146926_(Mth.m_14036_(player.m_146909_() + pitchStep, -89.0F, 89.0F));
        player.m_5616_(player.m_146908_());
        player.f_20883_ = Mth.m_14189_(0.35F, player.f_20883_, player.m_146908_());

        lastAssistedYaw = player.m_146908_();
        lastAssistedPitch = player.m_146909_();
    }

    private static void resetAssist() {
        trackedTargetId = -1;
        manualOverrideTicks = 0;
    }
}
