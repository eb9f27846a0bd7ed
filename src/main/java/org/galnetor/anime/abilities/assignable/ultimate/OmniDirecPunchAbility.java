/*
 * Runs a lock-on punch combo. Activation picks a target near the player's line of sight. Each tick
 * while the ability is active, the player is teleported behind that target, which is held in place
 * with effects. Four hits land on fixed ticks, and each also strikes valid entities within splash
 * range; the fourth adds a shockwave and calls resetTicks. The target id, hit count and
 * combo-started flag live in the player's persistent data: onActivate writes them, update advances
 * them and resetTicks clears them. Targeting scores three body points against the look ray with
 * distance-scaled aim assist, while client-only code poses the arms and supplies the model and
 * texture.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorModelChangeAbility;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.AnimeSuit;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.client.models.suits.saitama.SaitamaOmniModel;
import org.galnetor.anime.util.AnimePlayerHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.TeleportHelper;

/**
 * Keeps no per-player state in fields except soundCooldown, which is shared by every entity using
 * this instance; combo progress is read back from persistent data on each tick.
 */
public class OmniDirecPunchAbility extends ArmorModelChangeAbility implements IOffhandAbility{

	/**
	 * Persistent-data keys. The target is stored as an entity id, where 0 means none; hits count
	 * from 0 to maxHits; the combo flag marks that the opening snap has happened.
	 */
	private static final String TAG_TARGET = "omni_target";
	private static final String TAG_HITS = "omni_hits";
	private static final String TAG_COMBO = "omni_combo_started";

	/**
	 * Targeting tuning. seekRadius bounds both the look ray and the fallback search box, and
	 * seekDot 0.65 is a cosine, so candidates more than about 49 degrees off the look direction
	 * are rejected.
	 */
	private double seekRadius = 35;
	private double seekDot = 0.65;
	private double directRayPadding = 0.25;
	private double aimAssistAngle = 7.5;
	private double aimAssistPadding = 0.65;
	/**
	 * Hard cap on how far an aim point may sit from the look ray, and it also pads the ray search
	 * box by one more block.
	 */
	private double aimAssistMaxMiss = 5.0;
	private double splashRadius = 8;
	private int maxHits = 4;
	/**
	 * Offset tables handed to TeleportHelper.teleportNearbyGrounded as alternatives around the
	 * spot behind the target: 7 heights, 4 radii and 4 angles.
	 */
	private static final double[] TELEPORT_Y_OFFSETS = {0.0, 0.5, -0.5, 1.0, -1.0, 1.5, -1.5};
	private static final double[] TELEPORT_RADII = {0.0, 0.8, 1.2, 1.8};
	private static final double[] TELEPORT_ANGLES = {0.0, Math.PI / 2.0, Math.PI, Math.PI * 1.5};

	private int duration = 40;
	private float damage = 24.0f;
	/**
	 * Total is 40 + 1200 = 1240 ticks, so the description subtracts duration to show only the
	 * 1200-tick rest period.
	 */
	private int cooldown = duration + 1200;
	private float range = 8.0f;

	public OmniDirecPunchAbility(String abilityName, MobEffectCategory abilityClassification, AbilityCategory abilityCategoryType, AbilityType abilityType) {
		super(abilityName, abilityClassification, abilityCategoryType, abilityType, 0);
	}

	@Override
	public String getAbbreviatedName() {
		return "Omnidirectional SP";
	}

	public List<Component> getDescription(){
		List<Component> description = new ArrayList<>();
		description.add(Component.m_237113_(ChatFormatting.GRAY+this.m_19482_().getString()));
		description.add(Component.m_237113_(ChatFormatting.GRAY+"Category: "+ChatFormatting.BLUE+this.getCategoryType().toString()));
		description.add(Component.m_237113_(ChatFormatting.GRAY+"Type: "+ChatFormatting.BLUE+this.getType().toString()));
		description.add(Component.m_237113_(ChatFormatting.GRAY+"Cost: "+ChatFormatting.BLUE+this.getDefaultCost()));
		// Shows the per-hit damage field followed by a fixed total label.
		description.add(Component.m_237113_(ChatFormatting.GRAY+"Damage: "+ChatFormatting.BLUE+this.damage+"[76 Total]"));
		description.add(Component.m_237113_(ChatFormatting.GRAY+"Duration: "+ChatFormatting.BLUE+BookOfLegends.getTimeConverstion(this.duration)));
		description.add(Component.m_237113_(ChatFormatting.GRAY+"Cooldown: "+ChatFormatting.BLUE+BookOfLegends.getTimeConverstion(this.cooldown-duration)));
		description.add(Component.m_237113_(ChatFormatting.GRAY+"Range: "+ChatFormatting.BLUE+this.range));
		description.add(Component.m_237113_(" "));
		description.add(Component.m_237113_(ChatFormatting.GRAY+"Lock onto someone in your view, snap onto them, and unload a barrage of serious punches that catches nearby enemies too."));
		return description;
	}

	@Override
	public void onActivate(Player entity, Map<Integer, Boolean> pressed) {
		// Refuses to start while the casual-clothes ability is active; the chat message is sent
		// only when the level's f_46443_ flag is false.
		if(EntityHelper.checkAbilityActive(entity, (LegendsAssignableAbility) AnimeAbilities.CASUAL_CLOTHES.get())){
			if(!entity.m_9236_().f_46443_){
				entity.m_5661_(Component.m_237113_("Must change into Hero Clothes.").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
			}
			return;
		}

		// On a non-ServerLevel both searches return null, so execution stops here there without a
		// message; only the server side proceeds to store the target.
		LivingEntity target = resolveNextTarget(entity, null);
		if(target == null){
			if(!entity.m_9236_().f_46443_){
				entity.m_5661_(Component.m_237113_("Look at a target to use Omnidirectional Serious Punch.").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
			}
			return;
		}

		// Hits and the combo flag are reset before setAbility starts the ability, so the first
		// update tick sees a fresh combo and performs the opening snap.
		setTarget(entity, target);
		entity.getPersistentData().m_128405_(TAG_HITS, 0);
		entity.getPersistentData().m_128379_(TAG_COMBO, false);
		AnimationHelper.playAnimation(entity, AnimeAnimations.OMNI_DIREC_PUNCH);
		LegendsAbilities.setAbility(entity, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
	}

	@Override
	public void resetTicks(LivingEntity entity, boolean value){
		super.resetTicks(entity, value);
		entity.getPersistentData().m_128473_(TAG_TARGET);
		entity.getPersistentData().m_128473_(TAG_HITS);
		entity.getPersistentData().m_128473_(TAG_COMBO);
	}

	@OnlyIn(Dist.CLIENT)
	@Override
	public LegendsHumanoidModel<?> getNewModel(LivingEntity livingEntity, float scale) {
		// Builds a new model on each call with a fixed 0.1f, whatever scale is passed.
		return new SaitamaOmniModel<>(livingEntity, 0.1f);
	}

	public SoundEvent getCastSound(LivingEntity entity) {
		return AnimeSounds.OMNI_DIREC_PUNCH;
	}

	@Override
	public String getModelTexture(Entity entity, EquipmentSlot equipmentSlot){
		boolean invis = false;
		// Entities carrying the LegendsDisplayMannequin tag keep their suit texture even when
		// m_20145_ is true.
		if(entity instanceof LivingEntity) invis = ((LivingEntity)entity).m_20145_() && !((LivingEntity)entity).getPersistentData().m_128471_("LegendsDisplayMannequin");
		String suitPart = (equipmentSlot != EquipmentSlot.LEGS) ? "layer_0" : "layer_1";
		// Example: a Player's chest slot with a config skin type other than PLAYER gives
		// "anime:textures/suits/saitama_omni/layer_0.png"; any other case appends "_skinless".
		String skin = !LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) && entity instanceof Player ? "" : "_skinless";
		String invisible = "legendsmod:textures/suits/blank.png";
		return invis ? invisible : "anime:textures/suits/saitama_omni/" + suitPart + skin + ".png";
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public void renderFirstPersonArm(EntityModelSet models, PlayerRenderer context, PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, HumanoidArm arm, ItemStack itemStack, LegendsArmorItem item) {
		// Creates a fresh model per render and resolves the texture through getModelTexture using
		// the item's own slot.
		LegendsHumanoidModel<AbstractClientPlayer> armorModel = (LegendsHumanoidModel<AbstractClientPlayer>) this.getNewModel(player, item.getSuit().getFirstPersonScale(EquipmentSlot.CHEST));
		AnimeSuit.renderFirstPersonArmModel(armorModel, models, context, poseStack, buffer, packedLight, arm, ResourceLocation.parse(getModelTexture(player, item.m_40402_())), LegendsArmorItem.isShiny(itemStack), item.getSuit().getShinyColor());
	}

	/**
	 * Set to 3 by dealComboHit and lowered by one on every update call.
	 */
	public int soundCooldown = 0;

	@Override
	public void update(LivingEvent.LivingTickEvent event){
		super.update(event);
		// The decrement runs before the active check, so it counts down on every tick event passed
		// to this instance.
		this.soundCooldown--;
		if(!(event.getEntity() instanceof Player) || !isActive((Player)event.getEntity())) return;
		Player player = (Player) event.getEntity();

		// A stored target that fails isValidTarget is dropped and replaced by a new search; that
		// search may return null, and the combo then carries on with no primary target.
		LivingEntity target = getTarget(player);
		if(target != null && !isValidTarget(player, target)){
			target = null;
			player.getPersistentData().m_128473_(TAG_TARGET);
		}
		if(target == null){
			target = resolveNextTarget(player, null);
		}

		// Sets f_20911_ every active tick; setupAnimation returns early unless it is set.
		player.f_20911_ = true;
		RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123747_, 2, 0.5D, 0.2f, 0.2f, 0.2f, 2, false);
		RenderHelper.shootParticleFromEntity(player, ParticleTypes.f_123766_, 3, 0.7D, 0.2f);

		boolean comboStarted = player.getPersistentData().m_128471_(TAG_COMBO);

		if(target != null){
			// The first active tick snaps behind the target; if that teleport fails, it tries once
			// with another target, excluding the current one. The combo is then marked started
			// regardless.
			if(!comboStarted){
				if(!snapToTarget(player, target)){
					target = resolveNextTarget(player, target);
					if(target != null) snapToTarget(player, target);
				}
				// Velocity is zeroed and f_19864_ set after the opening snap, even when no target
				// was found, so the combo can still run its hits and splash.
				player.getPersistentData().m_128379_(TAG_COMBO, true);
				player.m_20256_(Vec3.f_82478_);
				player.f_19864_ = true;
			} else if(!snapToTarget(player, target)){
				target = resolveNextTarget(player, target);
				if(target != null) snapToTarget(player, target);
			}
		} else if(!comboStarted){
			player.getPersistentData().m_128379_(TAG_COMBO, true);
			player.m_20256_(Vec3.f_82478_);
			player.f_19864_ = true;
		}

		// Stagger and slowness last 10 ticks and are reapplied every active tick, so they only
		// stay on while the target is still held.
		if(target != null && !target.m_9236_().f_46443_){
			LegendsAbilities.addEffect(target, (MobEffect) LegendsAbilities.STAGGERED.get(), 10, 1);
			LegendsAbilities.addEffect(target, MobEffects.f_19597_, 10, 10);
		}

		int tick = getCurrentTick(player);
		int hits = player.getPersistentData().m_128451_(TAG_HITS);
		// Hits fire on ticks 8, 14, 20 and 26, six apart, and only while fewer than maxHits have
		// landed, which gives exactly four hit ticks within the 40-tick duration.
		if(player.getPersistentData().m_128471_(TAG_COMBO) && hits < maxHits && (tick == 8 || tick == 14 || tick == 20 || tick == 26)){
			if(target != null){
				if(!snapToTarget(player, target)){
					target = resolveNextTarget(player, target);
				}
				if(target != null){
					snapToTarget(player, target);
					dealComboHit(player, target, hits == maxHits - 1);
				}
			}
			// The fourth hit (hits == 3) is the finisher: it gives a longer stagger and adds a
			// shockwave.
			boolean finisher = hits == maxHits - 1;
			dealNearbyComboHit(player, finisher, target);
			if(finisher){
				// Centres the shockwave on the target's box centre, or 2 blocks ahead of the
				// player's eye along the look vector when there is no target.
				Vec3 impactCenter = target != null ? target.m_20191_().m_82399_() : player.m_146892_().m_82549_(player.m_20154_().m_82490_(2.0));
				AnimePlayerHelper.createImpactShockwave(player, impactCenter, 10.0D, 3.0D, 0.7D, 24, null, false);
			}
			player.getPersistentData().m_128405_(TAG_HITS, hits + 1);
		}

		// After the fourth hit, hits reaches 4, so resetTicks ends the ability at tick 26 instead
		// of waiting for the full duration.
		if(player.getPersistentData().m_128451_(TAG_HITS) >= maxHits){
			resetTicks(player, true);
		}
	}

	private boolean snapToTarget(Player player, LivingEntity target){
		// Scales the target's flat look direction by -1.6, which puts the desired spot 1.6 blocks
		// behind where the target faces, at the target's own height.
		Vec3 direction = TeleportHelper.getFlatLookDirection(target).m_82490_(-1.6D);
		Vec3 desired = new Vec3(target.m_20185_() + direction.f_82479_, target.m_20186_(), target.m_20189_() + direction.f_82481_);
		face(player, target.m_20182_());
		player.m_20256_(Vec3.f_82478_);
		// The player is faced and stopped on both sides, but only the server teleports; the client
		// reports success so its callers never switch targets.
		if(player.m_9236_().f_46443_) return true;
		// The result decides whether callers retarget, so a failed teleport on every offset makes
		// update try a different entity.
		boolean teleported = TeleportHelper.teleportNearbyGrounded(player, desired, TELEPORT_Y_OFFSETS, TELEPORT_RADII, TELEPORT_ANGLES, true);
		if(teleported) player.f_19864_ = true;
		return teleported;
	}

	private void dealComboHit(Player player, LivingEntity target, boolean finisher){
		float dealtDamage = this.getDamage(player);
		// These two target fields are zeroed right before the damage call on every hit, including
		// splash hits.
		target.f_19802_ = 0;
		target.f_20916_ = 0;
		// Sound, particles and debuffs happen only when m_6469_ returns true. The damage comes
		// from getDamage rather than the damage field directly.
		if(target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 40, false, true), dealtDamage)){
			player.f_20911_ = true;
			LegendsSounds.playSoundAtEntity(player, AnimeSounds.NORMAL_PUNCH, 0.5f, 1.0f);
			LegendsSounds.playSoundAtEntity(player, LegendsSounds.EXPLOSIVE_PUNCH, 1.0f, 1.0f);
			LegendsSounds.playSoundAtEntity(player, LegendsSounds.IMPACT, 2.5f, 1.0f);
			this.soundCooldown = 3;
			RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123813_, 2, 0.4D, 0.2f, 0.2f, 0.2f, 2, false);
			RenderHelper.spawnParticleAtEntity(target, ParticleTypes.f_123813_, 2, 0.4D, 0.2f, 0.2f, 0.2f, 0.5, false);
			if(!target.m_9236_().f_46443_){
				LegendsAbilities.addEffect(target, MobEffects.f_19613_, 40, 10);
				LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 4);
				// The stagger lasts 40 ticks on the finisher and 20 otherwise; the 40-tick effects
				// are applied only off the f_46443_ side.
				LegendsAbilities.addEffect(target, (MobEffect) LegendsAbilities.STAGGERED.get(), finisher ? 40 : 20, 1);
			}
		}
	}

	private void dealNearbyComboHit(Player player, boolean finisher, LivingEntity primaryTarget){
		// Queries a box inflated by splashRadius, then filters by m_20270_ distance to the player
		// so box corners beyond 8 blocks are excluded.
		AABB splashBox = player.m_20191_().m_82400_(splashRadius);
		for(LivingEntity nearby : player.m_9236_().m_45976_(LivingEntity.class, splashBox)){
			if(!isValidTarget(player, nearby) || nearby == primaryTarget) continue;
			// The primary target is skipped because update hits it separately; with a null
			// primary, every valid entity in range is struck.
			if(player.m_20270_(nearby) > splashRadius) continue;
			dealComboHit(player, nearby, finisher);
		}
	}

	private LivingEntity getTarget(Player player){
		int id = player.getPersistentData().m_128451_(TAG_TARGET);
		// Id 0 is treated as no target; an id whose entity is gone or not living also yields null.
		if(id == 0) return null;
		var entity = player.m_9236_().m_6815_(id);
		return entity instanceof LivingEntity ? (LivingEntity) entity : null;
	}

	private void setTarget(Player player, LivingEntity target){
		player.getPersistentData().m_128405_(TAG_TARGET, target.m_19879_());
	}

	/**
	 * Prefers the on-screen pick, but if that is the excluded entity it falls back to the wider
	 * search, which skips the excluded one explicitly.
	 */
	private LivingEntity resolveNextTarget(Player player, LivingEntity excluded){
		LivingEntity onScreen = findTargetOnScreen(player);
		if(onScreen != null && onScreen != excluded){
			setTarget(player, onScreen);
			return onScreen;
		}

		LivingEntity fallback = findFallbackTarget(player, excluded);
		if(fallback != null){
			setTarget(player, fallback);
			return fallback;
		}

		// Clears the stored id when nothing qualifies, so getTarget returns null on the next tick.
		player.getPersistentData().m_128473_(TAG_TARGET);
		return null;
	}

	private LivingEntity findTargetOnScreen(Player player){
		// Returns null on any level that isn't a ServerLevel.
		if(!(player.m_9236_() instanceof ServerLevel)) return null;
		Vec3 eye = player.m_20299_(1.0F);
		Vec3 look = player.m_20154_().m_82541_();
		Vec3 rayEnd = eye.m_82549_(look.m_82490_(seekRadius));
		// The box spans eye to ray end, padded by aimAssistMaxMiss + 1, so it holds every entity
		// whose aim points could pass the miss cap.
		AABB box = new AABB(eye, rayEnd).m_82400_(aimAssistMaxMiss + 1);
		LivingEntity bestIntercept = null;
		double bestInterceptDistance = Double.MAX_VALUE;
		LivingEntity bestAim = null;
		AimCandidate bestAimCandidate = null;
		double bestAimMissRatio = Double.MAX_VALUE;

		for(LivingEntity living : player.m_9236_().m_6443_(LivingEntity.class, box, candidate -> candidate.m_6084_() && isValidTarget(player, candidate))){
			// A direct hit means the look segment crosses the entity's box inflated by 0.25; such
			// entities are ranked only by squared distance to the crossing point.
			var intercept = living.m_20191_().m_82400_(directRayPadding).m_82371_(eye, rayEnd);
			if(intercept.isPresent()){
				double hitDistance = eye.m_82557_(intercept.get());
				if(!isPathBlocked(player, eye, intercept.get()) && hitDistance < bestInterceptDistance){
					bestInterceptDistance = hitDistance;
					bestIntercept = living;
				}
				// An intercepted entity never falls through to aim assist, even when its crossing
				// point is blocked by a block.
				continue;
			}

			AimCandidate aim = getBestAimCandidate(living, eye, look);
			// Aim-assist candidates must lie within the seekDot cone and within the allowed miss
			// for their distance.
			if(aim == null || aim.dot < seekDot) continue;
			double allowedMiss = getAllowedAimMiss(living, aim.along);
			if(aim.miss > allowedMiss) continue;
			// Skipped only when both the scored point and the eye point are blocked, so one clear
			// line is enough.
			if(isPathBlocked(player, eye, aim.point) && isPathBlocked(player, eye, living.m_20299_(1.0F))) continue;

			double missRatio = aim.miss / allowedMiss;
			if(isBetterAim(aim, missRatio, bestAimCandidate, bestAimMissRatio)){
				bestAimMissRatio = missRatio;
				bestAimCandidate = aim;
				bestAim = living;
			}
		}

		// Any unblocked direct hit wins over every aim-assist candidate, whatever its miss ratio.
		return bestIntercept != null ? bestIntercept : bestAim;
	}

	private LivingEntity findFallbackTarget(Player player, LivingEntity excluded){
		if(!(player.m_9236_() instanceof ServerLevel)) return null;
		Vec3 eye = player.m_20299_(1.0F);
		Vec3 look = player.m_20154_().m_82541_();
		// Searches a box of seekRadius around the player's own box rather than along the ray, so
		// it can find targets the ray box misses, as long as they are still inside the cone.
		AABB box = player.m_20191_().m_82400_(seekRadius);
		LivingEntity best = null;
		AimCandidate bestAim = null;
		double bestMissRatio = Double.MAX_VALUE;

		for(LivingEntity living : player.m_9236_().m_6443_(LivingEntity.class, box, candidate -> candidate.m_6084_() && candidate != excluded && isValidTarget(player, candidate))){
			AimCandidate aim = getBestAimCandidate(living, eye, look);
			if(aim == null || aim.dot < seekDot) continue;
			double allowedMiss = getAllowedAimMiss(living, aim.along);
			if(aim.miss > allowedMiss) continue;
			// Here the visibility check uses the box centre instead of the scored point, along
			// with the eye point.
			if(isPathBlocked(player, eye, living.m_20191_().m_82399_()) && isPathBlocked(player, eye, living.m_20299_(1.0F))) continue;

			double missRatio = aim.miss / allowedMiss;
			if(isBetterAim(aim, missRatio, bestAim, bestMissRatio)){
				bestMissRatio = missRatio;
				bestAim = aim;
				best = living;
			}
		}
		return best;
	}

	private AimCandidate getBestAimCandidate(LivingEntity living, Vec3 eye, Vec3 look){
		AimCandidate best = null;
		// Scores the three aim points and keeps the one closest to the look ray; look must be unit
		// length for along and miss to be in blocks.
		for(Vec3 point : getAimPoints(living)){
			Vec3 to = point.m_82546_(eye);
			double along = to.m_82526_(look);
			// Points behind the eye (along <= 0) or past seekRadius along the ray are ignored.
			if(along <= 0 || along > seekRadius) continue;
			double distanceSqr = to.m_82556_();
			// A point almost on the eye is skipped, which avoids dividing by a near-zero length
			// below.
			if(distanceSqr < 0.000001D) continue;
			Vec3 closestOnRay = eye.m_82549_(look.m_82490_(along));
			double miss = point.m_82554_(closestOnRay);
			// dot is the cosine of the angle between the look and the point; for example along 3
			// and distance 5 give 0.6, which fails seekDot 0.65.
			double dot = along / Math.sqrt(distanceSqr);
			AimCandidate candidate = new AimCandidate(point, miss, along, dot);
			// Misses within 0.0001 count as equal and are then decided by the larger dot.
			if(best == null || candidate.miss < best.miss || Math.abs(candidate.miss - best.miss) < 0.0001D && candidate.dot > best.dot) best = candidate;
		}
		return best;
	}

	/**
	 * Returns the eye point, the box centre, and a point at the entity's x and z a quarter of its
	 * height above the box bottom.
	 */
	private Vec3[] getAimPoints(LivingEntity living){
		AABB box = living.m_20191_();
		return new Vec3[]{
			living.m_20299_(1.0F),
			box.m_82399_(),
			new Vec3(living.m_20185_(), box.f_82289_ + living.m_20206_() * 0.25D, living.m_20189_())
		};
	}

	private double getAllowedAimMiss(LivingEntity living, double distanceAlongLook){
		// Gives narrow entities a radius of at least 0.35.
		double entityRadius = Math.max(living.m_20205_() * 0.5D, 0.35D);
		// Grows by tan(7.5°) ≈ 0.132 per block. For example, a 0.6-wide entity 20 blocks out gets
		// 0.35 + max(0.65, 2.63) = 2.98, while at 3 blocks it gets 0.35 + 0.65 = 1.0; the result
		// never exceeds 5.0.
		double angularAssist = Math.max(aimAssistPadding, distanceAlongLook * Math.tan(Math.toRadians(aimAssistAngle)));
		return Math.min(aimAssistMaxMiss, entityRadius + angularAssist);
	}

	private boolean isBetterAim(AimCandidate aim, double missRatio, AimCandidate bestAim, double bestMissRatio){
		if(bestAim == null) return true;
		// A candidate wins outright when its miss ratio is lower by more than 0.05.
		if(missRatio < bestMissRatio - 0.05D) return true;
		if(Math.abs(missRatio - bestMissRatio) <= 0.05D && aim.dot > bestAim.dot + 0.01D) return true;
		// When miss ratios are within 0.05, a dot higher by over 0.01 wins; if dots are also
		// within 0.01, the nearer one along the look wins.
		return Math.abs(missRatio - bestMissRatio) <= 0.05D && Math.abs(aim.dot - bestAim.dot) <= 0.01D && aim.along < bestAim.along;
	}

	/**
	 * Holds one scored aim point: its distance off the ray, its distance along the ray, and the
	 * cosine of its angle from the look.
	 */
	private static class AimCandidate {
		private final Vec3 point;
		private double miss;
		private double along;
		private double dot;

		private AimCandidate(Vec3 point, double miss, double along, double dot){
			this.point = point;
			this.miss = miss;
			this.along = along;
			this.dot = dot;
		}
	}

	private boolean isPathBlocked(Player player, Vec3 from, Vec3 to){
		BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		// Only block colliders count; fluids never block.
		return hit.m_6662_() == HitResult.Type.BLOCK;
	}

	private boolean isValidTarget(Player player, LivingEntity living){
		// Requires an unblocked line from the player's eye to at least one of the three aim
		// points, and rejects the player, entities for which m_7307_ or m_5833_ or m_20145_ is
		// true, armor stands with m_31677_ true, and tamable animals whose m_269323_ is this
		// player.
		return living != player
				&& hasTargetLineOfSight(player, living)
				&& !player.m_7307_(living)
				&& !living.m_5833_()
				&& !living.m_20145_()
				&& !(living instanceof ArmorStand && ((ArmorStand) living).m_31677_())
				&& !(living instanceof TamableAnimal && ((TamableAnimal) living).m_269323_() == player);
	}

	private boolean hasTargetLineOfSight(Player player, LivingEntity living){
		Vec3 eye = player.m_20299_(1.0F);
		// Any one clear aim point is enough to count as visible.
		for(Vec3 point : getAimPoints(living)){
			if(!isPathBlocked(player, eye, point)) return true;
		}
		return false;
	}

	private void face(Player player, Vec3 at){
		Vec3 dir = at.m_82546_(player.m_20182_());
		// Yaw in degrees from atan2(-dx, dz): a target straight along +Z gives 0, and one along +X
		// gives -90. The same value is applied to all three yaw setters.
		float yaw = (float) Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_));
		player.m_146922_(yaw);
		player.m_5616_(yaw);
		player.m_5618_(yaw);
	}

	@OnlyIn(Dist.CLIENT)
	@Override
	public void setupAnimation(SetupAnimationEvent event) {
		super.setupAnimation(event);

		Player player = event.getPlayer();
		if(!isActive(player)) return;
		// f_20911_ is set by update each active tick, and this check gates the punch poses.
		if(!player.f_20911_) return;

		PlayerModel<?> model = event.getPlayerModel();

		if(player.m_5737_() == HumanoidArm.LEFT){
			// Poses repeat on a 24-tick cycle. On ticks 2 to 17 of each cycle, f_102811_ mirrors
			// the rotation of f_102812_ with small offsets.
			if(player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18){
				model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.4f;
				model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2f;
				model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
			}
			// On ticks 3 to 7 the mirror offset changes to 0.3, and f_102812_ is then set to a
			// fixed pose. This block runs after the first one, so it takes precedence on those
			// ticks.
			if(player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8){
				model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.3f;
				model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2f;
				model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
				model.f_102812_.f_104203_ = -0.3f;
				model.f_102812_.f_104204_ = 0f;
				model.f_102812_.f_104205_ = 0f;
			}
		} else {
			// The same cycle with the two parts swapped, used when m_5737_ is not LEFT.
			if(player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18){
				model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.4f;
				model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2f;
				model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
			}
			if(player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8){
				model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.3f;
				model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2f;
				model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
				model.f_102811_.f_104203_ = -0.3f;
				model.f_102811_.f_104204_ = 0f;
				model.f_102811_.f_104205_ = 0f;
			}
		}
	}

	public boolean isOffhandActive(LivingEntity entity) {
		return isActive(entity);
	}

	public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) {
		// Uses the same ticks 2 to 17 window as setupAnimation, so the offhand swing only shows
		// while the mirrored pose is applied; otherwise it returns 0.
		return player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18 ? player.m_21324_(partialTicks) : 0.0f;
	}

}
