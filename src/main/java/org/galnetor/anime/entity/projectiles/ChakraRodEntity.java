/*
 * Runs a thrown chakra rod in two modes, chosen by a synced flag. In the normal mode it flies as
 * an arrow. It hurts the entity it collides with, or, when its owner is a player, the first
 * eligible living thing within 2 blocks of it, and then removes itself. In rapid-succession mode,
 * set by configureRapidSuccession, it pins itself to a target: on the server it grows at a start
 * offset, slides to an embedded offset, deals one impact and can move mana at fixed intervals
 * until its time runs out, while the client only re-anchors it once the synced attached flag is
 * set. Offsets, scale, roll and attachment yaw travel as synced data so the client can place and
 * draw the rod; the remaining state lives on the server and goes through the save tag.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;

public class ChakraRodEntity extends AbstractLegendsArrow {
    /**
     * Synced values the client reads: the mode flag, the drawn scale and roll, the target's entity
     * id (-1 for none), the start and embedded offsets split into floats, the target's body yaw at
     * configuration, and whether the strike has landed.
     */
    private static final EntityDataAccessor<Boolean> RAPID_SUCCESSION =
            SynchedEntityData.m_135353_(ChakraRodEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> RENDER_SCALE =
            SynchedEntityData.m_135353_(ChakraRodEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> RAPID_TARGET_ID =
            SynchedEntityData.m_135353_(ChakraRodEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> RAPID_ROLL =
            SynchedEntityData.m_135353_(ChakraRodEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RAPID_START_X =
            SynchedEntityData.m_135353_(ChakraRodEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RAPID_START_Y =
            SynchedEntityData.m_135353_(ChakraRodEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RAPID_START_Z =
            SynchedEntityData.m_135353_(ChakraRodEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RAPID_EMBEDDED_X =
            SynchedEntityData.m_135353_(ChakraRodEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RAPID_EMBEDDED_Y =
            SynchedEntityData.m_135353_(ChakraRodEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RAPID_EMBEDDED_Z =
            SynchedEntityData.m_135353_(ChakraRodEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RAPID_ATTACHMENT_YAW =
            SynchedEntityData.m_135353_(ChakraRodEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> RAPID_ATTACHED =
            SynchedEntityData.m_135353_(ChakraRodEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Impact damage; 0 or less makes every hit fall back to the arrow's base damage.
     */
    private float damage;
    /**
     * Mana taken from a player hit in normal mode.
     */
    private int manaDrain = 1;
    /**
     * Probability compared against a random float below 1, so the default 1 staggers every damaged
     * target and 0 never does.
     */
    private float staggerChance = 1f;
    /**
     * Full-precision server copies of the offsets; the client rebuilds them from the float synced
     * fields instead.
     */
    private Vec3 rapidStartOffset = Vec3.f_82478_;
    private Vec3 rapidEmbeddedOffset = Vec3.f_82478_;
    /**
     * Ticks since rapid mode began, driving the grow and strike phases; embeddedTicks counts only
     * ticks after the impact.
     */
    private int rapidTicks;
    private int embeddedTicks;
    /**
     * Rapid-mode defaults, kept until configureRapidSuccession or a loaded tag replaces them: 2
     * mana every 10 embedded ticks, 80 embedded ticks, 5 growth ticks and 3 strike ticks.
     */
    private int rapidManaDrain = 2;
    private int rapidManaDrainInterval = 10;
    private int rapidEmbeddedDuration = 80;
    private int rapidGrowthDuration = 5;
    private int rapidStrikeDuration = 3;
    /**
     * Set once the strike reaches the embedded offset, so the rapid impact is applied a single
     * time.
     */
    private boolean rapidTransfersMana;
    private boolean rapidImpactApplied;

    public ChakraRodEntity(EntityType<? extends AbstractLegendsArrow> type, Level level) {
        super(type, level);
    }

    /**
     * Records the shooter as owner, which every damage path needs in order to run and to credit
     * the hit.
     */
    public ChakraRodEntity(Level level, LivingEntity shooter, float damage) {
        super((EntityType<? extends AbstractLegendsArrow>) AnimeEntities.CHAKRA_ROD.get(), level);
        m_5602_(shooter);
        this.damage = damage;
    }

    /**
     * Registers each synced key with its default before any get or set. The defaults leave the rod
     * in normal mode at full scale with no target.
     */
    @Override protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(RAPID_SUCCESSION, false);
        f_19804_.m_135372_(RENDER_SCALE, 1f);
        f_19804_.m_135372_(RAPID_TARGET_ID, -1);
        f_19804_.m_135372_(RAPID_ROLL, 0f);
        f_19804_.m_135372_(RAPID_START_X, 0f);
        f_19804_.m_135372_(RAPID_START_Y, 0f);
        f_19804_.m_135372_(RAPID_START_Z, 0f);
        f_19804_.m_135372_(RAPID_EMBEDDED_X, 0f);
        f_19804_.m_135372_(RAPID_EMBEDDED_Y, 0f);
        f_19804_.m_135372_(RAPID_EMBEDDED_Z, 0f);
        f_19804_.m_135372_(RAPID_ATTACHMENT_YAW, 0f);
        f_19804_.m_135372_(RAPID_ATTACHED, false);
    }

    /**
     * Affects only normal-mode hits through applyImpactEffects; rapid mode overwrites
     * staggerChance with its own value.
     */
    public void setSukunahikonaEffects(final int manaDrain, final float staggerChance) {
        this.manaDrain = manaDrain;
        this.staggerChance = staggerChance;
    }

    /**
     * Switches the rod into rapid mode against target. The target's current body yaw is stored as
     * the reference that getRapidPosition later rotates offsets against. The rod starts at 0.12
     * scale with physics and gravity off and zero velocity.
     */
    public void configureRapidSuccession(final LivingEntity target, final Vec3 startOffset, final Vec3 embeddedOffset, final int manaDrain,
            final int manaDrainInterval, final int embeddedDuration, final int growthDuration, final int strikeDuration,
            final boolean transfersMana, final float staggerChance, final float roll) {
        f_19804_.m_135381_(RAPID_SUCCESSION, true);
        f_19804_.m_135381_(RAPID_TARGET_ID, target.m_19879_());
        f_19804_.m_135381_(RENDER_SCALE, 0.12f);
        f_19804_.m_135381_(RAPID_ROLL, roll);
        this.rapidStartOffset = startOffset;
        this.rapidEmbeddedOffset = embeddedOffset;
        f_19804_.m_135381_(RAPID_START_X, (float) startOffset.f_82479_);
        f_19804_.m_135381_(RAPID_START_Y, (float) startOffset.f_82480_);
        f_19804_.m_135381_(RAPID_START_Z, (float) startOffset.f_82481_);
        f_19804_.m_135381_(RAPID_EMBEDDED_X, (float) embeddedOffset.f_82479_);
        f_19804_.m_135381_(RAPID_EMBEDDED_Y, (float) embeddedOffset.f_82480_);
        f_19804_.m_135381_(RAPID_EMBEDDED_Z, (float) embeddedOffset.f_82481_);
        f_19804_.m_135381_(RAPID_ATTACHMENT_YAW, target.f_20883_);
        f_19804_.m_135381_(RAPID_ATTACHED, false);
        this.rapidManaDrain = manaDrain;
        this.rapidManaDrainInterval = manaDrainInterval;
        this.rapidEmbeddedDuration = embeddedDuration;
        this.rapidGrowthDuration = growthDuration;
        this.rapidStrikeDuration = strikeDuration;
        this.rapidTransfersMana = transfersMana;
        this.staggerChance = staggerChance;
        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);
        // Both positions are computed after the attachment yaw is stored, so the yaw delta is zero
        // here and the offsets apply unrotated; the rod is placed at the start offset, facing the
        // embedded one.
        final Vec3 start = getRapidPosition(target, rapidStartOffset);
        final Vec3 end = getRapidPosition(target, rapidEmbeddedOffset);
        this.m_146884_(start);
        faceDirection(end.m_82546_(start));
    }

    public float getRenderScale() {
        return f_19804_.m_135370_(RENDER_SCALE);
    }

    public float getRapidRoll() {
        return f_19804_.m_135370_(RAPID_ROLL);
    }

    /**
     * In rapid mode, physics, gravity and velocity are forced off before the inherited arrow tick
     * so that tick cannot move or drop the rod. After it, rapid mode hands over to the server or
     * client routine and returns, bypassing the proximity hit and the 200-tick limit.
     */
    @Override public void m_8119_() {
        if (f_19804_.m_135370_(RAPID_SUCCESSION)) {
            f_19794_ = true;
            m_20242_(true);
            m_20256_(Vec3.f_82478_);
        }

        super.m_8119_();

        if (f_19804_.m_135370_(RAPID_SUCCESSION)) {
            if (m_9236_().f_46443_) {
                tickRapidAttachmentClient();
            } else {
                tickRapidSuccession();
            }
            return;
        }

        // The proximity hit runs only while the rod is not stuck in the ground and its owner is a
        // player; the search box is the rod's bounds grown by 2 blocks on each side.
        if (inGroundTime == 0) {
            final float range = 2f;
            if (m_19749_() instanceof Player owner) {
                for (LivingEntity living : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(range))) {
                    // Skips the owner, targets out of line of sight, the owner's allies and marker
                    // armor stands.
                    if (living == owner || !AnimeEntityHelper.hasLineOfSight(this, living) || owner.m_7307_(living) || living instanceof ArmorStand armorStand && armorStand.m_31677_()) {
                        continue;
                    }
                    final float impactDamage = damage > 0f ? damage : (float) getBaseDamage();
                    if (living.m_6469_(LegendsDamageSource.piercing(owner.m_9236_(), living, owner, 40, true, false), impactDamage)) {
                        applyImpactEffects(living);
                    }
                    // The first target that passes the filters ends the rod even when the damage
                    // was refused, so at most one entity is hurt this way per rod.
                    m_146870_();
                    return;
                }
            }
        }

        // Normal-mode rods that never hit anything are removed after 200 ticks.
        if (f_19797_ > 200) {
            m_146870_();
        }
    }

    /**
     * A hit on the owner returns without removing the rod, so it keeps flying; any other hit
     * removes it. Damage needs an owner that is a living entity, and effects apply only when the
     * hurt call succeeds on a living target on the server.
     */
    @Override protected void m_5790_(EntityHitResult hitResult) {
        if (hitResult.m_82443_() == m_19749_()) {
            return;
        }

        if (m_19749_() instanceof LivingEntity owner) {
            final Entity hit = hitResult.m_82443_();
            final float impactDamage = damage > 0f ? damage : (float) getBaseDamage();

            if (hit.m_6469_(LegendsDamageSource.piercing(hit.m_9236_(), hit, owner, 100, true, false), impactDamage)) {
                if (hit instanceof LivingEntity living && !living.m_9236_().f_46443_) {
                    applyImpactEffects(living);
                }
            }
        }

        m_146870_();
    }

    // Server side: grow at the start offset, strike into the target, then stay embedded until the duration ends.
    private void tickRapidSuccession() {
        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);

        // The target is looked up by its synced id each tick; a missing, non-living or dead target
        // removes the rod at once.
        final Entity entity = m_9236_().m_6815_(f_19804_.m_135370_(RAPID_TARGET_ID));
        if (!(entity instanceof LivingEntity target) || !target.m_6084_()) {
            m_146870_();
            return;
        }

        rapidTicks++;
        // Growth example with the default 5 ticks: on tick 3 progress is smoothStep(0.6) = 0.648,
        // giving scale 0.12 + 0.88 × 0.648 ≈ 0.69, and on tick 5 it reaches 1.0. The rod follows
        // the start offset as the target moves.
        if (rapidTicks <= rapidGrowthDuration) {
            final float progress = smoothStep(rapidTicks / (float) rapidGrowthDuration);
            f_19804_.m_135381_(RENDER_SCALE, 0.12f + 0.88f * progress);
            m_146884_(getRapidPosition(target, rapidStartOffset));
            faceDirection(getRapidPosition(target, rapidEmbeddedOffset).m_82546_(m_20182_()));
            return;
        }

        // Strike phase: with 5 growth and 3 strike ticks, ticks 6, 7 and 8 give progress 1/3, 2/3
        // and 1, so the rod eases from start to embedded and lands on tick 8. A strike duration of
        // 0 divides to infinity, which min clamps to 1, so the rod lands on the first strike tick.
        if (!rapidImpactApplied) {
            final float progress = Math.min(1f, (rapidTicks - rapidGrowthDuration) / (float) rapidStrikeDuration);
            final Vec3 start = getRapidPosition(target, rapidStartOffset);
            final Vec3 end = getRapidPosition(target, rapidEmbeddedOffset);
            m_146884_(start.m_165921_(end, smoothStep(progress)));
            faceDirection(end.m_82546_(start));
            // Setting the attached flag is what lets the client start re-anchoring the rod; the
            // scale is snapped to full in case growth ended early.
            if (progress >= 1f) {
                rapidImpactApplied = true;
                f_19804_.m_135381_(RAPID_ATTACHED, true);
                f_19804_.m_135381_(RENDER_SCALE, 1f);
                applyRapidImpact(target);
            }
            return;
        }

        // Embedded phase: the rod sits on the embedded offset, pointing along the
        // start-to-embedded line. With the defaults, mana moves on embedded ticks 10, 20, … 80 and
        // the rod is removed on tick 80, so a transfer also happens on the final tick.
        final Vec3 start = getRapidPosition(target, rapidStartOffset);
        final Vec3 embedded = getRapidPosition(target, rapidEmbeddedOffset);
        m_146884_(embedded);
        faceDirection(embedded.m_82546_(start));
        embeddedTicks++;

        if (rapidTransfersMana && embeddedTicks % rapidManaDrainInterval == 0) {
            transferMana(target);
        }

        if (embeddedTicks >= rapidEmbeddedDuration) {
            m_146870_();
        }
    }

    /**
     * Client-side placement. Nothing happens until the server syncs the attached flag. After that,
     * each tick snaps the rod to the embedded offset, rebuilt from the synced floats, so it
     * follows the target's movement and turning locally. A target the client does not know leaves
     * the rod where it is.
     */
    private void tickRapidAttachmentClient() {
        if (!f_19804_.m_135370_(RAPID_ATTACHED)) {
            return;
        }

        final Entity entity = m_9236_().m_6815_(f_19804_.m_135370_(RAPID_TARGET_ID));
        if (!(entity instanceof LivingEntity target)) {
            return;
        }

        final Vec3 startOffset = new Vec3(f_19804_.m_135370_(RAPID_START_X), f_19804_.m_135370_(RAPID_START_Y), f_19804_.m_135370_(RAPID_START_Z));
        final Vec3 embeddedOffset = new Vec3(f_19804_.m_135370_(RAPID_EMBEDDED_X), f_19804_.m_135370_(RAPID_EMBEDDED_Y), f_19804_.m_135370_(RAPID_EMBEDDED_Z));
        final Vec3 start = getRapidPosition(target, startOffset);
        final Vec3 embedded = getRapidPosition(target, embeddedOffset);
        m_146884_(embedded);
        faceDirection(embedded.m_82546_(start));
    }

    /**
     * Applies the one-time strike on the server and only with an owner that is a living entity.
     * Stagger (30 ticks) and bleeding are added only if the hurt call succeeded, while the sound
     * plays either way, at a pitch from 0.75 up to 0.95.
     */
    private void applyRapidImpact(final LivingEntity target) {
        if (m_9236_().f_46443_ || !(m_19749_() instanceof LivingEntity owner)) {
            return;
        }
        final float impactDamage = damage > 0f ? damage : (float) getBaseDamage();
        if (target.m_6469_(LegendsDamageSource.piercing(target.m_9236_(), target, owner, 60, true, false), impactDamage)) {
            if (target.m_217043_().m_188501_() < staggerChance) {
                LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 30, 1);
            }
            if (EntityHelper.hasBlood(target)) {
                EntityHelper.setBleeding(target, 40);
            }
        }
        m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11686_, this.m_5720_(), 1f, 0.75f + f_19796_.m_188501_() * 0.2f);
    }

    /**
     * Moves mana from a player target to a player owner; any other pairing does nothing. The
     * amount is the configured drain capped by the target's whole mana: drain 2 with 1.7 mana
     * moves 1, and 0.4 mana moves nothing.
     */
    private void transferMana(final LivingEntity target) {
        if (!(target instanceof Player targetPlayer) || !(m_19749_() instanceof Player owner)) {
            return;
        }
        final int transfer = Math.min(rapidManaDrain, Math.max(0, Mth.m_14143_(AttributeHelper.getMana(targetPlayer))));
        if (transfer <= 0) {
            return;
        }
        AttributeHelper.consumeManaAndSync(targetPlayer, transfer);
        AttributeHelper.addManaAndSync(owner, transfer);
    }

    // Offset rotates with the target's body yaw change since attachment; y is scaled by the target's height.
    private Vec3 getRapidPosition(final LivingEntity target, final Vec3 offset) {
        // Example: offset (1, 0.5, 0), after the target has turned 90 degrees since attachment,
        // becomes (0, 0.5 × height, 1) from the target's position, so the rod keeps its place on
        // the body as the target turns.
        final float yawDelta = (target.f_20883_ - f_19804_.m_135370_(RAPID_ATTACHMENT_YAW)) * ((float) Math.PI / 180f);
        final Vec3 rotatedOffset = new Vec3(offset.f_82479_, 0d, offset.f_82481_).m_82524_(-yawDelta);
        return target.m_20182_().m_82520_(rotatedOffset.f_82479_, target.m_20206_() * offset.f_82480_, rotatedOffset.f_82481_);
    }

    /**
     * Near-zero vectors (squared length under 1e-6) leave the previous angles untouched instead of
     * taking atan2 of nothing. Yaw comes from x against z and pitch from y against the horizontal
     * length.
     */
    private void faceDirection(final Vec3 direction) {
        if (direction.m_82556_() < 1.0E-6D) {
            return;
        }
        final Vec3 normalized = direction.m_82541_();
        final double horizontal = Math.sqrt(normalized.f_82479_ * normalized.f_82479_ + normalized.f_82481_ * normalized.f_82481_);
        m_146922_((float) (Mth.m_14136_(normalized.f_82479_, normalized.f_82481_) * 57.2957763671875));
        m_146926_((float) (Mth.m_14136_(normalized.f_82480_, horizontal) * 57.2957763671875));
        // Previous-tick rotations are set equal to the new ones so rendering does not interpolate
        // from the old heading.
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
    }

    /**
     * Cubic ease 3t² − 2t³ on t clamped to 0..1: 0.5 maps to 0.5 and 0.25 to 0.156, so motion
     * starts and ends slowly.
     */
    private float smoothStep(final float value) {
        final float clamped = Mth.m_14036_(value, 0f, 1f);
        return clamped * clamped * (3f - 2f * clamped);
    }

    /**
     * Normal-mode hit effects, server only: two timed effects of 40 and 60 ticks, a 40-tick
     * stagger rolled against staggerChance, a mana drain when the target is a player, and 40 ticks
     * of bleeding for targets with blood.
     */
    private void applyImpactEffects(final LivingEntity living) {
        if (living.m_9236_().f_46443_) {
            return;
        }

        LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 10);
        LegendsAbilities.addEffect(living, AnimeAbilities.CHAKRA_BURN.get(), 60, 10);
        if (living.m_217043_().m_188501_() < staggerChance) {
            LegendsAbilities.addEffect(living, LegendsAbilities.STAGGERED.get(), 40, 1);
        }
        if (living instanceof Player target) {
            AttributeHelper.consumeManaAndSync(target, manaDrain);
        }
        if (EntityHelper.hasBlood(living)) {
            EntityHelper.setBleeding(living, 40);
        }
    }

    /**
     * Writes the state of both modes; offsets are saved as doubles from the server fields rather
     * than from the float synced copies. The target id is written, but loading does not read it
     * back.
     */
    @Override public void m_7380_(final CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("AnimeDamage", damage);
        tag.m_128405_("AnimeManaDrain", manaDrain);
        tag.m_128350_("AnimeStaggerChance", staggerChance);
        tag.m_128379_("RapidSuccession", f_19804_.m_135370_(RAPID_SUCCESSION));
        tag.m_128350_("RapidRenderScale", f_19804_.m_135370_(RENDER_SCALE));
        tag.m_128405_("RapidTargetId", f_19804_.m_135370_(RAPID_TARGET_ID));
        tag.m_128350_("RapidRoll", f_19804_.m_135370_(RAPID_ROLL));
        tag.m_128350_("RapidAttachmentYaw", f_19804_.m_135370_(RAPID_ATTACHMENT_YAW));
        tag.m_128379_("RapidAttached", f_19804_.m_135370_(RAPID_ATTACHED));
        tag.m_128347_("RapidStartX", rapidStartOffset.f_82479_);
        tag.m_128347_("RapidStartY", rapidStartOffset.f_82480_);
        tag.m_128347_("RapidStartZ", rapidStartOffset.f_82481_);
        tag.m_128347_("RapidEmbeddedX", rapidEmbeddedOffset.f_82479_);
        tag.m_128347_("RapidEmbeddedY", rapidEmbeddedOffset.f_82480_);
        tag.m_128347_("RapidEmbeddedZ", rapidEmbeddedOffset.f_82481_);
        tag.m_128405_("RapidTicks", rapidTicks);
        tag.m_128405_("RapidEmbeddedTicks", embeddedTicks);
        tag.m_128405_("RapidManaDrain", rapidManaDrain);
        tag.m_128405_("RapidManaDrainInterval", rapidManaDrainInterval);
        tag.m_128405_("RapidEmbeddedDuration", rapidEmbeddedDuration);
        tag.m_128405_("RapidGrowthDuration", rapidGrowthDuration);
        tag.m_128405_("RapidStrikeDuration", rapidStrikeDuration);
        tag.m_128379_("RapidTransfersMana", rapidTransfersMana);
        tag.m_128379_("RapidImpactApplied", rapidImpactApplied);
    }

    /**
     * Keys absent from a partial tag fall back to the field defaults, while damage, roll, yaw,
     * tick counters and flags default to 0 or false. A reloaded rapid-mode rod gets target id -1,
     * finds no living target on its first server tick and removes itself. Restored offsets are
     * pushed back into synced data so clients can place the rod.
     */
    @Override public void m_7378_(final CompoundTag tag) {
        super.m_7378_(tag);
        damage = tag.m_128457_("AnimeDamage");
        if (tag.m_128441_("AnimeManaDrain")) {
            manaDrain = tag.m_128451_("AnimeManaDrain");
        }
        if (tag.m_128441_("AnimeStaggerChance")) {
            staggerChance = tag.m_128457_("AnimeStaggerChance");
        }

        f_19804_.m_135381_(RAPID_SUCCESSION, tag.m_128471_("RapidSuccession"));
        f_19804_.m_135381_(RENDER_SCALE, tag.m_128441_("RapidRenderScale") ? tag.m_128457_("RapidRenderScale") : 1f);
        // A saved session id does not name the same entity after loading, so the rod loses its target.
        f_19804_.m_135381_(RAPID_TARGET_ID, -1);
        f_19804_.m_135381_(RAPID_ROLL, tag.m_128457_("RapidRoll"));

        rapidStartOffset = new Vec3(tag.m_128459_("RapidStartX"), tag.m_128459_("RapidStartY"), tag.m_128459_("RapidStartZ"));
        rapidEmbeddedOffset = new Vec3(tag.m_128459_("RapidEmbeddedX"), tag.m_128459_("RapidEmbeddedY"), tag.m_128459_("RapidEmbeddedZ"));
        f_19804_.m_135381_(RAPID_START_X, (float) rapidStartOffset.f_82479_);
        f_19804_.m_135381_(RAPID_START_Y, (float) rapidStartOffset.f_82480_);
        f_19804_.m_135381_(RAPID_START_Z, (float) rapidStartOffset.f_82481_);
        f_19804_.m_135381_(RAPID_EMBEDDED_X, (float) rapidEmbeddedOffset.f_82479_);
        f_19804_.m_135381_(RAPID_EMBEDDED_Y, (float) rapidEmbeddedOffset.f_82480_);
        f_19804_.m_135381_(RAPID_EMBEDDED_Z, (float) rapidEmbeddedOffset.f_82481_);
        f_19804_.m_135381_(RAPID_ATTACHMENT_YAW, tag.m_128457_("RapidAttachmentYaw"));
        // Tags without "RapidAttached" fall back to whether the impact was already applied.
        f_19804_.m_135381_(RAPID_ATTACHED, tag.m_128441_("RapidAttached") ? tag.m_128471_("RapidAttached") : tag.m_128471_("RapidImpactApplied"));

        rapidTicks = tag.m_128451_("RapidTicks");
        embeddedTicks = tag.m_128451_("RapidEmbeddedTicks");
        rapidManaDrain = tag.m_128441_("RapidManaDrain") ? tag.m_128451_("RapidManaDrain") : 2;
        rapidManaDrainInterval = tag.m_128441_("RapidManaDrainInterval") ? tag.m_128451_("RapidManaDrainInterval") : 10;
        rapidEmbeddedDuration = tag.m_128441_("RapidEmbeddedDuration") ? tag.m_128451_("RapidEmbeddedDuration") : 80;
        rapidGrowthDuration = tag.m_128441_("RapidGrowthDuration") ? tag.m_128451_("RapidGrowthDuration") : 5;
        rapidStrikeDuration = tag.m_128441_("RapidStrikeDuration") ? tag.m_128451_("RapidStrikeDuration") : 3;
        rapidTransfersMana = tag.m_128471_("RapidTransfersMana");
        rapidImpactApplied = tag.m_128471_("RapidImpactApplied");
    }

    /**
     * Empty stack, so picking the rod up gives no item.
     */
    protected ItemStack getPickupItem() {
        return ItemStack.f_41583_;
    }
}
