/*
 * Buries an affected entity. On its first tick under the effect, it records an anchor height a
 * little below its feet and its current pose in the entity's persistent data. Every tick after
 * that, it holds the entity at that height in the swimming pose with no velocity, gravity or fall
 * distance, while the server sprays dust. onHurt raises incoming damage by a quarter. m_6386_
 * reads back and deletes the stored keys, lifts the entity above the anchor and restores its pose,
 * so a later application repeats the setup, and packets keep tracking clients in step.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.utils.EntityHelper;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.abilities.AnimeAbilities;

public class BuriedEffectPassive extends LegendsPassiveAbility {

    // Persistent data keys
    private static final String KEY_ANCHOR_Y  = "anime_buried_anchor_y";
    /**
     * Holds the Pose ordinal from before burial. Both keys live on the entity, not on this shared
     * effect instance, so each buried entity keeps its own values.
     */
    private static final String KEY_OLD_POSE  = "anime_buried_old_pose";

    // How high above the anchor to place them when the burial ends.
    private double popYOffset = 1.05;

    public BuriedEffectPassive(String name, MobEffectCategory category) {
        super(name, category);
    }

    public boolean shouldRenderIcon() {
        return false;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity living = event.getEntity();

        if (!EntityHelper.hasAbility(living, this)) return;

        // ===== One-time "burial" setup =====
        if (!living.getPersistentData().m_128441_(KEY_ANCHOR_Y)) {
            // Example: a Y of 64.7 floors to 64, giving an anchor of 63.6.
            double anchorY = Math.floor(living.m_20186_()) - 0.40;
            living.getPersistentData().m_128347_(KEY_ANCHOR_Y, anchorY);
            living.getPersistentData().m_128405_(KEY_OLD_POSE, living.m_20089_().ordinal());

            // No gravity; the Y position is held manually below
            living.m_20242_(true);
            living.f_19789_ = 0.0F; // no fall distance accrual
        }

        // Read back every tick, so the anchor stays fixed for as long as the key remains stored.
        double anchorY = living.getPersistentData().m_128459_(KEY_ANCHOR_Y);

        // Pose override for the duration
        living.m_20124_(Pose.SWIMMING);
        // No movement, no knockback effect while buried
        living.m_20334_(0.0, 0.0, 0.0);
        living.m_6853_(true);
        living.f_19789_ = 0.0F;

        // Actively hold Y; *do not allow rising above anchor*
        if (living.m_20186_() > anchorY) {
            // Both branches end with Y equal to the anchor. A Y of 64.0 over a 63.6 anchor is
            // clamped down here, and in the else branch Math.max also yields the anchor whenever Y
            // is at or below it.
            living.m_6034_(living.m_20185_(), anchorY, living.m_20189_());
        } else {
            // If they were below anchor, pop to anchor
            living.m_6034_(living.m_20185_(), Math.max(living.m_20186_(), anchorY), living.m_20189_());
        }

        // Dust puffs on server
        if (!living.m_9236_().f_46443_ && living.f_19797_ % 6 == 0) {
            ((ServerLevel) living.m_9236_()).m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50493_.m_49966_()),
                    living.m_20185_(), anchorY + 0.9, living.m_20189_(),
                    6, 0.25, 0.10, 0.25, 0.0);
        }
    }

    @Override
    public void onHurt(LivingHurtEvent event) {
        super.onHurt(event);
        // No bleeding is applied here. Damage tagged BYPASSES_DAMAGE_REDUCTION passes through
        // unchanged, and anything else is multiplied by 1.25.
        if (event.getEntity().m_21023_(this)) {
            if (event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) return;
            event.setAmount(event.getAmount() * 1.25f);
        }
    }

    @Override
    public void m_6386_(LivingEntity living, AttributeMap map, int amp) {
        super.m_6386_(living, map, amp);

        // Retrieve anchor and previous pose before clearing the stored data
        double anchorY = living.getPersistentData().m_128459_(KEY_ANCHOR_Y);
        int oldPoseOrd = living.getPersistentData().m_128451_(KEY_OLD_POSE);

        // Deleting the anchor key is what lets update run the one-time setup again if the effect
        // is applied later.
        living.getPersistentData().m_128473_(KEY_ANCHOR_Y);
        living.getPersistentData().m_128473_(KEY_OLD_POSE);

        // Restore gravity
        living.m_20242_(false);
        living.f_19789_ = 0.0F;

        // Pop them back above ground; gravity resumes from there
        living.m_20334_(0.0, 0.0, 0.0);
        living.m_6853_(true);
        // Example: an anchor of 63.6 puts the entity at 64.65, about a block higher, where
        // restored gravity takes over.
        living.m_6034_(living.m_20185_(), anchorY + popYOffset, living.m_20189_());

        // Restore previous pose (ordinal safe)
        Pose[] poses = Pose.values();
        // A stored ordinal outside the range of Pose.values() falls back to STANDING instead of
        // throwing.
        if (oldPoseOrd >= 0 && oldPoseOrd < poses.length) {
            living.m_20124_(poses[oldPoseOrd]);
        } else {
            living.m_20124_(Pose.STANDING);
        }

        // Tell trackers to remove the effect client-side
        PacketDistributor.TRACKING_ENTITY.with(() -> living)
                .send(new ClientboundRemoveMobEffectPacket(living.m_19879_(), AnimeAbilities.BURIED.get()));
    }

    @Override
    public void m_6385_(LivingEntity living, AttributeMap map, int amp) {
        super.m_6385_(living, map, amp);
        // Sends every client tracking the entity a new instance with duration 1200 and the given
        // amplifier, not the entity's stored one.
        PacketDistributor.TRACKING_ENTITY.with(() -> living)
                .send(new ClientboundUpdateMobEffectPacket(
                        living.m_19879_(),
                        new MobEffectInstance(this, 1200, amp, false, false, false)
                ));
    }

    @Override
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity entity) {
        super.startTracking(event, entity);
        // Only when the ability is present, the stored BURIED instance is resent to all trackers
        // of the entity.
        if (EntityHelper.hasAbility(entity, this)) {
            PacketDistributor.TRACKING_ENTITY.with(() -> entity)
                    .send(new ClientboundUpdateMobEffectPacket(
                            entity.m_19879_(),
                            entity.m_21221_().get(AnimeAbilities.BURIED.get())
                    ));
        }
    }
}
