/*
 * Runs a senbon projectile that flies straight, either strikes a living target or embeds in the
 * first block on its path, then lingers briefly before m_146870_ ends it. Each m_8119_ call
 * ray-traces the coming motion first, so a block hit is handled before the superclass step moves
 * the senbon, and an embedded senbon has its motion zeroed around that step. The synced EMBEDDED
 * flag and direction vector are shared across sides: the f_46443_ side only spawns particles, the
 * other side does the discarding. Entity hits deal shock damage, optional bleeding and, for
 * enhanced shots, a chance of two effects; all per-shot state persists through the CompoundTag
 * methods.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;

public class ChidoriSenbonEntity extends ThrowableProjectile implements IChakraProjectile {
    /**
     * Synced so both sides know the senbon is stuck; it gates movement, the entity filter and the
     * linger countdown.
     */
    private static final EntityDataAccessor<Boolean> EMBEDDED =
            SynchedEntityData.m_135353_(ChidoriSenbonEntity.class, EntityDataSerializers.f_135035_);
    /**
     * The three components hold a unit direction kept for drawing, so an embedded senbon with zero
     * motion still faces the way it flew.
     */
    private static final EntityDataAccessor<Float> DIRECTION_X =
            SynchedEntityData.m_135353_(ChidoriSenbonEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_Y =
            SynchedEntityData.m_135353_(ChidoriSenbonEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_Z =
            SynchedEntityData.m_135353_(ChidoriSenbonEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Compared against f_19797_ in m_8119_: the free-flying senbon is ended once that value
     * exceeds 100.
     */
    private static final int MAX_LIFETIME = 100;
    /**
     * Embedded senbon is ended when blockImpactTicks reaches 20; with a puff every fourth count
     * that gives puffs at 4, 8, 12, 16 and 20.
     */
    private static final int BLOCK_IMPACT_LINGER_TICKS = 20;
    private static final int NORMAL_BLEED_TICKS = 20;
    private static final int SHARINGAN_BLEED_TICKS = 40;
    private static final int DEBUFF_TICKS = 40;
    private static final int DEBUFF_AMPLIFIER = 1;

    /**
     * Set only by the firing constructor or loaded from the CompoundTag; passed as the amount to
     * m_6469_ on an entity hit.
     */
    private float damage;
    /**
     * Chooses 40 instead of 20 bleed ticks and enables the 25% debuff roll.
     */
    private boolean sharinganEnhanced;
    /**
     * Not synced; counts m_8119_ calls since embedding and is reset to 0 in m_8060_.
     */
    private int blockImpactTicks;

    public ChidoriSenbonEntity(EntityType<? extends ChidoriSenbonEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    /**
     * Places the senbon at pos, launches it along dir at the given speed with a last argument of
     * 0f, and stores dir normalized as the visual direction.
     */
    public ChidoriSenbonEntity(Level level, LivingEntity owner, Vec3 pos, Vec3 dir, double speed, float damage, boolean sharinganEnhanced) {
        super(AnimeEntities.CHIDORI_SENBON.get(), owner, level);
        this.m_20242_(true);
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, (float) speed, 0f);
        this.setVisualDirection(dir);
        this.damage = damage;
        this.sharinganEnhanced = sharinganEnhanced;
    }

    @Override
    public void m_8119_() {
        // Runs before super.m_8119_ so a block on the coming path embeds the senbon instead of
        // letting it pass.
        if (!this.isEmbedded()) {
            this.checkForBlockCollision();
        }

        if (this.isEmbedded()) {
            // Zeroed before the superclass step so an embedded senbon is not moved out of its
            // embed position.
            this.m_20256_(Vec3.f_82478_);
        }

        super.m_8119_();

        if (this.isEmbedded()) {
            // Zeroed again in case the superclass step changed motion; the early return skips the
            // trail and lifetime checks while stuck.
            this.m_20256_(Vec3.f_82478_);
            this.blockImpactTicks++;

            if (this.m_9236_().f_46443_ && this.blockImpactTicks % 4 == 0) {
                this.m_9236_().m_7106_(
                        ParticleTypes.f_175830_,
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        0, 0, 0
                );
            }

            // Only the side without f_46443_ set ends the senbon; the other side merely spawns
            // particles.
            if (!this.m_9236_().f_46443_ && this.blockImpactTicks >= BLOCK_IMPACT_LINGER_TICKS) {
                this.m_146870_();
            }
            return;
        }

        // Trail puffs fire on every third f_19797_ value with a 35% chance.
        if (this.m_9236_().f_46443_ && this.f_19797_ % 3 == 0 && this.f_19796_.m_188501_() < 0.35F) {
            Vec3 motion = this.m_20184_();
            // Places the puff 0.75 blocks behind: motion (0, 0, 2) normalizes to (0, 0, 1), giving
            // offset (0, 0, -0.75); near-zero motion gives no offset.
            Vec3 trailOffset = motion.m_82556_() > 1.0E-6 ? motion.m_82541_().m_82490_(-0.75) : Vec3.f_82478_;
            this.m_9236_().m_7106_(
                    ParticleTypes.f_175830_,
                    this.m_20185_() + trailOffset.f_82479_, this.m_20186_() + trailOffset.f_82480_, this.m_20189_() + trailOffset.f_82481_,
                    0, 0, 0
            );
        }

        if (this.f_19797_ > MAX_LIFETIME) {
            this.m_146870_();
        }
    }

    // Ray-trace along the current motion and embed on the first block hit.
    private void checkForBlockCollision() {
        Vec3 motion = this.m_20184_();
        // With almost no motion there is no path segment to trace.
        if (motion.m_82556_() < 1.0E-6) {
            return;
        }

        Vec3 start = this.m_20182_();
        // The traced segment runs from the current position to where this call's motion would
        // carry it.
        Vec3 end = start.m_82549_(motion);
        BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));

        if (hit.m_6662_() != HitResult.Type.MISS) {
            // A target between the senbon and the block is left to the superclass step.
            EntityHitResult entityHit = ProjectileUtil.m_37304_(this.m_9236_(), this, start, hit.m_82450_(),
                    this.m_20191_().m_82369_(motion).m_82400_(1.0), this::m_5603_);
            if (entityHit == null) {
                // Called directly here, so embedding happens before the superclass step moves the
                // senbon.
                this.m_8060_(hit);
            }
        }
    }

    /**
     * Falls back from the synced vector to current motion, then to +Z; the synced default (0, 0,
     * 1) means the first branch normally wins.
     */
    public Vec3 getVisualDirection() {
        Vec3 dir = new Vec3(this.f_19804_.m_135370_(DIRECTION_X), this.f_19804_.m_135370_(DIRECTION_Y), this.f_19804_.m_135370_(DIRECTION_Z));
        if (dir.m_82556_() > 1.0E-6) {
            return dir.m_82541_();
        }

        Vec3 motion = this.m_20184_();
        if (motion.m_82556_() > 1.0E-6) {
            return motion.m_82541_();
        }

        return new Vec3(0.0, 0.0, 1.0);
    }

    private void setVisualDirection(Vec3 direction) {
        // Near-zero input is ignored, leaving the previous synced direction, so a loaded (0, 0, 0)
        // keeps the default.
        if (direction.m_82556_() < 1.0E-6) {
            return;
        }
        Vec3 normalized = direction.m_82541_();
        this.f_19804_.m_135381_(DIRECTION_X, (float) normalized.f_82479_);
        this.f_19804_.m_135381_(DIRECTION_Y, (float) normalized.f_82480_);
        this.f_19804_.m_135381_(DIRECTION_Z, (float) normalized.f_82481_);
    }

    private boolean isEmbedded() {
        return this.f_19804_.m_135370_(EMBEDDED);
    }

    @Override
    public AABB m_6921_() {
        // Returns the bounding box grown by 2.0 on every side.
        return this.m_20191_().m_82400_(2.0);
    }

    @Override
    public boolean m_6783_(double distance) {
        // 16384 is 128 squared.
        return distance < 16384.0;
    }

    @Override
    protected boolean m_5603_(Entity target) {
        // An embedded senbon matches no entity, which also stops checkForBlockCollision from
        // deferring to an entity.
        if (this.isEmbedded()) {
            return false;
        }

        // Other senbon are skipped so a volley does not collide with itself.
        if (!super.m_5603_(target) || target instanceof ChidoriSenbonEntity) {
            return false;
        }

        Entity owner = this.m_19749_();
        if (target == owner || !target.m_6084_() || target.m_5833_()) {
            return false;
        }

        // Entities for which the owner's m_7307_ returns true are not hit.
        if (owner != null && owner.m_7307_(target)) {
            return false;
        }

        // Armor stands are rejected only when m_31677_ returns true.
        return !(target instanceof ArmorStand armorStand) || !armorStand.m_31677_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Non-living targets return without calling m_146870_.
        if (!(result.m_82443_() instanceof LivingEntity target)) {
            return;
        }

        LivingEntity owner = this.m_19749_() instanceof LivingEntity living ? living : null;
        // Without a living owner no damage source can be built, so the senbon is ended without
        // damage.
        if (owner == null) {
            this.m_146870_();
            return;
        }

        // Bleeding, debuffs and sounds follow only when m_6469_ returns true.
        if (target.m_6469_(AnimeDamageSources.shockJutsu(this.m_9236_(), this, owner, 40, true, false), this.damage)) {
            boolean bleeding = EntityHelper.hasBlood(target);
            if (bleeding) {
                EntityHelper.setBleeding(target, this.sharinganEnhanced ? SHARINGAN_BLEED_TICKS : NORMAL_BLEED_TICKS);
            }

            // Each enhanced hit has a 25% chance to apply both effects for 40 ticks at amplifier
            // 1.
            if (this.sharinganEnhanced && this.f_19796_.m_188501_() < 0.25F) {
                LegendsAbilities.addEffect(target, MobEffects.f_19613_, DEBUFF_TICKS, DEBUFF_AMPLIFIER);
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, DEBUFF_TICKS, DEBUFF_AMPLIFIER);
            }

            LegendsSounds.playSoundAtEntity(target, LegendsSounds.ELECTRIC_IMPACT, 0.8F, 1.25F);
            if (bleeding) {
                LegendsSounds.playSoundAtEntity(target, LegendsSounds.BLEED, 0.65F, 1.3F);
            }
        }

        // Reached after any living-target hit, whether or not damage was applied.
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Guards against a second embed, which would reset the linger counter and reposition the
        // senbon.
        if (this.isEmbedded()) {
            return;
        }

        super.m_8060_(result);
        Vec3 dir = this.m_20184_();
        // Live motion updates the stored direction; with no motion the previously stored direction
        // is used for the offset.
        if (dir.m_82556_() > 1.0E-6) {
            this.setVisualDirection(dir);
            dir = dir.m_82541_();
        } else {
            dir = this.getVisualDirection();
        }

        Vec3 hitPos = result.m_82450_();
        // Backs off 0.45 along the flight direction: hit at (10, 64, 5) flying (1, 0, 0) places
        // the senbon at (9.55, 64, 5).
        this.m_6034_(hitPos.f_82479_ - dir.f_82479_ * 0.45, hitPos.f_82480_ - dir.f_82480_ * 0.45, hitPos.f_82481_ - dir.f_82481_ * 0.45);
        this.m_20256_(Vec3.f_82478_);
        this.f_19804_.m_135381_(EMBEDDED, true);
        this.blockImpactTicks = 0;

        // Impact particles are sent from the server level; the sound plays on 25% of embeds.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    (SimpleParticleType) LegendsParticles.LIGHTNING.get(),
                    hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                    3,
                    0.08, 0.08, 0.08,
                    0.15
            );
            serverLevel.m_8767_(
                    ParticleTypes.f_175830_,
                    hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                    4,
                    0.1, 0.1, 0.1,
                    0.08
            );
            if (this.f_19796_.m_188501_() < 0.25F) {
                this.m_5496_(SoundEvents.f_12515_, 0.45F, 1.8F);
            }
        }
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(EMBEDDED, false);
        this.f_19804_.m_135372_(DIRECTION_X, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Y, 0.0F);
        // Default (0, 0, 1) matches the +Z fallback in getVisualDirection.
        this.f_19804_.m_135372_(DIRECTION_Z, 1.0F);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.damage = compound.m_128457_("Damage");
        this.sharinganEnhanced = compound.m_128471_("SharinganEnhanced");
        this.f_19804_.m_135381_(EMBEDDED, compound.m_128471_("Embedded"));
        this.blockImpactTicks = compound.m_128451_("BlockImpactTicks");
        // Loaded through setVisualDirection, so the stored vector is normalized again and a
        // near-zero one is ignored.
        this.setVisualDirection(new Vec3(
                compound.m_128459_("DirectionX"),
                compound.m_128459_("DirectionY"),
                compound.m_128459_("DirectionZ")
        ));
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128350_("Damage", this.damage);
        compound.m_128379_("SharinganEnhanced", this.sharinganEnhanced);
        compound.m_128379_("Embedded", this.isEmbedded());
        compound.m_128405_("BlockImpactTicks", this.blockImpactTicks);
        // Saves the resolved direction, which is always a unit vector, rather than the raw synced
        // floats.
        Vec3 dir = this.getVisualDirection();
        compound.m_128347_("DirectionX", dir.f_82479_);
        compound.m_128347_("DirectionY", dir.f_82480_);
        compound.m_128347_("DirectionZ", dir.f_82481_);
    }

    @Nonnull
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
