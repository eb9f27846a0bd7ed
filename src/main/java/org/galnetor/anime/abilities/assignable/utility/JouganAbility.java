/*
 * Implements the Jougan ability. When the player has enough mana, activation toggles the ability
 * through setAbility, plays the matching client sound and sets the eye overlay. While the ability
 * is active, each living tick runs a dodge cycle kept in the player's IAnime capability. When the
 * dodge duration and cooldown are both zero, the cooldown is set to 200 and half the time a dodge
 * window of 30 opens. onAttackAttempt launches a random flip or roll with added velocity. It also
 * sets soundPlayed, which is held on the ability object itself, so the next client update replays
 * the activation sound. After armor renders, a jougan.png overlay is drawn on the head of active
 * players who are characters.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.data.living.ILegendsLiving;
import com.tihyo.legends.data.living.LegendsLivingEntityProvider;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.sounds.ClientSoundInstance;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.EyeOverlays;
import com.tihyo.legends.utils.PlayerHelper;
import com.tihyo.legends.utils.client.LegendsRenderTypes;
import com.tihyo.legends.utils.client.RenderHelper;
import com.tihyo.legends.utils.interfaces.ICustomEyeShape;
import com.tihyo.legends.utils.interfaces.IEyeModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.AnimeSounds;

public class JouganAbility extends LegendsAssignableAbility {

	private float damage = 0.0F;
	private int cooldown = 20;
	private float range = 50.0F;
	/**
	 * Raised by onAttackAttempt and cleared by update once the client has replayed the sound.
	 */
	private boolean soundPlayed = false;

	public JouganAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int cost) {
		super(name, category, categoryType, type, cost);
	}

	public List<Component> getDescription()
	{
		List<Component> abilityDescription = new ArrayList<>();

		abilityDescription.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
		abilityDescription.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		abilityDescription.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		abilityDescription.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		abilityDescription.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown)));
		abilityDescription.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
		abilityDescription.add(Component.m_237113_(" "));
		// The 50% and the "every 10 seconds" in this text are not read from anything. Keep them in
		// line with the chance and the cooldown value in update.
		abilityDescription.add(Component.m_237113_(ChatFormatting.GRAY + "Unleash the Jougan, allowing you a 50% to dodge attacks every 10 seconds. " +
				"Also allows you to see invisible entities and enemies through walls. While Jougan is active you can use Jougan Focus."));

		return abilityDescription;
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public void playClientSound(LocalPlayer clientPlayer, float pitch, boolean isEndingSound)
	{
		if(isEndingSound) {
			// Activation and deactivation use different sounds but the same volume (0.6) and the
			// caller's pitch.
			Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(AnimeSounds.JOUGAN_DEACTIVATE, clientPlayer, 0.6f, pitch, 100));
		} else {
			Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(AnimeSounds.JOUGAN_ACTIVATE, clientPlayer, 0.6f, pitch, 100));
		}
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> features)
	{
		// Mana must be strictly greater than the cost plus 3. With a cost of 10, mana 13 fails,
		// and nothing happens at all: no toggle, no sound, no overlay.
		if (AttributeHelper.getMana(player) > getAttributeCost(player) + 3)
		{
			LegendsAbilities.setAbility(player, this, 32767, this.getDefaultCost(), this.damage, this.cooldown, this.range);
			if(player.m_9236_().f_46443_ && player instanceof LocalPlayer clientPlayer) {
				// isActive is read after setAbility, so the ending sound plays only when setAbility
				// leaves the ability inactive.
				this.playClientSound(clientPlayer, 1.0f, !this.isActive(player));
			}
			// A character implementing IEyeModifier supplies its own overlay; any other player
			// gets RED_SINGLE. The overlay is set whenever the mana check passes, whichever way
			// setAbility leaves the ability.
			if (EntityHelper.getCharacter(player, LegendsCharacter.class) instanceof IEyeModifier modifier) {
				player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(given -> {
					((ILegendsPlayer) given).setEyeOverlay(modifier.getEyeOverlay(), true);
				});
			} else
				player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(given -> {
					((ILegendsPlayer) given).setEyeOverlay(EyeOverlays.RED_SINGLE, true);
				});
		}
	}

	public void resetTicks(LivingEntity livingEntity, boolean base){
		super.resetTicks(livingEntity, base);
		// After the base reset, the cooldown is forced to 20 whatever base is, which matches the
		// cooldown field's value.
		this.setCooldown(livingEntity, 20, true);
	}

	public void update(LivingEvent.LivingTickEvent event) {
		super.update(event);
		// The dodge cycle runs only for players on whom this ability is active. Nothing here
		// advances the counters; it only reads them and sets them.
		if (event.getEntity() instanceof Player player && this.isActive(player)) {
			player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(given -> {
				IAnime cap = (IAnime) given;

				// Handle dodge counters
				if(cap.getJouganDodgeDuration() == 0 && cap.getJouganDodgeCooldown() == 0) {
					// The cooldown is set before the roll, so a failed roll still waits out the
					// full 200 before the next chance.
					cap.setJouganDodgeCooldown(200);

					// 50% chance to open a dodge window
					Random random = new Random();
					// nextInt(100) gives 0 to 99, and the 50 values from 0 to 49 pass, which is an
					// even chance.
					if(random.nextInt(100) < 50)
						cap.setJouganDodgeDuration(30);
				}

				// At the start of a dodge window, sometimes clear time distortion
				if(cap.getJouganDodgeDuration() >= 29) {
					// This check runs whenever the duration is at least 29, for example right
					// after it was set to 30. Each such tick draws again.
					int rand = player.m_9236_().f_46441_.m_188503_(2);
					if (rand == 1)
						player.getCapability(LegendsLivingEntityProvider.CAPABILITY).ifPresent(livingGiven -> ((ILegendsLiving)livingGiven).noTimeDistortion());
				}

				// Replays the activation sound only on the client side, and only after
				// onAttackAttempt has raised the flag. The flag is then cleared so the sound plays
				// once.
				if(player.m_9236_().f_46443_ && player instanceof LocalPlayer clientPlayer && this.soundPlayed) {
					this.playClientSound(clientPlayer, 1.0f, false);
					this.soundPlayed = false;
				}
			});
		}
	}

	public void onAttackAttempt(Player player) {
		// performDodge checks only that the player is not gliding and that the ability is active.
		// The sound flag below is raised even when no dodge happens.
		this.performDodge(player);
		this.soundPlayed = true;
	}

	 private void performDodge(Player player) {
		if(!PlayerHelper.isGliding(player) && isActive(player)) {
			Vec3 vec = player.m_20154_();

			// Each boost is larger when m_20096_ holds. Only boost is read by the velocity calls
			// below.
			double boost = 1.4f;
			if (player.m_20096_())
				boost = 2.0f;

			double boost1 = 1.7f;
			if (player.m_20096_())
				boost1 = 3.0f;

			double boost3 = 1.2f;
			if (player.m_20096_())
				boost3 = 1.9f;

			player.m_6210_();

			// The speed effect, with arguments 40 and 7, is added before any velocity, whichever
			// branch runs.
			LegendsAbilities.addEffect(player, LegendsAbilities.SPEED.get(), 40, 7);

			// Rolls 1 and 2 flip sideways only when m_20096_ holds. A roll of 0, or any roll when
			// it does not hold, falls through to the forward roll.
			int rand = player.m_9236_().f_46441_.m_188503_(3); //3 options right dodge, left dodge, or forwards dodge
			if (rand == 1 && player.m_20096_()) { //right dodge
				AnimationHelper.playAnimation(player, LegendsAnimations.FLIP_RIGHT);
				// The right and left branches differ only in the sign of this helper vector,
				// (0,1,0) here and (0,-1,0) below, and in the animation.
				Vec3 rightVec = vec.m_82537_(new Vec3(0, 1, 0)).m_82541_();
				// Velocity is added to the current motion, not set outright. With boost 2.0 and a
				// sideways vector of (1,0,0), the first component grows by 2.0 and the second by
				// 0.4.
				PlayerUtil.setVelocity(player, player.m_20184_().f_82479_ + rightVec.f_82479_ * boost, player.m_20184_().f_82480_ + 0.4, player.m_20184_().f_82481_ + rightVec.f_82481_ * boost, true);
			} else if (rand == 2 && player.m_20096_()) { //left dodge
				AnimationHelper.playAnimation(player, LegendsAnimations.FLIP_LEFT);
				Vec3 leftVec = vec.m_82537_(new Vec3(0, -1, 0)).m_82541_();
				PlayerUtil.setVelocity(player, player.m_20184_().f_82479_ + leftVec.f_82479_ * boost, player.m_20184_().f_82480_ + 0.4, player.m_20184_().f_82481_ + leftVec.f_82481_ * boost, true);
			} else {
				AnimationHelper.playAnimation(player, LegendsAnimations.ROLL);
				// The forward roll adds only 0.1 upward against 0.4 for the flips, using the raw
				// look vector scaled by the same boost.
				PlayerUtil.setVelocity(player, player.m_20184_().f_82479_ + vec.f_82479_ * boost, player.m_20184_().f_82480_ + 0.1,     player.m_20184_().f_82481_ + vec.f_82481_ * boost, true);
			}
		}
	}

	@OnlyIn(Dist.CLIENT)
	public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
		super.renderArmorLayerPost(event);

		// Only show to players with the ability
		if(!this.isActive(event.getLivingEntity()) || !(event.getLivingEntity() instanceof Player player)) return;
		// This call and the one after the if must stay paired. Both run whenever this point is
		// reached, even when the model check fails.
		event.getPoseStack().m_85836_();
		if(event.getRenderer().m_7200_() instanceof HumanoidModel && ArmorHelper.isPlayerACharacter(player)) {
			HumanoidModel<?> model = (HumanoidModel<?>) event.getRenderer().m_7200_();
			// The texture is looked up under the suit's registry namespace at textures/suits/<suit
			// name>/jougan.png. A suit without that file still takes this path.
			String texturePath = "textures/suits/" + ArmorHelper.getCharacter(player).getSuit().getName() + "/jougan.png";
			ResourceLocation eyes = new ResourceLocation(ArmorHelper.getCharacter(player).getSuit().getRegistryName().m_135827_(), texturePath);
			HumanoidModel<?> suitModel = LegendsClientProxy.getArmorModel(player, ArmorHelper.getCharacter(player).getSuit(), EquipmentSlot.HEAD, model);
			// Models implementing ICustomEyeShape get a head offset of -0.001 and all others
			// -0.008. Colour and alpha are all 1.
			RenderHelper.renderHeadOverlay(suitModel.f_102808_, model.f_102808_, suitModel instanceof ICustomEyeShape ? -0.001F : -0.008F, event.getPoseStack(), event.getMultiBufferSource().m_6299_(LegendsRenderTypes.getTransparentLight(eyes)), event.getPackedLight(), OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
		}
		event.getPoseStack().m_85849_();
	}
}
