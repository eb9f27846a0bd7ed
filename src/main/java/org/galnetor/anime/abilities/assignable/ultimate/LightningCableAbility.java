/*
 * Runs a timed lightning attack. Activation stores the ability on the caster through
 * LegendsAbilities, starts an animation and a sound, and on the server opens an empty hit set
 * keyed by the caster's UUID. On each living tick while it is active, players are pushed forward
 * and mobs are held in place. On the server, each living entity in a box around the caster can be
 * hurt once between ticks 10 and 34 and is then slowed. When the ability stops, the server drops
 * the hit set, while the client draws lightning after tick 7 for players, through the render
 * event, and for mobs, through renderForMob.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.LegendsClientUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.client.AnimeClientUtil;
import org.joml.Matrix4f;

public class LightningCableAbility extends LegendsAssignableAbility {
    /**
     * Active length in ticks; it is passed to setAbility and shown in the description.
     */
    private int duration = 40;
    private int damage = 110;
    /**
     * Set to 1200 in the constructor; the description shows cooldown minus duration, so 1200 - 40
     * = 1160 ticks.
     */
    private int cooldown;
    /**
     * Maps each caster's UUID to the ids of entities already damaged in the current cast. Every
     * access to it is guarded to the server side, so the client never fills it.
     */
    private final Map<UUID, Set<Integer>> hitTargetsByCaster = new ConcurrentHashMap<>();
    /**
     * Set to 6 in the constructor; it becomes the horizontal growth of the search box, and range -
     * 3 is used vertically.
     */
    private float range;

    public LightningCableAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
        super(name, category, type, executionType, 0);
        this.cooldown = 1200;
        this.range = 6.0F;
    }

    @Override
    public String getAbbreviatedName() {
        return "Lightning Cable";
    }

    public List<Component> getDescription() {
        List<Component> text = new ArrayList<>();
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + m_19482_().getString()));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        text.add(Component.m_237113_(" "));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Perform a powerful lightning cable attack that deals massive damage to all enemies in front of you."));
        return text;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> param) {
        // Chakra Burn blocks the cast outright: nothing is stored, animated or played, and only a
        // server player gets the red italic message.
        if (player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        // Stores duration, cost, damage, cooldown and range on the caster; update later reads
        // these back through isActive, getCurrentTick and getRange.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
        AnimationHelper.playAnimation(player, AnimeAnimations.LIGHTNING_CABLE);
        // A fresh set per cast lets a new activation hit the same targets again.
        if (!player.m_9236_().m_5776_()) hitTargetsByCaster.put(player.m_20148_(), new HashSet<>());

        LegendsSounds.playSoundAtEntity(player, AnimeSounds.CHIDORI, 1.0F, 1.0F);
    }

    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        // Unlike onActivate, this path also refuses while already active or on cooldown, and
        // returns false so the caller knows nothing started.
        if (entity.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())
                || isActive(entity) || getCooldown(entity) > 0) {
            return false;
        }

        LegendsAbilities.setAbility(entity, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(entity, AnimeAnimations.LIGHTNING_CABLE);
        if (!entity.m_9236_().m_5776_()) hitTargetsByCaster.put(entity.m_20148_(), new HashSet<>());

        LegendsSounds.playSoundAtEntity(entity, AnimeSounds.CHIDORI, 1.0F, 1.0F);

        return true;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity livingEntity = event.getEntity();

        if (isActive(livingEntity)) {
            // Null on the client; it is only read inside the server branch below.
            Set<Integer> hitTargets = livingEntity.m_9236_().m_5776_() ? null
                    : hitTargetsByCaster.computeIfAbsent(livingEntity.m_20148_(), k -> new HashSet<>());

            // A player past tick 7 gets a forward push each tick: (0, 0, 7) normalizes to (0, 0,
            // 1), which moveRelative applies with strength 1 along the player's facing.
            if (livingEntity instanceof Player && !EntityHelper.isMovementImpaired(livingEntity) && getCurrentTick(livingEntity) > 7) {
                Vec3 moveDirection = new Vec3(0, 0, 7.0f).m_82541_();
                livingEntity.m_19920_(1f, moveDirection);
            } else if (livingEntity instanceof Mob mob) {
                // A mob stops pathfinding and loses all horizontal motion. Vertical speed is kept
                // only while it is airborne and falling, so a grounded mob is pinned and an upward
                // jump is cancelled; the impulse flag makes the new motion get synced.
                mob.m_21573_().m_26573_();

                Vec3 motion = livingEntity.m_20184_();
                livingEntity.m_20334_(0, livingEntity.m_20096_() ? 0 : Math.min(motion.f_82480_, 0), 0);
                livingEntity.f_19812_ = true;
            }

            if (!livingEntity.m_9236_().m_5776_()) {
                if (!(livingEntity instanceof Player) && livingEntity.m_9236_() instanceof ServerLevel serverLevel) {
                    // On even ticks from 10 to 34, the server sends 8 lightning particles one
                    // block above a non-player caster, with spread 0.7 on each axis and speed 0.3.
                    if (getCurrentTick(livingEntity) > 9 && getCurrentTick(livingEntity) < 35 && getCurrentTick(livingEntity) % 2 == 0) {
                        serverLevel.m_8767_(
                                (SimpleParticleType) LegendsParticles.LIGHTNING.get(),
                                livingEntity.m_20185_(), livingEntity.m_20186_() + 1, livingEntity.m_20189_(),
                                8, 0.7, 0.7, 0.7, 0.3
                        );
                    }
                }

                // With range 6, the caster's bounding box grows by 6 blocks along x and z and by 3
                // up and down.
                AABB searchArea = livingEntity.m_20191_().m_82377_(this.getRange(livingEntity),
                        this.getRange(livingEntity) - 3.0, this.getRange(livingEntity));
                List<Entity> nearbyEntities = livingEntity.m_9236_().m_45933_(livingEntity, searchArea);

                for (Entity targetEntity : nearbyEntities) {
                    // Skips targets this cast has already hurt, so each target takes damage at
                    // most once per activation.
                    if (hitTargets.contains(targetEntity.m_19879_())) continue;

                    // Damage is limited to ticks 10 to 34. It skips non-living entities, the
                    // caster, allies in either direction and, for mob casters, any target the mob
                    // cannot attack.
                    if (getCurrentTick(livingEntity) > 9 && getCurrentTick(livingEntity) < 35
                            && targetEntity instanceof LivingEntity target
                            && targetEntity != livingEntity
                            && !livingEntity.m_7307_(targetEntity)
                            && !targetEntity.m_7307_(livingEntity)
                            && (!(livingEntity instanceof Mob mob) || mob.m_6779_(target))) {

                        DamageSource damageSource = AnimeDamageSources.shockJutsu(
                                targetEntity.m_9236_(), targetEntity, livingEntity, 40, false, false);

                        // A target is recorded only when the hurt call returns true, so one whose
                        // hurt call fails can be tried again on a later tick of the window.
                        if (targetEntity.m_6469_(damageSource, this.damage)) {
                            if (!target.m_9236_().m_5776_()) {
                                // Applies the slowness effect with 40 and 6 through
                                // LegendsAbilities.
                                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 6);
                            }
                            hitTargets.add(targetEntity.m_19879_());
                        }
                    }
                }
            }
        } else if (!livingEntity.m_9236_().m_5776_()) {
            // Once the ability is inactive, the server forgets this caster's hits, so finished
            // casts leave no entries in the map.
            hitTargetsByCaster.remove(livingEntity.m_20148_());
        }
    }

    /**
     * Uses the same tick-7 threshold as renderPlayerPost, so mobs and players show lightning from
     * the same moment.
     */
    public boolean shouldRenderForMob(LivingEntity entity) {
        return isActive(entity) && getCurrentTick(entity) > 7;
    }

    /**
     * Set while renderPlayerPost draws the player a second time. That nested render fires this
     * handler again, and the flag makes that call return at once instead of recursing.
     */
    private boolean rendering = false;

    public void renderForMob(PoseStack stack, MultiBufferSource source, LivingEntity entity, int packedLight) {
        if (!shouldRenderForMob(entity)) return;

        AnimeClientUtil.renderLightningSpear(stack, source, entity, packedLight,
                6.0, 0.7f, 5, Color.BLUE, 1);
    }

    @Override
    public void renderPlayerPost(RenderPlayerEvent.Post event) {
        Player entity = event.getEntity();
        // Returns early for inactive casters, for ticks up to 7, and for the nested call made
        // below.
        if (rendering || !isActive(entity) || !(getCurrentTick(entity) > 7)) return;
        if (!(entity instanceof AbstractClientPlayer player)) {
            return;
        }

        rendering = true;
        try {
            super.renderPlayerPost(event);
            // Offset of 6 blocks toward the main-arm side (x = 6 for right, -6 for left), turned
            // by the negative yaw in radians. With yaw 90, the right-hand offset (6, 0, 0) becomes
            // (0, 0, 6).
            Vec3 pos = new Vec3(player.m_5737_() == HumanoidArm.RIGHT ? 6 : -6, 0, 0);
            Matrix4f matrix4f = new Matrix4f().identity();
            Vec3 moveDirection = pos.m_82524_((float) (-player.m_146908_() * Math.PI / 180));
            matrix4f.translation((float) moveDirection.f_82479_, (float) moveDirection.f_82480_, (float) moveDirection.f_82481_);
            matrix4f.rotate(Axis.f_252436_.m_252977_(-player.m_146908_()));
            matrix4f.rotate(Axis.f_252529_.m_252977_(180F));

            // Draws the player model again, flipped upside down: it scales y by -1, applies the
            // translated and rotated matrix, then turns by body yaw minus 180 before rendering
            // with the event's light.
            event.getPoseStack().m_85836_();
            event.getPoseStack().m_85841_(1, -1, 1);
            event.getPoseStack().m_252931_(matrix4f);
            event.getPoseStack().m_252781_(Axis.f_252436_.m_252977_(entity.f_20883_ - 180));
            event.getRenderer().m_7392_(player, 0, event.getPartialTick(), event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
            event.getPoseStack().m_85849_();

            // Five lightning passes, each 0.1 lower than the last, all inside one push/pop so the
            // offsets do not leak into later rendering.
            event.getPoseStack().m_85836_();
            for (int i = 0; i < 5; i++) {
                renderLightning(event.getPoseStack(), event.getMultiBufferSource(), pos, player, 15728880, 2, 0.7f, 3, Color.BLUE, 1f);
                event.getPoseStack().m_85837_(0, -0.1, 0);
            }
            event.getPoseStack().m_85849_();
        } finally {
            // Cleared in finally, so an exception while drawing cannot leave the handler returning
            // early for good.
            rendering = false;
        }
    }

    /**
     * Draws count random bolts beside the player. moveVector is lifted by 1.45, moved 0.2 along z
     * and turned by the yaw, then the pose is rotated toward the main-arm side and scaled to 0.025
     * wide and 0.3 tall.
     */
    public static void renderLightning(PoseStack stack, MultiBufferSource source, Vec3 moveVector, AbstractClientPlayer player,
                                       int exposure, double length, float width, int count, Color color, float size) {
        stack.m_85836_();
        Vec3 moveDirection = moveVector.m_82520_(0, 1.45, 0.2).m_82524_((float) (-player.m_146908_() * Math.PI / 180));
        Matrix4f matrix4f = new Matrix4f().identity();
        matrix4f.translation((float) moveDirection.f_82479_, (float) moveDirection.f_82480_, (float) moveDirection.f_82481_);
        matrix4f.rotate(Axis.f_252436_.m_252977_(-player.m_146908_()));
        matrix4f.rotate(Axis.f_252529_.m_252977_(90F));
        matrix4f.rotate((player.m_5737_() == HumanoidArm.RIGHT) ? Axis.f_252403_.m_252977_(90F) : Axis.f_252393_.m_252977_(90F));
        stack.m_252931_(matrix4f);
        stack.m_85841_(0.025f, 0.3f, 0.025f);
        stack.m_252781_(Axis.f_252436_.m_252977_(player.f_20883_ - 180));
        for (int i = 0; i < count; i++) {
            stack.m_85836_();
            stack.m_85837_(0, -0.15f, 0);
            // With count 3, the bolts get lightning counts 0, 1 and 2; a count of 1 is
            // special-cased so the single bolt gets 1.
            int lightningCount = count == 1 ? 1 : i;
            // Raises each bolt by a random 0 to 5 units in the scaled space, so the bolts are
            // scattered.
            stack.m_85837_(0, player.m_9236_().f_46441_.m_188501_() * 5, 0);
            LegendsClientUtil.renderLightning(player.m_9236_().f_46441_, stack, source, exposure, length, width, lightningCount, color, size);
            stack.m_85849_();
        }
        stack.m_85849_();
    }

    @Override
    public void onResetAbility(LivingEntity livingEntity) {
        super.onResetAbility(livingEntity);
        // After the base reset, recomputes the entity's dimensions.
        livingEntity.m_6210_();
    }
}
