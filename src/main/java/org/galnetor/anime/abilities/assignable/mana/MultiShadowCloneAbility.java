/*
 * Summons 8 or 10 clone entities around the caster once an activation has been accepted.
 * onActivate turns the cast away while the CHAKRA_BURN check holds. Otherwise it registers the
 * ability through LegendsAbilities with the duration and cooldown fields. On the second tick of
 * the active ability, update finds one look target and places each clone with
 * findCloneSpawnPosition, which uses isTooClose to keep clones apart from positions already used
 * in this cast. On the client, setupAnimation and getOffhandSwingProgress share a 24-tick cycle
 * that poses both arms while the ability is active.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.jutsu.MultiShadowCloneEntity;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;

public class MultiShadowCloneAbility extends LegendsAssignableAbility implements IOffhandAbility, ISharinganCopyable {
	/**
	 * Ticks passed to setAbility as the active duration; the cooldown field is derived from it
	 * when the object is built.
	 */
	private int duration = 100;
	/**
	 * 100 + 1200 = 1300 ticks, so changing duration shifts this total, while the description
	 * subtracts duration back out and keeps showing 1200.
	 */
	private int cooldown = duration+1200;

	public MultiShadowCloneAbility(String name, MobEffectCategory effectType, AbilityCategory abilityCategory, AbilityType type, int cost) {
		super(name, effectType, abilityCategory, type, cost);
	}

	public String getAbbreviatedName() {
        return "Multi Shadow Clone";
    }

	@Override
	public List<Component> getDescription() {

		List<Component> list = new ArrayList<>();
		list.add(Component.m_237115_((String.valueOf(ChatFormatting.GRAY) + this.m_19482_().getString())));
		list.add(Component.m_237115_((String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + this.getCategoryType().toString())));
		list.add(Component.m_237115_((String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + this.getType().toString())));
		list.add(Component.m_237115_((String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + this.getDefaultCost())));
		// The shown duration is computed as duration + 580, so with 100 it displays the conversion
		// of 680 ticks.
		list.add(Component.m_237115_((String.valueOf(ChatFormatting.GRAY) + "Duration: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.duration + 580))));
		list.add(Component.m_237115_((String.valueOf(ChatFormatting.GRAY) + "Cooldown: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.cooldown - this.duration))));
		list.add(Component.m_237115_((String.valueOf(ChatFormatting.GRAY) + "Clone Health: " + String.valueOf(ChatFormatting.BLUE) + 15)));
		list.add(Component.m_237115_((String.valueOf(ChatFormatting.GRAY) + "Clone Damage: " + String.valueOf(ChatFormatting.BLUE) + 6)));
		list.add(Component.m_237115_(" "));
		list.add(Component.m_237113_((String.valueOf(ChatFormatting.GRAY) + "Create Duplicates of yourself. Summon 8-10 clones to assist you in battle.")));

		return list;
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> metaMap) {
		// Returning here skips setAbility and the hand-sign animation, so the ability is not
		// started; the chat message goes out only when the player is a ServerPlayer.
		if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
			if (player instanceof ServerPlayer serverPlayer) {
				serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
						.m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
			}
			return;
		}
		LegendsAbilities.setAbility(player, this, duration, this.getDefaultCost(), this.getDamage(player),cooldown, (float) getRange(player));
		AnimationHelper.playAnimation(player, AnimeAnimations.HAND_SIGN_ONE);
	}

	public SoundEvent getCastSound(LivingEntity entityLiving) {
        return AnimeSounds.JUTSU_CAST;
    }

	@Override
	public void update(LivingEvent.LivingTickEvent event) {
		super.update(event);
		if (event.getEntity() instanceof Player player) {

			// Spawning happens once, on a single early tick of an active ability.
			if (this.isActive(player) && this.getCurrentTick(player) == 2) {
				RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123759_, 14, 0.5, 0.2f, 0.2f, 0.2f, 2, false);

				// The coin flip adds 0 or 2, so a cast yields 8 or 10 clones with equal chance and
				// never 9.
				int numClones = 8 + (Math.random() < 0.5 ? 2 : 0); // 8-10 clones

				// Points chosen so far in this cast; findCloneSpawnPosition tests candidates
				// against them so clones do not stack.
				List<Vec3> occupiedSpawnPositions = new ArrayList<>();
				// The entity the player looks at within 5 blocks; the look ray passes the caster's own clones
				LivingEntity targetEntity = AnimeEntityHelper.findLookTarget(player, 5.0);
				for (int i = 0; i < numClones; i++) {
					RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123759_, 14, 0.5, 0.2f, 0.2f, 0.2f, 2, false);
					MultiShadowCloneEntity clone = new MultiShadowCloneEntity(AnimeEntities.MULTI_SHADOW_CLONE.get(), player.m_9236_(), player.m_20148_());

					Vec3 spawnPosition = findCloneSpawnPosition(player, clone, 3.5, occupiedSpawnPositions);
					// Needed for the fallback case, where findCloneSpawnPosition leaves the clone
					// at the last candidate it tested rather than at the returned point.
					clone.m_6034_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_);
					occupiedSpawnPositions.add(spawnPosition);

					player.m_9236_().m_7967_(clone);

					// The target is looked up once before the loop, so every clone of a cast gets
					// the same entity, or none when findLookTarget returns null.
					if (targetEntity != null) {
						clone.m_6710_(targetEntity);
					}
				}
			}
		}
	}

	/**
	 * Tries up to 32 random points from 1 to radius blocks out (1 to 3.5 here), each at heights
	 * from the player's y up to 4 above. The clone is moved to each candidate so that its own
	 * bounding box is what the level check tests. The first candidate that passes that check and
	 * is not rejected by isTooClose is returned. If all 160 candidates fail, the result is 1 block
	 * above the player with neither check, so several clones can share it.
	 */
	private Vec3 findCloneSpawnPosition(Player player, MultiShadowCloneEntity clone, double radius, List<Vec3> occupiedPositions) {
		for (int attempt = 0; attempt < 32; ++attempt) {
			double angle = Math.random() * Math.PI * 2.0D;
			// Math.max keeps the spread non-negative, so a radius below 1 puts every candidate
			// exactly 1 block out.
			double distance = 1.0D + Math.random() * Math.max(0.0D, radius - 1.0D);
			double x = player.m_20185_() + Math.cos(angle) * distance;
			double z = player.m_20189_() + Math.sin(angle) * distance;
			for (int rise = 0; rise <= 4; ++rise) {
				Vec3 candidate = new Vec3(x, player.m_20186_() + (double) rise, z);
				clone.m_6034_(candidate.f_82479_, candidate.f_82480_, candidate.f_82481_);
				if (!player.m_9236_().m_45756_(clone, clone.m_20191_()) || this.isTooClose(candidate, occupiedPositions)) {
					continue;
				}
				return candidate;
			}
		}
		return player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D);
	}

	/**
	 * Rejects a candidate whose m_82557_ value against any recorded point is below 0.81; an empty
	 * list, as for the first clone, rejects nothing.
	 */
	private boolean isTooClose(Vec3 candidate, List<Vec3> occupiedPositions) {
		for (Vec3 occupiedPosition : occupiedPositions) {
			if (candidate.m_82557_(occupiedPosition) < 0.81D) {
				return true;
			}
		}
		return false;
	}

	@OnlyIn(Dist.CLIENT)
	public void setupAnimation(SetupAnimationEvent event) {
		super.setupAnimation(event);
		Player player = event.getPlayer();

		if (this.isActive(player)) {
			if (player.f_20911_) {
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
						model.f_102812_.f_104204_ = 0;
						model.f_102812_.f_104205_ = 0;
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
						model.f_102811_.f_104204_ = 0;
						model.f_102811_.f_104205_ = 0;
					}
				}
			}
		}
	}

	@Override
	public boolean isOffhandActive(LivingEntity user) {
		return this.isActive(user);
	}

	@Override
	public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) {
		// Uses the same 2 to 17 phase window as setupAnimation, so the swing value is nonzero only
		// while the mirrored pose applies.
		return (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) ? player.m_21324_(partialTicks) : 0;
	}
}
