/*
 * Runs a dash ability with a staff. The player dashes along their camera aim. Living entities in
 * the swept path are pierced and then dragged in front of the player. At a fixed tick they are
 * thrown along the stored aim, and each thrown body takes impact damage when it hits a block or
 * another valid entity. State for each use lives in the player's persistent data: last position,
 * aim direction and the ordered list of hit entity ids. The thrown bodies' last positions sit in
 * an instance map keyed by player UUID. The tick phases run in order: onActivate seeds the state,
 * update steers and pushes the dash, execute hits, carries, releases and tracks, and resetTicks
 * clears everything.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeFxHelper;
import org.galnetor.anime.util.AnimePlayerHelper;
import org.galnetor.anime.util.TeleportHelper;

public class BlackPiercerAbility extends LegendsAssignableAbility {
    /**
     * Height offsets handed to the TeleportHelper search when a carry position is blocked; they
     * run upward first, then downward.
     */
    private static final double[] CARRY_VERTICAL_OFFSETS = {
            0.0D, 0.35D, 0.75D, 1.25D, 2.0D, 3.0D, 4.0D, 5.0D, 6.0D, 7.0D,
            -0.35D, -0.75D, -1.25D, -2.0D, -3.0D
    };
    /**
     * Horizontal radii for that same nearby-spot search, used with the four quarter-turn angles
     * below.
     */
    private static final double[] CARRY_SEARCH_RADII = {0.0D, 0.35D, 0.7D};
    private static final double[] CARRY_SEARCH_ANGLES = {0.0D, Math.PI / 2.0D, Math.PI, 3.0D * Math.PI / 2.0D};

    private int duration = 25;
    private int damage = 20;
    /**
     * Computed once from duration when the object is built, giving 25 + 120 = 145; later changes
     * to duration do not update it.
     */
    private int cooldown = this.duration + 120;
    private float range = 6f;
    private final ResourceLocation staffImpactFx = ResourceLocation.fromNamespaceAndPath("anime", "kawaki_staff_impact");

    /**
     * Tick on which carried targets are thrown; execute carries before it, releases on it and
     * tracks impacts after it.
     */
    private int releaseTick = 20;
    private double carrySpeed = 4.6D;
    private double throwSpeed = 3.5D;

    /**
     * Persistent-data keys: the last execute position, the stored aim, and the int array of hit
     * entity ids in hit order.
     */
    private final String lastXTag = "anime_black_piercer_last_x";
    private final String lastYTag = "anime_black_piercer_last_y";
    private final String lastZTag = "anime_black_piercer_last_z";
    private final String directionXTag = "anime_black_piercer_direction_x";
    private final String directionYTag = "anime_black_piercer_direction_y";
    private final String directionZTag = "anime_black_piercer_direction_z";
    private final String hitEntitiesTag = "anime_black_piercer_hit_entities";
    /**
     * Mark length in ticks; 60 ticks at 20 per second matches the 3 seconds in the description.
     */
    private final int markDuration = 60;
    /**
     * Keyed by the owner's UUID, then by entity id, holding each thrown entity's position from the
     * previous check; one map serves every player using this instance.
     */
    private final Map<UUID, Map<Integer, Vec3>> thrownTargetPositions = new HashMap<>();

    public BlackPiercerAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory categoryType, AbilityType type, int defaultCost) {
        super(name, mobEffectCategory, categoryType, type, defaultCost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        // Damage is listed twice because both the pierce hit and the thrown impact call getDamage.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage + ChatFormatting.GRAY + " + " + ChatFormatting.BLUE + this.damage + " Impact"));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // cooldown already includes duration, so the 145-tick field displays as 120 ticks of real
        // cooldown.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));

        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Dash toward your camera aim with a black staff extended, steering upward or downward as you look and carrying enemies in your path."));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "First Contact: " + ChatFormatting.GRAY + "Marks the first opponent struck for 3 seconds. God Hunter or Rapid Succession will track that opponent as a follow-up."));

        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys){
        ItemStack stack = player.m_21205_();
        // The ability does nothing unless the held stack is the Kawaki bo staff; only server
        // players get the error message.
        if (stack.m_41619_() || stack.m_41720_() != AnimeItems.KAWAKI_BO_STAFF.get()) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Must have weapon equipped to perform task.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);

        LegendsSounds.playSoundAtEntity(player, LegendsSounds.SLASH, 1F, 1F);
        LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING_ALT, 1F, 1F);
        LegendsSounds.playSoundAtEntity(player, LegendsSounds.WOOSH, 1F, 1F);
        AnimationHelper.playAnimation(player, AnimeAnimations.BLACK_PIERCER);

        // Seeds the last position so the first hit sweep in execute runs from where the dash
        // started.
        player.getPersistentData().m_128347_(this.lastXTag, player.m_20185_());
        player.getPersistentData().m_128347_(this.lastYTag, player.m_20186_());
        player.getPersistentData().m_128347_(this.lastZTag, player.m_20189_());
        storeDirection(player, getCameraDirection(player));
        // Clearing the hit list makes the first entity struck in this use count as first contact,
        // and it drops any leftover carry targets.
        player.getPersistentData().m_128473_(this.hitEntitiesTag);
        this.thrownTargetPositions.remove(player.m_20148_());
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event){
        super.update(event);

        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // Steering and dashing only run on ticks 5 through 19, the same window in which execute
        // hits and carries.
        if (!this.isActive(player) || this.getCurrentTick(player) <= 4 || this.getCurrentTick(player) >= 20) {
            return;
        }

        Vec3 dir = this.getCameraDirection(player);
        // Re-storing the camera aim every tick lets the player steer mid-dash; the hit sweep,
        // carry and throw all read this stored value.
        this.storeDirection(player, dir);

        player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(cap -> {
            if (cap.isInFlightMode()) {
                cap.setFlightMode(false);
            }
        });

        // The push stops after tick 16, so ticks 17 to 19 still steer and carry but add no dash
        // velocity; a movement-impaired player gets no push at all.
        if (!EntityHelper.isMovementImpaired(player) && this.getCurrentTick(player) < 17) {
            Vec3 look = player.m_20154_();
            double speed = 6.5D;
            Vec3 dashVel = look.m_82490_(speed);
            player.m_20256_(dashVel);
            player.f_19812_ = true;
        }
    }

    @Override
    public void execute(LivingEntity entity) {
        super.execute(entity);

        double range = this.getRange(entity);
        this.setDistance(entity, range, false);

        // Everything below runs only for players on the server side, where hits, carrying and
        // throws are decided.
        if (!(entity instanceof Player player) || entity.m_9236_().f_46443_) {
            return;
        }

        // lastPos comes from the previous execute, or from onActivate on the first call;
        // overwriting it right away makes each sweep cover just the movement since the last call.
        Vec3 lastPos = new Vec3(player.getPersistentData().m_128459_(this.lastXTag), player.getPersistentData().m_128459_(this.lastYTag), player.getPersistentData().m_128459_(this.lastZTag));
        Vec3 newPos = player.m_20182_();
        player.getPersistentData().m_128347_(this.lastXTag, newPos.f_82479_);
        player.getPersistentData().m_128347_(this.lastYTag, newPos.f_82480_);
        player.getPersistentData().m_128347_(this.lastZTag, newPos.f_82481_);

        int currentTick = this.getCurrentTick(player);
        if (currentTick > 4 && currentTick < this.releaseTick) {
            this.hitTargetsAlongPath(player, lastPos, newPos, range);
            this.carryHitTargets(player);
        } else if (currentTick == this.releaseTick) {
            this.releaseHitTargets(player);
        } else if (currentTick > this.releaseTick) {
            this.trackThrownTargetImpacts(player);
        }
    }

    /**
     * Sweeps a segment from the previous position at mid-body height to the new position pushed a
     * further range ahead along the stored aim. The segment is cut short at the first block
     * collider, so hits never reach through walls. Candidates come from the segment's box grown by
     * 1. Each one must be a valid, not-yet-hit target whose box, grown by 0.65, contains an
     * endpoint or crosses the segment.
     */
    private void hitTargetsAlongPath(Player player, Vec3 lastPos, Vec3 newPos, double range) {
        double bodyY = player.m_20206_() * 0.5D;
        Vec3 start = lastPos.m_82520_(0.0D, bodyY, 0.0D);
        Vec3 dir = this.getStoredDirection(player);
        Vec3 desiredEnd = newPos.m_82520_(0.0D, bodyY, 0.0D).m_82549_(dir.m_82490_(range));
        BlockHitResult blockHit = player.m_9236_().m_45547_(new ClipContext(start, desiredEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 end = blockHit.m_6662_() == HitResult.Type.MISS ? desiredEnd : blockHit.m_82450_();
        AABB sweep = new AABB(start, end).m_82400_(1.0D);

        for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, sweep)) {
            if (!this.isValidTarget(player, target) || this.hasHit(player, target.m_19879_())) {
                continue;
            }

            AABB hitBox = target.m_20191_().m_82400_(0.65D);
            Optional<Vec3> intersection = hitBox.m_82371_(start, end);
            if (!hitBox.m_82390_(start) && !hitBox.m_82390_(end) && intersection.isEmpty()) {
                continue;
            }

            // A target is recorded, and so carried and possibly marked, only when the damage call
            // returns true; a target that takes no damage can be retried on later ticks.
            if (target.m_6469_(LegendsDamageSource.piercing(target.m_9236_(), target, player, 40, false, false), (float) this.getDamage(player))) {
                this.recordHit(player, target);
                AnimeFxHelper.playStaticEffect(player.m_9236_(), this.staffImpactFx, target.m_20191_().m_82399_(), 96.0D);
                LegendsSounds.playSoundAtEntity(target, LegendsSounds.KNIFE_STAB, 1F, 1F);
                LegendsSounds.playSoundAtEntity(target, LegendsSounds.SLASHED, 5F, 1F);
                if (!target.m_9236_().f_46443_) {
                    LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 6);
                }

                if (EntityHelper.hasBlood(target)) {
                    EntityHelper.setBleeding(target, 40);
                }
            }
        }
    }

    /**
     * Places every recorded, still-living hit entity just ahead of where the owner will be next
     * tick. The first one sits on the staff line. Later ones alternate sides in widening lanes and
     * sit slightly further forward.
     */
    private void carryHitTargets(Player player) {
        int[] hitTargets = player.getPersistentData().m_128465_(this.hitEntitiesTag);
        Vec3 dir = getStoredDirection(player);
        Vec3 side = getSideDirection(player, dir);
        Vec3 ownerVelocity = dir.m_82490_(this.carrySpeed);

        for (int index = 0; index < hitTargets.length; index++) {
            Entity entity = player.m_9236_().m_6815_(hitTargets[index]);
            if (!(entity instanceof LivingEntity target) || !target.m_6084_()) {
                continue;
            }

            // Spread additional targets alternately to either side of the staff line
            int lane = (index + 1) / 2;
            double lateral = index == 0 ? 0.0D : lane * 0.55D * (index % 2 == 0 ? -1.0D : 1.0D);
            // Forward offset is 1.25 plus 0.20 per index, capped at index 3: 1.25, 1.45, 1.65,
            // then 1.85 for every later target, all added to owner position plus dir times 4.6.
            Vec3 carryPos = player.m_20182_().m_82549_(ownerVelocity).m_82549_(dir.m_82490_(1.25D + Math.min(index, 3) * 0.20D)).m_82549_(side.m_82490_(lateral));
            this.holdTargetAt(player, target, carryPos, ownerVelocity.m_82490_(0.9D));
        }
    }

    /**
     * Launches each living hit entity along the stored aim at throwSpeed. Each start position goes
     * into thrownTargetPositions for impact tracking.
     */
    private void releaseHitTargets(Player player) {
        int[] hitTargets = player.getPersistentData().m_128465_(this.hitEntitiesTag);
        Vec3 dir = this.getStoredDirection(player);
        Map<Integer, Vec3> releasedTargets = new HashMap<>();
        for (int entityId : hitTargets) {
            Entity entity = player.m_9236_().m_6815_(entityId);
            if (!(entity instanceof LivingEntity target) || !target.m_6084_()) {
                continue;
            }

            Vec3 launchVelocity = dir.m_82490_(this.throwSpeed);
            PlayerUtil.setVelocity(target, launchVelocity.f_82479_, launchVelocity.f_82480_, launchVelocity.f_82481_, true);
            target.f_19812_ = true;
            target.f_19864_ = true;
            target.m_183634_();
            releasedTargets.put(entityId, target.m_20182_());
        }

        if (!releasedTargets.isEmpty()) {
            // No entry is stored when nothing was released, so trackThrownTargetImpacts returns at
            // once.
            this.thrownTargetPositions.put(player.m_20148_(), releasedTargets);
        }

        // Clearing the list stops carryHitTargets from grabbing these entities again.
        player.getPersistentData().m_128473_(this.hitEntitiesTag);
    }

    /**
     * Moves the target to a clear spot near the requested position. Server players are moved
     * through their own connection, other entities directly; the owner's yaw turns them to face
     * along the dash.
     */
    private void holdTargetAt(Player owner, LivingEntity target, Vec3 position, Vec3 velocity) {
        Vec3 safePosition = this.resolveSafeCarryPosition(owner, target, position);
        // The velocity is checked against the resolved spot, not the requested one.
        Vec3 safeVelocity = this.resolveSafeCarryVelocity(target, safePosition, velocity);

        if (target instanceof ServerPlayer serverTarget) {
            serverTarget.f_8906_.m_9774_(safePosition.f_82479_, safePosition.f_82480_, safePosition.f_82481_, owner.m_146908_(), serverTarget.m_146909_());
        } else {
            target.m_7678_(safePosition.f_82479_, safePosition.f_82480_, safePosition.f_82481_, owner.m_146908_(), target.m_146909_());
        }

        PlayerUtil.setVelocity(target, safeVelocity.f_82479_, safeVelocity.f_82480_, safeVelocity.f_82481_, true);
        // A 3-tick stagger, renewed each carry tick, keeps the target staggered only while it is
        // being carried.
        LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 3, 1);
        target.f_19812_ = true;
        target.f_19864_ = true;
        target.m_183634_();
    }

    /**
     * Tries three places in order: the requested spot if it is safe, then a nearby spot from the
     * offset, radius and angle search, then a search around a point 1.25 blocks horizontally ahead
     * of the owner. If all of these fail, the target stays where it is.
     */
    private Vec3 resolveSafeCarryPosition(Player owner, LivingEntity target, Vec3 position) {
        if (TeleportHelper.isSafeSpot(target.m_9236_(), target, position)) {
            return position;
        }

        Vec3 nearbySafe = TeleportHelper.findNearbySafeTeleportSpot(target.m_9236_(), target, position, CARRY_VERTICAL_OFFSETS, CARRY_SEARCH_RADII, CARRY_SEARCH_ANGLES).orElse(null);
        if (nearbySafe != null) {
            return nearbySafe;
        }

        Vec3 dir = this.getStoredDirection(owner);
        Vec3 horizontalDir = new Vec3(dir.f_82479_, 0.0D, dir.f_82481_);
        // Aiming nearly straight up or down leaves almost no horizontal part, so the owner's yaw
        // supplies the fallback heading.
        if (horizontalDir.m_82556_() < 1.0E-6D) {
            horizontalDir = Vec3.m_82498_(0.0F, owner.m_146908_());
        }

        Vec3 fallback = owner.m_20182_().m_82549_(horizontalDir.m_82541_().m_82490_(1.25D));
        return TeleportHelper.findNearbySafeTeleportSpot(target.m_9236_(), target, fallback, CARRY_VERTICAL_OFFSETS, CARRY_SEARCH_RADII, CARRY_SEARCH_ANGLES).orElse(target.m_20182_());
    }

    /**
     * Moves the target's box to the safe spot, grows it slightly, and stretches it by the
     * velocity. The full velocity is kept when the level reports that space as clear. Otherwise
     * only the horizontal part is tried, and then zero.
     */
    private Vec3 resolveSafeCarryVelocity(LivingEntity target, Vec3 safePosition, Vec3 velocity) {
        AABB carryBox = target.m_20191_().m_82386_(safePosition.f_82479_ - target.m_20185_(), safePosition.f_82480_ - target.m_20186_(), safePosition.f_82481_ - target.m_20189_()).m_82400_(1.0E-4D);
        if (target.m_9236_().m_45756_(target, carryBox.m_82369_(velocity))) {
            return velocity;
        }

        Vec3 horizontalVelocity = new Vec3(velocity.f_82479_, 0.0D, velocity.f_82481_);
        if (target.m_9236_().m_45756_(target, carryBox.m_82369_(horizontalVelocity))) {
            return horizontalVelocity;
        }

        return Vec3.f_82478_;
    }

    /**
     * Called each tick after release. For each thrown entity it checks whether it hit a block or
     * another valid entity since the last check; if so it resolves the impact and stops tracking
     * it. If not, it stores the new position as the start of the next check.
     */
    private void trackThrownTargetImpacts(Player player) {
        Map<Integer, Vec3> releasedTargets = this.thrownTargetPositions.get(player.m_20148_());
        if (releasedTargets == null || releasedTargets.isEmpty()) {
            return;
        }

        // thrownIds is a copy of the map's keys, so a target removed from the map earlier in
        // this loop is still excluded and cannot be picked as the collision target for one
        // processed after it.
        Set<Integer> thrownIds = new HashSet<>(releasedTargets.keySet());
        Iterator<Map.Entry<Integer, Vec3>> iterator = releasedTargets.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Vec3> entry = iterator.next();
            Entity entity = player.m_9236_().m_6815_(entry.getKey());
            // Dead or unloaded entities are dropped through the iterator so the map is not changed
            // during the loop.
            if (!(entity instanceof LivingEntity target) || !target.m_6084_()) {
                iterator.remove();
                continue;
            }

            Vec3 previousPos = entry.getValue();
            Vec3 currentPos = target.m_20182_();
            Vec3 motion = target.m_20184_();
            LivingEntity collisionTarget = this.findThrownCollisionTarget(player, target, previousPos, currentPos, motion, thrownIds);
            if (!this.hasThrownBlockImpact(target, previousPos, currentPos, motion) && collisionTarget == null) {
                entry.setValue(currentPos);
                target.m_183634_();
                continue;
            }

            this.resolveThrownImpact(player, target, collisionTarget, motion);
            iterator.remove();
        }

        // The owner's entry is removed once no thrown targets remain.
        if (releasedTargets.isEmpty()) {
            this.thrownTargetPositions.remove(player.m_20148_());
        }
    }

    /**
     * The search box is the current box stretched back over the distance moved since the last
     * check and forward by the current motion, then grown by 0.35, so it covers both last tick's
     * path and the next step. Other thrown entities, the thrown one itself and invalid targets are
     * skipped, and the closest remaining entity wins; it is null if there is none.
     */
    private LivingEntity findThrownCollisionTarget(Player player, LivingEntity thrownTarget, Vec3 previousPos, Vec3 currentPos, Vec3 motion, Set<Integer> thrownIds) {
        Vec3 travelled = currentPos.m_82546_(previousPos);
        AABB sweep = thrownTarget.m_20191_().m_82369_(travelled.m_82490_(-1.0D)).m_82369_(motion).m_82400_(0.35D);
        LivingEntity closest = null;
        double closestDistance = Double.MAX_VALUE;

        for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, sweep)) {
            if (living == thrownTarget || thrownIds.contains(living.m_19879_()) || !this.isValidTarget(player, living)) {
                continue;
            }

            double distance = thrownTarget.m_20280_(living);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = living;
            }
        }

        return closest;
    }

    /**
     * Either of the target's two collision flags counts as an impact at once. Otherwise a block
     * ray from the previous position to one motion step past the current one, at mid-body height,
     * catches walls the entity would pass through or reach next tick.
     */
    private boolean hasThrownBlockImpact(LivingEntity target, Vec3 previousPos, Vec3 currentPos, Vec3 motion) {
        if (target.f_19862_ || target.f_19863_) {
            return true;
        }

        double bodyY = target.m_20206_() * 0.5D;
        Vec3 start = previousPos.m_82520_(0.0D, bodyY, 0.0D);
        Vec3 end = currentPos.m_82549_(motion).m_82520_(0.0D, bodyY, 0.0D);
        BlockHitResult blockHit = target.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, target));
        return blockHit.m_6662_() == HitResult.Type.BLOCK;
    }

    private void resolveThrownImpact(Player player, LivingEntity target, LivingEntity collisionTarget, Vec3 impactMotion) {
        // This counter is cleared just before each damage call here, on both the thrown entity and
        // the one it strikes.
        target.f_19802_ = 0;
        target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 45, false, true), (float) this.getDamage(player));
        // The thrown entity stops dead and is staggered for 20 ticks, ending its flight after the
        // first impact.
        PlayerUtil.setVelocity(target, 0.0D, 0.0D, 0.0D, true);
        target.f_19812_ = true;
        LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 20, 1);

        if (collisionTarget != null) {
            collisionTarget.f_19802_ = 0;
            if (collisionTarget.m_6469_(LegendsDamageSource.bludgeoning(collisionTarget.m_9236_(), collisionTarget, player, 45, false, true), (float) this.getDamage(player))) {
                // Push example: motion (3.5, 0, 0) normalizes to (1, 0, 0) and becomes velocity
                // (0.9, 0.2, 0). Near-zero motion falls back to the stored aim.
                Vec3 push = impactMotion.m_82556_() > 1.0E-6D ? impactMotion.m_82541_() : this.getStoredDirection(player);
                PlayerUtil.setVelocity(collisionTarget, push.f_82479_ * 0.9D, push.f_82480_ * 0.9D + 0.2D, push.f_82481_ * 0.9D, true);
            }
        }

        AnimeFxHelper.playStaticEffect(player.m_9236_(), this.staffImpactFx, target.m_20191_().m_82399_(), 96.0D);
        LegendsSounds.playSoundAtEntity(target, LegendsSounds.IMPACT, 1.25F, 0.72F);
        LegendsSounds.playSoundAtEntity(target, LegendsSounds.HEAVY_PUNCH, 1F, 0.75F);
    }

    /**
     * Returns the normalized look vector. If its length is near zero, a vector is built from pitch
     * and yaw instead, so callers never get a zero direction.
     */
    private Vec3 getCameraDirection(Player player) {
        Vec3 dir = player.m_20154_();
        if (dir.m_82556_() < 1.0E-6D) {
            return Vec3.m_82498_(player.m_146909_(), player.m_146908_());
        }
        return dir.m_82541_();
    }

    private void storeDirection(Player player, Vec3 dir) {
        player.getPersistentData().m_128347_(this.directionXTag, dir.f_82479_);
        player.getPersistentData().m_128347_(this.directionYTag, dir.f_82480_);
        player.getPersistentData().m_128347_(this.directionZTag, dir.f_82481_);
    }

    /**
     * Missing tags read as 0, giving a zero vector, so before onActivate or after resetTicks this
     * falls back to the live camera direction.
     */
    private Vec3 getStoredDirection(Player player) {
        Vec3 dir = new Vec3(player.getPersistentData().m_128459_(this.directionXTag), player.getPersistentData().m_128459_(this.directionYTag), player.getPersistentData().m_128459_(this.directionZTag));
        if (dir.m_82556_() < 1.0E-6D) {
            return this.getCameraDirection(player);
        }
        return dir.m_82541_();
    }

    /**
     * (-z, 0, x) is the horizontal perpendicular to dir; for example (1, 0, 0) gives (0, 0, 1). A
     * purely vertical aim falls back to the perpendicular of the yaw facing.
     */
    private Vec3 getSideDirection(Player player, Vec3 dir) {
        Vec3 side = new Vec3(-dir.f_82481_, 0.0D, dir.f_82479_);
        if (side.m_82556_() < 1.0E-6D) {
            Vec3 facing = Vec3.m_82498_(0.0F, player.m_146908_());
            side = new Vec3(-facing.f_82481_, 0.0D, facing.f_82479_);
        }
        return side.m_82541_();
    }

    private boolean isValidTarget(Player player, LivingEntity target) {
        // Excludes the owner, dead entities, allies of the owner, and armor stands whose flag
        // check returns true.
        return target != player && target.m_6084_() && !player.m_7307_(target) && !(target instanceof ArmorStand armorStand && armorStand.m_31677_());
    }

    private boolean hasHit(Player player, int entityId) {
        int[] hitTargets = player.getPersistentData().m_128465_(this.hitEntitiesTag);
        for (int hitId : hitTargets) {
            if (hitId == entityId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends by copying into an array one longer, which keeps hit order; index 0 is the first
     * entity struck, and carryHitTargets relies on that order for lanes.
     */
    private void markHit(Player player, int entityId) {
        int[] hitTargets = player.getPersistentData().m_128465_(this.hitEntitiesTag);
        int[] updatedTargets = new int[hitTargets.length + 1];
        System.arraycopy(hitTargets, 0, updatedTargets, 0, hitTargets.length);
        updatedTargets[hitTargets.length] = entityId;
        player.getPersistentData().m_128385_(this.hitEntitiesTag, updatedTargets);
    }

    /**
     * Runs on the server only and ignores repeats. The list is read for emptiness before the new
     * id is appended, so only the very first recorded hit of a use sets the mark and shows the
     * action-bar message.
     */
    private void recordHit(Player player, LivingEntity target) {
        if (player.m_9236_().f_46443_ || this.hasHit(player, target.m_19879_())) {
            return;
        }

        boolean firstContact = player.getPersistentData().m_128465_(this.hitEntitiesTag).length == 0;
        this.markHit(player, target.m_19879_());
        if (firstContact) {
            AnimePlayerHelper.setSukunahikonaMark(player, target, this.markDuration);
            player.m_5661_(Component.m_237113_("Sukunahikona Mark: ").m_130944_(ChatFormatting.DARK_PURPLE).m_7220_(target.m_5446_()), true);
        }
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean secondTimer) {
        // Any still-carried targets are thrown before the tick state is reset. The thrown-position
        // entry this creates is removed a few lines later, so bodies released this way take no
        // impact damage.
        if (entity instanceof Player player && !entity.m_9236_().f_46443_) {
            this.releaseHitTargets(player);
        }
        super.resetTicks(entity, secondTimer);

        // Wipes every per-use key and the thrown map entry so the next activation starts from a
        // clean state.
        if (entity instanceof Player player) {
            this.thrownTargetPositions.remove(player.m_20148_());
            player.getPersistentData().m_128473_(this.lastXTag);
            player.getPersistentData().m_128473_(this.lastYTag);
            player.getPersistentData().m_128473_(this.lastZTag);
            player.getPersistentData().m_128473_(this.directionXTag);
            player.getPersistentData().m_128473_(this.directionYTag);
            player.getPersistentData().m_128473_(this.directionZTag);
            player.getPersistentData().m_128473_(this.hitEntitiesTag);
        }
    }
}
