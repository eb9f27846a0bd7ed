/*
 * Drives a client-side eye-power effect once per client tick. While AnimePlayerUtil reports it
 * active for the local player, it ticks the vision shader and eases a telescopic zoom value up
 * while player.m_6144_() stays true. It keeps a look-aligned tunnel of blocks that
 * shouldDerenderBlock reports as hidden, and every few ticks rescans nearby living entities into a
 * ranked TARGETS list. All state is static and shared, so onComputeFov and the getters read
 * whatever onClientTick last wrote. When the effect is inactive everything is reset, so the next
 * activation starts a fresh pulse and scan.
 */
package org.galnetor.anime.client.byakugan;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.galnetor.anime.client.shaders.AnimeShaderManager;
import org.galnetor.anime.util.AnimePlayerUtil;

@Mod.EventBusSubscriber(modid = "anime", value = Dist.CLIENT)
public final class ByakuganClientState {
	private static final Minecraft MC = Minecraft.m_91087_();
	/**
	 * Replaced wholesale by each scan and capped at MAX_AWARENESS_MARKERS; getTargets hands out
	 * this same list.
	 */
	private static final List<ByakuganTarget> TARGETS = new ArrayList<>(ByakuganConstants.MAX_AWARENESS_MARKERS);
	private static int scanTimer;
	private static int activationPulseTicks;
	private static int telescopicHoldTicks;
	private static boolean wasActive;
	/**
	 * Runs from 0 to 1. Rising 0.035 per tick takes 29 ticks to reach 1, and falling 0.04725 per
	 * tick takes 22 ticks back to 0.
	 */
	private static float telescopicZoom;
	/**
	 * The volatile fields are the ones read by shouldDerenderBlock and isInsideVisionTunnel.
	 */
	private static volatile boolean visionTunnelActive;
	private static volatile double visionTunnelOriginX;
	private static volatile double visionTunnelOriginY;
	private static volatile double visionTunnelOriginZ;
	private static volatile double visionTunnelLookX;
	private static volatile double visionTunnelLookY;
	private static volatile double visionTunnelLookZ;
	private static volatile double visionTunnelLength;
	private static volatile double visionTunnelRadius;
	/**
	 * Block box last handed to markVisionTunnelDirty; the tunnel test never reads it.
	 */
	private static int visionTunnelMinX;
	private static int visionTunnelMinY;
	private static int visionTunnelMinZ;
	private static int visionTunnelMaxX;
	private static int visionTunnelMaxY;
	private static int visionTunnelMaxZ;
	private static int visionTunnelDirtyTimer;

	private ByakuganClientState() {
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Only the END phase does work, so the counters below advance one step per tick.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		LocalPlayer player = MC.f_91074_;
		// Any missing piece or an inactive state resets everything and clears wasActive, so the
		// next activation restarts the pulse.
		if (player == null || MC.f_91073_ == null || !isActive()) {
			tickByakuganShader(false);
			clear();
			wasActive = false;
			return;
		}

		tickByakuganShader(true);
		// Zoom must update before the tunnel, because the tunnel reads isTelescopicMode.
		updateTelescopicZoom(player);
		updateVisionTunnel(player);
		if (!wasActive) {
			startActivationPulse();
			wasActive = true;
		}
		// The pulse starts at 1 and is bumped to 2 on that same tick. It returns to 0 on the tick
		// it would pass 18.
		if (activationPulseTicks > 0) {
			activationPulseTicks++;
			if (activationPulseTicks > ByakuganConstants.ACTIVATION_PULSE_DURATION_TICKS) {
				activationPulseTicks = 0;
			}
		}
		// clear leaves scanTimer at 0, so the first active tick drops it below zero and scans at
		// once. After that a scan runs every 3 ticks.
		scanTimer--;
		if (scanTimer <= 0) {
			scanTimer = ByakuganConstants.SCAN_INTERVAL_TICKS;
			scan(player);
		}
	}

	@SubscribeEvent
	public static void onComputeFov(ViewportEvent.ComputeFov event) {
		// Only the local player's own camera is changed, and only while zoom is above zero.
		if (MC.f_91074_ == null || event.getCamera().m_90592_() != MC.f_91074_ || !isActive() || telescopicZoom <= 0F) {
			return;
		}

		// With a 70 degree FOV the telescopic target is 70 × 0.18 = 12.6. telescopicZoom is passed
		// alongside it to choose the result.
		double targetFov = event.getFOV() * ByakuganConstants.TELESCOPIC_FOV_MULTIPLIER;
		event.setFOV(Mth.m_14139_(telescopicZoom, event.getFOV(), targetFov));
	}

	public static boolean isActive() {
		return MC.f_91074_ != null && AnimePlayerUtil.isByakuganActive(MC.f_91074_);
	}

	public static boolean isTelescopicMode() {
		// The 0.05 threshold is passed after two rising ticks (0.035, then 0.07).
		return telescopicZoom > 0.05F;
	}

	public static float getTelescopicZoom() {
		return telescopicZoom;
	}

	public static boolean shouldDerenderBlock(BlockState state, BlockPos pos) {
		// A block is hidden only if the tunnel is active and the block passes both state checks.
		// It must also not be a material listed in blocksByakuganXray, and its center must lie
		// inside the cone.
		return visionTunnelActive && !state.m_60795_() && state.m_60799_() != RenderShape.INVISIBLE
				&& !blocksByakuganXray(state) && isInsideVisionTunnel(pos);
	}

	public static boolean shouldDerenderFluid(FluidState state, BlockPos pos) {
		return false;
	}

	/**
	 * Returns the live list, which the next scan or clear empties and refills.
	 */
	public static List<ByakuganTarget> getTargets() {
		return TARGETS;
	}

	public static int getActivationPulseTicks() {
		return activationPulseTicks;
	}

	public static void startActivationPulse() {
		activationPulseTicks = 1;
	}

	private static void clear() {
		TARGETS.clear();
		scanTimer = 0;
		activationPulseTicks = 0;
		telescopicHoldTicks = 0;
		telescopicZoom = 0F;
		clearVisionTunnel();
	}

	private static void tickByakuganShader(boolean active) {
		AnimeShaderManager manager = AnimeShaderManager.getInstance();
		if (manager != null) {
			manager.byakuganVisionShader.tick(active);
		}
	}

	private static void scan(LocalPlayer player) {
		TARGETS.clear();
		boolean telescopic = isTelescopicMode();
		double maxRange = getCurrentDetectionRange();
		double maxRangeSqr = maxRange * maxRange;
		// The box is grown by the full range, and the exact distance check below trims its
		// corners.
		AABB searchBox = player.m_20191_().m_82400_(maxRange);
		Vec3 eye = player.m_146892_();
		Vec3 look = player.m_20154_().m_82541_();
		List<ByakuganTarget> found = new ArrayList<>();

		for (LivingEntity entity : player.m_9236_().m_45976_(LivingEntity.class, searchBox)) {
			if (!isValidTarget(player, entity)) {
				continue;
			}

			double distanceSqr = entity.m_20280_(player);
			if (distanceSqr > maxRangeSqr) {
				continue;
			}

			Vec3 toTarget = entity.m_146892_().m_82546_(eye);
			double forwardDot = getForwardDot(look, toTarget);
			// Beyond 256 blocks a target survives only in telescopic mode and inside the forward
			// cone. For example, a target at 300 blocks with forwardDot 0.6 is dropped.
			if (distanceSqr > ByakuganConstants.DETECTION_RANGE_SQR
					&& (!telescopic || forwardDot < ByakuganConstants.TELESCOPIC_FORWARD_DOT)) {
				continue;
			}

			double focus = getFocus(look, toTarget);
			boolean targetPlayer = entity instanceof Player;
			boolean hostileTargetingPlayer = entity instanceof Mob mob && mob.m_5448_() == player;
			boolean lookingAtPlayer = isLookingAt(entity, player);
			boolean sharinganUser = AnimePlayerUtil.hasSharinganActive(entity);
			boolean hostile = hostileTargetingPlayer || entity instanceof Enemy;
			boolean allied = player.m_7307_(entity);
			boolean visible = player.m_142582_(entity);
			// For coverPierced to hold, visible must be false and telescopic mode must be on. The
			// target must also sit inside the forward cone, with no more counted cover between the
			// two eyes than the current x-ray depth.
			boolean coverPierced = !visible && telescopic && forwardDot >= ByakuganConstants.TELESCOPIC_FORWARD_DOT
					&& getCoverDepth(player, eye, entity.m_146892_(), getCurrentXrayDepth()) <= getCurrentXrayDepth();
			int priority = getPriority(focus, hostileTargetingPlayer, lookingAtPlayer, sharinganUser, targetPlayer, hostile);
			found.add(new ByakuganTarget(entity, distanceSqr, visible, coverPierced, hostile, hostileTargetingPlayer, lookingAtPlayer, sharinganUser,
					targetPlayer, allied, focus, priority));
		}

		// Lower priority numbers come first, ties go to the nearer target, and only the first 128
		// are kept.
		found.sort(Comparator.comparingInt(ByakuganTarget::priority).thenComparingDouble(ByakuganTarget::distanceSqr));
		int max = Math.min(found.size(), ByakuganConstants.MAX_AWARENESS_MARKERS);
		for (int i = 0; i < max; i++) {
			TARGETS.add(found.get(i));
		}
	}

	private static void updateTelescopicZoom(LocalPlayer player) {
		// The zoom target becomes 1 only once the hold count reaches 10 ticks. Releasing resets
		// the count, and zoom then falls at 1.35 times the rise step.
		if (player.m_6144_()) {
			telescopicHoldTicks++;
		} else {
			telescopicHoldTicks = 0;
		}

		float target = telescopicHoldTicks >= ByakuganConstants.TELESCOPIC_HOLD_DELAY_TICKS ? 1F : 0F;
		if (telescopicZoom < target) {
			telescopicZoom = Math.min(target, telescopicZoom + ByakuganConstants.TELESCOPIC_ZOOM_STEP);
		} else if (telescopicZoom > target) {
			telescopicZoom = Math.max(target, telescopicZoom - ByakuganConstants.TELESCOPIC_ZOOM_STEP * 1.35F);
		}
	}

	private static void updateVisionTunnel(LocalPlayer player) {
		// Outside telescopic mode the tunnel is torn down instead of updated.
		if (!isTelescopicMode()) {
			clearVisionTunnel();
			return;
		}

		Vec3 look = player.m_20154_().m_82541_();
		Vec3 origin = player.m_146892_().m_82549_(look.m_82490_(ByakuganConstants.TELESCOPIC_BLOCK_XRAY_START));
		double length = Mth.m_14139_(telescopicZoom, ByakuganConstants.TELESCOPIC_BLOCK_XRAY_MIN_DEPTH, ByakuganConstants.TELESCOPIC_BLOCK_XRAY_DEPTH);
		// Shortened so the tunnel stops just before the first blocking material along the ray.
		length = getBlockedVisionTunnelLength(player, origin, look, length);
		double radius = Mth.m_14139_(telescopicZoom, 0.72, ByakuganConstants.TELESCOPIC_BLOCK_XRAY_RADIUS);
		Vec3 end = origin.m_82549_(look.m_82490_(length));
		// Padding by radius + 2, rounded up, leaves room for the cone's widening, which is at most
		// 32 × 0.055 = 1.76 blocks.
		int padding = Mth.m_14165_(radius + 2.0);
		int minX = Mth.m_14107_(Math.min(origin.f_82479_, end.f_82479_)) - padding;
		int minY = Mth.m_14107_(Math.min(origin.f_82480_, end.f_82480_)) - padding;
		int minZ = Mth.m_14107_(Math.min(origin.f_82481_, end.f_82481_)) - padding;
		int maxX = Mth.m_14107_(Math.max(origin.f_82479_, end.f_82479_)) + padding;
		int maxY = Mth.m_14107_(Math.max(origin.f_82480_, end.f_82480_)) + padding;
		int maxZ = Mth.m_14107_(Math.max(origin.f_82481_, end.f_82481_)) + padding;
		boolean boundsChanged = !visionTunnelActive || minX != visionTunnelMinX || minY != visionTunnelMinY || minZ != visionTunnelMinZ
				|| maxX != visionTunnelMaxX || maxY != visionTunnelMaxY || maxZ != visionTunnelMaxZ;
		// Called while the fields still hold the previous box, so the region being left is passed
		// on before the stores below overwrite it.
		if (boundsChanged) {
			markVisionTunnelDirty();
		}
		visionTunnelOriginX = origin.f_82479_;
		visionTunnelOriginY = origin.f_82480_;
		visionTunnelOriginZ = origin.f_82481_;
		visionTunnelLookX = look.f_82479_;
		visionTunnelLookY = look.f_82480_;
		visionTunnelLookZ = look.f_82481_;
		visionTunnelLength = length;
		visionTunnelRadius = radius;
		visionTunnelMinX = minX;
		visionTunnelMinY = minY;
		visionTunnelMinZ = minZ;
		visionTunnelMaxX = maxX;
		visionTunnelMaxY = maxY;
		visionTunnelMaxZ = maxZ;
		visionTunnelActive = true;
		// After the stores the new box is passed on too. With unchanged bounds it is passed again
		// every 2 ticks, because origin and direction can move within the same box.
		if (boundsChanged || --visionTunnelDirtyTimer <= 0) {
			visionTunnelDirtyTimer = ByakuganConstants.TELESCOPIC_BLOCK_XRAY_DIRTY_INTERVAL_TICKS;
			markVisionTunnelDirty();
		}
	}

	private static double getBlockedVisionTunnelLength(LocalPlayer player, Vec3 origin, Vec3 look, double length) {
		// Walks the ray in 0.25 steps and checks each block once while consecutive samples stay
		// inside it. The first blocking material ends the tunnel 0.35 short of that sample, so a
		// hit at 2.0 gives 1.65 and a hit at 0.25 gives 0.
		double step = 0.25;
		Vec3 stepVector = look.m_82490_(step);
		int steps = Mth.m_14165_(length / step);
		BlockPos lastChecked = null;
		for (int i = 1; i <= steps; i++) {
			double along = Math.min(length, i * step);
			BlockPos pos = BlockPos.m_274446_(origin.m_82549_(stepVector.m_82490_(i)));
			if (pos.equals(lastChecked)) {
				continue;
			}

			var state = player.m_9236_().m_8055_(pos);
			if (!state.m_60795_() && blocksByakuganXray(state)) {
				return Math.max(0.0, along - 0.35);
			}
			lastChecked = pos;
		}
		return length;
	}

	private static void clearVisionTunnel() {
		if (!visionTunnelActive) {
			return;
		}
		// The flag is cleared before marking, so the old box is passed on while
		// shouldDerenderBlock already answers false.
		visionTunnelActive = false;
		markVisionTunnelDirty();
		visionTunnelDirtyTimer = 0;
	}

	private static void markVisionTunnelDirty() {
		// Skipped when there is no level or no MC.f_91060_ to call.
		if (MC.f_91073_ != null && MC.f_91060_ != null) {
			try {
				MC.f_91060_.m_109494_(visionTunnelMinX, visionTunnelMinY, visionTunnelMinZ, visionTunnelMaxX, visionTunnelMaxY,
						visionTunnelMaxZ);
			} catch (NullPointerException ignored) {
			}
		}
	}

	// Cone along the look ray whose radius grows slightly with distance.
	private static boolean isInsideVisionTunnel(BlockPos pos) {
		// along is the block center projected onto the unit look vector, and radialSqr is its
		// squared distance from the axis by Pythagoras. At along 20 the allowed radius grows by
		// 1.1.
		double centerX = pos.m_123341_() + 0.5;
		double centerY = pos.m_123342_() + 0.5;
		double centerZ = pos.m_123343_() + 0.5;
		double toX = centerX - visionTunnelOriginX;
		double toY = centerY - visionTunnelOriginY;
		double toZ = centerZ - visionTunnelOriginZ;
		double along = toX * visionTunnelLookX + toY * visionTunnelLookY + toZ * visionTunnelLookZ;
		if (along < 0 || along > visionTunnelLength) {
			return false;
		}
		double distanceSqr = toX * toX + toY * toY + toZ * toZ;
		double radialSqr = distanceSqr - along * along;
		double localRadius = visionTunnelRadius + along * 0.055;
		return radialSqr <= localRadius * localRadius;
	}

	private static boolean blocksByakuganXray(BlockState state) {
		ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
		// Blocks without a registry key never stop the x-ray.
		if (key == null) {
			return false;
		}

		String path = key.m_135815_();
		// Only the path is compared, so any namespace counts, and substring matches such as
		// sandstone or cobblestone count as well.
		return path.equals("bedrock")
				|| path.equals("grass_block")
				|| path.equals("gravel")
				|| path.equals("clay")
				|| path.equals("clay_block")
				|| path.contains("sand")
				|| path.contains("stone")
				|| path.contains("deepslate");
	}

	private static double getCurrentDetectionRange() {
		// The range is 256 normally, and telescopicZoom moves it toward 512.
		if (!isTelescopicMode()) {
			return ByakuganConstants.DETECTION_RANGE;
		}
		return Mth.m_14139_(telescopicZoom, ByakuganConstants.DETECTION_RANGE, ByakuganConstants.TELESCOPIC_DETECTION_RANGE);
	}

	private static double getCurrentXrayDepth() {
		if (!isTelescopicMode()) {
			return 0.0;
		}
		return Mth.m_14139_(telescopicZoom, ByakuganConstants.TELESCOPIC_XRAY_MIN_DEPTH, ByakuganConstants.TELESCOPIC_XRAY_DEPTH);
	}

	private static double getCoverDepth(LocalPlayer player, Vec3 from, Vec3 to, double maxDepth) {
		// A zero budget returns a value above it, so cover is never pierced outside telescopic
		// mode.
		if (maxDepth <= 0.0) {
			return maxDepth + 1.0;
		}

		Vec3 delta = to.m_82546_(from);
		double length = delta.m_82553_();
		if (length <= 1.0E-5) {
			return 0.0;
		}

		// Samples every 0.45 blocks, leaving out both endpoints. Each distinct counted block adds
		// 1. A blocking material, or passing maxDepth, ends the walk with a result above the
		// budget.
		Vec3 step = delta.m_82541_().m_82490_(0.45);
		int steps = Mth.m_14165_(length / 0.45);
		double depth = 0.0;
		BlockPos lastSolid = null;

		for (int i = 1; i < steps; i++) {
			Vec3 sample = from.m_82549_(step.m_82490_(i));
			BlockPos pos = BlockPos.m_274446_(sample);
			if (pos.equals(lastSolid)) {
				continue;
			}

			var state = player.m_9236_().m_8055_(pos);
			// Samples whose state shape gives true for m_83281_ add no depth.
			if (state.m_60812_(player.m_9236_(), pos).m_83281_()) {
				continue;
			}

			if (blocksByakuganXray(state)) {
				return maxDepth + 1.0;
			}

			depth += 1.0;
			lastSolid = pos;
			if (depth > maxDepth) {
				return depth;
			}
		}
		return depth;
	}

	private static boolean isValidTarget(LocalPlayer player, LivingEntity entity) {
		// Excludes the player itself, entities for which m_213877_ is true or m_6084_ is false,
		// and players for which m_5833_ is true.
		return entity != player && !entity.m_213877_() && entity.m_6084_() && !(entity instanceof Player targetPlayer && targetPlayer.m_5833_());
	}

	private static double getForwardDot(Vec3 look, Vec3 toTarget) {
		// A target at the eye position gets 0, which falls outside the 0.72 cone.
		if (toTarget.m_82556_() <= 1.0E-5) {
			return 0.0;
		}
		return look.m_82526_(toTarget.m_82541_());
	}

	private static double getFocus(Vec3 look, Vec3 toTarget) {
		if (toTarget.m_82556_() <= 1.0E-5) {
			return 0.0;
		}

		double dot = look.m_82526_(toTarget.m_82541_());
		// Maps a dot of 0.70 to 1.0 onto 0 to 1. A dot of 0.85 gives 0.5, and any dot of 0.70 or
		// less gives 0.
		return Math.max(0.0, Math.min(1.0, (dot - 0.70) / 0.30));
	}

	private static boolean isLookingAt(LivingEntity entity, LocalPlayer player) {
		Vec3 toPlayer = player.m_146892_().m_82546_(entity.m_146892_());
		if (toPlayer.m_82556_() <= 1.0E-5) {
			return false;
		}

		double dot = entity.m_20154_().m_82541_().m_82526_(toPlayer.m_82541_());
		// A dot of 0.86 is a cone of about 31 degrees around the entity's view direction.
		return dot > 0.86;
	}

	private static int getPriority(double focus, boolean hostileTargetingPlayer, boolean lookingAtPlayer, boolean sharinganUser, boolean player, boolean hostile) {
		// A focus above 0.15 (dot above 0.745) outranks every other trait. Each later check
		// applies only when all earlier ones fail.
		if (focus > 0.15) {
			return 0;
		}
		if (hostileTargetingPlayer) {
			return 1;
		}
		if (lookingAtPlayer) {
			return 2;
		}
		if (sharinganUser) {
			return 3;
		}
		if (player) {
			return 4;
		}
		if (hostile) {
			return 5;
		}
		return 6;
	}
}
