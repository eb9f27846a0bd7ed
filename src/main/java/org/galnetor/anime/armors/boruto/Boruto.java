/*
 * Defines a wearable suit whose stats, abilities and appearance depend on its karma state, read
 * through KarmaSealAbility and AnimeEntityHelper. On the client, getArmorModel and getSuitTexture
 * build the model and choose a texture path from the slot, a client config value and karma flags.
 * While the suit is worn, onUpdate grants a tiered set of passives keyed to the karma stage, and
 * onEquip fills ability slots 1 to 8. The dossier, recipe, alternate-suit and weapon lists are
 * built fresh on each call and feed display and crafting code elsewhere.
 */
package org.galnetor.anime.armors.boruto;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.armors.Affiliate;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.armors.LegendsArmorMaterial;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.gui.bookoflegends.DossierEntry;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.items.LegendsItems;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.LegendsColor;
import com.tihyo.legends.utils.interfaces.IWeapon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.armors.AnimeSuit;
import org.galnetor.anime.armors.RegisterAnimeSuits;
import org.galnetor.anime.client.models.suits.boruto.BorutoModel;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.interfaces.IKarma;
import org.galnetor.anime.util.interfaces.INarutoGadget;
import org.galnetor.anime.util.interfaces.INarutoRun;

public class Boruto extends AnimeSuit implements INarutoGadget, IWeapon, INarutoRun, IKarma {

	public Boruto(String name) {
		super(name);
	}
	
	@Override
	public Affiliate getAffiliate() {
		return Affiliate.GOOD;
	}

	@OnlyIn(Dist.CLIENT)
	public HumanoidModel<?> getArmorModel(LivingEntity wearer, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> _default) {
		// A new BorutoModel is built on every call, sized by getScale for the requested slot, so
		// no model instance is shared between wearers or slots.
		LegendsHumanoidModel<?> model = new BorutoModel<>(wearer, this.getScale(slot));
        return model;
	}
	
	@OnlyIn(Dist.CLIENT)
	@Override
	public void renderFirstPersonArm(EntityModelSet modelSet, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource bufferIn, int packedLightIn, AbstractClientPlayer player, HumanoidArm side, ItemStack stack, LegendsArmorItem suitItem) {
		// When the transformed-arm renderer reports that it drew the arm, the method stops here so
		// the suit arm is not drawn over it.
		if (renderTransformedFirstPersonArm(modelSet, renderer, poseStack, bufferIn, packedLightIn, player, side))
			return;
		
		// The chest-slot model is fetched with a null default model and cast to the player-typed
		// model that renderFirstPersonSuitArm expects.
		LegendsHumanoidModel<AbstractClientPlayer> suitModel = (LegendsHumanoidModel<AbstractClientPlayer>) LegendsClientProxy.getArmorModel(player, this, EquipmentSlot.CHEST, null, true);
		
		renderFirstPersonSuitArm(modelSet, renderer, poseStack, bufferIn, packedLightIn, player, side, stack, suitItem, suitModel);
	}
	
	@OnlyIn(Dist.CLIENT)
	@Override
	public String getSuitTexture(Entity entity, EquipmentSlot slot) {
		// Set only for living entities; a non-living entity therefore never gets the blank
		// texture.
		boolean flag2 = false;
    	// Legs use layer_1; every other slot, including feet, uses layer_0 and is the only case
    	// that can take a karma suffix.
    	String tex = (slot != EquipmentSlot.LEGS) ? "layer_0" : "layer_1";
		// The suffix is empty only when the configured skin type differs from PLAYER and the
		// entity is a Player; any non-player entity gets _skinless whatever the config says.
		String skinMode = (!LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) && entity instanceof Player) ? "" : "_skinless";
		String blank = "legendsmod:textures/suits/blank.png";

		if (entity instanceof LivingEntity living) {
    		// The blank texture is chosen when the m_20145_ check passes, unless the persistent
    		// data flag LegendsDisplayMannequin read through m_128471_ is set, which keeps the
    		// suit visible in that case.
    		flag2 = (living.m_20145_()) && !living.getPersistentData().m_128471_("LegendsDisplayMannequin");
    		if (slot != EquipmentSlot.LEGS) {
    			if (living instanceof Player player) {
    				// The order sets priority: an active horn wins over every karma state, and
    				// karmav2 needs both a karma meter of at least 50 and active karma. With karma
    				// active and a meter of 49, the result is layer_0_karmav1. With the horn
    				// active it is layer_0_karmav3 whatever the meter reads.
    				if (KarmaSealAbility.isHornActive(player))
    					tex += "_karmav3";
    				else if (AnimeEntityHelper.getKarmaMeter(player) >= 50 && KarmaSealAbility.isKarmaActive(player))
    					tex += "_karmav2";
    				else if (KarmaSealAbility.isKarmaActive(player))
    					tex += "_karmav1";
    			}
    		}
		}
		
		// Example: a Player in the chest slot with karma active, a meter of 60 and a non-PLAYER
		// skin config gives namespace:textures/suits/path/layer_0_karmav2.png, with the namespace
		// and path taken from the registry name.
		return flag2 ? blank : this.getRegistryName().m_135827_() + ":textures/suits/" + this.getRegistryName().m_135815_() + "/" + tex + skinMode + ".png";
	}
	
	public String getDisplayName() {
		return "Boruto Ōtsutsuki";
	}

	public ArmorMaterial getSuitMaterial() {
		return LegendsArmorMaterial.CLOTH;
	}
	
	public List<Component> getDescription(ItemStack stack) {
		// The tooltip is made of two translation keys, not literal text, so the wording lives in
		// the language files.
		List<Component> list = Lists.newArrayList();
		list.add(Component.m_237115_("tooltip.anime.category.manga"));
		list.add(Component.m_237115_("tooltip.legendsmod.bookoflegends.psa"));
		return list;
	}

	/**
	 * Every grant sits behind hasArmorOn, so wearing a single piece applies nothing. The branches
	 * test the karma stage from highest to lowest, so exactly one tier applies; a stage of 4 falls
	 * into the first branch.
	 */
	public void onUpdate(Player player, EquipmentSlot slot) {
		if (hasArmorOn(player)) {
			setup(player, slot);
			
			// Health 8 is granted at every karma stage, outside the tier chain.
			LegendsAbilities.addPassive(player, LegendsAbilities.HEALTH.get(), 8);
			
			// Only stages 2 and above grant FLIGHT: level 8 at stage 3 and up, and level 5 at
			// stage 2.
			if (KarmaSealAbility.getKarmaStage(player) >= 3) {
				LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 10);
				LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 9);
				LegendsAbilities.addPassive(player, LegendsAbilities.FLIGHT.get(), 8);
				LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 12);
				LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 6);
				LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), 5);
				LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 5);
				LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 5);
			} 
			else if (KarmaSealAbility.getKarmaStage(player) >= 2) {
				LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 8);
				LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 7);
				LegendsAbilities.addPassive(player, LegendsAbilities.FLIGHT.get(), 5);
				LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 10);
				LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 4);
				LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), 3);
				LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 3);
				LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 3);
			}  
			else if (KarmaSealAbility.getKarmaStage(player) >= 1) {
				LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 7);
				LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 6);
				LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 8);
				LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 4);
				LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), 3);
				LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 3);
				LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 2);
			} 
			else {
				LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 4);
				LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 5);
				LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 6);
				LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 3);
				LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), 2);
				LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 1);
				LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 1);
			}

			// Jougan and Byakugan are checked separately, and each one that is active adds its own
			// ENHANCED_VISION grant.
			if (EntityHelper.checkAbilityActive(player, AnimeAbilities.JOUGAN.get()))
				LegendsAbilities.addPassive(player, LegendsAbilities.ENHANCED_VISION.get(), 1);
			
			if (AnimePlayerUtil.isByakuganActive(player))
				LegendsAbilities.addPassive(player, LegendsAbilities.ENHANCED_VISION.get(), 1);
			
			// These three passives are granted at every stage, after the tier chain.
			LegendsAbilities.addPassive(player, AnimeAbilities.SHURIKENJUTSU.get(), 1);
			LegendsAbilities.addPassive(player, AnimeAbilities.KARMA_METER.get(), 1);
			LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_DEPLETION.get(), 1);
		}
	}
	
	public void onEquip(Player player, EquipmentSlot slot) {
		if (hasArmorOn(player)) {
			
			// Slot 1 is skipped only when the player holds the karma seal ability and karma is
			// currently active. A player without the seal always gets the rasengan pair in slot 1.
			if (EntityHelper.hasAbility(player, AnimeAbilities.KARMA_SEAL.get())) {
				if (!KarmaSealAbility.isKarmaActive(player))
					LegendsAbilities.addSwappableAbility(player, AnimeAbilities.VANISHING_RASENGAN.get(), AnimeAbilities.COMPRESSED_RASENGAN.get(), 1);
			} 
			else
				LegendsAbilities.addSwappableAbility(player, AnimeAbilities.VANISHING_RASENGAN.get(), AnimeAbilities.COMPRESSED_RASENGAN.get(), 1);
			
			// The numbers passed last are slot indexes: swappable pairs fill slots 2 to 5, and
			// single abilities fill slots 6 to 8.
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.SURGING_SEA.get(), AnimeAbilities.GALE_PALM.get(), 2);
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.THUNDERCLAP_ARROW.get(), AnimeAbilities.LIGHTNING_TRIPLET.get(), 3);
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.SHADOW_CLONE.get(), AnimeAbilities.UZUMAKI_BARRAGE.get(), 4);
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.KARMA_SPATIAL_RIFT.get(), AnimeAbilities.JOUGAN_FOCUS.get(), 5);
			LegendsAbilities.addAbility(player, AnimeAbilities.SHINOBI_UTILITY_BORUTO.get(), 8);
			LegendsAbilities.addAbility(player, AnimeAbilities.SUBSTITUTION.get(), 7);
			LegendsAbilities.addAbility(player, AnimeAbilities.BORUTO_STREAM.get(), 6);
		}
	}
	
	public int getMaxMana(Player player) {
		// Matches the MANA dossier entry of 145, so the two places must be changed together.
		return 145;
	}
	
	public int getMaxStamina(Player player) {
		// Matches the STAMINA dossier entry of 120.
		return 120;
	}
	
	public ArrayList<DossierEntry> getDossierContents(int page) {
		ArrayList<DossierEntry> list = new ArrayList<DossierEntry>();
		
		// The numbers below copy the stage-0 values from onUpdate and the equip slots from
		// onEquip, so edits there must be repeated here.
		list.add(new DossierEntry(LegendsAbilities.HEALTH.get(), getDossierHealth(8)));
		list.add(new DossierEntry(LegendsAbilities.MANA.get(), 145));
		list.add(new DossierEntry(LegendsAbilities.STAMINA.get(), 120));
		list.add(new DossierEntry(LegendsAbilities.STRENGTH.get(), 4));
		list.add(new DossierEntry(LegendsAbilities.SPEED.get(), 5));
		list.add(new DossierEntry(LegendsAbilities.FORTITUDE.get(), 3));
		list.add(new DossierEntry(LegendsAbilities.REGENERATION.get(), 2));
		list.add(new DossierEntry(LegendsAbilities.MENTAL_DEFENSE.get(), 1));
		list.add(new DossierEntry(LegendsAbilities.PIERCING_RESISTANCE.get(), 1));
		list.add(new DossierEntry(AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 6));
		list.add(new DossierEntry(AnimeAbilities.SHURIKENJUTSU.get(), 1));
		list.add(new DossierEntry("Ability 1", AnimeAbilities.VANISHING_RASENGAN.get()));
		list.add(new DossierEntry("-", AnimeAbilities.COMPRESSED_RASENGAN.get()));
		list.add(new DossierEntry("Ability 2", AnimeAbilities.SURGING_SEA.get()));
		list.add(new DossierEntry("-", AnimeAbilities.GALE_PALM.get()));
		list.add(new DossierEntry("Ability 3", AnimeAbilities.THUNDERCLAP_ARROW.get()));
		list.add(new DossierEntry("-", AnimeAbilities.LIGHTNING_TRIPLET.get()));
		list.add(new DossierEntry("Ability 4", AnimeAbilities.SHADOW_CLONE.get()));
		list.add(new DossierEntry("-", AnimeAbilities.UZUMAKI_BARRAGE.get()));
		list.add(new DossierEntry("Ability 5", AnimeAbilities.KARMA_SPATIAL_RIFT.get()));
		list.add(new DossierEntry("-", AnimeAbilities.JOUGAN_FOCUS.get()));
		list.add(new DossierEntry("Ultimate", AnimeAbilities.BORUTO_STREAM.get()));
		list.add(new DossierEntry("Utility", AnimeAbilities.SHINOBI_UTILITY_BORUTO.get()));
		list.add(new DossierEntry("Class", AnimeAbilities.SUBSTITUTION.get()));
		list.add(new DossierEntry("Weaknesses", ""));
		list.add(new DossierEntry("-", AnimeAbilities.CHAKRA_DEPLETION.get()));
		list.add(new DossierEntry("Shinobi Utilities", ""));
		list.add(new DossierEntry("-", AnimeAbilities.CHARGE_CHAKRA.get()));
		list.add(new DossierEntry("-", AnimeAbilities.CHAKRA_CONTROL.get()));
		list.add(new DossierEntry("-", AnimeAbilities.TRANSFORMATION_UTILITY.get()));
		list.add(new DossierEntry("-", AnimeAbilities.KARMA_SEAL.get()));
		
		// Pages are 1-based, and page 0 or a negative page returns an empty list instead of a
		// negative sublist index.
		if (page < 1)
			return new ArrayList<DossierEntry>();

		// With 31 entries and 18 per page, page 1 takes indexes 0 to 17 and page 2 takes 18 to 30,
		// which holds 13 entries. On page 3 the start clamps to 31 and the page is empty.
		int i = Math.min((page - 1) * 18, list.size());
		// The sublist is copied into a new ArrayList, so callers cannot change the master list
		// through the returned page.
		return new ArrayList<DossierEntry>((list.subList(i, Math.min(i + 18, list.size()))));
	}

	public int getDossierSize() {
		// Two pages cover the 31 entries at 18 per page. Adding past 36 entries would need this
		// raised to 3.
		return 2;
	}
	
	public ArrayList<ItemStack> getRecipe(Player player, boolean isTransmuting) {
		ArrayList<ItemStack> list = new ArrayList<ItemStack>();
		
		// Each ingredient is added only if its registry entry is present, so a missing item
		// shortens the recipe instead of failing. The two fabrics need 18 blue and 12 red, and
		// each other item is needed once.
		if (AnimeItems.CHAKRA_ETHEREAN.isPresent())
			list.add(new ItemStack(AnimeItems.CHAKRA_ETHEREAN.get(), 1));
		if (AnimeItems.UZUMAKI_CREST.isPresent())
			list.add(new ItemStack(AnimeItems.UZUMAKI_CREST.get(), 1));
		if (AnimeItems.MOMOSHIKI_KARMA_DATA.isPresent())
			list.add(new ItemStack(AnimeItems.MOMOSHIKI_KARMA_DATA.get(), 1));
		if (AnimeItems.OTSUTSUKI_ESSENCE.isPresent())
			list.add(new ItemStack(AnimeItems.OTSUTSUKI_ESSENCE.get(), 1));
		if (AnimeItems.BLUE_HEADBAND.isPresent())
			list.add(new ItemStack(AnimeItems.BLUE_HEADBAND.get(), 1));
		if (LegendsItems.FABRIC_BLUE.isPresent())
			list.add(new ItemStack(LegendsItems.FABRIC_BLUE.get(), 18));
		if (LegendsItems.FABRIC_RED.isPresent())
			list.add(new ItemStack(LegendsItems.FABRIC_RED.get(), 12));

		return list;
	}
	
	public List<LegendsSuit> alts() {
		List<LegendsSuit> list = new ArrayList<>();
		// The single alternate suit is resolved from its registry object on each call.
		list.add(RegisterAnimeSuits.BORUTO_TBV.get());
		return list;
	}

	public boolean canUseAllWeapons() {
		// Returning false limits weapon proficiency to the list from getProficientWeapons.
		return false;
	}

	public ArrayList<Item> getProficientWeapons() {
		ArrayList<Item> list = new ArrayList<Item>();
		// Unlike getRecipe, these items are fetched with get() and no isPresent check.
		list.add(AnimeItems.KUNAI.get());
		list.add(AnimeItems.SHURIKEN.get());
		list.add(AnimeItems.EXPLOSIVE_KUNAI.get());
		list.add(AnimeItems.WIRE_KUNAI.get());
		return list;
	}

	@Override
	public Color getShinyColor() {
		return LegendsColor.PINK;
	}

	public ChatFormatting getShinyTextColor() {
		// The chat colour is the ChatFormatting value closest to the pink used by getShinyColor,
		// so both are derived from the same colour.
		return LegendsColor.getClosestChatFormatting(LegendsColor.PINK);
	}
}
