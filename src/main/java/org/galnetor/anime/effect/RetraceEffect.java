/*
 * A mob effect that acts only on players and only when the level's f_46443_ flag is not set. It
 * starts a background thread that, for up to duration iterations, nudges the player 0.1 blocks
 * toward the block position recorded when the effect fired. Each move, and the final removal of
 * this effect, is queued onto the server's executor rather than run on that thread. The loop ends
 * early if the player fails m_6084_ or their block position changes.
 */
package org.galnetor.anime.effect;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class RetraceEffect extends MobEffect {

    /**
     * Upper bound on loop iterations for each started thread; with the 50 ms sleep, 100 iterations
     * take roughly 5 seconds.
     */
    private final int duration; // In ticks (20 ticks = 1 second)

    public RetraceEffect(MobEffectCategory category, int color, int duration){
        super(category, color);
        this.duration = duration;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) {
            return;
        }

        // Only players are handled; other living entities get no behaviour from this effect.
        if (entity instanceof Player player) {
            BlockPos initialPos = player.m_20183_();
            ServerLevel serverLevel = (ServerLevel) player.m_9236_();

            // Run the steps on a separate thread; each move is handed to the server thread
            new Thread(() -> {
                for (int i = 0; i < duration; i++) {
                    if (!player.m_6084_() || !initialPos.equals(player.m_20183_())) {
                        return;
                    }

                    // Calculate direction to the initial position
                    double dx = initialPos.m_123341_() - player.m_20185_();
                    double dy = initialPos.m_123342_() - player.m_20186_();
                    double dz = initialPos.m_123343_() - player.m_20189_();

                    // The offset from the exact position to the block's integer corner is
                    // normalised and then scaled by speed, so each step is 0.1 long whatever the
                    // distance; e.g. dx=3, dy=0, dz=4 gives distance 5 and a step of (0.06, 0,
                    // 0.08).
                    double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    double speed = 0.1;

                    dx /= distance;
                    dy /= distance;
                    dz /= distance;

                    // Move the player toward the initial position
                    Vec3 step = new Vec3(dx * speed, dy * speed, dz * speed);
                    serverLevel.m_7654_().execute(() -> player.m_6478_(MoverType.SELF, step));

                    // Wait for the next tick
                    try {
                        Thread.sleep(50); // 50ms per tick
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Removal is queued only after every iteration has run; the early return inside
                // the loop skips it.
                serverLevel.m_7654_().execute(() -> player.m_21195_(this));
            }).start();
        }
    }
}
