/*
 * Defines an ability that registers itself through setAbility and also decides the suit texture
 * its wearer renders with. getModelTexture builds the path from the slot, the client skin-type
 * config, invisibility and two player states. The Kakashi third-tomoe Sharingan adds "_headband",
 * and the ability being in use (PlayerHelper.isAbilityInUse) adds "_flak". Turning the ability on
 * or off therefore swaps the non-leg texture without any other code. Cast and end sounds return
 * the same SoundEvents entry.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.utils.PlayerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.util.AnimePlayerUtil;

public class FlakJacketAbility extends ArmorTextureChangeAbility {

	private float damage = 0.0F;
	private int cooldown = 20;
	private float range = 50.0F;
	private boolean soundPlayed = false;

	public FlakJacketAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int cost) {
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
		abilityDescription.add(Component.m_237113_(ChatFormatting.GRAY + "Take off your Flak Jacket"));
		return abilityDescription;
	}

	public SoundEvent getCastSound(LivingEntity entity) {
		// The cast sound and the end sound below are the same event, so starting and stopping
		// sound alike.
		return SoundEvents.f_11678_;
	}

	public SoundEvent getEndSound(LivingEntity entity) {
		return SoundEvents.f_11678_;
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> features)
	{
		// Same call shape as the other assignables, with range 50 taken from the field.
		LegendsAbilities.setAbility(player, this, 32767, this.getDefaultCost(), this.damage, this.cooldown, this.range);
	}

	@Override
	public String getModelTexture(Entity entity, EquipmentSlot slot, LegendsSuit suit) {

		// Is invisible
		boolean flagInvisible = false;
		// Only the LEGS slot uses layer_1. Every other slot starts from layer_0 and may gain
		// suffixes below.
		String tex = slot != EquipmentSlot.LEGS ? "layer_0" : "layer_1";

		// Skin suffix
		String suffix = !LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) && entity instanceof Player ? "" : "_skinless";
		// The suffix just above is empty only when the config skin type is not PLAYER and the
		// entity is a Player; otherwise it is "_skinless". This blank texture replaces the suit
		// entirely when the entity counts as invisible.
		String blank = "legendsmod:textures/suits/blank.png";
		if (entity instanceof LivingEntity) {
			LivingEntity living = (LivingEntity) entity;
			// An entity marked LegendsDisplayMannequin in its persistent data never counts as
			// invisible here, so a display mannequin keeps showing the suit.
			flagInvisible = living.m_20145_() && !living.getPersistentData().m_128471_("LegendsDisplayMannequin");
			// The suffixes are applied in a fixed order: headband first, then flak. A player in
			// the chest slot with both conditions met and an empty skin suffix gets
			// "layer_0_headband_flak.png".
			if (slot != EquipmentSlot.LEGS && living instanceof Player player) {
				if(AnimePlayerUtil.hasSharinganStage(player, SharinganVariant.KAKASHI, SharinganStage.TOMOE_3))
					tex += "_headband";
				if(PlayerHelper.isAbilityInUse(player, this))
					tex += "_flak";
			}
		}
		// The path is assembled from the two parts of the suit's registry name around
		// "textures/suits/". The result must match the texture files exactly, including suffix
		// order.
		return flagInvisible ? blank : suit.getRegistryName().m_135827_() + ":textures/suits/" + suit.getRegistryName().m_135815_() + "/" + tex + suffix + ".png";
	}

}
