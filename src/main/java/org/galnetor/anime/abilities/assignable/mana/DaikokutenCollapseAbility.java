/*
 * Drops four falling cube entities around a point the player aims at. onActivate checks
 * KokuganAbility.canUse and registers the cast through LegendsAbilities.setAbility, passing
 * duration, cost, damage, cooldown and range. update runs on each living tick and calls spawnCubes
 * only on the first active server tick. spawnCubes lays the cubes out in a horizontal frame built
 * from the player's look and staggers their heights. getCeilingAwareSpawnY then lowers each cube
 * under any roof above its landing spot.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.assignable.utility.KokuganAbility;
import org.galnetor.anime.entity.projectiles.DaikokutenCubeEntity;
import org.galnetor.anime.util.AnimeEntityHelper;

public class DaikokutenCollapseAbility extends LegendsAssignableAbility implements IRestictiveAbility {
	private static final ResourceLocation OPEN_FX = ResourceLocation.fromNamespaceAndPath("anime", "daikokuten_collapse_open");

	private int duration = 20;
	/**
	 * The cooldown counts the active duration too, so the description subtracts it back out and
	 * shows 300 ticks.
	 */
	private int cooldown = duration + 300;
	private float damagePerCube = 20.0f;
	private double range = 50;
	private double fallSpeed = 1.7;
	/**
	 * Vertical size of a cube, used to fit it under a ceiling and to size the footprint scanned
	 * for roofs.
	 */
	private final double cubeHeight = 4.05;
	private final double ceilingPadding = 0.15;

	public DaikokutenCollapseAbility(String name, MobEffectCategory type, AbilityCategory category, AbilityType type2, int defaultCost) {
		super(name, type, category, type2, defaultCost);
	}

	public List<Component> getDescription() {
		List<Component> description = new ArrayList<>();
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + this.m_19482_().getString()));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType()));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damagePerCube + ChatFormatting.GRAY + " per cube"));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + (int) this.range));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
		description.add(Component.m_237113_(" "));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Summons four massive cubes high above the selected area and rains them down in sequence."));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Each ground impact releases a damaging shockwave, applying slowness, weakness, vulnerability, and anti-heal. The area may be selected up to 50 blocks away."));
		return description;
	}

	@Override
	public double getRange(LivingEntity entity) {
		return this.range;
	}

	public SoundEvent getCastSound(LivingEntity entity) {
		return SoundEvents.f_12288_;
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> keys) {
		if (!KokuganAbility.canUse(player, true))
			return;
		LegendsAbilities.setAbility(player, this, duration, this.getDefaultCost(), this.damagePerCube, cooldown, (float) range);
		player.m_6674_(InteractionHand.MAIN_HAND);
	}

	@Override
	public void update(LivingEvent.LivingTickEvent event) {
		super.update(event);
		// Runs only for an active player on the side whose level client flag is false, so cubes
		// are spawned once and not mirrored by clients.
		if (!(event.getEntity() instanceof Player player) || !this.isActive(player) || player.m_9236_().f_46443_)
			return;
		// Matching exactly tick 1 spawns the volley once per cast, not on every active tick.
		if (this.getCurrentTick(player) == 1)
			this.spawnCubes(player);
	}

	private void spawnCubes(Player player) {
		Vec3 target = AnimeEntityHelper.getTargetPoint(player, range);
		Vec3 look = player.m_20154_();
		Vec3 forward = new Vec3(look.f_82479_, 0, look.f_82481_);
		// Looking straight up or down leaves almost no horizontal component, so +Z is used instead
		// of normalizing a near-zero vector.
		forward = forward.m_82556_() < 1.0e-6 ? new Vec3(0, 0, 1) : forward.m_82541_();
		// Forward turned 90 degrees in the horizontal plane, giving the sideways axis for the
		// offsets.
		Vec3 side = new Vec3(-forward.f_82481_, 0, forward.f_82479_);
		// Four landing spots: the target, 4.5 to one side and 2 ahead, 4.5 to the other side and
		// 1.5 ahead, and 4.5 behind.
		Vec3[] offsets = {Vec3.f_82478_, side.m_82490_(4.5).m_82549_(forward.m_82490_(2.0)), side.m_82490_(-4.5).m_82549_(forward.m_82490_(1.5)), forward.m_82490_(-4.5)};
		// One row of spin values per offset, passed in order to the spawned cube.
		float[][] spin = {{18, 12, -16, 1.2f}, {-24, 42, 28, -1.6f}, {32, -28, -34, 1.8f}, {-16, 68, 22, -1.3f}};
		double ceilingY = player.m_9236_().m_151558_() - 6.0;
		// Example: target at y 64 and player at y 70 give max(90, 98) = 98, capped at 6 below the
		// height limit.
		double highestTop = Math.min(ceilingY, Math.max(target.f_82480_ + 26.0, player.m_20186_() + 28.0));
		for (int i = 0; i < offsets.length; i++) {
			Vec3 cubeTarget = target.m_82549_(offsets[i]);
			// Each later cube starts 6 blocks higher (98, 104, 110, 116), so they land one after
			// another.
			double desiredTop = Math.min(ceilingY, highestTop + i * 6.0);
			double top = this.getCeilingAwareSpawnY(player, cubeTarget, desiredTop, ceilingY);
			Vec3 spawn = new Vec3(cubeTarget.f_82479_, top, cubeTarget.f_82481_);
			// The fall aim point sits 8 below the level's minimum height, directly under the
			// landing spot.
			Vec3 below = new Vec3(cubeTarget.f_82479_, player.m_9236_().m_141937_() - 8.0, cubeTarget.f_82481_);
			DaikokutenCubeEntity cube = AnimeEntityHelper.spawnDaikokutenCube(player, spawn, below, null, this.getDamage(player), fallSpeed, spin[i][0], spin[i][1], spin[i][2], spin[i][3], OPEN_FX);
			cube.setGroundShockwave(true);
		}
	}

	// Scans upward over the cube's footprint and lowers the spawn height so the cube starts below any roof.
	private double getCeilingAwareSpawnY(Player player, Vec3 center, double desiredTop, double ceilingY) {
		// Rays start just above the landing point so the ground block under it is not counted as a
		// roof.
		double scanStart = center.f_82480_ + 0.25;
		// The scan reaches far enough to see a roof above the tallest allowed cube top, but stays
		// under the height limit.
		double scanEnd = Math.min(player.m_9236_().m_151558_() - 0.1, ceilingY + cubeHeight + 1.0);
		// With cubeHeight 4.05 the inset is 1.925, so a 3x3 grid of rays covers the cube's
		// footprint, not just its centre.
		double inset = cubeHeight * 0.5 - 0.1;
		double[] offsets = {-inset, 0.0, inset};
		// MAX_VALUE marks "no roof found", and the lowest hit across all nine rays wins.
		double overheadCeiling = Double.MAX_VALUE;
		for (double ox : offsets) {
			for (double oz : offsets) {
				Vec3 from = new Vec3(center.f_82479_ + ox, scanStart, center.f_82481_ + oz);
				Vec3 to = new Vec3(from.f_82479_, scanEnd, from.f_82481_);
				BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
				if (hit.m_6662_() == HitResult.Type.BLOCK)
					overheadCeiling = Math.min(overheadCeiling, hit.m_82450_().f_82480_);
			}
		}
		// No roof, or a roof high enough for the cube to fit at the desired height, keeps the
		// desired top.
		if (overheadCeiling == Double.MAX_VALUE || overheadCeiling > desiredTop + cubeHeight)
			return desiredTop;
		// Example: a roof at y 80 gives 80 - 4.05 - 0.15 = 75.8, and a desired top of 98 is
		// lowered to that.
		double fittedTop = overheadCeiling - cubeHeight - ceilingPadding;
		// If the gap is too small to fit even a cube starting at the scan start, the desired
		// height is kept.
		return fittedTop >= scanStart ? Math.min(desiredTop, fittedTop) : desiredTop;
	}

	/**
	 * Reports true for as long as the cast is active.
	 */
	public boolean getRestrictiveState(LivingEntity player) {
		return this.isActive(player);
	}
}
