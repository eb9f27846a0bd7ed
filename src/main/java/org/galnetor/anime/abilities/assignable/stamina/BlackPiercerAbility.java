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
     * Search offsets, radii and angles handed to TeleportHelper when a carry spot is blocked; the
     * angles are four quarter turns.
     */
    private static final double[] CARRY_VERTICAL_OFFSETS = {
            0.0D, 0.35D, 0.75D, 1.25D, 2.0D, 3.0D, 4.0D, 5.0D, 6.0D, 7.0D,
            -0.35D, -0.75D, -1.25D, -2.0D, -3.0D
    };
    private static final double[] CARRY_SEARCH_RADII = {0.0D, 0.35D, 0.7D};
    private static final double[] CARRY_SEARCH_ANGLES = {0.0D, Math.PI / 2.0D, Math.PI, 3.0D * Math.PI / 2.0D};

    private int duration = 25;
    private int damage = 20;
    private int cooldown = this.duration + 120;
    private float range = 6f;
    private final ResourceLocation staffImpactFx = ResourceLocation.fromNamespaceAndPath("anime", "kawaki_staff_impact");

    private int releaseTick = 20;
    private double carrySpeed = 4.6D;
    private double throwSpeed = 3.5D;

    private final String lastXTag = "anime_black_piercer_last_x";
    private final String lastYTag = "anime_black_piercer_last_y";
    private final String lastZTag = "anime_black_piercer_last_z";
    private final String directionXTag = "anime_black_piercer_direction_x";
    private final String directionYTag = "anime_black_piercer_direction_y";
    private final String directionZTag = "anime_black_piercer_direction_z";
    private final String hitEntitiesTag = "anime_black_piercer_hit_entities";
    private final int markDuration = 60;
    private final Map<UUID, Map<Integer, Vec3>> thrownTargetPositions = new HashMap<>();

    public BlackPiercerAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory categoryType, AbilityType type, int defaultCost) {
        super(name, mobEffectCategory, categoryType, type, defaultCost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.literal(ChatFormatting.GRAY + this.getDisplayName().getString()));
        list.add(Component.literal(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.literal(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.literal(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        // The same value is dealt once by the piercing hit and again on the thrown impact.
        list.add(Component.literal(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage + ChatFormatting.GRAY + " + " + ChatFormatting.BLUE + this.damage + " Impact"));
        list.add(Component.literal(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // cooldown includes duration, so this shows the 120-tick wait after the ability ends.
        list.add(Component.literal(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.literal(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));

        list.add(Component.literal(" "));
        list.add(Component.literal(ChatFormatting.GRAY + "Dash toward your camera aim with a black staff extended, steering upward or downward as you look and carrying enemies in your path."));
        list.add(Component.literal(ChatFormatting.DARK_PURPLE + "First Contact: " + ChatFormatting.GRAY + "Marks the first opponent struck for 3 seconds. God Hunter or Rapid Succession will track that opponent as a follow-up."));

        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys){
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty() || stack.getItem() != AnimeItems.KAWAKI_BO_STAFF.get()) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.sendSystemMessage(Component.literal("Must have weapon equipped to perform task.").withStyle(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);

        LegendsSounds.playSoundAtEntity(player, LegendsSounds.SLASH, 1F, 1F);
        LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING_ALT, 1F, 1F);
        LegendsSounds.playSoundAtEntity(player, LegendsSounds.WOOSH, 1F, 1F);
        AnimationHelper.playAnimation(player, AnimeAnimations.BLACK_PIERCER);

        player.getPersistentData().putDouble(this.lastXTag, player.getX());
        player.getPersistentData().putDouble(this.lastYTag, player.getY());
        player.getPersistentData().putDouble(this.lastZTag, player.getZ());
        storeDirection(player, getCameraDirection(player));
        // Hit list and throw tracking from any earlier use are cleared so this activation starts
        // with no carried targets.
        player.getPersistentData().remove(this.hitEntitiesTag);
        this.thrownTargetPositions.remove(player.getUUID());
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event){
        super.update(event);

        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // The dash window is ticks 5 to 19, matching the carry phase in execute while releaseTick
        // stays 20.
        if (!this.isActive(player) || this.getCurrentTick(player) <= 4 || this.getCurrentTick(player) >= 20) {
            return;
        }

        Vec3 dir = this.getCameraDirection(player);
        this.storeDirection(player, dir);

        player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(cap -> {
            if (cap.isInFlightMode()) {
                cap.setFlightMode(false);
            }
        });

        // Velocity is only driven below tick 17, so ticks 17 to 19 keep steering the stored
        // direction without pushing the player.
        if (!EntityHelper.isMovementImpaired(player) && this.getCurrentTick(player) < 17) {
            Vec3 look = player.getLookAngle();
            double speed = 6.5D;
            Vec3 dashVel = look.scale(speed);
            player.setDeltaMovement(dashVel);
            player.hasImpulse = true;
        }
    }

    @Override
    public void execute(LivingEntity entity) {
        super.execute(entity);

        double range = this.getRange(entity);
        // This runs before the side check, so the distance is set on client and server alike.
        this.setDistance(entity, range, false);

        if (!(entity instanceof Player player) || entity.level().isClientSide) {
            return;
        }

        // The previous tick's position must be read before it is overwritten; together with the
        // new position it defines the segment swept this tick.
        Vec3 lastPos = new Vec3(player.getPersistentData().getDouble(this.lastXTag), player.getPersistentData().getDouble(this.lastYTag), player.getPersistentData().getDouble(this.lastZTag));
        Vec3 newPos = player.position();
        player.getPersistentData().putDouble(this.lastXTag, newPos.x);
        player.getPersistentData().putDouble(this.lastYTag, newPos.y);
        player.getPersistentData().putDouble(this.lastZTag, newPos.z);

        int currentTick = this.getCurrentTick(player);
        // Tick phases: 1 to 4 only track position, 5 to releaseTick-1 hit and carry, releaseTick
        // throws, and later ticks watch thrown targets for impacts.
        if (currentTick > 4 && currentTick < this.releaseTick) {
            this.hitTargetsAlongPath(player, lastPos, newPos, range);
            this.carryHitTargets(player);
        } else if (currentTick == this.releaseTick) {
            this.releaseHitTargets(player);
        } else if (currentTick > this.releaseTick) {
            this.trackThrownTargetImpacts(player);
        }
    }

    private void hitTargetsAlongPath(Player player, Vec3 lastPos, Vec3 newPos, double range) {
        double bodyY = player.getBbHeight() * 0.5D;
        Vec3 start = lastPos.add(0.0D, bodyY, 0.0D);
        Vec3 dir = this.getStoredDirection(player);
        // The path reaches range blocks past the new position along the stored direction and is
        // cut at the first block, so nothing behind a wall is hit.
        Vec3 desiredEnd = newPos.add(0.0D, bodyY, 0.0D).add(dir.scale(range));
        BlockHitResult blockHit = player.level().clip(new ClipContext(start, desiredEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 end = blockHit.getType() == HitResult.Type.MISS ? desiredEnd : blockHit.getLocation();
        // Broad phase only; each candidate is checked against the segment below.
        AABB sweep = new AABB(start, end).inflate(1.0D);

        for (LivingEntity target : player.level().getEntitiesOfClass(LivingEntity.class, sweep)) {
            if (!this.isValidTarget(player, target) || this.hasHit(player, target.getId())) {
                continue;
            }

            AABB hitBox = target.getBoundingBox().inflate(0.65D);
            Optional<Vec3> intersection = hitBox.clip(start, end);
            // AABB.clip finds no intersection when the segment lies wholly inside the box, so the
            // contains checks catch targets already overlapping the path.
            if (!hitBox.contains(start) && !hitBox.contains(end) && intersection.isEmpty()) {
                continue;
            }

            // A target is only recorded, and so only carried and thrown, when the damage actually
            // lands.
            if (target.hurt(LegendsDamageSource.piercing(target.level(), target, player, 40, false, false), (float) this.getDamage(player))) {
                this.recordHit(player, target);
                AnimeFxHelper.playStaticEffect(player.level(), this.staffImpactFx, target.getBoundingBox().getCenter(), 96.0D);
                LegendsSounds.playSoundAtEntity(target, LegendsSounds.KNIFE_STAB, 1F, 1F);
                LegendsSounds.playSoundAtEntity(target, LegendsSounds.SLASHED, 5F, 1F);
                if (!target.level().isClientSide) {
                    LegendsAbilities.addEffect(target, MobEffects.MOVEMENT_SLOWDOWN, 40, 6);
                }

                if (EntityHelper.hasBlood(target)) {
                    EntityHelper.setBleeding(target, 40);
                }
            }
        }
    }

    private void carryHitTargets(Player player) {
        int[] hitTargets = player.getPersistentData().getIntArray(this.hitEntitiesTag);
        Vec3 dir = getStoredDirection(player);
        Vec3 side = getSideDirection(player, dir);
        Vec3 ownerVelocity = dir.scale(this.carrySpeed);

        for (int index = 0; index < hitTargets.length; index++) {
            Entity entity = player.level().getEntity(hitTargets[index]);
            if (!(entity instanceof LivingEntity target) || !target.isAlive()) {
                continue;
            }

            // Spread additional targets alternately to either side of the staff line
            int lane = (index + 1) / 2;
            // Index 0 rides on the staff line and later targets alternate sides in widening lanes:
            // index 1 at +0.55, 2 at -0.55, 3 at +1.10, 4 at -1.10.
            double lateral = index == 0 ? 0.0D : lane * 0.55D * (index % 2 == 0 ? -1.0D : 1.0D);
            // Each target is placed one carry step ahead of the owner, plus a forward gap of 1.25,
            // 1.45, 1.65, then 1.85 for every index from 3 on.
            Vec3 carryPos = player.position().add(ownerVelocity).add(dir.scale(1.25D + Math.min(index, 3) * 0.20D)).add(side.scale(lateral));
            this.holdTargetAt(player, target, carryPos, ownerVelocity.scale(0.9D));
        }
    }

    private void releaseHitTargets(Player player) {
        int[] hitTargets = player.getPersistentData().getIntArray(this.hitEntitiesTag);
        Vec3 dir = this.getStoredDirection(player);
        Map<Integer, Vec3> releasedTargets = new HashMap<>();
        for (int entityId : hitTargets) {
            Entity entity = player.level().getEntity(entityId);
            if (!(entity instanceof LivingEntity target) || !target.isAlive()) {
                continue;
            }

            Vec3 launchVelocity = dir.scale(this.throwSpeed);
            PlayerUtil.setVelocity(target, launchVelocity.x, launchVelocity.y, launchVelocity.z, true);
            target.hasImpulse = true;
            target.hurtMarked = true;
            target.resetFallDistance();
            releasedTargets.put(entityId, target.position());
        }

        // Storing only a non-empty map lets trackThrownTargetImpacts return at once when nothing
        // was thrown.
        if (!releasedTargets.isEmpty()) {
            this.thrownTargetPositions.put(player.getUUID(), releasedTargets);
        }

        // Clearing the hit list ends carrying and lets a later activation mark a new first
        // contact.
        player.getPersistentData().remove(this.hitEntitiesTag);
    }

    private void holdTargetAt(Player owner, LivingEntity target, Vec3 position, Vec3 velocity) {
        Vec3 safePosition = this.resolveSafeCarryPosition(owner, target, position);
        Vec3 safeVelocity = this.resolveSafeCarryVelocity(target, safePosition, velocity);

        // A server player is moved through its connection so the client's own position follows;
        // moveTo alone only changes the server copy.
        if (target instanceof ServerPlayer serverTarget) {
            serverTarget.connection.teleport(safePosition.x, safePosition.y, safePosition.z, owner.getYRot(), serverTarget.getXRot());
        } else {
            target.moveTo(safePosition.x, safePosition.y, safePosition.z, owner.getYRot(), target.getXRot());
        }

        PlayerUtil.setVelocity(target, safeVelocity.x, safeVelocity.y, safeVelocity.z, true);
        // A 3-tick stagger is reapplied on every carry tick, so it only persists while the target
        // is being carried.
        LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 3, 1);
        target.hasImpulse = true;
        target.hurtMarked = true;
        target.resetFallDistance();
    }

    private Vec3 resolveSafeCarryPosition(Player owner, LivingEntity target, Vec3 position) {
        if (TeleportHelper.isSafeSpot(target.level(), target, position)) {
            return position;
        }

        // A blocked spot falls back to a nearby search, then to a search 1.25 blocks ahead of the
        // owner horizontally, and finally to where the target already is.
        Vec3 nearbySafe = TeleportHelper.findNearbySafeTeleportSpot(target.level(), target, position, CARRY_VERTICAL_OFFSETS, CARRY_SEARCH_RADII, CARRY_SEARCH_ANGLES).orElse(null);
        if (nearbySafe != null) {
            return nearbySafe;
        }

        Vec3 dir = this.getStoredDirection(owner);
        Vec3 horizontalDir = new Vec3(dir.x, 0.0D, dir.z);
        // Looking straight up or down leaves no horizontal component, so the body yaw gives the
        // direction instead.
        if (horizontalDir.lengthSqr() < 1.0E-6D) {
            horizontalDir = Vec3.directionFromRotation(0.0F, owner.getYRot());
        }

        Vec3 fallback = owner.position().add(horizontalDir.normalize().scale(1.25D));
        return TeleportHelper.findNearbySafeTeleportSpot(target.level(), target, fallback, CARRY_VERTICAL_OFFSETS, CARRY_SEARCH_RADII, CARRY_SEARCH_ANGLES).orElse(target.position());
    }

    private Vec3 resolveSafeCarryVelocity(LivingEntity target, Vec3 safePosition, Vec3 velocity) {
        // The box is shifted to the resolved spot and grown by 1.0E-4, then tested along the
        // velocity; a blocked move drops the vertical part first, then all motion.
        AABB carryBox = target.getBoundingBox().move(safePosition.x - target.getX(), safePosition.y - target.getY(), safePosition.z - target.getZ()).inflate(1.0E-4D);
        if (target.level().noCollision(target, carryBox.expandTowards(velocity))) {
            return velocity;
        }

        Vec3 horizontalVelocity = new Vec3(velocity.x, 0.0D, velocity.z);
        if (target.level().noCollision(target, carryBox.expandTowards(horizontalVelocity))) {
            return horizontalVelocity;
        }

        return Vec3.ZERO;
    }

    private void trackThrownTargetImpacts(Player player) {
        Map<Integer, Vec3> releasedTargets = this.thrownTargetPositions.get(player.getUUID());
        if (releasedTargets == null || releasedTargets.isEmpty()) {
            return;
        }

        // thrownIds is a live view of the map's keys, so a target removed from the map earlier in
        // this loop is no longer excluded and can be picked as the collision target for one
        // processed after it.
        Set<Integer> thrownIds = releasedTargets.keySet();
        Iterator<Map.Entry<Integer, Vec3>> iterator = releasedTargets.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Vec3> entry = iterator.next();
            Entity entity = player.level().getEntity(entry.getKey());
            if (!(entity instanceof LivingEntity target) || !target.isAlive()) {
                iterator.remove();
                continue;
            }

            Vec3 previousPos = entry.getValue();
            Vec3 currentPos = target.position();
            Vec3 motion = target.getDeltaMovement();
            LivingEntity collisionTarget = this.findThrownCollisionTarget(player, target, previousPos, currentPos, motion, thrownIds);
            if (!this.hasThrownBlockImpact(target, previousPos, currentPos, motion) && collisionTarget == null) {
                entry.setValue(currentPos);
                // Fall distance is cleared every tick in flight, so the landing registers as an
                // impact instead of fall damage.
                target.resetFallDistance();
                continue;
            }

            this.resolveThrownImpact(player, target, collisionTarget, motion);
            iterator.remove();
        }

        if (releasedTargets.isEmpty()) {
            this.thrownTargetPositions.remove(player.getUUID());
        }
    }

    private LivingEntity findThrownCollisionTarget(Player player, LivingEntity thrownTarget, Vec3 previousPos, Vec3 currentPos, Vec3 motion, Set<Integer> thrownIds) {
        Vec3 travelled = currentPos.subtract(previousPos);
        // The sweep reaches back over the distance travelled since last tick and ahead by the
        // current motion, so fast targets do not pass through others between ticks.
        AABB sweep = thrownTarget.getBoundingBox().expandTowards(travelled.scale(-1.0D)).expandTowards(motion).inflate(0.35D);
        LivingEntity closest = null;
        double closestDistance = Double.MAX_VALUE;

        for (LivingEntity living : player.level().getEntitiesOfClass(LivingEntity.class, sweep)) {
            // Other thrown targets are skipped so targets thrown together do not register each
            // other as collisions.
            if (living == thrownTarget || thrownIds.contains(living.getId()) || !this.isValidTarget(player, living)) {
                continue;
            }

            double distance = thrownTarget.distanceToSqr(living);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = living;
            }
        }

        return closest;
    }

    private boolean hasThrownBlockImpact(LivingEntity target, Vec3 previousPos, Vec3 currentPos, Vec3 motion) {
        if (target.horizontalCollision || target.verticalCollision) {
            return true;
        }

        double bodyY = target.getBbHeight() * 0.5D;
        Vec3 start = previousPos.add(0.0D, bodyY, 0.0D);
        // The ray runs to one motion step past the current position, so a wall about to be hit
        // next tick counts as an impact now.
        Vec3 end = currentPos.add(motion).add(0.0D, bodyY, 0.0D);
        BlockHitResult blockHit = target.level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, target));
        return blockHit.getType() == HitResult.Type.BLOCK;
    }

    private void resolveThrownImpact(Player player, LivingEntity target, LivingEntity collisionTarget, Vec3 impactMotion) {
        // Clearing invulnerability lets the impact damage land even though the piercing hit or
        // another impact hurt the target moments ago.
        target.invulnerableTime = 0;
        target.hurt(LegendsDamageSource.bludgeoning(target.level(), target, player, 45, false, true), (float) this.getDamage(player));
        PlayerUtil.setVelocity(target, 0.0D, 0.0D, 0.0D, true);
        target.hasImpulse = true;
        LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 20, 1);

        if (collisionTarget != null) {
            collisionTarget.invulnerableTime = 0;
            if (collisionTarget.hurt(LegendsDamageSource.bludgeoning(collisionTarget.level(), collisionTarget, player, 45, false, true), (float) this.getDamage(player))) {
                Vec3 push = impactMotion.lengthSqr() > 1.0E-6D ? impactMotion.normalize() : this.getStoredDirection(player);
                // The struck entity is knocked along the impact direction at 0.9 with a 0.2 lift,
                // or along the stored dash direction if the thrown target had stopped.
                PlayerUtil.setVelocity(collisionTarget, push.x * 0.9D, push.y * 0.9D + 0.2D, push.z * 0.9D, true);
            }
        }

        AnimeFxHelper.playStaticEffect(player.level(), this.staffImpactFx, target.getBoundingBox().getCenter(), 96.0D);
        LegendsSounds.playSoundAtEntity(target, LegendsSounds.IMPACT, 1.25F, 0.72F);
        LegendsSounds.playSoundAtEntity(target, LegendsSounds.HEAVY_PUNCH, 1F, 0.75F);
    }

    private Vec3 getCameraDirection(Player player) {
        Vec3 dir = player.getLookAngle();
        if (dir.lengthSqr() < 1.0E-6D) {
            return Vec3.directionFromRotation(player.getXRot(), player.getYRot());
        }
        return dir.normalize();
    }

    private void storeDirection(Player player, Vec3 dir) {
        player.getPersistentData().putDouble(this.directionXTag, dir.x);
        player.getPersistentData().putDouble(this.directionYTag, dir.y);
        player.getPersistentData().putDouble(this.directionZTag, dir.z);
    }

    private Vec3 getStoredDirection(Player player) {
        Vec3 dir = new Vec3(player.getPersistentData().getDouble(this.directionXTag), player.getPersistentData().getDouble(this.directionYTag), player.getPersistentData().getDouble(this.directionZTag));
        // Missing tags read as zero, which falls back to the live camera direction.
        if (dir.lengthSqr() < 1.0E-6D) {
            return this.getCameraDirection(player);
        }
        return dir.normalize();
    }

    private Vec3 getSideDirection(Player player, Vec3 dir) {
        // Horizontal perpendicular to the dash: dir (1, 0, 0) gives side (0, 0, 1); straight up or
        // down yields zero, so the yaw is used instead.
        Vec3 side = new Vec3(-dir.z, 0.0D, dir.x);
        if (side.lengthSqr() < 1.0E-6D) {
            Vec3 facing = Vec3.directionFromRotation(0.0F, player.getYRot());
            side = new Vec3(-facing.z, 0.0D, facing.x);
        }
        return side.normalize();
    }

    private boolean isValidTarget(Player player, LivingEntity target) {
        // Marker armor stands have no hitbox to strike and are never targeted.
        return target != player && target.isAlive() && !player.isAlliedTo(target) && !(target instanceof ArmorStand armorStand && armorStand.isMarker());
    }

    private boolean hasHit(Player player, int entityId) {
        int[] hitTargets = player.getPersistentData().getIntArray(this.hitEntitiesTag);
        for (int hitId : hitTargets) {
            if (hitId == entityId) {
                return true;
            }
        }

        return false;
    }

    private void markHit(Player player, int entityId) {
        int[] hitTargets = player.getPersistentData().getIntArray(this.hitEntitiesTag);
        int[] updatedTargets = new int[hitTargets.length + 1];
        System.arraycopy(hitTargets, 0, updatedTargets, 0, hitTargets.length);
        updatedTargets[hitTargets.length] = entityId;
        player.getPersistentData().putIntArray(this.hitEntitiesTag, updatedTargets);
    }

    private void recordHit(Player player, LivingEntity target) {
        if (player.level().isClientSide || this.hasHit(player, target.getId())) {
            return;
        }

        // Hits are appended in order, so an empty list means this target is the first contact and
        // later holds index 0 in carryHitTargets.
        boolean firstContact = player.getPersistentData().getIntArray(this.hitEntitiesTag).length == 0;
        this.markHit(player, target.getId());
        if (firstContact) {
            // 60 ticks is the 3 seconds given in the description.
            AnimePlayerHelper.setSukunahikonaMark(player, target, this.markDuration);
            player.displayClientMessage(Component.literal("Sukunahikona Mark: ").withStyle(ChatFormatting.DARK_PURPLE).append(target.getDisplayName()), true);
        }
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean secondTimer) {
        if (entity instanceof Player player && !entity.level().isClientSide) {
            // Any targets still held are launched so none are left pinned in place when the ticks
            // reset.
            this.releaseHitTargets(player);
        }
        super.resetTicks(entity, secondTimer);

        if (entity instanceof Player player) {
            // This also discards positions just stored by releaseHitTargets above, so targets
            // launched at reset take no impact damage.
            this.thrownTargetPositions.remove(player.getUUID());
            player.getPersistentData().remove(this.lastXTag);
            player.getPersistentData().remove(this.lastYTag);
            player.getPersistentData().remove(this.lastZTag);
            player.getPersistentData().remove(this.directionXTag);
            player.getPersistentData().remove(this.directionYTag);
            player.getPersistentData().remove(this.directionZTag);
            player.getPersistentData().remove(this.hitEntitiesTag);
        }
    }
}
