/*
 * A vertically centred zone, 20 blocks in radius and 20 high by default, that lives for a synced
 * number of ticks around its owning player. On the server each tick counts the life down and
 * removes the zone when life runs out or the owner is missing or dead. While active it destroys
 * hostile projectiles within the zone box and reapplies short debuffs and semi time distortion to
 * eligible living entities inside a cylinder. On the client the same tick only spawns swirling
 * dust particles. Radius, height, life and owner UUID are synced data so the client can size, cull
 * and animate it, and they are persisted in NBT.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.joml.Vector3f;

public class TimeDistortionZoneEntity extends Entity implements IIndestructibleEntity {
    public static final float DEFAULT_RADIUS = 20.0F;
    public static final float DEFAULT_HEIGHT = 20.0F;
    public static final int DEFAULT_LIFE = 100;
    public static final int CLIENT_PARTICLE_COUNT = 10;

    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(TimeDistortionZoneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HEIGHT =
            SynchedEntityData.m_135353_(TimeDistortionZoneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> LIFE =
            SynchedEntityData.m_135353_(TimeDistortionZoneEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.m_135353_(TimeDistortionZoneEntity.class, EntityDataSerializers.f_135041_);

    /**
     * Type-based constructor; the zone starts with the defaults registered in m_8097_ and no owner
     * until setOwner is called.
     */
    public TimeDistortionZoneEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    public TimeDistortionZoneEntity(Level level, Player owner) {
        this(AnimeEntities.TIME_DISTORTION_ZONE.get(), level);
        this.setOwner(owner);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(RADIUS, DEFAULT_RADIUS);
        this.f_19804_.m_135372_(HEIGHT, DEFAULT_HEIGHT);
        this.f_19804_.m_135372_(LIFE, DEFAULT_LIFE);
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // With the default life of 100, the hundredth server tick brings life to 0 and removes
            // the zone, so effects apply on at most 99 ticks.
            int life = this.getLife() - 1;
            this.setLife(life);
            if (life <= 0) {
                this.m_146870_();
                return;
            }

            Player owner = this.getOwnerPlayer();
            // The owner is resolved from the synced UUID each tick, so an owner who leaves the
            // level or dies ends the zone immediately.
            if (owner == null || !owner.m_6084_()) {
                this.m_146870_();
                return;
            }

            double radius = this.getRadius();
            // The box spans the radius on both horizontal axes and half the height above and below
            // the entity position; with defaults it is 40 by 20 by 40 blocks.
            double halfHeight = this.getZoneHeight() * 0.5D;
            AABB zoneBox = new AABB(
                    this.m_20185_() - radius,
                    this.m_20186_() - halfHeight,
                    this.m_20189_() - radius,
                    this.m_20185_() + radius,
                    this.m_20186_() + halfHeight,
                    this.m_20189_() + radius
            );

            // Destroy hostile projectiles inside the zone
            List<Entity> projectiles = this.m_9236_().m_6249_(this, zoneBox, candidate -> candidate instanceof Projectile);
            for (Entity entity : projectiles) {
                // A projectile is removed only if it is not itself indestructible, passes the
                // boss-encounter check, is not owned by the owner, and has either no owner or one
                // that m_7307_ does not report for the zone owner.
                if (entity instanceof Projectile projectile
                        && !(projectile instanceof IIndestructibleEntity)
                        && AnimeEntityHelper.canAffectBossEncounter(owner, projectile)
                        && projectile.m_19749_() != owner
                        && (projectile.m_19749_() == null || !owner.m_7307_(projectile.m_19749_()))) {
                    entity.m_146870_();
                }
            }

            for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, zoneBox)) {
                if (target == owner
                        || !AnimeEntityHelper.canAffectBossEncounter(owner, target)
                        || !target.m_6084_()
                        || !AnimeEntityHelper.hasLineOfSight(this, target)
                        || owner.m_7307_(target)) {
                    continue;
                }
                if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) {
                    continue;
                }

                // Cylindrical bounds check
                double dx = target.m_20185_() - this.m_20185_();
                double dz = target.m_20189_() - this.m_20189_();
                double horizontalDistSqr = dx * dx + dz * dz;
                // The box finds candidates, and this narrows them to a cylinder; the extra block
                // of vertical slack lets an entity whose feet are up to one block below the zone
                // still count, since its body can reach into the box.
                if (horizontalDistSqr <= radius * radius
                        && target.m_20186_() >= this.m_20186_() - halfHeight - 1.0
                        && target.m_20186_() <= this.m_20186_() + halfHeight + 1.0) {
                    // Every effect lasts 10 ticks and is reapplied each tick, so it persists only
                    // while the target stays inside and ends shortly after leaving.
                    LegendsAbilities.addEffect(target, MobEffects.f_19597_, 10, 5);
                    LegendsAbilities.addEffect(target, MobEffects.f_19613_, 10, 10);
                    LegendsAbilities.addEffect(target, MobEffects.f_19604_, 10, 1);
                    AnimeEntityHelper.addSemiTimeDistortion(target, 2);
                }
            }
        } else {
            this.spawnClientParticles();
        }
    }

    private void spawnClientParticles() {
        float radius = this.getRadius();
        float height = this.getZoneHeight();
        // Measured against DEFAULT_LIFE rather than the zone's starting life, so it reaches 0.65
        // once life drops below 35 under the default.
        float lifeProgress = 1.0F - this.getLife() / (float) DEFAULT_LIFE;

        for (int i = 0; i < CLIENT_PARTICLE_COUNT; i++) {
            float angle = this.m_9236_().f_46441_.m_188501_() * ((float) Math.PI * 2.0F);
            // Particles sit between 35% and 100% of the radius from the centre, e.g. 7 to 20
            // blocks for radius 20, spread over the full height.
            float dist = radius * (0.35F + this.m_9236_().f_46441_.m_188501_() * 0.65F);
            double px = this.m_20185_() + Mth.m_14089_(angle) * dist;
            double py = this.m_20186_() + (this.m_9236_().f_46441_.m_188500_() - 0.5D) * height;
            double pz = this.m_20189_() + Mth.m_14031_(angle) * dist;

            float swirl = 0.02F + this.m_9236_().f_46441_.m_188501_() * 0.05F;
            // The velocity (-sin, cos) is perpendicular to the radial offset (cos, sin), giving a
            // tangential swirl of 0.02–0.07 blocks per tick.
            double vx = -Mth.m_14031_(angle) * swirl;
            double vz = Mth.m_14089_(angle) * swirl;
            double vy = (this.m_9236_().f_46441_.m_188500_() - 0.5D) * 0.01D;

            // One particle in four is a light fragment with shade 0.72–0.97; the rest are
            // near-black at 0.015–0.075.
            boolean whiteFragment = this.m_9236_().f_46441_.m_188503_(4) == 0;
            float shade = whiteFragment
                    ? 0.72F + 0.25F * this.m_9236_().f_46441_.m_188501_()
                    : 0.015F + 0.06F * this.m_9236_().f_46441_.m_188501_();
            float red = shade;
            float green = shade;
            float blue = shade + (whiteFragment ? 0.02F : 0.0F);

            // In the last third of the life, one particle in five is forced to a uniform 0.95
            // grey.
            if (lifeProgress > 0.65F && this.m_9236_().f_46441_.m_188503_(5) == 0) {
                blue = 0.95F;
                green = 0.95F;
                red = 0.95F;
            }

            this.m_9236_().m_7106_(
                    new DustParticleOptions(new Vector3f(red, green, blue), 1.0F + this.m_9236_().f_46441_.m_188501_() * 0.6F),
                    px,
                    py,
                    pz,
                    vx,
                    vy,
                    vz
            );
        }
    }

    /**
     * Looks up to 64 blocks around the player's bounding box for live zones that this player owns.
     * Because getOwnerPlayer resolves only on a ServerLevel, a client call always finds nothing
     * and returns null.
     */
    public static TimeDistortionZoneEntity getOwnedZone(Player player) {
        double search = 64.0D;
        List<TimeDistortionZoneEntity> zones = player.m_9236_().m_6443_(
                TimeDistortionZoneEntity.class,
                player.m_20191_().m_82400_(search),
                zone -> {
                    Player owner = zone.getOwnerPlayer();
                    return owner != null && owner == player && zone.m_6084_();
                }
        );

        if (zones.isEmpty()) {
            return null;
        }

        // Prefer the zone with the most remaining life
        zones.sort((first, second) -> Integer.compare(second.getLife(), first.getLife()));
        return zones.get(0);
    }

    public void setOwner(Player player) {
        // A null player stores an empty Optional, which getOwnerPlayer and the server tick treat
        // as having no owner.
        this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(player).map(Entity::m_20148_));
    }

    public Player getOwnerPlayer() {
        // Owner lookup needs a ServerLevel; on the client it always returns null even though the
        // UUID is synced.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            return this.f_19804_.m_135370_(OWNER_UUID)
                    .map(serverLevel::m_46003_)
                    .orElse(null);
        }
        return null;
    }

    public void setRadius(float radius) {
        this.f_19804_.m_135381_(RADIUS, radius);
    }

    public float getRadius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    public void setZoneHeight(float height) {
        this.f_19804_.m_135381_(HEIGHT, height);
    }

    public float getZoneHeight() {
        return this.f_19804_.m_135370_(HEIGHT);
    }

    public void setLife(int life) {
        this.f_19804_.m_135381_(LIFE, life);
    }

    public int getLife() {
        return this.f_19804_.m_135370_(LIFE);
    }

    public float getPulseTime(float partialTick) {
        // Ticks elapsed since a full default life plus the partial tick, e.g. life 60 and partial
        // 0.5 give 40.5.
        return (DEFAULT_LIFE - this.getLife()) + partialTick;
    }

    public float getLifeProgress(float partialTick) {
        // Fraction of DEFAULT_LIFE elapsed, clamped to 0–1, e.g. life 50 gives 0.5.
        return Mth.m_14036_((DEFAULT_LIFE - this.getLife() + partialTick) / (float) DEFAULT_LIFE, 0.0F, 1.0F);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // The entity's own size follows the synced radius and height, e.g. 40 wide and 20 tall by
        // default.
        float diameter = this.getRadius() * 2.0F;
        return EntityDimensions.m_20395_(diameter, this.getZoneHeight());
    }

    @Override
    public AABB m_6921_() {
        // Padded by 4 blocks beyond the radius and the full height in each direction, so the
        // render box is larger than the zone itself.
        double r = this.getRadius() + 4.0D;
        double h = this.getZoneHeight() + 4.0D;
        return new AABB(
                this.m_20185_() - r,
                this.m_20186_() - h,
                this.m_20189_() - r,
                this.m_20185_() + r,
                this.m_20186_() + h,
                this.m_20189_() + r
        );
    }

    @Override
    public boolean m_6783_(double distance) {
        // The squared distance is compared with (radius+32)² × 16; for radius 20 that is 43264, so
        // rendering reaches out to 208 blocks.
        double r = this.getRadius() + 32.0D;
        return distance < r * r * 16.0D;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Radius")) {
            this.setRadius(tag.m_128457_("Radius"));
        }
        if (tag.m_128441_("Height")) {
            this.setZoneHeight(tag.m_128457_("Height"));
        }
        if (tag.m_128441_("Life")) {
            this.setLife(tag.m_128451_("Life"));
        }
        if (tag.m_128403_("Owner")) {
            this.f_19804_.m_135381_(OWNER_UUID, Optional.of(tag.m_128342_("Owner")));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Radius", this.getRadius());
        tag.m_128350_("Height", this.getZoneHeight());
        tag.m_128405_("Life", this.getLife());
        // The owner key is written only when a UUID is set, which matches the presence check when
        // loading.
        this.f_19804_.m_135370_(OWNER_UUID).ifPresent(uuid -> tag.m_128362_("Owner", uuid));
    }
}
