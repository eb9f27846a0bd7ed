/*
 * Fires a ki disc that can first hover beside the owner's head for a staged number of updates and
 * then launch along the owner's look. setStagedLaunch stores the hover delay, the side and height
 * offsets and the yaw offset in synced entity data, so the client can place the hovering disc too.
 * The server counts the delay down and fires at stagedLaunchSpeed when it runs out. In flight,
 * each update detonates on the first eligible living entity near the disc. A disc stuck in the
 * ground explodes and damages everything nearby. The disc is removed after 80 counted updates or
 * on touching water. While the ability-grief game rule is enabled, its explosions use
 * ExplosionInteraction.NONE.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

public class DestructoDiscEntity extends AbstractLegendsArrow {

    /**
     * Remaining hover updates; zero means the disc is in ordinary flight.
     */
    private static EntityDataAccessor<Integer> launchDelayTicks =
            SynchedEntityData.m_135353_(DestructoDiscEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Sideways offset along the owner's horizontal right-hand vector, and height above the top of
     * the owner's box (0.65 by default).
     */
    private static EntityDataAccessor<Float> hoverSideOffset = SynchedEntityData.m_135353_(DestructoDiscEntity.class,
            EntityDataSerializers.f_135029_);
    private static EntityDataAccessor<Float> hoverHeightOffset = SynchedEntityData.m_135353_(DestructoDiscEntity.class,
            EntityDataSerializers.f_135029_);
    /**
     * Degrees by which the launch direction is turned about the vertical axis, away from the
     * owner's look.
     */
    private static EntityDataAccessor<Float> launchYawOffset = SynchedEntityData.m_135353_(DestructoDiscEntity.class,
            EntityDataSerializers.f_135029_);
    /**
     * The same key links the effect started in the update method to the stop call on removal.
     */
    private String hexaBladeFxKey = "hexa_blade";
    private ResourceLocation hexaBladeFx = ResourceLocation.fromNamespaceAndPath("anime", "hexa_blade");
    /**
     * Only the server instance fires the disc, so this value is kept as a plain field and saved to
     * disk rather than synced.
     */
    private float stagedLaunchSpeed = 3.0F;

    public DestructoDiscEntity(EntityType<? extends DestructoDiscEntity> type, Level level) {
        super(type, level);
    }

    public DestructoDiscEntity(Level level, LivingEntity shooter, double x, double y, double z) {
        super(AnimeEntities.DESTRUCTO_DISC.get(), x, y, z, shooter, level);
        m_20242_(true);
    }

    public DestructoDiscEntity(Level level, LivingEntity shooter, double damage) {
        super(AnimeEntities.DESTRUCTO_DISC.get(), shooter, level);
        m_20242_(true);
        setBaseDamage(damage);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(launchDelayTicks, 0);
        this.f_19804_.m_135372_(hoverSideOffset, 0.0F);
        this.f_19804_.m_135372_(hoverHeightOffset, 0.65F);
        this.f_19804_.m_135372_(launchYawOffset, 0.0F);
    }

    /**
     * Clamps the hover count to at least 0 and the speed to at least 0.1, clears velocity, and
     * turns no-physics on only when there are hover updates to wait. positionForStagedLaunch can
     * then place the disc before its first update.
     */
    public void setStagedLaunch(int hoverTicks, float speed, double sideOffset, double heightOffset, float yawOffset) {
        this.f_19804_.m_135381_(launchDelayTicks, Math.max(0, hoverTicks));
        this.f_19804_.m_135381_(hoverSideOffset, (float) sideOffset);
        this.f_19804_.m_135381_(hoverHeightOffset, (float) heightOffset);
        this.f_19804_.m_135381_(launchYawOffset, yawOffset);
        this.stagedLaunchSpeed = Math.max(0.1F, speed);
        this.m_20256_(Vec3.f_82478_);
        this.setNoPhysics(hoverTicks > 0);
    }

    protected @NotNull ItemStack getPickupItem() {
        return new ItemStack(Items.f_41852_);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public void m_8119_() {
        Entity ownerEntity = this.m_19749_();

        // Checked before anything else, so the 80 limit on f_19797_ applies while hovering too.
        if (this.f_19797_ > 80) {
            this.m_146870_();
            return;
        }
        // The effect start is requested on every client update, under the same key that removal
        // stops.
        if (this.m_9236_().f_46443_) {
            PhotonEffectHelper.startEntityEffect(this, this.hexaBladeFxKey, this.hexaBladeFx, 2);
        }
        if (this.m_20069_()) {
            this.m_146870_();
            return;
        }

        // Hover above the owner until the launch delay runs out, then fire along the owner's look
        int launchDelay = this.f_19804_.m_135370_(launchDelayTicks);
        // Hovering needs a live living owner; otherwise the else branch clears no-physics and the
        // disc flies normally, even with delay left.
        if (launchDelay > 0 && ownerEntity instanceof LivingEntity owner && owner.m_6084_()) {
            this.hoverAboveOwner(owner);
            this.m_20256_(Vec3.f_82478_);
            this.setNoPhysics(true);
            if (!this.m_9236_().f_46443_) {
                // On the last hover update the delay is zeroed and the disc fired: a delay of 3 is
                // stored as 2, then 1, and the disc fires on the third server update.
                if (launchDelay <= 1) {
                    this.f_19804_.m_135381_(launchDelayTicks, 0);
                    this.setNoPhysics(false);
                    // The owner's normalised look is rotated by launchYawOffset degrees converted
                    // to radians; an offset of 15 becomes about 0.2618.
                    Vec3 direction = owner.m_20154_()
                            .m_82541_()
                            .m_82524_((float) Math.toRadians(this.f_19804_.m_135370_(launchYawOffset)));
                    this.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, this.stagedLaunchSpeed,
                            0.0F);
                } else {
                    this.f_19804_.m_135381_(launchDelayTicks, launchDelay - 1);
                }
            }
            // Reread after the server change. While still hovering, the superclass update runs and
            // the disc is set back over the owner, since that update may move it. Once the delay
            // is zero, this update goes on into the flight logic.
            if (this.f_19804_.m_135370_(launchDelayTicks) > 0) {
                super.m_8119_();
                this.hoverAboveOwner(owner);
                return;
            }
        } else {
            this.setNoPhysics(false);
        }

        // Runs only while inGroundTime is zero and the owner is a player. The first listed entity
        // that passes every filter takes damage, triggers a 1.5 explosion on the server and
        // removes the disc, so this path hits at most one entity.
        if (this.inGroundTime == 0) {
            float range = 2.0F;
            if (this.m_19749_() instanceof Player player) {
                for (LivingEntity living : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(range))) {
                    // Skips the owner, the owner's allies, anything out of line of sight, and
                    // armor stands for which m_31677_ holds.
                    if (living != player && AnimeEntityHelper.hasLineOfSight(this, living) && !player.m_7307_(living)
                            && (!(living instanceof ArmorStand armorStand) || !armorStand.m_31677_())) {
                        living.m_6469_(AnimeDamageSources.ki(player.m_9236_(), living, player, 40, true, false),
                                (float) this.getBaseDamage());
                        if (!this.m_9236_().f_46443_) {
                            float explosionRadius = 1.5F;
                            // requireNonNullElse makes the disc itself the explosion source when
                            // there is no owner.
                            this.m_9236_()
                                    .m_254849_(Objects.requireNonNullElse(ownerEntity, this), this.m_20185_(),
                                            this.m_20186_(), this.m_20189_(), explosionRadius,
                                            LegendsGameRules.isEnabled(this.m_9236_(),
                                                            LegendsGameRules.disableAbilityGrief)
                                                    ? Level.ExplosionInteraction.NONE
                                                    : Level.ExplosionInteraction.BLOCK);
                        }
                        this.m_146870_();
                        return;
                    }
                }
            }
        }

        // Stuck in a block: the server explodes with radius 2.5 whatever the owner is. The extra
        // damage to every filtered entity within a box grown by 4 needs a player owner. The disc
        // is removed either way.
        if (this.isInGround()) {
            int range = 4;
            if (!this.m_9236_().f_46443_) {
                float explosionRadius = 2.5F;
                this.m_9236_()
                        .m_254849_(Objects.requireNonNullElse(ownerEntity, this), this.m_20185_(), this.m_20186_(),
                                this.m_20189_(), explosionRadius,
                                LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief)
                                        ? Level.ExplosionInteraction.NONE
                                        : Level.ExplosionInteraction.BLOCK);
            }

            if (this.m_19749_() instanceof Player player) {
                for (LivingEntity living : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(range))) {
                    if (living != player && AnimeEntityHelper.hasLineOfSight(this, living) && !player.m_7307_(living)
                            && (!(living instanceof ArmorStand armorStand) || !armorStand.m_31677_())) {
                        living.m_6469_(AnimeDamageSources.ki(player.m_9236_(), living, player, 40, false, true),
                                (float) this.getBaseDamage());
                    }
                }
            }
            this.m_146870_();
            return;
        }

        super.m_8119_();
    }

    /**
     * Places the disc over the owner using the offsets already stored, so it starts in position
     * before its first update.
     */
    public void positionForStagedLaunch(LivingEntity owner) {
        this.hoverAboveOwner(owner);
    }

    /**
     * Only the horizontal part of the look is used. Looking along +z gives right = (-1, 0, 0), so
     * a side offset of 0.5 moves the disc 0.5 toward -x. Height is the owner's y plus the owner's
     * m_20206_ value plus hoverHeightOffset.
     */
    private void hoverAboveOwner(LivingEntity owner) {
        Vec3 look = owner.m_20154_();
        Vec3 flatLook = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        // Looking straight up or down leaves no horizontal direction, so +z is used instead of
        // normalising a near-zero vector.
        if (flatLook.m_82556_() < 0.000001) {
            flatLook = new Vec3(0.0, 0.0, 1.0);
        } else {
            flatLook = flatLook.m_82541_();
        }
        Vec3 right = new Vec3(-flatLook.f_82481_, 0.0, flatLook.f_82479_);
        double side = this.f_19804_.m_135370_(hoverSideOffset);
        this.m_6034_(
                owner.m_20185_() + right.f_82479_ * side, owner.m_20186_() + owner.m_20206_()
                        + this.f_19804_.m_135370_(hoverHeightOffset), owner.m_20189_() + right.f_82481_ * side);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Stops the client effect under the same key it was started with, before the superclass
        // removal runs.
        if (this.m_9236_().f_46443_) {
            PhotonEffectHelper.stopEntityEffect(this, this.hexaBladeFxKey);
        }
        super.m_142687_(reason);
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        Entity entity = result.m_82443_();
        Entity ownerEntity = this.m_19749_();

        // A hit with no living owner, or on the owner, returns without removing the disc, so it
        // keeps flying.
        if (!(ownerEntity instanceof LivingEntity livingOwner) || entity == livingOwner) {
            return;
        }

        DamageSource damageSource =
                AnimeDamageSources.ki(livingOwner.m_9236_(), this, livingOwner, 40, true, false);
        SoundEvent soundEvent = SoundEvents.f_11892_;

        if (entity.m_6469_(damageSource, (float) this.getBaseDamage())) {
            // For entities of type EntityType.f_20566_ the method returns right after the damage,
            // skipping the explosion, the sound and the removal.
            if (entity.m_6095_() == EntityType.f_20566_) {
                return;
            }

            // Enchantment hooks run for the target and the owner, then a radius 1.0 explosion on
            // the server, then post-hurt effects. A hit that deals no damage still plays the sound
            // and removes the disc.
            if (entity instanceof LivingEntity livingTarget) {
                EnchantmentHelper.m_44823_(livingTarget, ownerEntity);
                EnchantmentHelper.m_44896_(livingOwner, livingTarget);
                if (!this.m_9236_().f_46443_) {
                    float radius = 1.0F;
                    this.m_9236_()
                            .m_254849_(Objects.requireNonNullElse(ownerEntity, this), this.m_20185_(),
                                    this.m_20186_(), this.m_20189_(), radius,
                                    LegendsGameRules.isEnabled(this.m_9236_(),
                                                    LegendsGameRules.disableAbilityGrief)
                                            ? Level.ExplosionInteraction.NONE
                                            : Level.ExplosionInteraction.BLOCK);
                }
                this.doPostHurtEffects(livingTarget);
            }
        }
        this.m_5496_(soundEvent, 0.8F, 1.0F);
        this.m_146870_();
    }

    @Override
    public void m_37251_(@NotNull Entity shooter, float xRot, float yRot, float zRot, float velocity,
                         float inaccuracy) {
        // Angles are in degrees and 0.017453292 ≈ π/180 turns them into radians; the pitch used
        // for dy is xRot plus zRot. For example, xRot=0 and yRot=90 give dx=-1, dy=0, dz≈0.
        float dx = -Mth.m_14031_(yRot * 0.017453292F) * Mth.m_14089_(xRot * 0.017453292F);
        float dy = -Mth.m_14031_((xRot + zRot) * 0.017453292F);
        float dz = Mth.m_14089_(yRot * 0.017453292F) * Mth.m_14089_(xRot * 0.017453292F);
        this.m_6686_(dx, dy, dz, velocity, inaccuracy);
    }

    protected boolean tryPickup(@NotNull Player player) {
        return false;
    }

    protected @NotNull SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_11892_;
    }

    @Override
    public void setSoundEvent(@NotNull SoundEvent sound) {
        // The argument is ignored, so the sound is always reset to the default ground-hit sound.
        super.setSoundEvent(this.getDefaultHitGroundSoundEvent());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Loaded values go straight into the synced data, with the delay clamped to at least 0. A
        // missing StagedLaunchSpeed keeps the 3.0 field default; a stored one is clamped to at
        // least 0.1.
        this.f_19804_.m_135381_(launchDelayTicks, Math.max(0, compound.m_128451_("LaunchDelayTicks")));
        this.f_19804_.m_135381_(hoverSideOffset, compound.m_128457_("HoverSideOffset"));
        this.f_19804_.m_135381_(hoverHeightOffset, compound.m_128457_("HoverHeightOffset"));
        this.f_19804_.m_135381_(launchYawOffset, compound.m_128457_("LaunchYawOffset"));
        if (compound.m_128441_("StagedLaunchSpeed")) {
            this.stagedLaunchSpeed = Math.max(0.1F, compound.m_128457_("StagedLaunchSpeed"));
        }
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Every staged-launch value is written, so a disc saved mid-hover is restored with the
        // same remaining count and offsets.
        compound.m_128405_("LaunchDelayTicks", this.f_19804_.m_135370_(launchDelayTicks));
        compound.m_128350_("HoverSideOffset", this.f_19804_.m_135370_(hoverSideOffset));
        compound.m_128350_("HoverHeightOffset", this.f_19804_.m_135370_(hoverHeightOffset));
        compound.m_128350_("LaunchYawOffset", this.f_19804_.m_135370_(launchYawOffset));
        compound.m_128350_("StagedLaunchSpeed", this.stagedLaunchSpeed);
    }
}
