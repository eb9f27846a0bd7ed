/*
 * Drives a timed ground-slam ability in which the caster, rooted in place, raises a row of
 * earth-piece entities in front of them, pushes them forward and ends with a slam further ahead.
 * onActivate checks the preconditions, stores the cast position and flattened look direction in
 * the player's persistent data, and starts the timer. update then runs each tick: sounds, wall
 * summoning at the lift tick, per-tick wall contact hits until the slam tick, and the slam itself.
 * Every geometric helper reads the stored origin and look, so all phases stay aimed where the cast
 * began even if the player turns. Damage, effects and entity spawning happen only on the server,
 * while the client side supplies arm poses and the offhand swing.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.jutsu.EarthWallEntity;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;

public class TableFlipAbility extends LegendsAssignableAbility implements IOffhandAbility, IRestictiveAbility {
    private static final String TABLE_FLIP_CAST_X = "animeTableFlipCastX";
    private static final String TABLE_FLIP_CAST_Y = "animeTableFlipCastY";
    private static final String TABLE_FLIP_CAST_Z = "animeTableFlipCastZ";
    private static final String TABLE_FLIP_LOOK_X = "animeTableFlipLookX";
    private static final String TABLE_FLIP_LOOK_Z = "animeTableFlipLookZ";
    private static final String TABLE_FLIP_WALL_HIT_UNTIL = "animeTableFlipWallHitUntil";
    private static final String TABLE_FLIP_WALL_TAG = "animeTableFlipWall";
    private static final String TABLE_FLIP_WALL_SPAWN_Y = "animeTableFlipWallSpawnY";
    /**
     * Pieces are given this lifetime, which outlasts the 20-tick ability duration.
     */
    private int tableFlipDespawnTicks = 34;
    private double tableFlipRisingSpeed = 1.05D;
    private int wallColumns = 9;
    private int wallRows = 4;
    /**
     * Integer division gives 4, so summonEarthBlocks builds lanes -4 to 4, which is nine columns.
     */
    private int wallHalfWidth = this.wallColumns / 2;
    private int wallLength = 8;
    private double wallForwardOffset = 1.25D;
    private double waveStepDistance = 1.05D;
    private int wallLaunchDurationTicks = 5;
    /**
     * (8 - 1) * 1.05 / 5 = 1.47 blocks per tick, so over the 5 launch ticks a piece covers the
     * 7.35-block gap between the first and last wave slice.
     */
    private double wallLaunchSpeed = (this.wallLength - 1) * this.waveStepDistance / this.wallLaunchDurationTicks;
    private float wallPieceScaleX = 1.0F;
    private float wallPieceScaleY = 1.0F;
    private float wallPieceScaleZ = 1.2F;
    /**
     * Half-widths and depths are measured across and along the stored look direction, in blocks.
     */
    private double slamHalfWidth = 5.35D;
    private double wallHitHalfWidth = 5.0D;
    private double wallHitHalfDepth = 1.2D;
    /**
     * Counted in world ticks and stored per target, so one entity is hit by the moving wall at
     * most once per 16 ticks.
     */
    private int wallHitCooldownTicks = 16;
    private float wallHitDamage = 25.0F;
    private float wallHitKnockback = 4.8F;
    private int liftTick = 4;
    /**
     * Lift happens at tick 4 and the slam at tick 15, leaving ticks 4 to 14 for wall contact hits.
     */
    private int slamTick = this.liftTick + 11;
    private int duration = 20;
    private float damage = 25.0F;
    /**
     * Total of 320 ticks. The description subtracts the duration again, so it lists 300 ticks as
     * the cooldown.
     */
    private int cooldown = this.duration+300;
    private float range = 10.0F;

    public TableFlipAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
    }

    public String getAbbreviatedName() {
        return "Table Flip";
    }

    /**
     * Builds the tooltip lines shown for this ability, taking the cost from the default cost and
     * the other numbers from this instance's fields.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Smash the ground in front of you, lift a wall of earth, stun anyone caught in the upheaval, then drive the wall forward and crush everyone in its path."));
        return list;
    }

    /**
     * Rejects the cast with a red message in three cases: the player fails the ground check, the
     * casual-clothes ability is active, or no ground is found at the first wave slice. Otherwise
     * it starts the ability and plays the animation.
     */
    public void onActivate(Player player, Map<Integer, Boolean> maps) {
        if(!player.m_20096_()) {
            if (!(player.m_9236_()).f_46443_)
                player.m_5661_(Component.m_237113_("Must be on ground to perform task.").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
            return;
        }
        else if(EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility)AnimeAbilities.CASUAL_CLOTHES.get())) {
            if (!(player.m_9236_()).f_46443_)
                player.m_5661_(Component.m_237113_("Must change into Hero Clothes.").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
            return;
        }
        Vec3 castOrigin = getCastOrigin(player);
        Vec3 castLook = getHorizontalLook(player);
        // Uses the freshly computed origin and look, not stored ones, because stored data could
        // belong to an earlier cast. The check runs only on the logical server, which also sends
        // the message.
        if(!player.m_9236_().f_46443_ && getWaveCenter(player, castOrigin, castLook, 0) == null) {
            player.m_5661_(Component.m_237113_("Need solid ground in front of you.").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
            return;
        }
        // Stored before the timer starts, so every later tick of update reads this cast's origin
        // and direction.
        if(!player.m_9236_().f_46443_)
            rememberCastData(player, castOrigin, castLook);
        LegendsAbilities.setAbility(player, this, this.duration, getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.TABLE_FLIP);
    }

    /**
     * While active, blows without the bypass tag are reduced to 75 percent, so a 20-point hit
     * becomes 15. Projectile or physical hits are cancelled outright when one of the caster's own
     * earth walls lies within 4 blocks of their bounding box.
     */
    public void onHurt(LivingHurtEvent event) {
        super.onHurt(event);
        if(event.getEntity() instanceof Player player && isActive(player))
            if(!event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) {
                // An owned earth wall nearby blocks projectile and physical hits entirely
                if((LegendsDamageSource.isProjectile(event.getSource()) || LegendsDamageSource.isPhysical(event.getSource())) && !player.m_9236_().m_6443_(EarthWallEntity.class, player.m_20191_().m_82400_(4.0D), (earthWall) -> player.m_20148_().equals(earthWall.getOwnerUUID())).isEmpty()) {
                    event.setCanceled(true);
                    return;
                }
                event.setAmount(event.getAmount() * 0.75F);
            }
    }

    /**
     * Tick timeline: at tick 2 a sound plays, at liftTick 4 the wall rises, on ticks 4 to 14 wall
     * contact hits are checked, and at slamTick 15 the slam runs. Movement is locked on every
     * active tick.
     */
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if(event.getEntity() instanceof Player player && isActive(player)) {
            int tick = getCurrentTick(player);
            lockCasterMovement(player);
            if(tick == 2)
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12314_, 0.8F, 0.7F);
            if(tick == this.liftTick) {
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_11988_, 1.0F, 0.8F);
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12442_, 1.0F, 0.7F);
                if(!player.m_9236_().f_46443_)
                    summonMovingWall(player);
            }
            // The range stops before slamTick, so the moving wall and the slam never both hit on
            // the same tick.
            if(!player.m_9236_().f_46443_ && tick >= this.liftTick && tick < this.slamTick)
                applyWallImpacts(player);
            if(tick == this.slamTick && !player.m_9236_().f_46443_)
                performSlam(player);
        }
    }

    public void execute(LivingEntity player) {
        super.execute(player);
    }

    /**
     * Raises the wall at slice 0. Anyone standing in a 1.2-deep, 5-wide band around it is hit
     * immediately in lift mode, and debris bursts from the centre using the first lane's block.
     */
    private void summonMovingWall(Player player) {
        BlockPos center = getWallBaseCenter(player);
        // No ground was found near slice 0 at this tick, so nothing is spawned.
        if (center == null)
            return;
        Vec3 wallCenter = Vec3.m_82512_(center);
        BlockState debrisState = summonEarthBlocks(player, center);
        affectTargetsAtSegment(player, wallCenter, this.wallHitHalfDepth, this.wallHitHalfWidth, true);
        spawnDebris(player, wallCenter, debrisState, 16, 1.2D, 0.22D);
    }

    /**
     * Lands the slam past the wall's final position. Along the look it sits 8.6 - 1.25 + 0.9 =
     * 8.25 blocks beyond the slice-0 centre, which is about 9.5 blocks from the cast origin. The
     * sound still plays when no ground is found.
     */
    private void performSlam(Player player) {
        BlockPos center = getWallBaseCenter(player);
        if (center != null) {
            Vec3 impact = Vec3.m_82512_(center).m_82549_(getStoredCastLook(player).m_82490_(getFinalWallDistance() - this.wallForwardOffset + 0.9D));
            affectTargetsAtSegment(player, impact, 2.3D, this.slamHalfWidth, false);
            spawnDebris(player, impact, getRenderableGroundState(player.m_9236_(), center), 36, 1.6D, 0.55D);
        }
        LegendsSounds.playSoundAtEntity(player, AnimeSounds.ROCK_SMASH, 1.0F, 0.9F);
    }

    /**
     * Holds the caster still each tick. The applied effect is refreshed for 5 ticks, horizontal
     * velocity is zeroed, and vertical velocity is clamped to zero or below, so the caster can
     * fall but not jump.
     */
    private void lockCasterMovement(Player player) {
        if(!player.m_9236_().f_46443_)
            LegendsAbilities.addEffect(player, MobEffects.f_19597_, 5, 10);
        player.m_6858_(false);
        player.m_20334_(0.0D, Math.min(player.m_20184_().f_82480_, 0.0D), 0.0D);
        // Set after every velocity change in this class, so the changed motion reaches clients.
        player.f_19864_ = true;
    }

    /**
     * Hits targets against each owned wall piece from this ability, using only the part of the
     * piece that has risen out of the ground.
     */
    private void applyWallImpacts(Player player) {
        List<EarthWallEntity> walls = getActiveWalls(player);
        if (walls.isEmpty())
            return;
        for (EarthWallEntity wall : walls) {
            double spawnY = wall.getPersistentData().m_128459_("animeTableFlipWallSpawnY");
            // The risen height is the piece's current Y minus its spawn Y, capped at its render
            // height. For example, a piece 0.3 above its spawn Y is too low and is skipped.
            double visibleHeight = Math.min(wall.getRenderScaleY(), wall.m_20186_() - spawnY);
            if (visibleHeight < 0.45D)
                continue;
            affectTargetsAtWall(player, wall.m_20182_(), wall.m_20186_(), visibleHeight);
        }
    }

    /**
     * Shared hit routine for the lift and the slam. Targets are tested in a frame built from the
     * stored look: forward is the distance along it, and side is the absolute distance along the
     * horizontal perpendicular (-z, 0, x). A target counts only when both lie within the given
     * limits.
     */
    private void affectTargetsAtSegment(Player player, Vec3 center, double forwardRange, double halfWidth, boolean liftPhase) {
        Level level = player.m_9236_();
        Vec3 look = getStoredCastLook(player);
        Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        AABB searchBox = new AABB(center, center).m_82377_(forwardRange + 2.0D, 4.0D, forwardRange + 2.0D);
        for (LivingEntity target : level.m_45976_(LivingEntity.class, searchBox)) {
            if (!isValidTarget(player, target))
                continue;
            Vec3 offset = target.m_20182_().m_82546_(center);
            double forward = offset.m_82526_(look);
            double side = Math.abs(offset.m_82526_(right));
            if (Math.abs(forward) > forwardRange || side > halfWidth)
                continue;
            // Lift mode affects only targets passing the ground check, stuns them with two 30-tick
            // effects and throws them forward and up. This happens whether or not the damage call
            // succeeds.
            if(liftPhase) {
                if (!target.m_20096_())
                    continue;
                target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 40, false, false), getDamage(player));
                LegendsAbilities.addEffect(target, MobEffects.f_19604_, 30, 0);
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 30, 8);
                target.f_19864_ = true;
                target.m_20256_(target.m_20184_().m_82520_(look.f_82479_ * 0.9D, 0.55D, look.f_82481_ * 0.9D));
                DamageHelper.knockback(target, player, 2.75F);
            } else {
                if (target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 40, false, false), getDamage(player))) {
                    DamageHelper.knockback(target, player, 5.4F);
                    target.m_20256_(target.m_20184_().m_82520_(look.f_82479_ * 1.3D, 0.8D, look.f_82481_ * 1.3D));
                    LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 6);
                    LegendsSounds.playSoundAtEntity(target, AnimeSounds.ROCK_SMASH, 0.8F, 1.0F);
                }
            }
        }
    }

    /**
     * Tests targets against a single rising wall piece. A target must overlap the risen part
     * vertically and lie within the wall's depth and half-width, widened by its own radius.
     */
    private void affectTargetsAtWall(Player player, Vec3 wallPos, double wallBaseY, double visibleHeight) {
        Level level = player.m_9236_();
        Vec3 look = getStoredCastLook(player);
        Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        double wallCenterY = wallBaseY + visibleHeight * 0.5D;
        AABB searchBox = new AABB(wallPos.f_82479_ - this.wallHitHalfWidth - 1.2D, wallBaseY - 0.2D, wallPos.f_82481_ - this.wallHitHalfWidth - 1.2D, wallPos.f_82479_ + this.wallHitHalfWidth + 1.2D, wallBaseY + visibleHeight + 1.0D, wallPos.f_82481_ + this.wallHitHalfWidth + 1.2D);
        for (LivingEntity target : level.m_45976_(LivingEntity.class, searchBox)) {
            if (!isValidTarget(player, target))
                continue;
            // Per-target hit cooldown so overlapping wall pieces don't hit the same entity every tick
            if (target.getPersistentData().m_128454_("animeTableFlipWallHitUntil") > level.m_46467_())
                continue;
            AABB targetBox = target.m_20191_();
            // Skips targets entirely above the risen top or entirely below the piece's base.
            if (targetBox.f_82292_ < wallBaseY || targetBox.f_82289_ > wallBaseY + visibleHeight)
                continue;
            Vec3 targetCenter = targetBox.m_82399_();
            Vec3 offset = targetCenter.m_82492_(wallPos.f_82479_, wallCenterY, wallPos.f_82481_);
            double forward = offset.m_82526_(look);
            double side = Math.abs(offset.m_82526_(right));
            // The radius is half the target's width, but never less than 0.35. A 0.6-wide target
            // gets 0.35, so it is hit within 1.55 forward and 5.35 sideways.
            double targetRadius = Math.max(target.m_20205_() * 0.5D, 0.35D);
            if (Math.abs(forward) > this.wallHitHalfDepth + targetRadius || side > this.wallHitHalfWidth + targetRadius)
                continue;
            // Stamped before damage is attempted, so a hit the target blocks still starts the
            // 16-tick cooldown.
            target.getPersistentData().m_128356_("animeTableFlipWallHitUntil", level.m_46467_() + this.wallHitCooldownTicks);
            if (target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 40, false, false), this.wallHitDamage)) {
                DamageHelper.knockback(target, player, this.wallHitKnockback);
                target.m_20256_(target.m_20184_().m_82520_(look.f_82479_ * 1.15D, 0.65D, look.f_82481_ * 1.15D));
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 25, 5);
                target.f_19864_ = true;
            }
        }
    }

    /**
     * Excludes the caster, entities rejected by the alive check, anything the caster is allied
     * with, armor stands whose checked flag is set, and tamable animals owned by the caster.
     */
    private boolean isValidTarget(Player player, LivingEntity target) {
        if (target == player || !target.m_6084_() || player.m_7307_(target))
            return false;
        if (target instanceof ArmorStand stand && stand.m_31677_())
            return false;
        return !(target instanceof TamableAnimal tamableAnimal) || tamableAnimal.m_269323_() != player;
    }

    private BlockPos getWallCenter(Player player) {
        return getWaveCenter(player, 0);
    }

    private BlockPos getWallBaseCenter(Player player) {
        return getWaveCenter(player, 0);
    }

    /**
     * Resolves a wave slice from the stored cast data rather than the player's current position.
     */
    private BlockPos getWaveCenter(Player player, int step) {
        return getWaveCenter(player, getStoredCastOrigin(player), getStoredCastLook(player), step);
    }

    /**
     * Steps along the look by the slice distance but keeps the origin's height, then searches that
     * column for ground. With step 0, the point is 1.25 blocks ahead at cast height.
     */
    private BlockPos getWaveCenter(Player player, Vec3 origin, Vec3 look, int step) {
        Vec3 start = origin.m_82549_(look.m_82490_(getSliceDistance(step)));
        BlockPos raw = BlockPos.m_274561_(start.f_82479_, origin.f_82480_, start.f_82481_);
        return findGroundAt(player.m_9236_(), raw, 3, 5);
    }

    /**
     * Checks the origin block and up to upSearch blocks above it first, then up to downSearch
     * below, and returns the first ground block. With 3 and 5 that is nine blocks in all, with
     * higher ground preferred. It returns null if none match.
     */
    private BlockPos findGroundAt(Level level, BlockPos origin, int upSearch, int downSearch) {
        for (int up = 0; up <= upSearch; up++) {
            BlockPos pos = origin.m_6630_(up);
            if (AnimeEntityHelper.isGroundBlock(pos, level))
                return pos;
        }
        for (int down = 1; down <= downSearch; down++) {
            BlockPos pos = origin.m_6625_(down);
            if (AnimeEntityHelper.isGroundBlock(pos, level))
                return pos;
        }
        return null;
    }

    /**
     * The index is clamped to the last slice: 1.25 + min(i, 7) * 1.05, so slice 0 sits at 1.25 and
     * slice 7 or higher at 8.6.
     */
    private double getSliceDistance(int sliceIndex) {
        return this.wallForwardOffset + Math.min(sliceIndex, this.wallLength - 1) * this.waveStepDistance;
    }

    private double getFinalWallDistance() {
        return getSliceDistance(this.wallLength - 1);
    }

    /**
     * When the chosen position is air, the block directly below is tried instead.
     */
    private BlockState getRenderableGroundState(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_())
            state = level.m_8055_(pos.m_7495_());
        // Only plain model blocks without fluid can be rendered on the wall; anything else falls back to dirt
        if (!state.m_60795_() && state.m_60819_().m_76178_() && state.m_60799_().name().equals("MODEL"))
            return state;
        return Blocks.f_50493_.m_49966_();
    }

    /**
     * The search box extends 8.6 + 4 = 12.6 blocks horizontally and 4 * 1.0 + 4 = 8 blocks
     * vertically around the stored origin. Only pieces owned by the caster and tagged by
     * spawnEarthBlockPiece are kept, so other earth walls are ignored.
     */
    private List<EarthWallEntity> getActiveWalls(Player player) {
        Vec3 origin = getStoredCastOrigin(player);
        AABB searchBox = (new AABB(origin, origin)).m_82377_(getFinalWallDistance() + 4.0D, this.wallRows * this.wallPieceScaleY + 4.0D, getFinalWallDistance() + 4.0D);
        return player.m_9236_().m_6443_(EarthWallEntity.class, searchBox, (wall) -> (player.m_20148_().equals(wall.getOwnerUUID()) && wall.getPersistentData().m_128471_("animeTableFlipWall")));
    }

    private double getWallTopY(BlockPos center) {
        return center.m_123342_() + 1.0D;
    }

    /**
     * Lays out lanes along the perpendicular, spaced by the X scale, and finds ground for each
     * lane separately, so the wall follows uneven terrain. Lanes without ground are skipped. The
     * first lane's block is returned for debris, or the centre's block if every lane was skipped.
     */
    private BlockState summonEarthBlocks(Player player, BlockPos center) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel))
            return Blocks.f_50493_.m_49966_();
        Vec3 look = getStoredCastLook(player);
        Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        Vec3 wallCenter = Vec3.m_82512_(center);
        BlockState firstState = null;
        for (int widthIndex = -this.wallHalfWidth; widthIndex <= this.wallHalfWidth; widthIndex++) {
            Vec3 lanePos = wallCenter.m_82549_(right.m_82490_(widthIndex * this.wallPieceScaleX));
            BlockPos laneColumn = findGroundAt(player.m_9236_(), BlockPos.m_274561_(lanePos.f_82479_, center.m_123342_(), lanePos.f_82481_), 3, 5);
            if (laneColumn == null)
                continue;
            BlockState laneBlockState = getRenderableGroundState(player.m_9236_(), laneColumn);
            if (firstState == null)
                firstState = laneBlockState;
            for (int row = 0; row < this.wallRows; row++)
                spawnEarthBlockPiece(player, serverLevel, lanePos, laneColumn, laneBlockState, look, row);
        }
        return (firstState != null) ? firstState : getRenderableGroundState(player.m_9236_(), center);
    }

    /**
     * Each piece aims to finish one block above its own row: targetHeight = groundY + row + 1, and
     * it spawns one Y scale lower. On ground at Y 64, row 0 rises from 64 to 65 and row 3 from 67
     * to 68.
     */
    private void spawnEarthBlockPiece(Player player, ServerLevel serverLevel, Vec3 lanePos, BlockPos laneColumn, BlockState blockState, Vec3 look, int row) {
        int targetHeight = laneColumn.m_123342_() + row + 1;
        double spawnY = (targetHeight - this.wallPieceScaleY);
        EarthWallEntity earthBlock = new EarthWallEntity((EntityType)AnimeEntities.EARTH_WALL.get(), serverLevel, targetHeight);
        earthBlock.m_6034_(lanePos.f_82479_, spawnY, lanePos.f_82481_);
        earthBlock.m_146922_(player.m_6080_());
        earthBlock.m_146926_(0.0F);
        earthBlock.setOwner(player);
        earthBlock.setBlockState(blockState);
        earthBlock.setRenderScale(this.wallPieceScaleX, this.wallPieceScaleY, this.wallPieceScaleZ);
        earthBlock.setRisingSpeed(this.tableFlipRisingSpeed);
        earthBlock.setTerrainOffset(row + 1);
        earthBlock.setDespawnTicks(this.tableFlipDespawnTicks);
        // Launch impact is turned off because this class applies the wall's hits itself through
        // applyWallImpacts.
        earthBlock.setLaunchImpactEnabled(false);
        earthBlock.configureLaunch(look, this.wallLaunchSpeed, 0, this.wallLaunchDurationTicks, 0.0F, 0.0F);
        // The tag lets getActiveWalls pick out this ability's pieces, and the spawn Y lets
        // applyWallImpacts measure how far each has risen.
        earthBlock.getPersistentData().m_128379_("animeTableFlipWall", true);
        earthBlock.getPersistentData().m_128347_("animeTableFlipWallSpawnY", spawnY);
        serverLevel.m_7967_(earthBlock);
    }

    /**
     * Emits the particles from the server level, so nothing happens when called on a client.
     */
    private void spawnDebris(Player player, Vec3 center, BlockState blockState, int count, double spread, double speed) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel))
            return;
        BlockParticleOption debris = new BlockParticleOption(ParticleTypes.f_123794_, blockState);
        serverLevel.m_8767_(debris, center.f_82479_, center.f_82480_, center.f_82481_, count, spread, 0.7D, spread, speed);
    }

    /**
     * Drops the vertical part of the view vector and normalises the rest. When the player looks
     * almost straight up or down, the flat length squared falls below 1e-6, so a direction built
     * from a zero pitch and the player's rotation value is used instead.
     */
    private Vec3 getHorizontalLook(Player player) {
        Vec3 look = player.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        return (flat.m_82556_() < 1.0E-6D) ? Vec3.m_82498_(0.0F, player.m_6080_()) : flat.m_82541_();
    }

    /**
     * Only the X and Z of the look are kept, since every reader treats the direction as
     * horizontal.
     */
    private void rememberCastData(Player player, Vec3 origin, Vec3 look) {
        player.getPersistentData().m_128347_("animeTableFlipCastX", origin.f_82479_);
        player.getPersistentData().m_128347_("animeTableFlipCastY", origin.f_82480_);
        player.getPersistentData().m_128347_("animeTableFlipCastZ", origin.f_82481_);
        player.getPersistentData().m_128347_("animeTableFlipLookX", look.f_82479_);
        player.getPersistentData().m_128347_("animeTableFlipLookZ", look.f_82481_);
    }

    /**
     * Raised 0.1 above the player's position. getWaveCenter searches ground from this height.
     */
    private Vec3 getCastOrigin(Player player) {
        return player.m_20182_().m_82520_(0.0D, 0.1D, 0.0D);
    }

    /**
     * Falls back to the live position when nothing was stored, for example on a side where
     * rememberCastData never ran.
     */
    private Vec3 getStoredCastOrigin(Player player) {
        if (!player.getPersistentData().m_128441_("animeTableFlipCastX"))
            return getCastOrigin(player);
        return new Vec3(player.getPersistentData().m_128459_("animeTableFlipCastX"), player.getPersistentData().m_128459_("animeTableFlipCastY"), player.getPersistentData().m_128459_("animeTableFlipCastZ"));
    }

    /**
     * Re-normalises the stored look and falls back to the live horizontal look if the stored one
     * is absent or near zero.
     */
    private Vec3 getStoredCastLook(Player player) {
        if (!player.getPersistentData().m_128441_("animeTableFlipLookX"))
            return getHorizontalLook(player);
        Vec3 stored = new Vec3(player.getPersistentData().m_128459_("animeTableFlipLookX"), 0.0D, player.getPersistentData().m_128459_("animeTableFlipLookZ"));
        return (stored.m_82556_() < 1.0E-6D) ? getHorizontalLook(player) : stored.m_82541_();
    }

    /**
     * Overrides arm poses in a 24-tick cycle while the ability is active and the swing flag is
     * set. On cycle ticks 2 to 17, the arm opposite the main arm mirrors it: pitch minus 0.4,
     * negated yaw plus 0.2, negated roll. On ticks 3 to 7 the offset becomes 0.3 and the main arm
     * is then fixed at pitch -0.3. For example, tick count 52 gives 4, so both blocks apply.
     */
    @OnlyIn(Dist.CLIENT)
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);
        Player player = event.getPlayer();
        if (isActive(player) && player.f_20911_) {
            PlayerModel<?> model = event.getPlayerModel();
            if (player.m_5737_() == HumanoidArm.LEFT) {
                if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.4F;
                    model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2F;
                    model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                }
                if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                    model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.3F;
                    model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2F;
                    model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                    model.f_102812_.f_104203_ = -0.3F;
                    model.f_102812_.f_104204_ = 0.0F;
                    model.f_102812_.f_104205_ = 0.0F;
                }
            } else {
                if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.4F;
                    model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2F;
                    model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
                }
                if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                    model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.3F;
                    model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2F;
                    model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
                    model.f_102811_.f_104203_ = -0.3F;
                    model.f_102811_.f_104204_ = 0.0F;
                    model.f_102811_.f_104205_ = 0.0F;
                }
            }
        }
    }

    public boolean isOffhandActive(LivingEntity entity) {
        return isActive(entity);
    }

    /**
     * Uses the same 2-to-17 window of the 24-tick cycle as setupAnimation, so the offhand swing
     * shows only while the mirrored pose is applied.
     */
    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) {
        return (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) ? player.m_21324_(partialTicks) : 0.0F;
    }

    /**
     * Restricts the entity for exactly as long as the ability is active.
     */
    public boolean getRestrictiveState(LivingEntity livingEntity) {
        return isActive(livingEntity);
    }
}
