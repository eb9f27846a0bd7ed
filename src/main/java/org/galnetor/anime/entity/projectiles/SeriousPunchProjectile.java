/*
 * Drives a gravity-free projectile that, on the server, traces its own path each tick and sets off
 * a TNT-style explosion at each block or entity it meets, passing through up to three hits per
 * tick. Construction fixes the speed at 2.8 blocks per tick. tick sends trail particles, counts
 * lifespan and then runs the trace loop, where rayTraceStep picks the nearer block or entity hit
 * and explodeAt makes the blast. The inherited hit callbacks are emptied so only this loop reacts
 * to collisions.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.entities.projectiles.AbstractLegendsHurtingProjectile;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.particle.AnimeParticles;

public class SeriousPunchProjectile extends AbstractLegendsHurtingProjectile {

    private static final int MAX_LIFESPAN_TICKS = 100;
    /**
     * Cap on explosions per tick; after the third hit, the rest of the path waits for the next
     * tick.
     */
    private static final int MAX_HITS_PER_TICK = 3;
    /**
     * Distance pushed past each hit point, so the next trace in the same tick starts beyond the
     * surface just struck.
     */
    private static final double ADVANCE_EPS = 0.6;
    private static final float EXPLOSION_POWER = 6.0F;

    /**
     * Counted only on the server; the entity is removed on its 100th server tick.
     */
    private int lifespanTicks = 0;

    public SeriousPunchProjectile(EntityType<? extends SeriousPunchProjectile> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public SeriousPunchProjectile(Level level, LivingEntity shooter, double x, double y, double z,
                                  double accelX, double accelY, double accelZ) {
        super((EntityType<? extends SeriousPunchProjectile>)
                        AnimeEntities.SERIOUS_PUNCH_PROJECTILE.get(),
                level);

        this.m_5602_(shooter);
        this.m_6034_(x, y, z);
        this.m_20242_(true);

        Vec3 dir = new Vec3(accelX, accelY, accelZ);
        // A zero acceleration falls back to the shooter's look direction. Any direction is then
        // normalised and scaled to 2.8, so its given magnitude never affects speed.
        if (dir.m_82556_() < 1.0E-6) dir = shooter.m_20154_();
        dir = dir.m_82541_().m_82490_(2.8);

        this.m_20256_(dir);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // server-sent trail particles every other tick
        if (this.m_9236_() instanceof ServerLevel lvl) {
            if ((this.f_19797_ & 1) == 0) {
                lvl.m_8767_(
                        (SimpleParticleType) AnimeParticles.SERIOUS_PARTICLES.get(),
                        this.m_20185_(),
                        this.m_20186_() + this.m_20206_() * 0.7f,
                        this.m_20189_(),
                        1,
                        0, 0, 0,
                        0.5
                );
            }
        }

        // Everything below runs only on the server.
        if (this.m_9236_().f_46443_) return;

        if (++lifespanTicks >= MAX_LIFESPAN_TICKS) {
            this.m_146870_();
            return;
        }

        // Each pass traces one full velocity step from the current position. A miss moves to the
        // end and ends the tick, while a hit moves to the hit point, explodes and nudges 0.6
        // further. Example: with a wall 1 block ahead, the projectile explodes there and then
        // traces a fresh 2.8-block step from 1.6 blocks along.
        for (int hitsProcessed = 0; hitsProcessed < MAX_HITS_PER_TICK; hitsProcessed++) {
            Vec3 start = this.m_20182_();
            Vec3 vel = this.m_20184_();
            if (vel.m_82556_() < 1e-7) return;

            Vec3 end = start.m_82549_(vel);
            HitResult hit = rayTraceStep(start, end);

            if (hit.m_6662_() == HitResult.Type.MISS) {
                this.m_6034_(end.f_82479_, end.f_82480_, end.f_82481_);
                return;
            }

            Vec3 p = hit.m_82450_();
            this.m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);

            explodeAt(p);

            Vec3 dir = vel.m_82541_();
            this.m_6034_(
                    this.m_20185_() + dir.f_82479_ * ADVANCE_EPS,
                    this.m_20186_() + dir.f_82480_ * ADVANCE_EPS,
                    this.m_20189_() + dir.f_82481_ * ADVANCE_EPS
            );
        }
    }

    private HitResult rayTraceStep(Vec3 start, Vec3 end) {
        var blockHit = this.m_9236_().m_45547_(new ClipContext(
                start, end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));

        double blockDist2 = blockHit.m_6662_() == HitResult.Type.MISS
                ? Double.MAX_VALUE
                : blockHit.m_82450_().m_82557_(start);

        // Candidate box: the current box stretched by velocity and grown by 1 block on every side;
        // ProjectileUtil still requires the segment to cross an entity's box.
        AABB sweep = this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0);

        var entityHit = ProjectileUtil.m_37304_(
                this.m_9236_(),
                this,
                start,
                end,
                sweep,
                this::canHitEntity18
        );

        double entityDist2 = entityHit == null
                ? Double.MAX_VALUE
                : entityHit.m_82450_().m_82557_(start);

        // Distances are squared and measured from start; a block wins a tie.
        return entityDist2 < blockDist2 ? entityHit : blockHit;
    }

    /**
     * Accepts entities that are alive, not spectators and pickable, other than the owner.
     */
    private boolean canHitEntity18(Entity e) {
        if (!e.m_6084_() || e.m_5833_() || !e.m_6087_()) return false;
        var owner = this.m_19749_();
        return e != owner;
    }

    private void explodeAt(Vec3 pos) {
        // The owner is the explosion source when present, otherwise the projectile itself.
        var owner = this.m_19749_();
        this.m_9236_().m_254849_(
                owner != null ? owner : this,
                pos.f_82479_,
                pos.f_82480_,
                pos.f_82481_,
                EXPLOSION_POWER,
                Level.ExplosionInteraction.TNT
        );
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Explosions handled in m_8119_().
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        // Let raytrace handle block hits.
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        // Explosions handled in m_8119_().
    }

    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet lets clients create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
