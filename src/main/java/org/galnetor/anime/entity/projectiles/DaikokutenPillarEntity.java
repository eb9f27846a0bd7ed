/*
 * Drops a pillar straight down from where it spawns, optionally after a hold, striking and
 * slamming down living entities it passes. It then stays planted for a fixed span, pinning
 * anything around its base, before it removes itself. Movement, hits and landing run only on the
 * server; clients read the synced landed flag just to decide whether to emit a falling trail. Each
 * pillar damages a given entity once, tracked in damagedTargets, while the per-target totals in
 * damageDealtByTarget keep combined damage under maximumDamagePerTarget. The owner is kept as a
 * synced UUID and looked up again whenever a hit is filtered or dealt.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeFxHelper;

public class DaikokutenPillarEntity extends Entity {

    /**
     * Synced and saved by the save methods so it can be resolved to a live player on demand; it is
     * empty until setOwner or a load supplies one.
     */
    private static final EntityDataAccessor<Optional<UUID>> ownerUuid =
            SynchedEntityData.m_135353_(DaikokutenPillarEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Mirrors the server-only landed field for clients, which stop the falling trail once it turns
     * true.
     */
    private static final EntityDataAccessor<Boolean> landedState =
            SynchedEntityData.m_135353_(DaikokutenPillarEntity.class, EntityDataSerializers.f_135035_);

    private final ResourceLocation poundFx =
            ResourceLocation.fromNamespaceAndPath("anime", "daikokuten_collapse_groundimpact");

    /**
     * UUIDs this pillar has already met; an entity is added on first contact even if the owner is
     * gone or the damage cap is already reached.
     */
    private final Set<UUID> damagedTargets = new HashSet<>();

    /**
     * Checked first in every update, so even a landed pillar is removed once its age passes this.
     */
    private int maximumLife = 180;
    /**
     * A landed pillar is removed when landedTicks reaches this, unless the age limit comes first.
     */
    private int landedLifetime = 40;
    private int pinDuration = 40;
    /**
     * Updates to hold still before falling; zero means the pillar falls on its first server
     * update.
     */
    private int dropDelayTicks;
    private int landedTicks;
    /**
     * Age span over which getSpawnScale ramps from 0 to 1.
     */
    private int spawnGrowthTicks = 8;

    private float baseDamage = 20.0F;
    /**
     * With this default no real cap applies, so each strike deals the full baseDamage.
     */
    private float maximumDamagePerTarget = Float.MAX_VALUE;
    private Map<UUID, Float> damageDealtByTarget;
    /**
     * Blocks moved downward per update; also the length of the block ray and the depth of the hit
     * sweep.
     */
    private double fallSpeed = 1.65;

    private boolean landed;

    public DaikokutenPillarEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.damageDealtByTarget = new HashMap<>();
    }

    /**
     * Stores the given map itself rather than a copy, so damage recorded here shows up for every
     * holder of the same map.
     */
    public DaikokutenPillarEntity(Level level, Player owner, float baseDamage,
                                   float maximumDamagePerTarget, Map<UUID, Float> damageDealtByTarget,
                                   double fallSpeed) {
        this(AnimeEntities.DAIKOKUTEN_PILLAR.get(), level);
        this.setOwner(owner);
        this.baseDamage = baseDamage;
        this.maximumDamagePerTarget = maximumDamagePerTarget;
        this.damageDealtByTarget = damageDealtByTarget;
        this.fallSpeed = fallSpeed;
    }

    @Override
    protected void m_8097_() {
        // Both start empty or false; setOwner and land overwrite them.
        this.f_19804_.m_135372_(ownerUuid, Optional.empty());
        this.f_19804_.m_135372_(landedState, false);
    }

    public void setOwner(Player owner) {
        this.f_19804_.m_135381_(ownerUuid, Optional.of(owner.m_20148_()));
    }

    public void setDropDelayTicks(int dropDelayTicks) {
        // Negative input is clamped, so -5 becomes 0 and the pillar falls immediately.
        this.dropDelayTicks = Math.max(0, dropDelayTicks);
    }

    public float getSpawnScale(float partialTick) {
        // Example: f_19797_ of 4 with partialTick 0.5 gives 4.5 / 8 = 0.5625; from 8 onward the
        // scale stays at 1.
        return Mth.m_14036_((this.f_19797_ + partialTick) / this.spawnGrowthTicks, 0.0F, 1.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.f_19797_ > this.maximumLife) {
            this.m_146870_();
            return;
        }

        // The client side only spawns trail particles on even ages until the landed flag syncs,
        // then returns, leaving all movement and damage to the server.
        if (this.m_9236_().f_46443_) {
            if (!this.f_19804_.m_135370_(landedState) && (this.f_19797_ & 1) == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123789_,
                        this.m_20208_(0.9), this.m_20186_() + 0.25, this.m_20262_(0.9),
                        0.0, -0.08, 0.0);
            }
            return;
        }

        // Once landed the pillar no longer moves; it re-runs pinTargets every update until
        // landedTicks reaches landedLifetime.
        if (this.landed) {
            this.pinTargets();
            if (++this.landedTicks >= this.landedLifetime) {
                this.m_146870_();
            }
            return;
        }

        if (this.dropDelayTicks > 0) {
            this.dropDelayTicks--;
            // Velocity is zeroed on every waiting update so nothing carries the pillar while it
            // hangs.
            this.m_20256_(Vec3.f_82478_);
            return;
        }

        this.tickFalling();
    }

    private void tickFalling() {
        Vec3 movement = new Vec3(0.0, -this.fallSpeed, 0.0);
        // Sweep the whole path of this tick so fast drops don't skip targets
        AABB sweep = this.m_20191_().m_82369_(movement).m_82377_(0.2, 0.1, 0.2);

        // Hits are dealt before the block check, so targets in the sweep on the landing update are
        // struck first and pinTargets then only presses them down.
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, sweep,
                this::canHit)) {
            this.strikeTarget(target);
        }

        // The ray starts 0.1 above the pillar's position and runs fallSpeed downward, 1.65 blocks
        // with the default.
        Vec3 start = this.m_20182_().m_82520_(0.0, 0.1, 0.0);
        Vec3 end = start.m_82549_(movement);
        BlockHitResult blockHit = this.m_9236_().m_45547_(
                new ClipContext(start, end, ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, this));
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            Vec3 impact = blockHit.m_82450_();
            // Snaps to the hit height while keeping x and z, so the pillar rests on the surface it
            // struck.
            this.m_6034_(this.m_20185_(), impact.f_82480_, this.m_20189_());
            this.land(impact);
            return;
        }

        this.m_146884_(this.m_20182_().m_82549_(movement));
        this.m_20256_(movement);
        this.f_19812_ = true;

        // Falling more than 10 below the level's minimum height without hitting a block removes
        // the pillar.
        if (this.m_20186_() < this.m_9236_().m_141937_() - 10.0) {
            this.m_146870_();
        }
    }

    private void strikeTarget(LivingEntity target) {
        // Set.add returns false for a repeat, so a pillar damages each entity at most once and
        // later contacts only push it down.
        if (!this.damagedTargets.add(target.m_20148_())) {
            this.pressTargetDown(target);
            return;
        }

        Player owner = this.getOwnerPlayer();
        if (owner == null) {
            // Without a resolvable owner the pillar removes itself instead of dealing ownerless
            // damage.
            this.m_146870_();
            return;
        }

        // The damage map may be shared, capping total damage per target across pillars
        UUID targetId = target.m_20148_();
        float damageAlreadyDealt = this.damageDealtByTarget.getOrDefault(targetId, 0.0F);
        float remainingDamage = this.maximumDamagePerTarget - damageAlreadyDealt;
        // Example: baseDamage 20, cap 50 and 40 already recorded give remaining 10 and a 10-damage
        // strike; the map then holds 50, so any later strike computes 0 and only presses the
        // target down.
        float strikeDamage = Math.min(this.baseDamage, remainingDamage);
        if (strikeDamage <= 0.0F) {
            this.pressTargetDown(target);
            return;
        }

        target.f_20916_ = 0;
        // Bookkeeping, effects and the pound run only when the damage call returns true; a refused
        // hit still leaves the target in damagedTargets.
        if (target.m_6469_(AnimeDamageSources.daikokuten(target.m_9236_(), target, owner,
                this.pinDuration, false, false), strikeDamage)) {
            this.damageDealtByTarget.put(targetId, damageAlreadyDealt + strikeDamage);
            LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(),
                    this.pinDuration, 1);
            // A 10% roll adds a 30-update prone effect, with the matching animation for players.
            if (this.f_19796_.m_188501_() < 0.10F) {
                LegendsAbilities.addEffect(target, LegendsAbilities.PRONE.get(), 30, 1);
                if (target instanceof Player targetPlayer) {
                    AnimationHelper.playAnimation(targetPlayer, LegendsAnimations.PRONE);
                }
            }
            this.pressTargetDown(target);
            this.playPoundEffect(target.m_20191_().m_82399_());
        }
    }

    private void pressTargetDown(LivingEntity target) {
        Vec3 movement = target.m_20184_();
        // Horizontal motion keeps 10% and vertical motion becomes at most -0.80, so (1.0, 0.2,
        // -0.5) turns into (0.1, -0.8, -0.05), while a target already falling faster keeps its
        // speed.
        target.m_20334_(movement.f_82479_ * 0.10, Math.min(-0.80, movement.f_82480_),
                movement.f_82481_ * 0.10);
        target.f_19789_ = 0.0F;
        target.f_19864_ = true;
    }

    private void land(Vec3 impact) {
        this.landed = true;
        // The plain field drives server logic; the synced copy lets clients stop the trail.
        this.f_19804_.m_135381_(landedState, true);
        this.landedTicks = 0;
        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = true;
        this.playPoundEffect(impact);
        // Pins on the landing update itself, so nearby entities are caught without waiting for the
        // next update.
        this.pinTargets();
    }

    private void pinTargets() {
        // The area reaches 1.25 blocks past the box sideways and 1.35 up and down.
        AABB pinArea = this.m_20191_().m_82377_(1.25, 1.35, 1.25);
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, pinArea,
                this::canHit)) {
            // Damages only entities this pillar has not yet hit; the rest are just pressed down
            // inside strikeTarget.
            this.strikeTarget(target);
            // This short stagger is renewed on every landed update, so it lasts as long as the
            // target stays in range.
            LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 5, 1);
            Vec3 movement = target.m_20184_();
            // Keeps 5% of horizontal speed and clamps vertical speed to at most zero, so pinned
            // targets cannot rise.
            target.m_20334_(movement.f_82479_ * 0.05, Math.min(0.0, movement.f_82480_),
                    movement.f_82481_ * 0.05);
            target.f_19864_ = true;
        }
    }

    private void playPoundEffect(Vec3 location) {
        AnimeFxHelper.playStaticEffect(this.m_9236_(), this.poundFx, location, 128.0);
        // Sounds and particles are sent only from the server level; the first sound's pitch varies
        // between 0.55 and 0.65.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(null, location.f_82479_, location.f_82480_,
                    location.f_82481_, SoundEvents.f_11913_, SoundSource.BLOCKS,
                    3.5F, 0.55F + this.f_19796_.m_188501_() * 0.10F);
            serverLevel.m_6263_(null, location.f_82479_, location.f_82480_,
                    location.f_82481_, LegendsSounds.SHOCKWAVE, SoundSource.BLOCKS,
                    3.5F, 0.60F);
            serverLevel.m_8767_(ParticleTypes.f_123777_, location.f_82479_,
                    location.f_82480_ + 0.15, location.f_82481_, 28,
                    1.0, 0.35, 1.0, 0.05);
            serverLevel.m_8767_(ParticleTypes.f_123796_, location.f_82479_,
                    location.f_82480_ + 0.10, location.f_82481_, 24,
                    1.2, 0.15, 1.2, 0.12);
        }
    }

    private Player getOwnerPlayer() {
        // Returns null when no UUID is stored or the level lookup yields no player for it.
        return this.f_19804_.m_135370_(ownerUuid)
                .map(this.m_9236_()::m_46003_)
                .orElse(null);
    }

    /**
     * Shared filter for both the fall sweep and the pin area.
     */
    private boolean canHit(LivingEntity target) {
        Player owner = this.getOwnerPlayer();
        // A missing owner rejects every entity, so an ownerless pillar harms nothing through these
        // scans.
        if (owner == null || target == owner || !target.m_6084_() || target.m_5833_()
                || owner.m_7307_(target)) {
            return false;
        }
        if (target instanceof ArmorStand stand && stand.m_31677_()) {
            return false;
        }
        // Tamable animals are skipped only when their m_269323_ result is the owner; all other
        // living entities pass.
        return !(target instanceof TamableAnimal tamable)
                || tamable.m_269323_() != owner;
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
    public boolean m_6783_(double distance) {
        return distance < 16384.0;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Owner is optional here because the save method writes it only when present.
        if (tag.m_128403_("Owner")) {
            this.f_19804_.m_135381_(ownerUuid, Optional.of(tag.m_128342_("Owner")));
        }
        this.baseDamage = tag.m_128457_("BaseDamage");
        this.fallSpeed = tag.m_128459_("FallSpeed");
        this.dropDelayTicks = tag.m_128451_("DropDelayTicks");
        this.landedTicks = tag.m_128451_("LandedTicks");
        this.landed = tag.m_128471_("Landed");
        // Re-syncs the landed flag so clients loading the pillar later see its real state.
        this.f_19804_.m_135381_(landedState, this.landed);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Keys must match those read above, or saved pillars load with defaults.
        this.f_19804_.m_135370_(ownerUuid).ifPresent(uuid -> tag.m_128362_("Owner", uuid));
        tag.m_128350_("BaseDamage", this.baseDamage);
        tag.m_128347_("FallSpeed", this.fallSpeed);
        tag.m_128405_("DropDelayTicks", this.dropDelayTicks);
        tag.m_128405_("LandedTicks", this.landedTicks);
        tag.m_128379_("Landed", this.landed);
    }
}
