/*
 * Implements a block-shaped mob that rises to an absolute target height, can then slide forward
 * along the terrain, and breaks apart on impact or when a countdown runs out. Each tick first
 * refreshes the block state from synched data on the side where m_5776_() is true, then handleRise
 * lifts the entity until it is placed. Only once placed does the server run handleLaunch and,
 * every other tick, sweepProjectiles. hitTarget and explodeImpact share a per-target cooldown kept
 * in each target's persistent data, and an "until_despawn" counter in the wall's own persistent
 * data discards it at zero.
 */
package org.galnetor.anime.entity.jutsu;

import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class EarthWallEntity extends Mob {
    /**
     * Carries the block's registry id to the client, which rebuilds blockState from it each tick;
     * "minecraft:dirt" is both the registered default and the fallback when the block has no
     * registry key.
     */
    private static final EntityDataAccessor<String> BLOCK_STATE_ID =
            SynchedEntityData.m_135353_(EarthWallEntity.class, EntityDataSerializers.f_135030_);
    /**
     * Render scales are clamped to at least 0.1 by setRenderScale; X and Z also size the
     * projectile sweep box, and Y sets its height and the blocked-advance blast height.
     */
    private static final EntityDataAccessor<Float> RENDER_SCALE_X =
            SynchedEntityData.m_135353_(EarthWallEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RENDER_SCALE_Y =
            SynchedEntityData.m_135353_(EarthWallEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RENDER_SCALE_Z =
            SynchedEntityData.m_135353_(EarthWallEntity.class, EntityDataSerializers.f_135029_);

    /**
     * The height constructor writes this into "until_despawn"; setDespawnTicks can replace it
     * afterwards.
     */
    private static final int DEFAULT_DESPAWN_TICKS = 200;
    /**
     * The sweep runs only when f_19797_ is divisible by this value, so with 2 it runs on every
     * other tick.
     */
    private static final int PROJECTILE_SWEEP_INTERVAL = 2;
    /**
     * Key in each target's persistent data holding the game time from which it may be hit again;
     * every hit stores the current time plus 5.
     */
    private static final String IMPACT_COOLDOWN_TAG = "anime_earth_wall_impact_until";
    /**
     * Inflates the wall's own bounding box on every side to find splash targets, so the blast area
     * follows the wall rather than the impact point.
     */
    private static final double IMPACT_BLAST_RADIUS = 2.6D;

    /**
     * An absolute Y level, not a distance: handleRise compares the entity's Y with it directly.
     */
    private int targetHeight = 0;
    /**
     * True while rising; once handleRise clears it, the server starts launching and sweeping, and
     * nothing in this class sets it back to true.
     */
    private boolean stillNotPlaced = true;
    private boolean partOfEarthWall = false;
    private boolean launchedForward = false;
    private double risingSpeed = 0.5D;

    private double launchSpeed = 0.0D;
    /**
     * Starts at -1 and is only decremented while positive, so an unconfigured delay behaves as no
     * delay.
     */
    private int launchDelayTicks = -1;
    /**
     * Zero or a negative value means no travel limit, because the stop check requires a positive
     * duration.
     */
    private int launchDurationTicks = 0;
    private int launchedTicks = 0;
    /**
     * Number of blocks above the support block at which a launched wall sits; the minimum of 1
     * keeps it on top of that block.
     */
    private int terrainOffset = 1;
    private int maxStepUp = 4;
    private int maxStepDown = 16;
    private float impactDamage = 0.0F;
    private float impactKnockback = 0.0F;

    /**
     * A zero vector disables launching: handleLaunch returns at once when its squared length is
     * below 1e-6.
     */
    private Vec3 launchDirection = Vec3.f_82478_;
    private BlockState blockState = Blocks.f_50493_.m_49966_();
    /**
     * Only the UUID is stored; getOwnerLiving resolves it on every use, so an absent owner makes
     * hits use the generic damage source and skip knockback.
     */
    private UUID ownerUUID;
    private boolean launchImpactEnabled = true;
    private boolean explodeOnBlockedAdvance = false;

    /**
     * Leaves partOfEarthWall false and targetHeight 0, so an entity built only through this
     * constructor never runs handleRise and never becomes placed.
     */
    public EarthWallEntity(EntityType<EarthWallEntity> entityType, Level world) {
        super(entityType, world);
        this.f_21364_ = 0;
        this.m_21557_(true);
        this.m_20242_(true);
    }

    /**
     * Marks the entity as a rising wall segment; the despawn counter is written only where
     * m_5776_() is false, matching where the tick decrements it.
     */
    public EarthWallEntity(EntityType<EarthWallEntity> entityType, Level world, int heightToReach) {
        this(entityType, world);
        this.f_19794_ = true;
        this.m_20331_(true);
        this.partOfEarthWall = true;
        this.stillNotPlaced = true;
        this.targetHeight = heightToReach;
        if (!this.m_9236_().m_5776_()) {
            this.getPersistentData().m_128405_("until_despawn", DEFAULT_DESPAWN_TICKS);
        }
    }

    public void setOwner(LivingEntity player) {
        this.ownerUUID = player.m_20148_();
    }

    public UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    /**
     * A value of 0 or less discards the wall on the next server tick, because the counter is
     * decremented before it is checked.
     */
    public void setDespawnTicks(int ticks) {
        if (!this.m_9236_().m_5776_()) {
            this.getPersistentData().m_128405_("until_despawn", ticks);
        }
    }

    public void setRisingSpeed(double risingSpeed) {
        // The 0.1 floor keeps each rise step positive, so the wall always reaches its target
        // height.
        this.risingSpeed = Math.max(0.1D, risingSpeed);
    }

    public void setTerrainOffset(int terrainOffset) {
        this.terrainOffset = Math.max(1, terrainOffset);
    }

    /**
     * Negative inputs become 0. With maxStepUp at 0, a solid block at feet level makes
     * findSupportBlock return null, which stops or explodes the wall.
     */
    public void configureTerrainTraversal(int maxStepUp, int maxStepDown, boolean explodeOnBlockedAdvance) {
        this.maxStepUp = Math.max(0, maxStepUp);
        this.maxStepDown = Math.max(0, maxStepDown);
        this.explodeOnBlockedAdvance = explodeOnBlockedAdvance;
    }

    /**
     * Keeps only the horizontal part: (3, 5, 4) becomes (3, 0, 4) and normalizes to (0.6, 0, 0.8),
     * while a straight up or zero direction gives the zero vector and disables launching. Progress
     * and the launched flag are reset, so the launch can be configured again. durationTicks is not
     * clamped.
     */
    public void configureLaunch(Vec3 direction, double speed, int delayTicks, int durationTicks, float damage, float knockback) {
        Vec3 flatDirection = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
        this.launchDirection = flatDirection.m_82556_() < 1.0E-6D ? Vec3.f_82478_ : flatDirection.m_82541_();
        this.launchSpeed = Math.max(0.0D, speed);
        this.launchDelayTicks = Math.max(0, delayTicks);
        this.launchDurationTicks = durationTicks;
        this.launchedTicks = 0;
        this.launchedForward = false;
        this.impactDamage = Math.max(0.0F, damage);
        this.impactKnockback = Math.max(0.0F, knockback);
    }

    public void setLaunchImpactEnabled(boolean launchImpactEnabled) {
        this.launchImpactEnabled = launchImpactEnabled;
    }

    public void setRenderScale(float scaleX, float scaleY, float scaleZ) {
        this.f_19804_.m_135381_(RENDER_SCALE_X, Math.max(0.1F, scaleX));
        this.f_19804_.m_135381_(RENDER_SCALE_Y, Math.max(0.1F, scaleY));
        this.f_19804_.m_135381_(RENDER_SCALE_Z, Math.max(0.1F, scaleZ));
    }

    public float getRenderScaleX() {
        return this.f_19804_.m_135370_(RENDER_SCALE_X);
    }

    public float getRenderScaleY() {
        return this.f_19804_.m_135370_(RENDER_SCALE_Y);
    }

    public float getRenderScaleZ() {
        return this.f_19804_.m_135370_(RENDER_SCALE_Z);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
    }

    public BlockState getBlockState() {
        return this.blockState;
    }

    /**
     * Only the block's registry key is synched; the client rebuilds the default state of that
     * block, so other state properties set here are not seen there.
     */
    public void setBlockState(BlockState blockState) {
        this.blockState = blockState;
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(blockState.m_60734_());
        this.f_19804_.m_135381_(BLOCK_STATE_ID, key == null ? "minecraft:dirt" : key.toString());
    }

    /**
     * Registers the four synched values with their defaults; setBlockState and setRenderScale
     * write to these entries.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(BLOCK_STATE_ID, "minecraft:dirt");
        this.f_19804_.m_135372_(RENDER_SCALE_X, 1.0F);
        this.f_19804_.m_135372_(RENDER_SCALE_Y, 1.0F);
        this.f_19804_.m_135372_(RENDER_SCALE_Z, 1.0F);
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    public SoundEvent m_7975_(DamageSource damagesource) {
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(""));
    }

    public SoundEvent m_5592_() {
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(""));
    }

    /**
     * Damage carrying either of the two checked tags is refused, and so is any damage while
     * f_19794_ is true, which covers rising and launched flight. Otherwise the raw amount is
     * subtracted from m_21223_(). At zero or below, the server spawns a 20-particle burst and
     * removes the wall as KILLED. Returns true only when damage was applied.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!source.m_269533_(DamageTypeTags.f_268415_)
                && !source.m_269533_(DamageTypeTags.f_268745_)
                && !this.f_19794_) {
            this.m_21153_(this.m_21223_() - amount);
            if (this.m_21223_() <= 0.0F && !this.m_9236_().m_5776_()) {
                this.spawnBlockBurst(this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(), 20, true);
                this.m_142687_(Entity.RemovalReason.KILLED);
            }
            return true;
        }
        return false;
    }

    @Override
    public void m_8119_() {
        // The client only knows the block id through synched data
        if (this.m_9236_().m_5776_()) {
            Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.m_135820_((String) this.f_19804_.m_135370_(BLOCK_STATE_ID)));
            if (block != null) {
                this.blockState = block.m_49966_();
            }
        }

        // Runs after the block refresh, so anything that reads blockState during this tick sees
        // the synched block.
        super.m_8119_();

        // The rise runs on both sides, so each side moves the wall by the same capped steps.
        if (this.partOfEarthWall) {
            this.handleRise();
        }

        if (!this.m_9236_().m_5776_()) {
            // Decremented before the launch step. For example, setDespawnTicks(1) reaches 0 here,
            // the wall still launches and sweeps this tick, and is then discarded below.
            this.getPersistentData().m_128405_("until_despawn", this.getPersistentData().m_128451_("until_despawn") - 1);
            if (!this.stillNotPlaced) {
                this.handleLaunch();
                if (this.f_19797_ % PROJECTILE_SWEEP_INTERVAL == 0) {
                    this.sweepProjectiles();
                }
            }
            if (this.getPersistentData().m_128451_("until_despawn") <= 0) {
                this.m_142687_(Entity.RemovalReason.DISCARDED);
            }
        }
    }

    /**
     * Each tick rises by min(risingSpeed, targetHeight - Y): from Y 60 to a target of 62 at speed
     * 0.75 the steps are 0.75, 0.75 and 0.5. Once Y is at or above the target, the wall snaps to
     * targetHeight exactly, which also pulls down a wall that started above it. It then turns off
     * f_19794_ and m_20331_ and clears stillNotPlaced.
     */
    private void handleRise() {
        if (this.m_20186_() < (double) this.targetHeight) {
            if (this.stillNotPlaced) {
                double riseAmount = Math.min(this.risingSpeed, (double) this.targetHeight - this.m_20186_());
                this.m_20331_(true);
                this.f_19794_ = true;
                this.m_6478_(MoverType.SELF, new Vec3(0.0D, riseAmount, 0.0D));
                // Velocity is zeroed so the capped step is the only movement, and the two flags
                // are set the same way after each launch step.
                this.m_20256_(Vec3.f_82478_);
                this.f_19812_ = true;
                this.f_19864_ = true;
            }
        } else if (this.stillNotPlaced) {
            this.m_6034_(this.m_20185_(), (double) this.targetHeight, this.m_20189_());
            this.f_19794_ = false;
            this.m_20331_(false);
            this.m_20256_(Vec3.f_82478_);
            this.stillNotPlaced = false;
        }
    }

    /**
     * Order per tick: count down the delay, stop once the duration is reached, check for a hit
     * along this tick's motion, then move to the terrain-resolved position.
     */
    private void handleLaunch() {
        if (this.launchDirection.m_82556_() < 1.0E-6D || this.launchSpeed <= 0.0D) {
            return;
        }

        if (!this.launchedForward) {
            if (this.launchDelayTicks > 0) {
                this.launchDelayTicks--;
                return;
            }

            this.launchedForward = true;
            this.launchedTicks = 0;
            this.f_19794_ = true;
            this.m_20242_(true);
            this.m_20331_(true);
        }

        if (this.launchDurationTicks > 0 && this.launchedTicks >= this.launchDurationTicks) {
            // Zeroing the speed makes every later call return at the first check, so the wall
            // stays parked until it despawns.
            this.launchSpeed = 0.0D;
            this.f_19794_ = false;
            this.m_20331_(false);
            this.m_20256_(Vec3.f_82478_);
            return;
        }

        Vec3 motion = this.launchDirection.m_82490_(this.launchSpeed);
        if (this.launchImpactEnabled) {
            // The search box is the wall's box stretched along this tick's motion and grown by
            // 0.18, so a target in the path is hit before the wall moves. Only the first match is
            // hit, and the wall is then removed.
            List<LivingEntity> hits = this.m_9236_().m_6443_(
                    LivingEntity.class,
                    this.m_20191_().m_82369_(motion).m_82400_(0.18D),
                    this::canHitTarget
            );
            if (!hits.isEmpty()) {
                this.hitTarget(hits.get(0));
                return;
            }
        }

        double nextX = this.m_20185_() + motion.f_82479_;
        double nextZ = this.m_20189_() + motion.f_82481_;
        double nextY = this.resolveLaunchY(nextX, nextZ);

        // NaN means no solid ground within the allowed step range
        if (Double.isNaN(nextY)) {
            if (this.explodeOnBlockedAdvance) {
                this.explodeBlockedAdvance(nextX, nextZ);
            } else {
                this.launchSpeed = 0.0D;
                this.f_19794_ = false;
                this.m_20331_(false);
                this.m_20256_(Vec3.f_82478_);
            }
            return;
        }

        // The position is set directly, with Y taken from the terrain below the next column, so
        // the wall follows slopes instead of colliding with them.
        this.m_6034_(nextX, nextY, nextZ);
        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = true;
        this.f_19864_ = true;
        this.launchedTicks++;
    }

    private double resolveLaunchY(double x, double z) {
        // A support block at y 63 with terrainOffset 1 gives 64.
        BlockPos support = this.findSupportBlock(x, z);
        if (support == null) {
            return Double.NaN;
        }

        return support.m_123342_() + (double) this.terrainOffset;
    }

    // Searches downward first, then upward, for a solid block in the column
    private BlockPos findSupportBlock(double x, double z) {
        // The search starts at the block of the current feet height, and down=0 tests that block
        // itself. It returns the topmost solid block at or below it within maxStepDown. Only when
        // none is found does it try the lowest solid block above, within maxStepUp. If the feet-level
        // block is solid, it returns the top of that solid stack within maxStepUp, or null.
        int baseY = (int) Math.floor(this.m_20186_());
        BlockPos column = BlockPos.m_274561_(x, baseY, z);

        // Feet at 64.0 with blocks 64 and 65 solid and 66 not: the loop stops at up=2 and returns
        // 65, so resolveLaunchY gives 66 with offset 1.
        if (this.isSolidSupport(column)) {
            for (int up = 1; up <= this.maxStepUp; up++) {
                if (!this.isSolidSupport(column.m_6630_(up))) {
                    return column.m_6630_(up - 1);
                }
            }
            return null;
        }

        // Feet at 64.0 with air down to a solid block at 60: this returns 60 when maxStepDown is
        // at least 4, otherwise the upward search runs.
        for (int down = 0; down <= this.maxStepDown; down++) {
            BlockPos pos = column.m_6625_(down);
            if (this.isSolidSupport(pos)) {
                return pos;
            }
        }

        for (int up = 1; up <= this.maxStepUp; up++) {
            BlockPos pos = column.m_6630_(up);
            if (this.isSolidSupport(pos)) {
                return pos;
            }
        }

        return null;
    }

    private void explodeBlockedAdvance(double x, double z) {
        // The blast sits at least 0.5 above the feet, or 0.35 of the Y scale if larger: a Y scale
        // of 3 gives 1.05.
        double y = this.m_20186_() + Math.max(0.5D, this.getRenderScaleY() * 0.35D);
        // With no primary target, every eligible entity near the wall takes splash damage.
        this.explodeImpact(x, y, z, null);
        this.m_142687_(Entity.RemovalReason.DISCARDED);
    }

    private boolean isSolidSupport(BlockPos pos) {
        BlockState state = this.m_9236_().m_8055_(pos);
        return state.m_60815_();
    }

    /**
     * Rejects entities for which m_6084_() is false, the wall itself, other walls, armor stands
     * where m_31677_() is true, the owner, entities for which the owner's m_7307_ is true, and
     * tamables whose m_269323_() is the owner.
     */
    private boolean canHitTarget(LivingEntity target) {
        if (!target.m_6084_() || target == this || target instanceof EarthWallEntity) {
            return false;
        }

        if (target instanceof ArmorStand stand && stand.m_31677_()) {
            return false;
        }

        LivingEntity owner = this.getOwnerLiving();
        if (owner != null && target == owner) {
            return false;
        }

        if (owner != null) {
            if (owner.m_7307_(target)) {
                return false;
            }

            if (target instanceof TamableAnimal tamableAnimal && tamableAnimal.m_269323_() == owner) {
                return false;
            }
        }

        // Skip targets still on their hit cooldown
        return target.getPersistentData().m_128454_(IMPACT_COOLDOWN_TAG) <= this.m_9236_().m_46467_();
    }

    private void hitTarget(LivingEntity target) {
        LivingEntity owner = this.getOwnerLiving();
        // The cooldown is stored before the blast query, which goes through canHitTarget; the
        // primary target is also excluded there explicitly.
        target.getPersistentData().m_128356_(IMPACT_COOLDOWN_TAG, this.m_9236_().m_46467_() + 5L);

        if (owner != null) {
            target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, owner, 40, false, false), this.impactDamage);
        } else {
            target.m_6469_(this.m_269291_().m_269264_(), this.impactDamage);
        }

        if (owner != null) {
            DamageHelper.knockback(target, owner, this.impactKnockback);
        }

        // On top of any knockback, adds 0.55 of the launch direction horizontally and 0.35 upward.
        target.m_20256_(target.m_20184_().m_82520_(
                this.launchDirection.f_82479_ * 0.55D,
                0.35D,
                this.launchDirection.f_82481_ * 0.55D
        ));
        // The blast is centered at the target's mid-height, and the wall is removed afterwards, so
        // it hits a target only once.
        this.explodeImpact(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(), target);

        this.m_142687_(Entity.RemovalReason.DISCARDED);
    }

    private void explodeImpact(double x, double y, double z, LivingEntity primaryTarget) {
        this.spawnBlockBurst(x, y, z, 34, true);

        Vec3 center = new Vec3(x, y, z);
        List<LivingEntity> nearbyTargets = this.m_9236_().m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82400_(IMPACT_BLAST_RADIUS),
                target -> target != primaryTarget && this.canHitTarget(target)
        );

        LivingEntity owner = this.getOwnerLiving();
        for (LivingEntity target : nearbyTargets) {
            target.getPersistentData().m_128356_(IMPACT_COOLDOWN_TAG, this.m_9236_().m_46467_() + 5L);

            // Splash damage is 60% of the impact damage but never below 4: 10 gives 6, 5 gives 4.
            float splashDamage = Math.max(4.0F, this.impactDamage * 0.6F);
            if (owner != null) {
                target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, owner, 40, false, false), splashDamage);
            } else {
                target.m_6469_(this.m_269291_().m_269264_(), splashDamage);
            }

            // Targets are pushed horizontally away from the blast center, 0.7 outward plus 0.45
            // upward; a target exactly at the center is pushed along launchDirection instead.
            Vec3 blastOffset = target.m_20182_().m_82546_(center);
            Vec3 blastDirection = blastOffset.m_82556_() < 1.0E-6D
                    ? this.launchDirection
                    : new Vec3(blastOffset.f_82479_, 0.0D, blastOffset.f_82481_).m_82541_();
            target.m_20256_(target.m_20184_().m_82520_(
                    blastDirection.f_82479_ * 0.7D,
                    0.45D,
                    blastDirection.f_82481_ * 0.7D
            ));
            target.f_19864_ = true;
        }
    }

    private void sweepProjectiles() {
        // Half of the larger of the X and Z scales: scales (2, 3, 1) give a half-width of 1.0 and
        // a 2 × 3 × 2 box from the feet, which the 0.4 inflation makes 2.8 × 3.8 × 2.8.
        double halfWidth = Math.max(this.getRenderScaleX(), this.getRenderScaleZ()) * 0.5D;
        AABB sweepBox = new AABB(
                this.m_20185_() - halfWidth,
                this.m_20186_(),
                this.m_20189_() - halfWidth,
                this.m_20185_() + halfWidth,
                this.m_20186_() + this.getRenderScaleY(),
                this.m_20189_() + halfWidth
        ).m_82400_(0.4D);

        List<Entity> hits = this.m_9236_().m_6249_(
                this,
                sweepBox,
                entity -> entity instanceof Projectile projectile && !(projectile instanceof IIndestructibleEntity)
        );

        for (Entity entity : hits) {
            this.spawnProjectileImpact(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            entity.m_142687_(Entity.RemovalReason.DISCARDED);
        }
    }

    private void spawnProjectileImpact(double x, double y, double z) {
        // Effects are produced only on a ServerLevel: one particle and a quieter, higher-pitched
        // sound than spawnBlockBurst.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123813_, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            this.m_9236_().m_6263_(null, x, y, z, SoundEvents.f_11913_, this.m_5720_(), 0.45F, 1.2F);
        }
    }

    /**
     * The particles use the current blockState, spread 0.55 on each axis with speed 0.18, plus one
     * extra particle; the sound plays only when playExplodeSound is true.
     */
    private void spawnBlockBurst(double x, double y, double z, int count, boolean playExplodeSound) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    new BlockParticleOption(ParticleTypes.f_123794_, this.blockState),
                    x, y, z,
                    count,
                    0.55D,
                    0.55D,
                    0.55D,
                    0.18D
            );
            serverLevel.m_8767_(ParticleTypes.f_123813_, x, y, z, 1, 0.1D, 0.1D, 0.1D, 0.0D);
            if (playExplodeSound) {
                this.m_9236_().m_6263_(null, x, y, z, SoundEvents.f_11913_, this.m_5720_(), 0.7F, 0.95F);
            }
        }
    }

    private LivingEntity getOwnerLiving() {
        // Returns null when no owner was set or the level is not a ServerLevel.
        if (this.ownerUUID == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.m_8791_(this.ownerUUID);
        return entity instanceof LivingEntity living ? living : null;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_7334_(Entity pEntity) {
        super.m_7334_(pEntity);
    }

    public boolean m_5829_() {
        return this.m_6084_();
    }

    /**
     * Adds six fixed attribute values on top of Mob.m_21552_(); the entity registration is
     * expected to use this builder.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 600.0D)
                .m_22268_(Attributes.f_22279_, 11.0D)
                .m_22268_(Attributes.f_22281_, 0.0D)
                .m_22268_(Attributes.f_22284_, 6.0D)
                .m_22268_(Attributes.f_22285_, 6.0D)
                .m_22268_(Attributes.f_22278_, 10.0D);
    }

    public BlockPos getStartPos() {
        // The casts to int truncate toward zero, so x -3.7 becomes -3 rather than -4; y is five
        // blocks below targetHeight.
        return new BlockPos((int) this.m_20185_(), this.targetHeight - 5, (int) this.m_20189_());
    }
}
