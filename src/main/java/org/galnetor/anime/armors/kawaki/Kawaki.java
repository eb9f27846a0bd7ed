/*
 * Defines a wearable suit for the anime add-on that grants ability scores and moves, picks its
 * client textures, and supplies a two-page dossier, a recipe, alternates and a weapon list. While
 * the armor is on, onUpdate runs setup and then adds passive scores on each call, using one tier
 * picked from the stage that KarmaSealAbility reports, and onEquip fills ability slots 1 to 8. On
 * the client, getSuitTexture adds a karma suffix based on KarmaSealAbility state and the karma
 * meter, then falls back to plainer paths when a lookup comes back empty. getDossierContents lists
 * the base-tier numbers, which match the lowest onUpdate tier and the mana and stamina caps, and
 * cuts them into pages of 18 entries.
 */
package org.galnetor.anime.armors.kawaki;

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
import com.tihyo.legends.utils.client.LegendsColor;
import com.tihyo.legends.utils.interfaces.IWeapon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.armors.AnimeSuit;
import org.galnetor.anime.armors.RegisterAnimeSuits;
import org.galnetor.anime.client.models.suits.kawaki.KawakiModel;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.interfaces.IKarma;
import org.galnetor.anime.util.interfaces.INarutoGadget;
import org.galnetor.anime.util.interfaces.INarutoRun;

public class Kawaki extends AnimeSuit implements INarutoGadget, IWeapon, INarutoRun, IKarma{
	public Kawaki(String name) {super(name);}
	
	@Override
	public Affiliate getAffiliate() {return Affiliate.NEUTRAL;}

	@OnlyIn(Dist.CLIENT)
	public HumanoidModel<?> getArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot armorSlot, HumanoidModel<?> _default) {
		// A new model is built on every call, scaled by getScale for the requested slot, so no
		// model instance is shared between entities or slots.
		LegendsHumanoidModel<?> model = new KawakiModel<>(livingEntity, this.getScale(armorSlot));
		return model;
	}
	
	@Override
	@OnlyIn(Dist.CLIENT)
	public void renderFirstPersonArm(
			EntityModelSet modelSet, PlayerRenderer renderer,
            PoseStack poseStack, MultiBufferSource bufferIn, int packedLightIn,
            AbstractClientPlayer player, HumanoidArm side,
            ItemStack stack, LegendsArmorItem suitItem
    ) {
		// A true result means the transformed arm has already been drawn, so the suit arm is
		// skipped and the two are never drawn together.
		if (renderTransformedFirstPersonArm(modelSet, renderer, poseStack, bufferIn, packedLightIn, player, side)) {
			return;
		}

        // The arm is always taken from the CHEST model, whichever side is being drawn, because
        // that slot's model carries the arms.
        LegendsHumanoidModel<AbstractClientPlayer> suitModel =
                (LegendsHumanoidModel<AbstractClientPlayer>) LegendsClientProxy.getArmorModel(
                        player, this, EquipmentSlot.CHEST, null, true
                );

        renderFirstPersonSuitArm(
                modelSet, renderer, poseStack, bufferIn, packedLightIn,
                player, side, stack, suitItem, suitModel
        );
    }
	
	@Override
	@OnlyIn(Dist.CLIENT)
	public String getSuitTexture(Entity player, EquipmentSlot equipmentSlot) {
		// Leg pieces use layer_1 and every other slot uses layer_0. The skin suffix below is empty
		// only when the SKIN_TYPE config differs from PLAYER and the entity is a Player; in all
		// other cases it is "_skinless".
		String tex = equipmentSlot == EquipmentSlot.LEGS ? "layer_1" : "layer_0";
		boolean flagInvisible = false;
		
		//Skin Type
		String skinMode = (!((String)LegendsClientConfig.SKIN_TYPE.get()).equals(SuitSkinType.PLAYER.name()) && player instanceof Player)  ? "" : "_skinless";
		String blank = "legendsmod:textures/suits/blank.png";
		
		//For Body Part Handling
		if(player instanceof LivingEntity livingEntity) {
			// The suit hides only when the m_20145_ check is true and the LegendsDisplayMannequin
			// entry of the persistent data, read with m_128471_, is not set.
			flagInvisible = livingEntity.m_20145_() && !livingEntity.getPersistentData().m_128471_("LegendsDisplayMannequin");
			//For Karma Seal Render
			if(equipmentSlot != EquipmentSlot.LEGS && livingEntity instanceof Player plr) {
				// Checks run from strongest to weakest, so at most one suffix is added. The horn
				// beats everything. An active karma with a meter of 50 or more gives v2, and an
				// active karma below 50 gives v1. For example, a CHEST piece with karma active and
				// a meter of 60 becomes "layer_0_karmav2".
				if(KarmaSealAbility.isHornActive(plr)) tex += "_karmav3";
				else if(AnimeEntityHelper.getKarmaMeter(plr) >= 50 && KarmaSealAbility.isKarmaActive(plr)) tex += "_karmav2";
				else if(KarmaSealAbility.isKarmaActive(plr)) tex += "_karmav1";
			}
		}
		
		//Return Blank Texture
		if(flagInvisible) return blank;

		//Return Player Skin
		String base = this.getRegistryName().m_135827_() + ":textures/suits/" + this.getRegistryName().m_135815_() + "/";
		// The base folder is built from the suit's registry name. The file name joins the layer,
		// any karma suffix and the skin suffix, for example "layer_0_karmav2_skinless.png".
		String texture = base + tex + skinMode + ".png";
		
		//Fall back to the plain layer textures when the variant is missing
		if(Minecraft.m_91087_().m_91098_().m_213713_(ResourceLocation.parse(texture)).isEmpty()) texture = base + (equipmentSlot == EquipmentSlot.LEGS ? "layer_1" : "layer_0") + skinMode + ".png";
		// This is the second fallback, which drops the skin suffix as well. For example, a missing
		// "layer_0_karmav1_skinless.png" first becomes "layer_0_skinless.png" and, if that is
		// missing too, "layer_0.png". The last path is returned without another check.
		if(Minecraft.m_91087_().m_91098_().m_213713_(ResourceLocation.parse(texture)).isEmpty()) texture = base + (equipmentSlot == EquipmentSlot.LEGS ? "layer_1" : "layer_0") + ".png";
		return texture;
	}
	
	public String getDisplayName() {return "Kawaki \u014ctsutsuki";}

	public ArmorMaterial getSuitMaterial() {return LegendsArmorMaterial.CLOTH;}

	/**
	 * Returns a new list on each call, holding two translation-key lines for the tooltip: the
	 * category line first, then the notice line.
	 */
	public List<Component> getDescription(ItemStack itemStack) {
		List<Component> list = Lists.newArrayList();
		list.add(Component.m_237115_("tooltip.anime.category.manga"));
		list.add(Component.m_237115_("tooltip.legendsmod.bookoflegends.psa"));
		return list;
	}
	
	/**
	 * Passives are added again on every update while the armor is on, after setup has run. No
	 * passive is added when the armor is off.
	 */
	public void onUpdate(Player player, EquipmentSlot equipmentSlot) {
		// Exactly one tier branch runs, chosen by the karma stage from highest to lowest. The
		// shared regeneration, karma meter, reverse scale and chakra depletion passives follow in
		// every case. For example, stage 2 gives Strength 8 and Flight 5. Stage 0 or lower gives
		// the base tier, which has no Flight or Fire Resistance.
		if(this.hasArmorOn(player)) {
			this.setup(player, equipmentSlot);
			//Health: 8
			LegendsAbilities.addPassive(player, LegendsAbilities.HEALTH.get(), 8);
			//Karma stage 3
			if(KarmaSealAbility.getKarmaStage(player) >= 3) {
				//Strength: 10
				LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 10);
				//Speed: 9
				LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 9);
				//Flight: 8
				LegendsAbilities.addPassive(player, LegendsAbilities.FLIGHT.get(), 8);
				//Chakra Control: 12
				LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 12);
				//Fortitude: 6
				LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 6);
				//Mental Defense: 5
				LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 5);
				//Piercing Resistance: 5
				LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 5);
				//Fire Resistance: 4
				LegendsAbilities.addPassive(player, LegendsAbilities.FIRE_RESISTANCE.get(), 4);
			}
			//Karma stage 2
			else if(KarmaSealAbility.getKarmaStage(player) >= 2){
				//Strength: 8
				LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 8);
				//Speed: 7
				LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 7);
				//Flight: 5
				LegendsAbilities.addPassive(player, LegendsAbilities.FLIGHT.get(), 5);
				//Chakra Control: 7
				LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 7);
				//Fortitude: 4
				LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 4);
				//Mental Defense: 3
				LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 3);
				//Piercing Resistance: 3
				LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 3);
				//Fire Resistance: 2
				LegendsAbilities.addPassive(player, LegendsAbilities.FIRE_RESISTANCE.get(), 2);
			}
			//Karma stage 1
			else if(KarmaSealAbility.getKarmaStage(player) >= 1){
				//Strength: 7
				LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 7);
				//Speed: 6
				LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 6);
				//Chakra Control: 5
				LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 5);
				//Fortitude: 4
				LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 4);
				//Mental Defense: 3
				LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 3);
				//Piercing Resistance: 2
				LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 2);
				//Fire Resistance: 1
				LegendsAbilities.addPassive(player, LegendsAbilities.FIRE_RESISTANCE.get(), 1);
			}
			else {
				//Strength: 4
				LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 4);
				//Speed: 5
				LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 5);
				//Chakra Control: 3
				LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 3);
				//Fortitude: 3
				LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 3);
				//Mental Defense: 1
				LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 1);
				//Piercing Resistance: 1
				LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 1);
			}
			//Regeneration:
			LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), 2);
			//Karma Meter:
			LegendsAbilities.addPassive(player, AnimeAbilities.KARMA_METER.get(), 1);
			//Reverse Scale:
			LegendsAbilities.addPassive(player, AnimeAbilities.REVERSE_SCALE.get(), 1);
			//Chakra Depletion:
			LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_DEPLETION.get(), 1);
		}
	}
	
	/**
	 * Slots are filled only while the armor is on. Slots 2 to 5 each hold a swappable pair, with
	 * the first ability as the primary. Slot 8 is assigned before slot 7, so the order of the
	 * calls does not follow the slot numbers.
	 */
	public void onEquip(Player player, EquipmentSlot equipmentSlot) {
		if(this.hasArmorOn(player)) {
			//Violent Arm:
			LegendsAbilities.addAbility(player, AnimeAbilities.VIOLENT_ARM.get(), 1);
			//Fire Ball Jutsu / Scale Fragments:
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.FIRE_BALL_JUTSU.get(), AnimeAbilities.SCALE_FRAGMENTS.get(), 2);
			//Shape Transformation Strike / Tracking Crimson Bullet:
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.SHAPE_TRANSFORMATION_STRIKE.get(), AnimeAbilities.TRACKING_CRIMSON_BULLET.get(), 3);
			//Sukunahikona Rapid Succession / God Hunter:
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.SUKUNAHIKONA_RAPID_SUCCESSION.get(), AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get(), 4);
			//Daikokuten Collapse / Threefold:
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.DAIKOKUTEN_COLLAPSE.get(), AnimeAbilities.DAIKOKUTEN_THREEFOLD.get(), 5);
			//Ultimate Ability:
			LegendsAbilities.addAbility(player, AnimeAbilities.BURIAL_WAVE.get(), 6);
			//Shinobi Utility (Kawaki):
			LegendsAbilities.addAbility(player, AnimeAbilities.SHINOBI_UTILITY_KAWAKI.get(), 8);
			//Substitution Jutsu
			LegendsAbilities.addAbility(player, AnimeAbilities.SUBSTITUTION.get(), 7);
		}
	}
	
	/**
	 * Matches the Mana value shown in the dossier. The player argument does not change the cap.
	 */
	public int getMaxMana(Player player) {return 150;}

	/**
	 * Matches the Stamina value shown in the dossier. The cap is the same for every player.
	 */
	public int getMaxStamina(Player player) {return 115;}
	
	/**
	 * Builds all 32 entries, then returns one page of up to 18. The stat values copy the base tier
	 * of onUpdate, not the karma tiers.
	 */
	public ArrayList<DossierEntry> getDossierContents(int entryNo) {
		ArrayList<DossierEntry> contents = new ArrayList<>();
		//Health: 8
		contents.add(new DossierEntry(LegendsAbilities.HEALTH.get(), getDossierHealth(8)));
		//Mana: 150
		contents.add(new DossierEntry(LegendsAbilities.MANA.get(), 150));
		//Stamina: 115
		contents.add(new DossierEntry(LegendsAbilities.STAMINA.get(), 115));
		//Strength: 4
		contents.add(new DossierEntry(LegendsAbilities.STRENGTH.get(), 4));
	    //Speed: 5
		contents.add(new DossierEntry(LegendsAbilities.SPEED.get(), 5));
	    //Fortitude: 3
		contents.add(new DossierEntry(LegendsAbilities.FORTITUDE.get(), 3));
	    //Regeneration:
		contents.add(new DossierEntry(LegendsAbilities.REGENERATION.get(), 2));
		//Mental Defense:
		contents.add(new DossierEntry(LegendsAbilities.MENTAL_DEFENSE.get(), 1));
	    //Piercing Resistance:
		contents.add(new DossierEntry(LegendsAbilities.PIERCING_RESISTANCE.get(), 1));
		//Chakra Control: 3
		contents.add(new DossierEntry(AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 3));
        //Reverse Scale:
        contents.add(new DossierEntry(AnimeAbilities.REVERSE_SCALE.get(), null));
	    //Abilities 1 & 2:
		contents.add(new DossierEntry("Ability 1", AnimeAbilities.VIOLENT_ARM.get()));
        // Each "-" row shows the swap alternative of the ability listed just above it, in the same
        // pairing that onEquip uses.
        contents.add(new DossierEntry("Ability 2", AnimeAbilities.FIRE_BALL_JUTSU.get()));
	    contents.add(new DossierEntry("-", AnimeAbilities.SCALE_FRAGMENTS.get()));
	    //Ability 3
	    contents.add(new DossierEntry("Ability 3", AnimeAbilities.SHAPE_TRANSFORMATION_STRIKE.get()));
	    contents.add(new DossierEntry("-", AnimeAbilities.TRACKING_CRIMSON_BULLET.get()));
	    //Ability 4
	    contents.add(new DossierEntry("Ability 4", AnimeAbilities.SUKUNAHIKONA_RAPID_SUCCESSION.get()));
	    contents.add(new DossierEntry("-", AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get()));
	    //Ability 5
	    contents.add(new DossierEntry("Ability 5", AnimeAbilities.DAIKOKUTEN_COLLAPSE.get()));
	    contents.add(new DossierEntry("-", AnimeAbilities.DAIKOKUTEN_THREEFOLD.get()));
	    //Ultimate Ability:
	    contents.add(new DossierEntry("Ultimate", AnimeAbilities.BURIAL_WAVE.get()));
	    //Shinobi Utility (Kawaki):
	    contents.add(new DossierEntry("Utility", AnimeAbilities.SHINOBI_UTILITY_KAWAKI.get()));
	    //Substitution Jutsu
	    contents.add(new DossierEntry("Class", AnimeAbilities.SUBSTITUTION.get()));
	    //Immunities
	    contents.add(new DossierEntry("Immunities", ""));
	    // Header rows carry an empty value, and the "-" rows under each header list its items.
	    contents.add(new DossierEntry("-", "Poison"));
	    //Weaknesses:
	    contents.add(new DossierEntry("Weaknesses", ""));
	    contents.add(new DossierEntry("-", AnimeAbilities.CHAKRA_DEPLETION.get()));
	    //Shinobi Utilities:
	    contents.add(new DossierEntry("Shinobi Utilities", ""));
	    contents.add(new DossierEntry("-", AnimeAbilities.CHARGE_CHAKRA.get()));
	    contents.add(new DossierEntry("-", AnimeAbilities.CHAKRA_CONTROL.get()));
	    contents.add(new DossierEntry("-", AnimeAbilities.KARMA_SEAL.get()));
	    contents.add(new DossierEntry("-", AnimeAbilities.ACTIVATE_KOKUGAN_TWO_SPOKES.get()));
	    
	    // Pages are numbered from 1. A page number of zero or below returns an empty list instead
	    // of a negative index.
	    if(entryNo < 1) return new ArrayList<>();
	    // Each page starts at (entryNo - 1) * 18, capped at the list size. Page 1 covers entries 0
	    // to 17 and ends on the God Hunter row. Page 2 covers entries 18 to 31, 14 in all, and
	    // begins at Ability 5. Page 3 caps to 32 and returns an empty list.
	    int firstIndex = Math.min((entryNo - 1) * 18, contents.size());
		return new ArrayList<>(contents.subList(firstIndex, Math.min(firstIndex + 18, contents.size())));
	}
	/**
	 * Matches the two non-empty pages that the 32 dossier entries fill at 18 per page.
	 */
	public int getDossierSize() {return 2;}
	
	/**
	 * An ingredient is added only if its registry entry is present, so the list can be shorter
	 * than seven stacks. The order of the checks sets the order of the stacks, and each stack uses
	 * the fixed count shown.
	 */
	public ArrayList<ItemStack> getRecipe(Player player, boolean amIAStoringRecipe) {
		ArrayList<ItemStack> recipe = new ArrayList<>();
		if (AnimeItems.CHAKRA_ETHEREAN.isPresent()) {recipe.add(new ItemStack(AnimeItems.CHAKRA_ETHEREAN.get(), 1));}
		if (AnimeItems.KARA_TECH.isPresent()) {recipe.add(new ItemStack(AnimeItems.KARA_TECH.get(), 4));}
		if (AnimeItems.ISSHIKI_KARMA_DATA.isPresent()) {recipe.add(new ItemStack(AnimeItems.ISSHIKI_KARMA_DATA.get(), 1));}
		if (AnimeItems.OTSUTSUKI_ESSENCE.isPresent()) {recipe.add(new ItemStack(AnimeItems.OTSUTSUKI_ESSENCE.get(), 1));}
		if (LegendsItems.FABRIC_BLUE.isPresent()) {recipe.add(new ItemStack(LegendsItems.FABRIC_BLUE.get(), 16));}
		if (LegendsItems.FABRIC_GREEN.isPresent()) {recipe.add(new ItemStack(LegendsItems.FABRIC_GREEN.get(), 6));}
		if (LegendsItems.FABRIC_GRAY.isPresent()) {recipe.add(new ItemStack(LegendsItems.FABRIC_GRAY.get(), 4));}
		return recipe;
	}
	
	/**
	 * Returns a new list on each call with a single alternate suit, fetched from the registry when
	 * the method is called.
	 */
	public List<LegendsSuit> alts(){
		List<LegendsSuit> alts = new ArrayList<LegendsSuit>();
		alts.add(RegisterAnimeSuits.KAWAKI_TBV.get());
		return alts;
	}
	
	/**
	 * Turning off all-weapon use leaves getProficientWeapons as the only source of weapon
	 * proficiency.
	 */
	public boolean canUseAllWeapons() {return false;}

	/**
	 * Returns a new list on each call with the four thrown and wire items, each fetched from its
	 * registry entry when the method is called.
	 */
	public ArrayList<Item> getProficientWeapons() {
		ArrayList<Item> items = new ArrayList<>();
		items.add(AnimeItems.KUNAI.get());
		items.add(AnimeItems.SHURIKEN.get());
		items.add(AnimeItems.EXPLOSIVE_KUNAI.get());
		items.add(AnimeItems.WIRE_KUNAI.get());
		return items;
	}
	
	@Override
	public Color getShinyColor() {return LegendsColor.RED;}

	/**
	 * Derives the text color from the same red used by getShinyColor, so the two stay in step if
	 * that color changes.
	 */
	public ChatFormatting getShinyTextColor() {return LegendsColor.getClosestChatFormatting(LegendsColor.RED);}

}
