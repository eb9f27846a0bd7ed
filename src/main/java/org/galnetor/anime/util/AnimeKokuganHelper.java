/*
 * Handles the Kokugan techniques sent by a player: shrinking a non-living entity in view, raising
 * a lift cube from the ground, raining rods on nearby living enemies, and keeping a lift hold
 * alive. handle checks that the ability is active, routes the action and applies the shared
 * staggered, other-ability and cooldown checks. Every technique scales with the capability's spoke
 * count through the public formula methods and stores its cooldown end tick in the capability,
 * then syncs it. A shrink scale lives in the target's persistent data, where the size and tracking
 * event handlers read it back.
 */
package org.galnetor.anime.util;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.KokuganAbility;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.entity.projectiles.ChakraRodEntity;
import org.galnetor.anime.entity.projectiles.DaikokutenCubeEntity;
import org.galnetor.anime.entity.projectiles.ScaleFragmentEntity;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncKokuganScale;

@Mod.EventBusSubscriber(modid = "anime")
public final class AnimeKokuganHelper {
    /**
     * Persistent-data key on a shrunk entity holding its scale factor; the size and tracking
     * handlers only act on entities that carry it.
     */
    public static final String SHRINK_SCALE_TAG = "anime.kokuganShrinkScale";
    /**
     * Persistent-data key on the player holding the game tick until which the lift hold lasts, set
     * 4 ticks ahead.
     */
    public static final String LIFT_HOLD_UNTIL_TAG = "anime.kokuganLiftHoldUntil";

    /**
     * Half-width of the box around the player's bounding box that is searched for rod targets,
     * matching the nine-block message.
     */
    private static final double ROD_RADIUS = 9.0;

    private AnimeKokuganHelper() {}

    /**
     * CONTEXT_RIGHT_CLICK shrinks the aimed entity if there is one, and otherwise tries the lift
     * cube.
     */
    public enum Action {
        CONTEXT_RIGHT_CLICK,
        ROD_RAIN,
        LIFT_HOLD
    }

    public static void handle(ServerPlayer player, Action action) {
        IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
        if (cap == null || !KokuganAbility.isKokuganActive(player)) {
            return;
        }

        // The lift hold skips canUseBenefit and the cooldowns, so it can be refreshed every tick.
        // Each call pushes the end 4 ticks ahead, and while staggered the end is not renewed.
        if (action == Action.LIFT_HOLD) {
            if (!player.m_21023_(LegendsAbilities.STAGGERED.get())) {
                player.getPersistentData().m_128356_(LIFT_HOLD_UNTIL_TAG, player.m_9236_().m_46467_() + 4);
            }
            return;
        }

        if (!canUseBenefit(player)) return;

        if (action == Action.ROD_RAIN) {
            rainBlackRods(player, cap);
            return;
        }

        Entity target = findShrinkTarget(player, cap.getKokuganSpokes());
        if (target != null) {
            shrinkTarget(player, cap, target);
        } else {
            summonLiftCube(player, cap);
        }
    }

    /**
     * Shared gate for the three benefits. It sends a red action-bar message and refuses while
     * staggered or animating, or while any other assignable ability is active. Karma Seal and the
     * two Kokugan activation abilities are let through, since the Kokugan itself must stay active.
     */
    private static boolean canUseBenefit(ServerPlayer player) {
        if (player.m_21023_(LegendsAbilities.STAGGERED.get()) || AnimationHelper.isInAnimation(player)) {
            player.m_5661_(Component.m_237113_("Kokugan techniques cannot be used while staggered or animated.").m_130940_(ChatFormatting.RED), true);
            return false;
        }

        for (LegendsAssignableAbility other : LegendsAbilities.getActiveAssignableAbilities(player).values()) {
            if (other.isActive(player)
                    && other != AnimeAbilities.KARMA_SEAL.get()
                    && other != AnimeAbilities.ACTIVATE_KOKUGAN_TWO_SPOKES.get()
                    && other != AnimeAbilities.ACTIVATE_KOKUGAN_EIGHT_SPOKES.get()) {
                player.m_5661_(Component.m_237113_("Finish your current ability before using a Kokugan benefit.").m_130940_(ChatFormatting.RED), true);
                return false;
            }
        }
        return true;
    }

    /**
     * Casts a ray from the eyes along the look direction for shrinkRange blocks and stops it at
     * the first solid block. It returns the nearest matching entity whose widened hitbox the ray
     * touches, or null. With 2 spokes the range is 5.25 and the assist 0.3; with 8 spokes they are
     * 9.0 and 0.75.
     */
    public static Entity findShrinkTarget(Player player, int spokes) {
        double range = shrinkRange(spokes), assist = aimAssistRadius(spokes);
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 end = eye.m_82549_(player.m_20154_().m_82541_().m_82490_(range));
        BlockHitResult blockHit = player.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 clippedEnd = blockHit.m_6662_() == HitResult.Type.MISS ? end : blockHit.m_82450_();

        Entity result = null;
        double closest = Double.MAX_VALUE;
        // The broad search box spans the clipped ray, widened by the assist radius, so entities a
        // little off the line still count.
        for (Entity entity : player.m_9236_().m_6249_(player, new AABB(eye, clippedEnd).m_82400_(assist), AnimeKokuganHelper::isShrinkTarget)) {
            // Hitbox grown by the pick radius plus the aim assist, so small targets are easier to hit
            AABB assistedHitbox = entity.m_20191_().m_82400_(entity.m_6143_() + assist);
            double distance;
            // An eye already inside the widened box counts as distance 0, so that entity beats any
            // other.
            if (assistedHitbox.m_82390_(eye)) {
                distance = 0.0;
            } else {
                Vec3 hit = assistedHitbox.m_82371_(eye, clippedEnd).orElse(null);
                if (hit == null) continue;
                distance = eye.m_82557_(hit);
            }
            if (distance < closest) {
                closest = distance;
                result = entity;
            }
        }
        return result;
    }

    /**
     * Only non-living, non-indestructible entities that pass both state checks can be shrunk.
     * Cubes that are serving as lift platforms are left out, so a player cannot shrink the lift
     * they stand on.
     */
    private static boolean isShrinkTarget(Entity entity) {
        return entity.m_6084_() && !entity.m_5833_() && !(entity instanceof LivingEntity) && !(entity instanceof IIndestructibleEntity)
                && (!(entity instanceof DaikokutenCubeEntity cube) || !cube.isLiftPlatform());
    }

    private static void shrinkTarget(ServerPlayer player, IAnime cap, Entity target) {
        long now = player.m_9236_().m_46467_();
        // The cooldown is checked before anything changes, so a refused shrink costs nothing.
        if (!cooldownReady(player, cap.getKokuganShrinkCooldownEnd(), "Shrink")) return;

        // Projectiles, Daikokuten cubes and scale fragments are not scaled. They get the single
        // call on the target and a higher-pitched sound instead.
        if (target instanceof Projectile || target instanceof DaikokutenCubeEntity || target instanceof ScaleFragmentEntity) {
            target.m_146870_();
            player.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11852_, target.m_5720_(), 0.8F, 1.55F);
        } else {
            float scale = shrinkScale(cap.getKokuganSpokes());
            float current = target.getPersistentData().m_128441_(SHRINK_SCALE_TAG) ? target.getPersistentData().m_128457_(SHRINK_SCALE_TAG) : 1.0F;
            // Taking the minimum keeps shrinks from ever enlarging a target. After an 8-spoke
            // shrink (0.25), a 2-spoke shrink (0.55) leaves it at 0.25.
            scale = Math.min(current, scale);
            target.getPersistentData().m_128350_(SHRINK_SCALE_TAG, scale);
            target.m_6210_();
            // Players already tracking the entity get the new scale now; players who start
            // tracking later get it from onStartTracking.
            AnimeNetworking.sendToAllPlayerTrackingThisEntity(new ClientPacketSyncKokuganScale(target.m_19879_(), scale), target);
            if (player.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123789_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), 24, 0.35, 0.35, 0.35, 0.02);
            }
            player.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11852_, target.m_5720_(), 0.8F, 1.35F);
        }

        // The cooldown runs from this tick for either branch. For example, 2 spokes gives 210
        // ticks.
        cap.setKokuganShrinkCooldownEnd(now + shrinkCooldown(cap.getKokuganSpokes()));
        cap.syncToAll();
    }

    /**
     * Reached only when no shrink target is found. The player must be looking down at nearby
     * ground, which is checked before the cooldown so no cooldown message appears otherwise.
     */
    private static void summonLiftCube(ServerPlayer player, IAnime cap) {
        if (!isLookingAtLiftGround(player)) return;
        long now = player.m_9236_().m_46467_();
        if (!cooldownReady(player, cap.getKokuganCubeCooldownEnd(), "Daikokuten Lift")) return;

        // The cube starts 4 blocks below the player's feet and is marked as a lift platform with a
        // spoke-based height, 37.5 at 2 spokes.
        DaikokutenCubeEntity cube = new DaikokutenCubeEntity(player.m_9236_(), player, Vec3.f_82478_, 0F, 0.0);
        cube.m_6034_(player.m_20185_(), player.m_20186_() - 4.0, player.m_20189_());
        cube.setLiftPlatform(liftHeight(cap.getKokuganSpokes()));
        player.m_9236_().m_7967_(cube);

        // Opens the first 4-tick hold window at once; later LIFT_HOLD actions extend it.
        player.getPersistentData().m_128356_(LIFT_HOLD_UNTIL_TAG, now + 4);
        cap.setKokuganCubeCooldownEnd(now + cubeCooldown(cap.getKokuganSpokes()));
        cap.syncToAll();
    }

    private static void rainBlackRods(ServerPlayer player, IAnime cap) {
        // Needs a pitch of at least 70 degrees, which means looking steeply down.
        if (player.m_146909_() < 70.0F) return;
        long now = player.m_9236_().m_46467_();
        if (!cooldownReady(player, cap.getKokuganRodCooldownEnd(), "Black Rod Rain")) return;

        // Living targets inside the nine-block box are sorted nearest first, so when rods
        // outnumber targets the nearest ones are chosen first.
        List<LivingEntity> targets = player.m_9236_()
                .m_6443_(LivingEntity.class, player.m_20191_().m_82400_(ROD_RADIUS), entity -> isRodTarget(player, entity))
                .stream().sorted(Comparator.comparingDouble(player::m_20280_)).toList();
        if (targets.isEmpty()) {
            player.m_5661_(Component.m_237113_("No enemies are within the Kokugan's nine-block field.").m_130940_(ChatFormatting.YELLOW), true);
            return;
        }

        // At least one rod per target and at least one per spoke. Damage goes from 5 at 2 spokes
        // to 10 at 8 spokes (5 + 6 × 0.8333, rounded), clamped to 5..10.
        int spokes = cap.getKokuganSpokes(), rodCount = Math.max(targets.size(), spokes);
        int damage = Mth.m_14045_(Math.round(5.0F + (spokes - 2) * 0.8333333F), 5, 10);
        for (int i = 0; i < rodCount; i++) {
            LivingEntity target = targets.get(i % targets.size());
            // Extra rods beyond one per target are spread in a ring around the targets
            double spread = i < targets.size() ? 0.0 : 0.45 + (i % 3) * 0.2;
            // Angles split the full circle evenly by rod count. With 3 targets and 8 spokes, rods
            // 3 to 7 fall on targets 0, 1, 2, 0, 1 at offsets 0.45, 0.65, 0.85, 0.45, 0.65 and at
            // angles i × 45 degrees.
            double angle = i * (Math.PI * 2.0 / Math.max(1, rodCount));
            Vec3 destination = target.m_20191_().m_82399_().m_82520_(Math.cos(angle) * spread, 0.0, Math.sin(angle) * spread);
            double spawnY = findRodSpawnY(player, destination);
            ChakraRodEntity rod = new ChakraRodEntity(player.m_9236_(), player, damage);
            rod.m_6034_(destination.f_82479_, spawnY, destination.f_82481_);
            // Gravity is off and the rod is fired straight down at speed 2.8 with 1.5 inaccuracy.
            rod.m_20242_(true);
            rod.m_6686_(0.0, -1.0, 0.0, 2.8F, 1.5F);
            player.m_9236_().m_7967_(rod);
        }

        cap.setKokuganRodCooldownEnd(now + rodCooldown(spokes));
        cap.syncToAll();
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 36, 4.5, 0.5, 4.5, 0.02);
        }
    }

    /**
     * Aims for 25 blocks above the destination, capped 2 below the level's height limit. If a
     * block lies in the way, the rod spawns 0.6 below that block's hit point, but never lower than
     * 2 above the destination, so indoor rods still have room to fall.
     */
    private static double findRodSpawnY(Player player, Vec3 destination) {
        double desired = Math.min(player.m_9236_().m_151558_() - 2.0, destination.f_82480_ + 25.0);
        Vec3 start = new Vec3(destination.f_82479_, destination.f_82480_ + 0.5, destination.f_82481_);
        Vec3 end = new Vec3(destination.f_82479_, desired, destination.f_82481_);
        BlockHitResult roof = player.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        return roof.m_6662_() == HitResult.Type.BLOCK ? Math.max(destination.f_82480_ + 2.0, roof.m_82450_().f_82480_ - 0.6) : desired;
    }

    /**
     * Leaves out the owner, entities allied with the owner, entities that fail the state check,
     * and armor stands whose flag check returns true.
     */
    private static boolean isRodTarget(Player owner, LivingEntity target) {
        return target != owner && target.m_6084_() && !owner.m_7307_(target)
                && !(target instanceof ArmorStand stand && stand.m_31677_());
    }

    /**
     * Reports the time left in whole seconds, rounded up: 21 ticks shows as 2s and 20 ticks as 1s.
     */
    private static boolean cooldownReady(Player player, long end, String name) {
        long remaining = end - player.m_9236_().m_46467_();
        if (remaining <= 0) return true;
        player.m_5661_(Component.m_237113_(name + " is ready in " + ((remaining + 19) / 20) + "s.").m_130940_(ChatFormatting.YELLOW), true);
        return false;
    }

    /**
     * Each formula below is linear in spokes with a cap or floor. shrinkRange reaches its 9.0 cap
     * at 8 spokes.
     */
    public static double shrinkRange(int spokes) { return Math.min(9.0, 4.0 + spokes * 0.625); }

    public static double aimAssistRadius(int spokes) { return 0.15 + spokes * 0.075; }

    /**
     * 0.65 − 0.05 per spoke, clamped to 0.25..0.55: 2 spokes gives 0.55 and 8 spokes gives 0.25.
     */
    public static float shrinkScale(int spokes) { return Mth.m_14036_(0.65F - spokes * 0.05F, 0.25F, 0.55F); }

    /**
     * Cooldowns are in ticks. Shrink goes 210 → 120, cube 450 → 300 and rods 700 → 400 from 2 to 8
     * spokes, each held at its floor beyond that.
     */
    public static int shrinkCooldown(int spokes) { return Math.max(120, 240 - spokes * 15); }

    public static int cubeCooldown(int spokes) { return Math.max(300, 500 - spokes * 25); }

    public static int rodCooldown(int spokes) { return Math.max(400, 800 - spokes * 50); }

    public static double liftHeight(int spokes) { return Math.min(75.0, 25.0 + spokes * 6.25); }

    /**
     * True only when the player looks down at least 55 degrees and the ray hits a block within 7
     * blocks, no more than 3 blocks away horizontally from the player's position.
     */
    public static boolean isLookingAtLiftGround(Player player) {
        if (player.m_146909_() < 55.0F) return false;
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 end = eye.m_82549_(player.m_20154_().m_82541_().m_82490_(7.0));
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        return hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82450_().m_82546_(player.m_20182_()).m_165924_() <= 3.0;
    }

    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        // Living entities are skipped. The stored scale is clamped to 0.1..1.0 before the size is
        // multiplied by it.
        if (event.getEntity() instanceof LivingEntity || !event.getEntity().getPersistentData().m_128441_(SHRINK_SCALE_TAG)) return;
        float scale = Mth.m_14036_(event.getEntity().getPersistentData().m_128457_(SHRINK_SCALE_TAG), 0.1F, 1.0F);
        event.setNewSize(event.getNewSize().m_20388_(scale), true);
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        Entity target = event.getTarget();
        if (event.getEntity() instanceof ServerPlayer player && target.getPersistentData().m_128441_(SHRINK_SCALE_TAG)) {
            AnimeNetworking.sendToPlayer(new ClientPacketSyncKokuganScale(target.m_19879_(), target.getPersistentData().m_128457_(SHRINK_SCALE_TAG)), player);
        }
    }
}
