/*
 * Defines one wearable suit: the stats, abilities, textures, models, recipe and dossier pages used
 * when a player or a ninja guard entity wears it. Guards that are not flagged as this character
 * get a generic leaf ninja model and texture, while players get textures that change with their
 * Sharingan stage and whether the flak jacket ability is in use. onEquip places the active
 * abilities into numbered slots, and onUpdate reapplies the passive stat levels while the full
 * armor is worn. getDossierContents repeats those same stat numbers as literals for display, so
 * the two must be kept in step by hand.
 */
package org.galnetor.anime.armors.kakashi;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.abilities.passives.stealth.StealthProfile;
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
import com.tihyo.legends.utils.PlayerHelper;
import com.tihyo.legends.utils.client.LegendsColor;
import com.tihyo.legends.utils.interfaces.IWeapon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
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
import org.galnetor.anime.armors.AnimeSuit;
import org.galnetor.anime.client.models.entities.LeafNinjaModel;
import org.galnetor.anime.client.models.suits.kakashi.KakashiModel;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.entity.NinjaGuardEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.interfaces.INarutoGadget;
import org.galnetor.anime.util.interfaces.INarutoRun;

public class Kakashi extends AnimeSuit implements INarutoGadget, IWeapon, INarutoRun {

	public Kakashi(String name) {
		super(name);
	}

	@OnlyIn(Dist.CLIENT)
	public HumanoidModel<?> getArmorModel(LivingEntity entityLiving, ItemStack itemStack, EquipmentSlot armorSlot, HumanoidModel<?> defaultModel) {
		// Guards not flagged as this character take a separate model layer and constructor, so
		// they never reach the suit model or its guard configuration.
		if (entityLiving instanceof NinjaGuardEntity guard && !guard.isKakashi()) {
			return this.getCachedHumanoidModel(entityLiving, LeafNinjaModel.LAYER_LOCATION, this.getScale(armorSlot), LeafNinjaModel::new);
		}

		LegendsHumanoidModel<?> model = this.getCachedHumanoidModel(entityLiving, KakashiModel.LAYER_LOCATION, this.getScale(armorSlot), KakashiModel::new);

		// Any guard that gets here is flagged as this character, and its model is set up from the
		// guard's own state before it is returned.
		if (entityLiving instanceof NinjaGuardEntity guard && model instanceof KakashiModel<?> kakashiModel) {
			kakashiModel.configureForGuard(guard);
		}

		return model;
	}

	@OnlyIn(Dist.CLIENT)
	public boolean cacheArmorModel() {
		return false;
	}

	@Override
	public Affiliate getAffiliate() {
		return Affiliate.GOOD;
	}

	@OnlyIn(Dist.CLIENT)
	@Override
	public void renderFirstPersonArm(EntityModelSet modelSet, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, HumanoidArm side, ItemStack stack, LegendsArmorItem item) {
		// When the transformed arm renders, it handles the whole arm and the suit arm is skipped.
		if (renderTransformedFirstPersonArm(modelSet, renderer, poseStack, buffer, packedLight, player, side)) {
			return;
		}

		// The chest-slot model is fetched through the client proxy and cast to the player-typed
		// model that the shared arm renderer expects.
		LegendsHumanoidModel<AbstractClientPlayer> suitModel = (LegendsHumanoidModel<AbstractClientPlayer>) LegendsClientProxy.getArmorModel(player, this, EquipmentSlot.CHEST, null, true);
		renderFirstPersonSuitArm(modelSet, renderer, poseStack, buffer, packedLight, player, side, stack, item, suitModel);
	}

	public String getDisplayName() {
		return "Kakashi Hatake";
	}

	@OnlyIn(Dist.CLIENT)
	@Override
	public String getSuitTexture(Entity entityLiving, EquipmentSlot armorSlot) {
		boolean flagInvisible = false;
		String tex = (armorSlot == EquipmentSlot.LEGS) ? "layer_1" : "layer_0";
		// The suffix is empty only for players when the configured skin type is not PLAYER; every
		// other case, guards included, gets "_skinless".
		String skinMode = ((!LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name())) && entityLiving instanceof Player) ? "" : "_skinless";
		String blank = "legendsmod:textures/suits/blank.png";

		// Guards return before the invisibility check and never use the skin suffix or the
		// registry-name path.
		if (entityLiving instanceof NinjaGuardEntity guard) {
			if (!guard.isKakashi()) {
				// The variant is shifted by one, so variant 0 loads leaf_ninja_1.png.
				return "anime:textures/entities/leaf_ninja_" + (guard.getSkinVariant() + 1) + ".png";
			}

			// A revealed Sharingan changes only the upper texture, so a guard's chest piece
			// becomes layer_0_headband while the legs stay layer_1.
			if (armorSlot != EquipmentSlot.LEGS && guard.isSharinganRevealed()) {
				tex = tex + "_headband";
			}

			return "anime:textures/suits/kakashi/" + tex + ".png";
		}

		if (entityLiving instanceof LivingEntity living) {
			// Invisible entities render blank, except display mannequins
			flagInvisible = living.m_20145_() && !living.getPersistentData().m_128471_("LegendsDisplayMannequin");

			// Suffixes stack in a fixed order. For example, a player's chest piece at the third
			// tomoe stage with the flak jacket in use builds layer_0_headband_flak before the skin
			// suffix is appended.
			if (armorSlot != EquipmentSlot.LEGS) {
				if (living instanceof Player player) {
					if (AnimePlayerUtil.hasSharinganStage(player, SharinganVariant.KAKASHI, SharinganStage.TOMOE_3)) {
						tex = tex + "_headband";
					}
					if (PlayerHelper.isAbilityInUse(player, (LegendsAbility) AnimeAbilities.FLAK_JACKET.get())) {
						tex = tex + "_flak";
					}
				}
			}
		}

		// The path is built from the two parts of the suit's registry name plus the texture name
		// built above, so renaming the registry entry moves the texture folder with it.
		return flagInvisible ? blank : getRegistryName().m_135827_() + ":textures/suits/" + getRegistryName().m_135815_() + "/" + tex + skinMode + ".png";
	}

	public ArmorMaterial getSuitMaterial() {
		return LegendsArmorMaterial.CLOTH;
	}

	/**
	 * Returns two translation keys in a fixed order and does not read the stack.
	 */
	public List<Component> getDescription(ItemStack stack) {
		List<Component> list = Lists.newArrayList();

		list.add(Component.m_237115_("tooltip.anime.category.manga"));
		list.add(Component.m_237115_("tooltip.legendsmod.bookoflegends.psa"));

		return list;
	}

	public void onUpdate(Player wearer, EquipmentSlot item) {
		// Nothing is set up or granted unless the full armor is on.
		if (hasArmorOn(wearer)) {
			setup(wearer, item);

			boolean isSharingan = AnimePlayerUtil.hasSharinganStage(wearer, SharinganVariant.KAKASHI, SharinganStage.TOMOE_3);

			LegendsAbilities.addPassive(wearer, (LegendsPassiveAbility) LegendsAbilities.HEALTH.get(), 9);
			LegendsAbilities.addPassive(wearer, (LegendsPassiveAbility) LegendsAbilities.STRENGTH.get(), 8);
			LegendsAbilities.addPassive(wearer, (LegendsPassiveAbility) LegendsAbilities.SPEED.get(), 6);
			LegendsAbilities.addPassive(wearer, (LegendsPassiveAbility) AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 8);
			LegendsAbilities.addPassive(wearer, (LegendsPassiveAbility) LegendsAbilities.FORTITUDE.get(), 3);
			// Mental defense is granted only at the third tomoe stage, at level 2, and is set to 0
			// otherwise.
			LegendsAbilities.addPassive(wearer, (LegendsPassiveAbility) LegendsAbilities.MENTAL_DEFENSE.get(), !isSharingan ? 0 : 2);
			LegendsAbilities.addPassive(wearer, (LegendsPassiveAbility) LegendsAbilities.REGENERATION.get(), 1);
			LegendsAbilities.addPassive(wearer, (LegendsPassiveAbility) LegendsAbilities.STEALTH.get(), 1, StealthProfile.TACTICAL);
			LegendsAbilities.addPassive(wearer, (LegendsPassiveAbility) AnimeAbilities.CHAKRA_DEPLETION.get(), 1);
		}
	}

	public void onEquip(Player wearer, EquipmentSlot item) {
		// Active abilities go into slots 1 to 9, each used once. Slots 2, 3 and 5 hold swappable
		// pairs, and the first ability named in each pair comes before its alternative.
		if (hasArmorOn(wearer)) {
			LegendsAbilities.addAbility(wearer, (LegendsAssignableAbility) AnimeAbilities.LIGHTNING_BLADE.get(), 1);
			LegendsAbilities.addSwappableAbility(wearer, (LegendsAssignableAbility) AnimeAbilities.FIRE_BALL_JUTSU.get(), (LegendsAssignableAbility) AnimeAbilities.WATER_BULLET_JUTSU.get(), 2);
			LegendsAbilities.addSwappableAbility(wearer, (LegendsAssignableAbility) AnimeAbilities.YEARS_OF_DEATH.get(), (LegendsAssignableAbility) AnimeAbilities.HEAD_HUNTER_JUTSU.get(), 3);
			LegendsAbilities.addAbility(wearer, (LegendsAssignableAbility) AnimeAbilities.KAKASHI_SHARINGAN_WHEEL.get(), 4);
			LegendsAbilities.addSwappableAbility(wearer, (LegendsAssignableAbility) AnimeAbilities.LIGHTNING_BEAST_TRACKING.get(), (LegendsAssignableAbility) AnimeAbilities.EARTH_WALL_JUTSU.get(), 5);
			LegendsAbilities.addAbility(wearer, (LegendsAssignableAbility) AnimeAbilities.SHINOBI_UTILITY_KAKASHI.get(), 8);
			LegendsAbilities.addAbility(wearer, (LegendsAssignableAbility) AnimeAbilities.LIGHTNING_CABLE.get(), 6);
			LegendsAbilities.addAbility(wearer, (LegendsAssignableAbility) AnimeAbilities.LIGHTNING_SUBSTITUTION.get(), 7);
			LegendsAbilities.addAbility(wearer, (LegendsAssignableAbility) AnimeAbilities.FLAK_JACKET.get(), 9);
		}
	}

	/**
	 * Mana and stamina ignore the player, which the dossier relies on because it calls both with
	 * null.
	 */
	public int getMaxMana(Player wearer) {
		return 165;
	}

	public int getMaxStamina(Player wearer) {
		return 110;
	}

	/**
	 * The full entry list is built before the page is checked, and a page below 1 returns an empty
	 * list.
	 */
	public ArrayList<DossierEntry> getDossierContents(int page) {
		ArrayList<DossierEntry> list = new ArrayList<DossierEntry>();

		// Health 9, strength 8, speed 6, fortitude 3, regeneration 1 and chakra control 8 restate
		// the levels in onUpdate.
		list.add(new DossierEntry(LegendsAbilities.HEALTH.get(), getDossierHealth(9)));
		list.add(new DossierEntry(LegendsAbilities.MANA.get(), getMaxMana(null)));
		list.add(new DossierEntry(LegendsAbilities.STAMINA.get(), getMaxStamina(null)));
		list.add(new DossierEntry(LegendsAbilities.STRENGTH.get(), 8));
		list.add(new DossierEntry(LegendsAbilities.SPEED.get(), 6));
		list.add(new DossierEntry(LegendsAbilities.FORTITUDE.get(), 3));
		list.add(new DossierEntry(LegendsAbilities.REGENERATION.get(), 1));
		list.add(new DossierEntry(LegendsAbilities.STEALTH.get(), StealthProfile.TACTICAL.getDisplayName()));
		list.add(new DossierEntry(AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 8));
		list.add(new DossierEntry("Ability 1", AnimeAbilities.LIGHTNING_BLADE.get()));
		list.add(new DossierEntry("Ability 2", AnimeAbilities.FIRE_BALL_JUTSU.get()));
		list.add(new DossierEntry("-", AnimeAbilities.WATER_BULLET_JUTSU.get()));
		list.add(new DossierEntry("Ability 3", AnimeAbilities.HEAD_HUNTER_JUTSU.get()));
		list.add(new DossierEntry("-", AnimeAbilities.YEARS_OF_DEATH.get()));
		list.add(new DossierEntry("Ability 4", AnimeAbilities.KAKASHI_SHARINGAN_WHEEL.get()));
		list.add(new DossierEntry("Ability 5", AnimeAbilities.LIGHTNING_BEAST_TRACKING.get()));
		list.add(new DossierEntry("-", AnimeAbilities.EARTH_WALL_JUTSU.get()));
		list.add(new DossierEntry("Ultimate", AnimeAbilities.LIGHTNING_CABLE.get()));
		list.add(new DossierEntry("Class", AnimeAbilities.LIGHTNING_SUBSTITUTION.get()));
		list.add(new DossierEntry("Utility", AnimeAbilities.SHINOBI_UTILITY_KAKASHI.get()));
		list.add(new DossierEntry("Armor", AnimeAbilities.FLAK_JACKET.get()));
		list.add(new DossierEntry("Sharingan Wheel Abilities", ""));
		list.add(new DossierEntry("-", AnimeAbilities.SHARINGAN_PERCEPTION.get()));
		list.add(new DossierEntry("-", AnimeAbilities.SHARINGAN_GENJUTSU.get()));
		list.add(new DossierEntry("-", AnimeAbilities.SHARINGAN_COPY.get()));
		list.add(new DossierEntry("-", AnimeAbilities.SHARINGAN_DECEPTION.get()));
		list.add(new DossierEntry("-", AnimeAbilities.KAMUI.get()));
		list.add(new DossierEntry("Weaknesses", ""));
		list.add(new DossierEntry("-", AnimeAbilities.CHAKRA_DEPLETION.get()));

		if (page < 1) {
			return new ArrayList<DossierEntry>();
		}

		// Each page holds getDossierSize() * 9 = 18 entries. With the 29 entries above, page 1
		// covers indexes 0 to 17 and page 2 covers 18 to 28. For page 3, first is 36, which is
		// clamped to 29, so it returns an empty list instead of throwing.
		int first = Math.min((page - 1) * this.getDossierSize() * 9, list.size());
		int last = Math.min(first + this.getDossierSize() * 9, list.size());

		// The sub-list view is copied into a new list, so callers can change the result without
		// touching the source list.
		return new ArrayList<DossierEntry>(list.subList(first, last));
	}

	public int getDossierSize() {
		return 2;
	}

	/**
	 * Each ingredient is added only when its registered item is present, so the list can be
	 * shorter than seven entries. Neither the player nor the lacking flag changes the result.
	 */
	public ArrayList<ItemStack> getRecipe(Player player, boolean lacking) {
		ArrayList<ItemStack> list = new ArrayList<ItemStack>();

		if (AnimeItems.HATAKE_CLAN_LOGO.isPresent()) {
			list.add(new ItemStack(AnimeItems.HATAKE_CLAN_LOGO.get(), 1));
		}
		if (AnimeItems.SHARINGAN_EYEBALL.isPresent()) {
			list.add(new ItemStack(AnimeItems.SHARINGAN_EYEBALL.get(), 1));
		}
		if (AnimeItems.CHAKRA_ETHEREAN.isPresent()) {
			list.add(new ItemStack(AnimeItems.CHAKRA_ETHEREAN.get(), 1));
		}
		if (AnimeItems.BLACK_HEADBAND.isPresent()) {
			list.add(new ItemStack(AnimeItems.BLACK_HEADBAND.get(), 1));
		}
		if (LegendsItems.FABRIC_GREEN.isPresent()) {
			list.add(new ItemStack(LegendsItems.FABRIC_GREEN.get(), 16));
		}
		if (LegendsItems.FABRIC_BLACK.isPresent()) {
			list.add(new ItemStack(LegendsItems.FABRIC_BLACK.get(), 12));
		}
		if (LegendsItems.STAINED_LEATHER_GREEN.isPresent()) {
			list.add(new ItemStack(LegendsItems.STAINED_LEATHER_GREEN.get(), 6));
		}

		return list;
	}

	/**
	 * Returns a fresh empty list on every call.
	 */
	public List<LegendsSuit> alts() {
		List<LegendsSuit> list = new ArrayList<LegendsSuit>();

		return list;
	}

	public boolean canUseAllWeapons() {
		return false;
	}

	/**
	 * Lists the four thrown weapons, each with a single entry, in a fixed order.
	 */
	public ArrayList<Item> getProficientWeapons() {
		ArrayList<Item> list = new ArrayList<Item>();

		list.add(AnimeItems.KUNAI.get());
		list.add(AnimeItems.SHURIKEN.get());
		list.add(AnimeItems.EXPLOSIVE_KUNAI.get());
		list.add(AnimeItems.WIRE_KUNAI.get());

		return list;
	}

	@Override
	public Color getShinyColor() {
		return LegendsColor.LIGHT_BLUE;
	}

	/**
	 * Maps the same light blue as getShinyColor to its nearest chat formatting, so the text color
	 * and the shiny color stay matched.
	 */
	public ChatFormatting getShinyTextColor() {
		return LegendsColor.getClosestChatFormatting(LegendsColor.LIGHT_BLUE);
	}

	public Function<LivingEntity, Object> getCustomMarker() {
		// The marker function returns a Boolean that is true for players and false for any other
		// entity.
		return (entity) -> {
			return entity instanceof Player;
		};
	}
}
