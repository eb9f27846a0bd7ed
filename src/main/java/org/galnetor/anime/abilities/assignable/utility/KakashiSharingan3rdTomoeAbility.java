/*
 * Toggles Kakashi's three-tomoe Sharingan: onActivate switches the player's anime capability
 * between that variant and stage and a cleared state, charges mana only when turning it on, sets
 * the eye overlay and syncs the change. While the stage is held, onAttackAttempt triggers a
 * randomized roll or side flip with a speed boost. On the rendering side, renderArmorLayerPost
 * draws an eye texture picked by the capability's Sharingan frame counter, and getModelTexture
 * appends headband and flak-jacket suffixes to the suit texture name. The capability's variant,
 * stage and frame values are the state shared by all of these paths.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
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

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class KakashiSharingan3rdTomoeAbility extends ArmorTextureChangeAbility {
	private float damage = 0.0f;
	private int cooldown = 20;
	/**
	 * Range and cooldown are passed to setAbility on each toggle and also shown in the
	 * description.
	 */
	private float range = 50;

	public KakashiSharingan3rdTomoeAbility(String name, MobEffectCategory abilityColor, AbilityCategory categoryType, AbilityType type, int manaCost) {
		super(name, abilityColor, categoryType, type, manaCost);
	}

	@Override
	public String getAbbreviatedName() {
		return "Sharingan 3rd";
	}
	
    /**
     * Builds the tooltip from the ability's own fields; the final paragraph is fixed text and is
     * not computed from the values used elsewhere in this class.
     */
    public List<Component> getDescription() {
		List<Component> list = new ArrayList<>();
		list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown)));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
		list.add(Component.m_237113_(" "));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Activate the 3rd Tomoe of the Sharingan to see chakra flow and predict attacks. Once every 5 seconds, an incoming physical or projectile attack has a 25% chance to be dodged. Drains 5 chakra every 10 seconds and disables when chakra is too low."));

		return list;
	}

    @Override
    @OnlyIn(Dist.CLIENT)
    public void playClientSound(LocalPlayer player, float pitch, boolean shouldEnd) {
		// shouldEnd selects the deactivation sound instead of the activation sound, both at volume
		// 0.6.
		if(shouldEnd) {
			Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(AnimeSounds.SHARINGAN_DEACTIVATION, player, 0.6f,  pitch, 100));
		} else {
			Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(AnimeSounds.SHARINGAN_ACTIVATION, player, 0.6f,  pitch, 100));
		}
    }

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> keyPressState) {
		// If the player already has the Kakashi variant at TOMOE_3, this call acts as a
		// toggle-off.
		boolean shouldDeactivate = AnimePlayerUtil.getSharinganVariant(player) == SharinganVariant.KAKASHI &&
			AnimePlayerUtil.getSharinganStage(player) == SharinganStage.TOMOE_3;
		
		// Turning off needs no mana; turning on needs mana strictly above cost + 3, so with a cost
		// of 10 the player needs at least 14.
		if (shouldDeactivate || AttributeHelper.getMana(player) > this.getAttributeCost(player) + 3) {
			LegendsAbilities.setAbility(player, this, 20, 0, this.damage, this.cooldown, this.range);
			
			// Mana is spent only on activation and only while f_46443_ is false, and the amount is
			// the default cost rather than the per-player attribute cost used in the check above.
			if (!shouldDeactivate && !player.m_9236_().f_46443_) {
				AttributeHelper.consumeManaAndSync(player, this.getDefaultCost());
			}
			
			AnimationHelper.playAnimation(player, AnimeAnimations.HEADBAND);

			if (player.m_9236_().f_46443_ && player instanceof LocalPlayer localPlayer) {
				this.playClientSound(localPlayer, 1f, shouldDeactivate);
			}
			
			// The overlay is set on both activation and deactivation: a character providing
			// IEyeModifier supplies its own, any other gets RED_SINGLE.
			if (EntityHelper.getCharacter(player, LegendsCharacter.class) instanceof IEyeModifier modifier) {
				player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(given -> ((ILegendsPlayer) given).setEyeOverlay(modifier.getEyeOverlay(), true));
			} else {
				player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(given -> ((ILegendsPlayer) given).setEyeOverlay(EyeOverlays.RED_SINGLE, true));
			}

			player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(given -> {
				IAnime cap = (IAnime) given;

				// Turning off clears the state but starts the frame counter at its last frame,
				// while turning on starts it at frame 0; in both cases the frame timer is reset
				// below.
				if (shouldDeactivate) {
					cap.clearSharinganState();
					cap.setSharinganFrame(cap.getMaxSharinganFrames() - 1);
				} else {
					cap.setSharinganState(SharinganVariant.KAKASHI, SharinganStage.TOMOE_3);
					cap.setSharinganFrame(0);
				}

				cap.setSharinganFrameTimer(0);

				if (shouldDeactivate) {
					cap.setSharinganDodgeDuration(0);
				}

				// Syncing after all fields are set sends the frame, timer and dodge values
				// together in one update.
				cap.syncToAll();
			});
		}
	}
	
	public void onAttackAttempt(Player player) {
		this.performDodge(player);
	}
	
	private void performDodge(Player player) {
		// The dodge does nothing while gliding or once the three-tomoe stage has been cleared.
		if(!PlayerHelper.isGliding(player) && AnimePlayerUtil.hasSharinganStage(player, SharinganVariant.KAKASHI, SharinganStage.TOMOE_3)) {
			Vec3 vec = player.m_20154_();
		
			// The multiplier is 2 when m_20096_ is true and 1.4 otherwise; heightBoost2 and
			// heightBoost3 are computed but not read below.
			double heightBoost = player.m_20096_() ? 2D : 1.4F;
			double heightBoost2 = player.m_20096_() ? 3D : 1.7F;
			double heightBoost3 = player.m_20096_() ? 1.9F : 1.2F;
			
			player.m_6210_();
			LegendsAbilities.addEffect(player, (MobEffect) LegendsAbilities.SPEED.get(), 40, 7);
			// rand is 0, 1 or 2: 1 flips right and 2 flips left, each only when m_20096_ is true;
			// 0, or any value when m_20096_ is false, falls through to the roll.
			int rand = player.m_9236_().f_46441_.m_188503_(3);
			
			if(rand == 1 && player.m_20096_()) {
				AnimationHelper.playAnimation(player, LegendsAnimations.FLIP_RIGHT);
				// The sideways direction is derived from the look vector with (0, 1, 0); the left
				// flip uses (0, -1, 0) instead, giving the mirrored side.
				Vec3 rightVec = vec.m_82537_(new Vec3(0.0D, 1.0D, 0.0D)).m_82541_();
				PlayerUtil.setVelocity(player, player.m_20184_().f_82479_ + rightVec.f_82479_ * heightBoost, player.m_20184_().f_82480_ + 0.4D, player.m_20184_().f_82481_ + rightVec.f_82481_ * heightBoost, true);
				
			} else if(rand == 2 && player.m_20096_()) {
				AnimationHelper.playAnimation(player, LegendsAnimations.FLIP_LEFT);
				Vec3 leftVec = vec.m_82537_(new Vec3(0.0D, -1.0D, 0.0D)).m_82541_();
			    PlayerUtil.setVelocity(player, player.m_20184_().f_82479_ + leftVec.f_82479_ * heightBoost, player.m_20184_().f_82480_ + 0.4D, player.m_20184_().f_82481_ + leftVec.f_82481_ * heightBoost, true);
			    
			} else {
				AnimationHelper.playAnimation(player, LegendsAnimations.ROLL);
				// The roll pushes along the look vector's horizontal components with a small 0.1
				// lift instead of the flips' 0.4.
				PlayerUtil.setVelocity(player, player.m_20184_().f_82479_ + vec.f_82479_ * heightBoost, player.m_20184_().f_82480_ + 0.1D, player.m_20184_().f_82481_ + vec.f_82481_ * heightBoost, true);
			}
		}
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
		super.renderArmorLayerPost(event);
		
		if (event.getLivingEntity() instanceof Player player) {
			// m_85836_ here and m_85849_ at the end bracket the overlay drawing, and both run for
			// every player even when no overlay is drawn.
			event.getPoseStack().m_85836_();

			if((event.getRenderer().m_7200_()) instanceof HumanoidModel<?> model && ArmorHelper.isPlayerACharacter(player)) {
				player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(given -> {
					IAnime cap = (IAnime) given;
					
					// Frame 0 means nothing to draw, and a nonzero Kamui frame suppresses the
					// Sharingan overlay; the file index is the frame plus one, so frame 2 loads
					// sharingan_frame3.png from the suit's folder.
					if (cap.getSharinganFrame() > 0 && cap.getKamuiFrame() == 0) {
						String texturePath = "textures/suits/" + ArmorHelper.getCharacter(player).getSuit().getName() +  "/sharingan_frame" + (cap.getSharinganFrame() + 1) + ".png";
						ResourceLocation eyes = new ResourceLocation(ArmorHelper.getCharacter(player).getSuit().getRegistryName().m_135827_(), texturePath);
						HumanoidModel<?> suitModel = LegendsClientProxy.getArmorModel(player, ArmorHelper.getCharacter(player).getSuit(), EquipmentSlot.HEAD, model);
						
						// Suit models implementing ICustomEyeShape get a smaller offset, -0.001
						// instead of -0.008.
						RenderHelper.renderHeadOverlay(
							suitModel.f_102808_, model.f_102808_, (suitModel instanceof ICustomEyeShape ? -0.001f : -0.008f) , 
							event.getPoseStack(), 
							event.getMultiBufferSource().m_6299_(LegendsRenderTypes.getTransparentLight(eyes)), 
							event.getPackedLight(), 
							OverlayTexture.f_118083_, 1F, 1F, 1F, 1F
						);
					}
				});
			}
			
			event.getPoseStack().m_85849_();
		}
	}
	
	@Override
    public String getModelTexture(Entity entity, EquipmentSlot slot, LegendsSuit suit) {
        boolean flagInvisible = false;
        // Non-leg slots start from layer_0 and legs from layer_1; only the non-leg base ever gets
        // suffixes.
        String tex = slot != EquipmentSlot.LEGS ? "layer_0" : "layer_1";
        // skinMode is empty only when the configured skin type is not PLAYER and the entity is a
        // player; every other case, including non-player entities, adds _skinless.
        String skinMode = !((String) LegendsClientConfig.SKIN_TYPE.get()).equals(SuitSkinType.PLAYER.name()) && entity instanceof Player ? "" : "_skinless";
        String blank = "legendsmod:textures/suits/blank.png";
        if (entity instanceof LivingEntity) {
            LivingEntity living = (LivingEntity)entity;
            // An entity counts as invisible when m_20145_ is true and it lacks the
            // LegendsDisplayMannequin tag; invisible entities get the blank texture.
            flagInvisible = living.m_20145_() && !living.getPersistentData().m_128471_("LegendsDisplayMannequin");
            if (slot != EquipmentSlot.LEGS && living instanceof Player) {
                Player player = (Player)living;
                if (AnimePlayerUtil.hasSharinganStage(player, SharinganVariant.KAKASHI, SharinganStage.TOMOE_3)) {
					// The headband suffix is added before the flak suffix, so with both active the
					// name is layer_0_headband_flak.
					tex += "_headband";
				}
                if (PlayerHelper.isAbilityInUse(player, (LegendsAbility)AnimeAbilities.FLAK_JACKET.get())) {
					tex += "_flak";
				}
            }
        }
        // The result is namespace:textures/suits/path/ plus tex and skinMode, for example
        // layer_0_headband_skinless.png.
        return flagInvisible ? blank : suit.getRegistryName().m_135827_() + ":textures/suits/" + suit.getRegistryName().m_135815_() + "/" + tex + skinMode + ".png";
    }
}
