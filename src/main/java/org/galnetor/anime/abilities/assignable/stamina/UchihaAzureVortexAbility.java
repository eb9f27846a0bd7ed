/*
 * Defines a sword ability that, once started by onActivate, runs as a timeline driven by update on
 * each living tick, keyed on getCurrentTick. Tick 6 plays a particle effect and tick 7 adds a dash
 * to the player's velocity. Ticks 8 to 16 slash every valid entity in range. Tick 17 teleports the
 * player in front of a target found by findTargetInFront or findVisibleTarget. Later ticks deal a
 * heavier hit in a box reaching forward from the player. The teleport helpers share the filter
 * isValidTeleportTarget and the block check hasLineOfSight.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.TeleportHelper;

public class UchihaAzureVortexAbility extends LegendsAssignableAbility implements IRestictiveAbility {

    private static final ResourceLocation PARTICLE = ResourceLocation.fromNamespaceAndPath("anime", "uchiha_slices");

    /**
     * Ability length passed to setAbility; every tick threshold in update falls below it.
     */
    private int duration = 25;
    private int damage = 15;
    /**
     * Derived from duration at construction, so it is 25 + 240 = 265 and does not follow later
     * changes to duration.
     */
    private int cooldown = this.duration + 240;
    private float range = 15.0F;
    private double teleportTargetRange = 20.0;
    /**
     * Minimum cosine between the look vector and the direction to a target; 0.35 admits targets
     * within roughly 69.5 degrees of the view.
     */
    private double teleportTargetMinDot = 0.35;
    /**
     * Candidate height, radius and angle offsets handed to TeleportHelper.teleportNearbyGrounded
     * when searching for a grounded spot near the teleport base point.
     */
    private static final double[] TELEPORT_Y_OFFSETS = {0.0, 0.5, -0.5, 1.0, -1.0};
    private static final double[] TELEPORT_RADII = {0.0, 0.6, 1.0, 1.35};
    private static final double[] TELEPORT_ANGLES = {0.0, Math.PI / 2.0, Math.PI, 3.0 * Math.PI / 2.0};

    public UchihaAzureVortexAbility(String name, MobEffectCategory effectType, AbilityCategory catagoryType, AbilityType type, int defaultCost) {
        super(name, effectType, catagoryType, type, defaultCost);
    }

    @Override
    public String getAbbreviatedName() {
        return "Azure Vortex";
    }

    /**
     * Shows the base numbers only, not the boosted values given to the BORUTO UUID; the cooldown
     * line subtracts duration, so 265 - 25 = 240 is the figure converted.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Dash forward in a blue blur, carving a vortex of sword slashes. applying Bleed and a 20% chance to Slow. After you flicker in front of the lead target within 20 blocks and finish with a heavy cross-cut that further slows and staggers. Requires the Sword of Kusanagi."));
        return list;
    }

    /**
     * Reports the restriction as on exactly while this ability is active for the entity.
     */
    public boolean getRestrictiveState(LivingEntity entityIn) {

        return this.isActive(entityIn);
    }

    public SoundEvent getCastSound(LivingEntity caster) {

        return LegendsSounds.SWING;
    }


    @Override
    public void onActivate(Player playerIn, Map<Integer, Boolean> keysMap) {
        // Starts the ability only when the item checked against
        // AnimeItems.SWORD_OF_KUSANAGI_BORUTO matches; otherwise a server player gets a red italic
        // message and nothing is set.
        if (!playerIn.m_21205_().m_41619_() && playerIn.m_21205_().m_41720_() == AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get()) {

            // A player whose UUID equals BORUTO gets cost -25, damage 20 instead of 15, cooldown
            // 165 instead of 265 and range 20 instead of 15.
            if (playerIn.m_20148_().equals(BORUTO)) {

                LegendsAbilities.setAbility(playerIn, this, this.duration, this.getDefaultCost() - 25, this.damage + 5, this.cooldown - 100,this.range + 5f);
            } else
                LegendsAbilities.setAbility(playerIn, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
            AnimationHelper.playAnimation(playerIn, AnimeAnimations.AZURE_VORTEX);
        } else if (playerIn instanceof ServerPlayer player) {

            player.m_213846_(Component.m_237113_("Must have weapon equipped to perform task.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
        }

    }


    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (event.getEntity() instanceof Player player && isActive(player)) {
            // The particle plays only when f_46443_ is set on the player's level, while the slow
            // and stagger effects below require it clear.
            if (getCurrentTick(player) == 6 && player.m_9236_().f_46443_) {
                PhotonEffectHelper.playEntityEffect(player, PARTICLE, 2);
            }

            // Dash forward along the look direction
            if (getCurrentTick(player) == 7 && !EntityHelper.isMovementImpaired(player)) {
                // Adds four times the horizontal look components to the current velocity and cuts
                // vertical speed to a fifth; looking along (0.6, y, 0.8) from rest gives (2.4,
                // vy/5, 3.2).
                Vec3 vec = player.m_20154_();
                double boost = 4.0D;
                double boostX = vec.f_82479_ * boost;
                double newX = player.m_20184_().f_82479_ + boostX;
                double newY = player.m_20184_().f_82480_ / 5.0D;
                double boostZ = vec.f_82481_ * boost;
                player.m_20334_(newX, newY, player.m_20184_().f_82481_ + boostZ);
            }

            // Nine ticks, 8 through 16, in which every filtered entity in the range box is damaged
            // again on each tick; the sounds and m_6674_ call run only on the first of them.
            if (getCurrentTick(player) > 7 && getCurrentTick(player) < 17) {
                if (getCurrentTick(player) == 8) {
                    LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 1, 1);
                    LegendsSounds.playSoundAtEntity(player, AnimeSounds.SLASH, 1, 1);
                    player.m_6674_(player.m_7655_());

                }
                // The search box is the player's box inflated by getRange, so the BORUTO bonus
                // widens it to 20.
                for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(getRange(player)))) {
                    if (target == player)
                        continue;
                    if (!player.m_142582_(target))
                        continue;
                    if (player.m_7307_(target))
                        continue;
                    if (target instanceof ArmorStand && ((ArmorStand) target).m_31677_())
                        continue;
                    if (target instanceof TamableAnimal && ((TamableAnimal) target).m_269323_() == player)
                        continue;
                    // Bleeding, sounds and the random slow and stagger run only when m_6469_
                    // returns true for the hit.
                    if (target.m_6469_(LegendsDamageSource.slashing(target.m_9236_(), target, player, 40, false, true), getDamage(player))) {

                        RenderHelper.spawnParticleAtEntity(target, AnimeParticles.SLASHES.get(), 4, 0.5, 0.5F, 0.5F, 0.5F, 0.5, true);
                        if (EntityHelper.hasBlood(target))
                            EntityHelper.setBleeding(target, 40);

                        LegendsSounds.playSoundAtEntity(target, AnimeSounds.HEAVY_SLASH, 1, 1);

                        // Both effects are applied together under a single roll of m_188503_(10),
                        // and only when the target's level has f_46443_ clear.
                        if (player.m_9236_().f_46441_.m_188503_(10) <= 2 && !target.m_9236_().f_46443_) {
                            LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 40, 10);
                            LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 10);
                        }
                    }
                }
            }

            // Flicker to a target in the look cone, otherwise to the nearest visible one
            if (getCurrentTick(player) == 17) {
                LivingEntity coneTarget = findTargetInFront(player, this.teleportTargetRange, this.teleportTargetMinDot);
                if (!tryTeleportToTarget(player, coneTarget, 1.4F)) {
                    LivingEntity fallbackTarget = findVisibleTarget(player, this.teleportTargetRange, coneTarget);
                    tryTeleportToTarget(player, fallbackTarget, 1.4F);
                }
            }

            // The finishing hit uses the player's box extended along the view vector scaled by 2,
            // so it reaches only entities just ahead; it deals damage + 5 and skips the
            // tamable-owner check used earlier.
            if (getCurrentTick(player) > 17) {
                double distance = 2.0D;

                Vec3 viewVector = player.m_20252_(1.0F);
                AABB boundingBox = player.m_20191_().m_82369_(viewVector.m_82542_(distance, distance,distance));
                for (final LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, boundingBox)) {
                    if (target != player && player.m_142582_(target) && !player
                            .m_7307_(target) && (!(target instanceof ArmorStand) || !((ArmorStand) target).m_31677_())) {
                        if (target.m_6469_(LegendsDamageSource.slashing(target.m_9236_(), target, player, 40, false, false), getDamage(player) + 5)) {
                            LegendsSounds.playSoundAtEntity(target, AnimeSounds.SPECIAL_SLASH, 5F, 1F);
                            RenderHelper.spawnParticleAtEntity(target, AnimeParticles.SLASHES.get(), 4, 0.5, 0.5F, 0.5F, 0.5F, 0.5, true);

                            if (!target.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 6);
                                LegendsAbilities.addEffect(target,LegendsAbilities.STAGGERED.get(), 40, 1);
                            }
                        }

                    }
                }

            }

        }
    }

    /**
     * Turns the player horizontally toward a point; atan2(-dx, dz) gives 0 degrees for a point
     * straight along +Z and -90 for one along +X.
     */
    private void face(Player p, Vec3 at) {
        Vec3 dir = at.m_82546_(p.m_20182_());
        float yaw = (float)Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_));
        p.m_146922_(yaw);
        p.m_5616_(yaw);
        p.m_5618_(yaw);
    }

    /**
     * Returns the nearest valid, unblocked target in the look cone: the best distance starts at
     * radius squared, 400 for radius 20, and drops with each accepted target.
     */
    private LivingEntity findTargetInFront(Player player, double radius, double minDot) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_().m_82541_();
        // The box is inflated by the radius and then stretched along the look vector, so it
        // reaches further ahead than behind.
        AABB searchBox = player.m_20191_().m_82400_(radius).m_82369_(look.m_82490_(radius));
        LivingEntity best = null;
        double bestDistanceSqr = radius * radius;

        for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, searchBox)) {
            if (!isValidTeleportTarget(player, target))
                continue;

            Vec3 toTarget = target.m_20299_(1.0F).m_82546_(eye);
            double distanceSqr = toTarget.m_82556_();
            // Drops targets whose eye coincides with the player's before normalizing, as a zero
            // vector has no direction to compare.
            if (distanceSqr < 0.000001D || distanceSqr > bestDistanceSqr)
                continue;

            Vec3 direction = toTarget.m_82541_();
            if (direction.m_82526_(look) < minDot)
                continue;
            if (!hasLineOfSight(player, target))
                continue;

            best = target;
            bestDistanceSqr = distanceSqr;
        }

        return best;
    }

    /**
     * Same nearest-target search as findTargetInFront but without the cone, over a box inflated
     * equally in every direction.
     */
    private LivingEntity findVisibleTarget(Player player, double radius, LivingEntity excludedTarget) {
        Vec3 eye = player.m_20299_(1.0F);
        AABB searchBox = player.m_20191_().m_82400_(radius);
        LivingEntity best = null;
        double bestDistanceSqr = radius * radius;

        for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, searchBox)) {
            if (target == excludedTarget || !isValidTeleportTarget(player, target))
                continue;
            if (!hasLineOfSight(player, target))
                continue;

            double distanceSqr = target.m_20299_(1.0F).m_82546_(eye).m_82556_();
            if (distanceSqr < 0.000001D || distanceSqr > bestDistanceSqr)
                continue;

            best = target;
            bestDistanceSqr = distanceSqr;
        }

        return best;
    }

    /**
     * A null target returns false at once, which lets the caller in update fall back without its
     * own null check.
     */
    private boolean tryTeleportToTarget(Player player, LivingEntity target, double minOffset) {
        if (target != null && this.teleportInFrontSafely(player, target, minOffset)) {
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.FLYING_THUNDER_GOD, 5F, 1F);
            face(player, target.m_20182_());
            return true;
        }

        return false;
    }

    /**
     * Excludes the player itself, anything failing m_6084_ or m_142582_, allies per m_7307_, armor
     * stands with m_31677_ set and tamable animals whose m_269323_ is the player.
     */
    private boolean isValidTeleportTarget(Player player, LivingEntity target) {
        return target != player && target.m_6084_() && player.m_142582_(target) && !player.m_7307_(target)
                && (!(target instanceof ArmorStand) || !((ArmorStand) target).m_31677_())
                && (!(target instanceof TamableAnimal) || ((TamableAnimal) target).m_269323_() != player);
    }

    /**
     * Traces eye to eye against block colliders with fluids ignored; any result other than a block
     * hit counts as clear.
     */
    private boolean hasLineOfSight(Player player, LivingEntity target) {
        BlockHitResult blockHit = player.m_9236_().m_45547_(new ClipContext(player.m_20299_(1.0F), target.m_20299_(1.0F),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        return blockHit.m_6662_() != HitResult.Type.BLOCK;
    }

    private static final UUID BORUTO = UUID.fromString("00000000-0000-4000-8000-000000000001");

    private boolean teleportInFrontSafely(final Player player, final LivingEntity target, final double minOffset) {
        // Horizontal direction from the target toward the player, so the player lands on the side
        // it came from.
        Vec3 forward = player.m_20182_().m_82546_(target.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        // When the player stands directly above or below the target the direction has no length,
        // so the target's flat look direction is used instead.
        if (forward.m_82556_() < 0.000001D) {
            forward = TeleportHelper.getFlatLookDirection(target);
        } else {
            forward = forward.m_82541_();
        }

        // Keeps the two hitboxes apart: widths 0.6 and 0.6 give 0.3 + 0.3 + 0.4 = 1.0, below the
        // 1.4 passed from update, so the offset is 1.4.
        double needed = target.m_20205_() * 0.5D + player.m_20205_() * 0.5D + 0.4D;
        double offset = Math.max(minOffset, needed);
        Vec3 base = target.m_20182_().m_82549_(forward.m_82490_(offset));
        if (TeleportHelper.teleportNearbyGrounded(player, base, TELEPORT_Y_OFFSETS, TELEPORT_RADII, TELEPORT_ANGLES, true)) {
            // Recomputes the facing after the move, from the new position, using the same atan2
            // form as face.
            Vec3 dir = target.m_20182_().m_82546_(player.m_20182_());
            float yaw = (float) Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_));
            player.m_146922_(yaw);
            player.m_5616_(yaw);
            player.m_5618_(yaw);
            return true;
        }

        return false;
    }

}
