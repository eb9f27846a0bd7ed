/*
 * Defines a wearable suit whose stat boosts, abilities, look and book entry are all driven by
 * which of its abilities the wearer currently has active. While the suit is worn, onUpdate grants
 * passive stats, a few of them raised while SERIOUS_MODE is active. onEquip assigns the ability
 * slots. On the client, getArmorModel, renderFirstPersonArm and getSuitTexture check the same
 * abilities to swap the model, the first-person arm and the texture file. getDossierContents and
 * getDossierSize together page the book entry, and getRecipe lists the crafting ingredients.
 */
package org.galnetor.anime.armors.opm;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.abilities.assignable.ArmorModelChangeAbility;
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
import com.tihyo.legends.utils.PlayerHelper;
import com.tihyo.legends.utils.client.LegendsColor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.AnimeSuit;
import org.galnetor.anime.client.models.suits.saitama.SaitamaModel;
import org.galnetor.anime.items.AnimeItems;

/**
 * Suit definition whose behaviour comes entirely from overridden hooks; it holds no fields, so all
 * per-player state is read from the ability helpers on each call.
 */
public class Saitama extends AnimeSuit
{
    public Saitama(String id)
    {
        super(id);
    }

    public Affiliate getAffiliate()
    {
        return Affiliate.GOOD;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public HumanoidModel<?> getArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> defaultModel)
    {
        // The suit's own model is built first and kept unless an active ability supplies a
        // replacement, so a replacement ability that is not an ArmorModelChangeAbility leaves the
        // default model in place.
        LegendsHumanoidModel<?> model = new SaitamaModel<>(entity, this.getScale(slot));
        // OMNI_DIREC_PUNCH is checked before CASUAL_CLOTHES, so when both are active the omni
        // model wins and the clothes model is never requested.
        if(EntityHelper.checkAbilityActive(entity, (LegendsAssignableAbility)AnimeAbilities.OMNI_DIREC_PUNCH.get()))
        {
            if(EntityHelper.getAbility(entity, AnimeAbilities.OMNI_DIREC_PUNCH.get()) instanceof ArmorModelChangeAbility modelChangeAbility) model = modelChangeAbility.getNewModel(entity, this.getScale(slot));
        }else if(EntityHelper.checkAbilityActive(entity, (LegendsAssignableAbility)AnimeAbilities.CASUAL_CLOTHES.get()))
        {
            if(EntityHelper.getAbility(entity, AnimeAbilities.CASUAL_CLOTHES.get()) instanceof ArmorModelChangeAbility modelChangeAbility) model = modelChangeAbility.getNewModel(entity, this.getScale(slot));
        }
        return model;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderFirstPersonArm(EntityModelSet modelSet, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource bufferIn, int packedLightIn, AbstractClientPlayer player, HumanoidArm side, ItemStack stack, LegendsArmorItem suitItem) {
        // A transformed arm, when one is drawn, replaces all suit arm rendering, so nothing below
        // runs in that case.
        if (renderTransformedFirstPersonArm(modelSet, renderer, poseStack, bufferIn, packedLightIn, player, side)) return;
        // The chest-slot model is fetched up front but is used only by the final fallback branch.
        LegendsHumanoidModel<AbstractClientPlayer> suitModel = (LegendsHumanoidModel<AbstractClientPlayer>) LegendsClientProxy.getArmorModel(player, this, EquipmentSlot.CHEST, null, true);
        // Uses the same priority order as getArmorModel so the first-person arm matches the
        // third-person model. When an ability is active but is not an ArmorModelChangeAbility,
        // this branch draws no arm at all, because the suit fallback sits only in the last else.
        if(EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.OMNI_DIREC_PUNCH.get()))
        {
            LegendsAbility ability = EntityHelper.getAbility(player, AnimeAbilities.OMNI_DIREC_PUNCH.get());
            if(ability instanceof ArmorModelChangeAbility modelChangeAbility) modelChangeAbility.renderFirstPersonArm(modelSet, renderer, poseStack, bufferIn, packedLightIn, player, side, stack, suitItem);
        }else if(EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.CASUAL_CLOTHES.get()))
        {
            LegendsAbility ability = EntityHelper.getAbility(player, AnimeAbilities.CASUAL_CLOTHES.get());
            if(ability instanceof ArmorModelChangeAbility modelChangeAbility) modelChangeAbility.renderFirstPersonArm(modelSet, renderer, poseStack, bufferIn, packedLightIn, player, side, stack, suitItem);
        }else renderFirstPersonSuitArm(modelSet, renderer, poseStack, bufferIn, packedLightIn, player, side, stack, suitItem, suitModel);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public String getSuitTexture(Entity entity, EquipmentSlot slot)
    {
        // Stays false for any entity that is not a LivingEntity, so such entities always get the
        // suit texture rather than the blank one.
        boolean flagInvisible = false;
        // Legs use the second texture layer, and every other slot uses the first.
        String tex = slot != EquipmentSlot.LEGS ? "layer_0" : "layer_1";
        // The suffix is empty only when the configured skin type is not PLAYER and the entity is a
        // Player. For example, a non-player entity always gets "_skinless" whatever the config
        // says.
        String skinMode = !LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) && entity instanceof Player ? "" : "_skinless";
        String blank = "legendsmod:textures/suits/blank.png";
        if (entity instanceof LivingEntity living)
        {
            // Blank rendering needs both m_20145_ to be true and the "LegendsDisplayMannequin"
            // persistent flag to be absent or false, so a flagged mannequin still shows the suit.
            flagInvisible = living.m_20145_() && !living.getPersistentData().m_128471_("LegendsDisplayMannequin");
            // Upper-body suffixes are appended in this fixed order, so the file name depends on
            // it. For example, a chest piece with the helmet toggled off and serious mode on
            // resolves to "layer_0_helmetless_serious".
            if(slot != EquipmentSlot.LEGS && living instanceof Player player)
            {
                if(PlayerHelper.isAbilityInUse(player, (LegendsAbility)LegendsAbilities.TOGGLE_HELMET.get())) tex += "_helmetless";
                if(PlayerHelper.isAbilityInUse(player, (LegendsAbility)AnimeAbilities.SERIOUS_MODE.get())) tex += "_serious";
                if(PlayerHelper.isAbilityInUse(player, (LegendsAbility)AnimeAbilities.SAITAMA_ENDURE.get())) tex += "_endure";
                if(PlayerHelper.isAbilityInUse(player, (LegendsAbility)AnimeAbilities.ZERO_PUNCH.get())) tex += "_zero";
            }
            // Unlike the block above, these suffixes also apply to the legs. Casual clothes plus
            // the omni punch on the legs gives "layer_1_clothes_omni" before the skin suffix is
            // added.
            if(living instanceof Player player)
            {
                if(PlayerHelper.isAbilityInUse(player, (LegendsAbility)AnimeAbilities.CASUAL_CLOTHES.get())) tex += "_clothes";
                if(PlayerHelper.isAbilityInUse(player, (LegendsAbility)AnimeAbilities.OMNI_DIREC_PUNCH.get())) tex += "_omni";

            }
        }
        // The path is built from the registry name's namespace and path, for example
        // "<namespace>:textures/suits/<path>/layer_1_clothes_skinless.png". A texture file must
        // exist for every suffix combination that can occur.
        return flagInvisible ? blank : getRegistryName().m_135827_() + ":textures/suits/" + getRegistryName().m_135815_() + "/" + tex + skinMode + ".png";
    }

    @Override
    public String getDisplayName()
    {
        return "Saitama";
    }

    @Override
    public ArmorMaterial getSuitMaterial()
    {
        return LegendsArmorMaterial.CLOTH;
    }

    @Override
    public List<net.minecraft.network.chat.Component> getDescription(ItemStack stack)
    {
        // The tooltip holds two translation keys; the text itself comes from the language files.
        List<net.minecraft.network.chat.Component> list                 = Lists.newArrayList();
        list.add(net.minecraft.network.chat.Component.m_237115_("tooltip.anime.category.manga"));
        list.add(net.minecraft.network.chat.Component.m_237115_("tooltip.legendsmod.bookoflegends.psa"));
        return list;
    }

    @Override
    public void onUpdate(Player player, EquipmentSlot slot)
    {
        // Passives are granted on every update only while the full suit is worn, and setup runs
        // before them.
        if (this.hasArmorOn(player))
        {
            this.setup(player, slot);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.HEALTH.get(), 17);
            // SERIOUS_MODE raises three passives by one level each: strength 14 to 15, speed 10 to
            // 11 and fortitude 6 to 7. The other values do not change.
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.STRENGTH.get(), EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility)AnimeAbilities.SERIOUS_MODE.get()) ? 15 : 14);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.SPEED.get(), EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility)AnimeAbilities.SERIOUS_MODE.get()) ? 11 : 10);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.JUMP_BOOST.get(), 15);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.FORTITUDE.get(), EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility)AnimeAbilities.SERIOUS_MODE.get()) ? 7 : 6);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.REGENERATION.get(), 3);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.SELF_SUSTENANCE.get(), 1);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.FIRE_RESISTANCE.get(), 2);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.LIGHTNING_RESISTANCE.get(), 2);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.PIERCING_RESISTANCE.get(), 3);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.MENTAL_DEFENSE.get(), 3);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.ENHANCED_VISION.get(), 1);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.NO_FALL_DAMAGE.get(), 1);
            // The immunity is re-added on each update along with the passives, so it holds only
            // while the armor check passes.
            LegendsAbilities.addImmunity(player, MobEffects.f_19614_);
        }
    }

    @Override
    public void onEquip(Player player, EquipmentSlot slot)
    {
        if (this.hasArmorOn(player))
        {
            // Swappable pairs share one slot number. Slots 1 to 9 and 11 are filled here, with 7
            // and 8 holding single abilities, and slot 10 is left unassigned.
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.NORMAL_PUNCH.get(), (LegendsAssignableAbility)AnimeAbilities.SERIOUS_PUNCH.get(), 1);
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.CONSECUTIVE_NORMAL_PUNCHES.get(), (LegendsAssignableAbility)AnimeAbilities.TH_CONSECUTIVE_NORMAL_PUNCHES.get(), 2);
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.SERIOUS_HEADBUTT.get(), (LegendsAssignableAbility)AnimeAbilities.SERIOUS_LEAP.get(), 3);
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.SERIOUS_SNEEZE.get(), (LegendsAssignableAbility)AnimeAbilities.SERIOUS_SQUIRT_GUN.get(), 4);
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.SSWJ.get(), (LegendsAssignableAbility)AnimeAbilities.TABLE_FLIP.get(), 5);
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.ZERO_PUNCH.get(), (LegendsAssignableAbility)AnimeAbilities.OMNI_DIREC_PUNCH.get(), 6);
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.SAITAMA_ENDURE.get(), 7);
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.SERIOUS_MODE.get(), 8);
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.CASUAL_CLOTHES.get(), (LegendsAssignableAbility)AnimeAbilities.WORK_OUT.get(), 9);
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.SAITAMA_SOCIAL.get(), 11);
        }

    }

    @Override
    public int getMaxMana(Player player)
    {
        // Must stay in step with the MANA dossier entry, which repeats 100 as a literal.
        return 100;
    }

    @Override
    public int getMaxStamina(Player player)
    {
        // Must stay in step with the STAMINA dossier entry, which repeats 250 as a literal.
        return 250;
    }

    @Override
    public ArrayList<DossierEntry> getDossierContents(int page)
    {
        ArrayList<DossierEntry> list = new ArrayList<>();
        // The dossier shows the base stat values. The serious-mode boosts from onUpdate are not
        // reflected here, and health goes through getDossierHealth while the other stats are raw
        // numbers.
        list.add(new DossierEntry(LegendsAbilities.HEALTH.get(), getDossierHealth(17)));
        list.add(new DossierEntry(LegendsAbilities.MANA.get(), 100));
        list.add(new DossierEntry(LegendsAbilities.STAMINA.get(), 250));
        list.add(new DossierEntry(LegendsAbilities.STRENGTH.get(), 14));
        list.add(new DossierEntry(LegendsAbilities.SPEED.get(), 10));
        list.add(new DossierEntry(LegendsAbilities.JUMP_BOOST.get(), 15));
        list.add(new DossierEntry(LegendsAbilities.FORTITUDE.get(), 6));
        list.add(new DossierEntry(LegendsAbilities.REGENERATION.get(), 3));
        list.add(new DossierEntry(LegendsAbilities.PIERCING_RESISTANCE.get(), 3));
        list.add(new DossierEntry(LegendsAbilities.FIRE_RESISTANCE.get(), 2));
        list.add(new DossierEntry(LegendsAbilities.SELF_SUSTENANCE.get(), 1));
        list.add(new DossierEntry(LegendsAbilities.MENTAL_DEFENSE.get(), 3));
        // ENHANCED_VISION is listed with a null value, unlike the numbered stats, although
        // onUpdate grants it at level 1.
        list.add(new DossierEntry(LegendsAbilities.ENHANCED_VISION.get(), null));
        // Ability rows pair a slot label with the primary ability, followed by a "-" row for its
        // swap partner, mirroring the pairs in onEquip.
        list.add(new DossierEntry("Ability 1", AnimeAbilities.NORMAL_PUNCH.get()));
        list.add(new DossierEntry("-", AnimeAbilities.SERIOUS_PUNCH.get()));
        list.add(new DossierEntry("Ability 2", AnimeAbilities.CONSECUTIVE_NORMAL_PUNCHES.get()));
        list.add(new DossierEntry("-", AnimeAbilities.TH_CONSECUTIVE_NORMAL_PUNCHES.get()));
        list.add(new DossierEntry("Ability 3", AnimeAbilities.SERIOUS_HEADBUTT.get()));
        list.add(new DossierEntry("-", AnimeAbilities.SERIOUS_LEAP.get()));
        list.add(new DossierEntry("Ability 4", AnimeAbilities.SERIOUS_SNEEZE.get()));
        list.add(new DossierEntry("-", AnimeAbilities.SERIOUS_SQUIRT_GUN.get()));
        list.add(new DossierEntry("Ability 5", AnimeAbilities.SSWJ.get()));
        list.add(new DossierEntry("-", AnimeAbilities.TABLE_FLIP.get()));
        list.add(new DossierEntry("Ultimate", AnimeAbilities.ZERO_PUNCH.get()));
        list.add(new DossierEntry("-", AnimeAbilities.OMNI_DIREC_PUNCH.get()));
        list.add(new DossierEntry("Class", AnimeAbilities.SAITAMA_ENDURE.get()));
        list.add(new DossierEntry("Utility", AnimeAbilities.SERIOUS_MODE.get()));
        list.add(new DossierEntry("Armor", AnimeAbilities.CASUAL_CLOTHES.get()));
        list.add(new DossierEntry("-", AnimeAbilities.WORK_OUT.get()));
        // Header rows carry an empty value, and their items follow as "-" rows.
        list.add(new DossierEntry("Immunities", ""));
        list.add(new DossierEntry("-", "Poison"));
        list.add(new DossierEntry("-", LegendsAbilities.NO_FALL_DAMAGE.get()));
        list.add(new DossierEntry("Weaknesses", ""));
        list.add(new DossierEntry("-", "Mosquito's"));
        // Pages hold 18 entries and are 1-based. With the 34 entries above, page 1 returns indices
        // 0 to 17, page 2 returns 18 to 33 (16 entries), and page 3 or higher is clamped to an
        // empty list, as is any page below 1. The sublist is copied into a new ArrayList, so the
        // caller does not hold a view of the local list.
        return page < 1 ? new ArrayList<>() : new ArrayList<>(list.subList(Math.min((page - 1) * 18, list.size()), Math.min((page - 1) * 18 + 18, list.size())));
    }

    @Override
    public int getDossierSize()
    {
        // Two pages cover the 34 dossier entries at 18 per page. Adding entries past 36 would need
        // this value raised.
        return 2;
    }

    @Override
    public ArrayList<ItemStack> getRecipe(Player player, boolean isTransmuting)
    {
        ArrayList<ItemStack> list = new ArrayList<>();
        // Each ingredient is added only if its registry object is present, so a missing item is
        // silently dropped and the recipe gets shorter instead of failing. The isTransmuting flag
        // and the player do not affect the result.
        if (AnimeItems.LIMIT_BREAKER_ETHEREAN.isPresent()) list.add(new ItemStack(AnimeItems.LIMIT_BREAKER_ETHEREAN.get(), 1));
        if (AnimeItems.WHITE_CAPE.isPresent()) list.add(new ItemStack(AnimeItems.WHITE_CAPE.get(), 1));
        if (AnimeItems.RED_GLOVE.isPresent()) list.add(new ItemStack(AnimeItems.RED_GLOVE.get(), 2));
        if (LegendsItems.FABRIC_YELLOW.isPresent()) list.add(new ItemStack(LegendsItems.FABRIC_YELLOW.get(), 16));
        if (LegendsItems.FABRIC_RED.isPresent()) list.add(new ItemStack(LegendsItems.FABRIC_RED.get(), 14));
        if (LegendsItems.FABRIC_WHITE.isPresent()) list.add(new ItemStack(LegendsItems.FABRIC_WHITE.get(), 6));
        if (LegendsItems.STAINED_LEATHER_RED.isPresent()) list.add(new ItemStack(LegendsItems.STAINED_LEATHER_RED.get(), 4));
        return list;
    }

    public List<LegendsSuit> alts()
    {
        // Returns a new empty list on each call, so this suit has no alternate versions.
        List<LegendsSuit> list = new ArrayList<>();
        return list;
    }

    @Override
    public Color getShinyColor()
    {
        return LegendsColor.GOLD;
    }

    @Override
    public ChatFormatting getShinyTextColor()
    {
        // The chat colour is derived from the same gold colour returned by getShinyColor, so the
        // two stay consistent if that constant changes.
        return LegendsColor.getClosestChatFormatting(LegendsColor.GOLD);
    }
}
