/*
 * Defines the "Two Blue Vortex" mythical Boruto suit, building on the Boruto suit class. While
 * worn, onUpdate runs each call to re-apply passive stats whose size follows the player's karma
 * stage, and onEquip binds the suit's active and swappable abilities to fixed slots. Client
 * methods pick the suit texture from karma state and render first-person arms, while
 * getDossierContents pages a fixed list of the suit's stats and abilities. Several figures appear
 * in more than one method, so the dossier, mana and stamina limits, and stage-zero passives must
 * be changed together.
 */
package org.galnetor.anime.armors.boruto;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.armors.SuitType;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.gui.bookoflegends.DossierEntry;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.items.LegendsItems;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.LegendsColor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.armors.RegisterAnimeSuits;
import org.galnetor.anime.client.models.suits.boruto.BorutoTBVModel;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.jetbrains.annotations.Nullable;

public class BorutoTBV extends Boruto {
    public BorutoTBV(String name) {
        super(name);
    }

    /**
     * Secondary display name returned alongside the registry name given to the constructor.
     */
    public String getAltName() {
        return "Two Blue Vortex";
    }

    public SuitType getType() {
        return SuitType.MYTHICAL;
    }

    /**
     * Builds a new list on each call holding two lines from the keys below, in this order.
     */
    @Override
    public List<Component> getDescription(ItemStack stack) {
        List<Component> list = Lists.newArrayList();
        list.add(Component.m_237115_("tooltip.anime.category.manga"));
        list.add(Component.m_237115_("tooltip.legendsmod.bookoflegends.psa"));
        return list;
    }

    /**
     * Creates a fresh BorutoTBVModel on every call, scaled by the parent's getScale for the
     * requested slot; the default model passed in is not used.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public HumanoidModel<?> getArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> _default) {
        LegendsHumanoidModel<?> model = new BorutoTBVModel<>(entity, getScale(slot));
        return model;
    }

    /**
     * Holds one fixed player UUID; onUpdate compares each wearer's UUID against it to decide
     * whether to add the NERFED passive.
     */
    private static final UUID NON = UUID.fromString("777c9db7-1591-4e86-812b-71393e18c714");
    /**
     * Matches the MANA dossier entry of 160, so both must change together.
     */
    @Override
    public int getMaxMana(Player player) {
        return 160;
    }

    /**
     * Matches the STAMINA dossier entry of 140.
     */
    @Override
    public int getMaxStamina(Player player) {
        return 140;
    }

    /**
     * The numbers shown for health and the stats from strength to chakra control match the
     * stage-zero branch of onUpdate, so they describe the suit with karma inactive.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<DossierEntry> getDossierContents(int page) {
        ArrayList<DossierEntry> list = new ArrayList<>();
        list.add(new DossierEntry(LegendsAbilities.HEALTH.get(), getDossierHealth(14)));
        list.add(new DossierEntry(LegendsAbilities.MANA.get(), 160));
        list.add(new DossierEntry(LegendsAbilities.STAMINA.get(), 140));
        list.add(new DossierEntry(LegendsAbilities.STRENGTH.get(), 11));
        list.add(new DossierEntry(LegendsAbilities.SPEED.get(), 9));
        list.add(new DossierEntry(LegendsAbilities.FLIGHT.get(), 9));
        list.add(new DossierEntry(LegendsAbilities.FORTITUDE.get(), 5));
        list.add(new DossierEntry(LegendsAbilities.REGENERATION.get(), 2));
        list.add(new DossierEntry(LegendsAbilities.MENTAL_DEFENSE.get(), 4));
        list.add(new DossierEntry(LegendsAbilities.PIERCING_RESISTANCE.get(), 3));
        list.add(new DossierEntry(AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 10));
        list.add(new DossierEntry(AnimeAbilities.SHURIKENJUTSU.get(), 1));
        // Labels mirror the slots assigned in onEquip: "Ability 1" to "Ability 5" are swappable
        // pairs in slots 1 to 5, with the "-" row directly below each label being the second
        // ability of that pair.
        list.add(new DossierEntry("Ability 1", AnimeAbilities.PURPLE_LIGHTNING.get()));
        list.add(new DossierEntry("-", AnimeAbilities.RASENGAN.get()));
        list.add(new DossierEntry("Karma", AnimeAbilities.MASSIVE_RASENGAN.get()));
        list.add(new DossierEntry("Ability 2", AnimeAbilities.UCHIHA_AZURE_VORTEX.get()));
        list.add(new DossierEntry("-", AnimeAbilities.CHIDORI_NAGASHI.get()));
        list.add(new DossierEntry("Ability 3", AnimeAbilities.THUNDERCLAP_ARROW.get()));
        list.add(new DossierEntry("-", AnimeAbilities.BREAKTHROUGH.get()));
        list.add(new DossierEntry("Ability 4", AnimeAbilities.UCHIHA_FLOWING_BLADE_HAGOROMO.get()));
        list.add(new DossierEntry("-", AnimeAbilities.UCHIHA_SHADOW_SWEEP.get()));
        list.add(new DossierEntry("Ability 5", AnimeAbilities.FLYING_RAIJIN_CONVERGENCE.get()));
        list.add(new DossierEntry("-", AnimeAbilities.KARMA_SPATIAL_RIFT.get()));
        // Ultimate, Class and Utility correspond to slots 6, 7 and 8 in onEquip.
        list.add(new DossierEntry("Ultimate", AnimeAbilities.RASENGAN_UZUHIKO.get()));
        list.add(new DossierEntry("Utility", AnimeAbilities.SHINOBI_UTILITY_BORUTO_TBV.get()));
        list.add(new DossierEntry("Class", AnimeAbilities.FLYING_RAIJEEN.get()));
        // Entries built with an empty string act as section headers for the "-" rows that follow.
        list.add(new DossierEntry("Weaknesses", ""));
        list.add(new DossierEntry("-", AnimeAbilities.CHAKRA_DEPLETION.get()));
        list.add(new DossierEntry("Shinobi Utilities", ""));
        list.add(new DossierEntry("-", AnimeAbilities.CHARGE_CHAKRA.get()));
        list.add(new DossierEntry("-", AnimeAbilities.CHAKRA_CONTROL.get()));
        list.add(new DossierEntry("-", AnimeAbilities.TRANSFORMATION_UTILITY.get()));
        list.add(new DossierEntry("-", AnimeAbilities.BODY_FLICKER.get()));
        list.add(new DossierEntry("-", AnimeAbilities.KARMA_SEAL.get()));
        list.add(new DossierEntry("-", AnimeAbilities.BYAKUGAN.get()));
        list.add(new DossierEntry("-", AnimeAbilities.SUMMON_SWORD_OF_KUSANAGI_BORUTO.get()));
        // The full 36-entry list is built before the page check, so an out-of-range page still
        // costs the same construction work.
        if (page < 1)
            return new ArrayList<DossierEntry>();
        // Pages hold 18 entries. For example, page 1 gives indices 0 to 17 and page 2 gives 18 to
        // 35. Page 3 computes first = min(36, 36) = 36 and returns an empty list, because both
        // bounds are clamped to the list size.
        int first = Math.min((page - 1) * 18, list.size());
        return new ArrayList<DossierEntry>(list.subList(first, Math.min(first + 18, list.size())));
    }

    /**
     * Two pages of 18 entries cover exactly the 36 entries in getDossierContents; adding an entry
     * there without raising this leaves it unreachable.
     */
    @Override
    public int getDossierSize() {
        return 2;
    }

    /**
     * Builds the path as namespace:textures/suits/<registry path>/<layer><karma suffix><skin
     * suffix>.png. For example, a player in the chest slot with karma active, a karma meter of 60
     * and no horn gets "layer_0_karmav2" followed by the skin suffix.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public String getSuitTexture(Entity entity, EquipmentSlot slot) {
        boolean flagInvisible = false;
        // The LEGS slot uses layer_1 and every other slot uses layer_0.
        String tex = (slot == EquipmentSlot.LEGS) ? "layer_1" : "layer_0";
        // The suffix is empty only when the configured skin type is not PLAYER and the entity is a
        // Player; every other case, including non-player entities, gets "_skinless".
        String skinMode = ((!LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) && entity instanceof Player) ? "" : "_skinless");
        String blank = "legendsmod:textures/suits/blank.png";
        if (entity instanceof LivingEntity) {
            // The blank texture is chosen when m_20145_ is true, unless the entity's persistent
            // data marks it with LegendsDisplayMannequin.
            flagInvisible = ((LivingEntity) entity).m_20145_() && !entity.getPersistentData().m_128471_("LegendsDisplayMannequin");
            // Karma suffixes apply only to players and never to the LEGS layer.
            if (slot != EquipmentSlot.LEGS && entity instanceof Player player) {
                // The horn check comes first, so karmav3 wins even when the karma meter and
                // karma-active checks would also pass. karmav2 needs both a meter of at least 50
                // and active karma.
                if(KarmaSealAbility.isHornActive(player)) {
                    tex += "_karmav3";
                } else if (AnimeEntityHelper.getKarmaMeter(player) >= 50 && KarmaSealAbility.isKarmaActive(player)) {
                    tex += "_karmav2";
                } else if (KarmaSealAbility.isKarmaActive(player)) {
                    tex += "_karmav1";
                }
            }
        }
        return flagInvisible ? blank : this.getRegistryName().m_135827_() + ":textures/suits/" + this.getRegistryName().m_135815_() + "/" + tex + skinMode + ".png";
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderFirstPersonArm(EntityModelSet modelSet, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource bufferIn, int packedLightIn, AbstractClientPlayer player, HumanoidArm side, ItemStack stack, LegendsArmorItem suitItem) {
        // When the transformed-arm renderer reports that it drew the arm, the suit arm is skipped
        // entirely.
        if(renderTransformedFirstPersonArm(modelSet, renderer, poseStack, bufferIn, packedLightIn, player, side))
            return;
        // Requests the CHEST model through the client proxy, since that slot's model carries the
        // arms.
        @SuppressWarnings("unchecked")
        LegendsHumanoidModel<AbstractClientPlayer> suitModel = (LegendsHumanoidModel<AbstractClientPlayer>) LegendsClientProxy.getArmorModel(player, this, EquipmentSlot.CHEST, null, true);
        renderFirstPersonSuitArm(modelSet, renderer, poseStack, bufferIn, packedLightIn, player, side, stack, suitItem, suitModel);
    }

    /**
     * Passives are added on every call while the full suit is worn, so values are recomputed each
     * time from the current karma stage.
     */
    @Override
    public void onUpdate(Player player, EquipmentSlot slot) {
        if(hasArmorOn(player)) {
            setup(player, slot);
            LegendsAbilities.addPassive(player, LegendsAbilities.HEALTH.get(), 14);
            // Stages are tested from highest to lowest, so a stage of 4 or more falls into the
            // stage-3 tier. Any value below 1, including negatives, uses the base tier.
            int karmaStage = KarmaSealAbility.getKarmaStage(player);
            if(karmaStage >= 3) {
                LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 15);
                LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 13);
                LegendsAbilities.addPassive(player, LegendsAbilities.FLIGHT.get(), 13, 0);
                LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 13);
                LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 8);
                LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), 5);
                LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 6);
                LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 5);
            } else if(karmaStage >= 2) {
                LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 13);
                LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 11);
                LegendsAbilities.addPassive(player, LegendsAbilities.FLIGHT.get(), 11, 0);
                LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 11);
                LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 7);
                LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), 4);
                LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 5);
                LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 4);
            } else if(karmaStage >= 1) {
                LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 12);
                LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 10);
                LegendsAbilities.addPassive(player, LegendsAbilities.FLIGHT.get(), 10, 0);
                LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 10);
                LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 6);
                LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), 3);
                LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 4);
                LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 3);
            } else {
                LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 11);
                LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 9);
                LegendsAbilities.addPassive(player, LegendsAbilities.FLIGHT.get(), 9, 0);
                // The base tier keeps chakra control at 10, the same as stage 1, while its other
                // stats sit one step lower.
                LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 10);
                LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 5);
                LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), 2);
                LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 4);
                LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 3);
            }
            if(player.m_20148_().equals(NON))
                LegendsAbilities.addPassive(player, AnimeAbilities.NERFED.get(), 1);
            // Jougan and Byakugan each add ENHANCED_VISION on their own, so the passive is added
            // twice when both are active.
            if(EntityHelper.checkAbilityActive(player, AnimeAbilities.JOUGAN.get()))
                LegendsAbilities.addPassive(player, LegendsAbilities.ENHANCED_VISION.get(), 1);
            if(AnimePlayerUtil.isByakuganActive(player))
                LegendsAbilities.addPassive(player, LegendsAbilities.ENHANCED_VISION.get(), 1);
            LegendsAbilities.addPassive(player, AnimeAbilities.SHURIKENJUTSU.get(), 1);
            LegendsAbilities.addPassive(player, AnimeAbilities.KARMA_METER.get(), 1);
            LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_DEPLETION.get(), 1);
        }
    }

    /**
     * Slots 1 to 5 receive swappable pairs and slots 6 to 9 single abilities; the slot numbers are
     * what the dossier labels refer to.
     */
    @Override
    public void onEquip(Player player, EquipmentSlot slot) {
        if(hasArmorOn(player)) {
            // Slot 1 gets the Purple Lightning and Rasengan pair unless the player has KARMA_SEAL
            // and karma is currently active; in that case slot 1 is left unassigned here.
            if(EntityHelper.hasAbility(player, AnimeAbilities.KARMA_SEAL.get())) {
                if(!KarmaSealAbility.isKarmaActive(player)) {
                    LegendsAbilities.addSwappableAbility(player, AnimeAbilities.PURPLE_LIGHTNING.get(), AnimeAbilities.RASENGAN.get(), 1);
                }
            } else
                LegendsAbilities.addSwappableAbility(player, AnimeAbilities.PURPLE_LIGHTNING.get(), AnimeAbilities.RASENGAN.get(), 1);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.UCHIHA_AZURE_VORTEX.get(), AnimeAbilities.CHIDORI_NAGASHI.get(), 2);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.THUNDERCLAP_ARROW.get(), AnimeAbilities.BREAKTHROUGH.get(), 3);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.UCHIHA_FLOWING_BLADE_HAGOROMO.get(), AnimeAbilities.UCHIHA_SHADOW_SWEEP.get(), 4);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.FLYING_RAIJIN_CONVERGENCE.get(), AnimeAbilities.KARMA_SPATIAL_RIFT.get(), 5);
            LegendsAbilities.addAbility(player, AnimeAbilities.SHINOBI_UTILITY_BORUTO_TBV.get(), 8);
            // CLOAK_OFF in slot 9 has no matching dossier entry.
            LegendsAbilities.addAbility(player, AnimeAbilities.CLOAK_OFF.get(), 9);
            LegendsAbilities.addAbility(player, AnimeAbilities.FLYING_RAIJEEN.get(), 7);
            LegendsAbilities.addAbility(player, AnimeAbilities.RASENGAN_UZUHIKO.get(), 6);
        }
    }

    /**
     * Each ingredient is added only if its registry object is present, so a missing item shortens
     * the recipe instead of failing. The player and isTransmuting arguments do not change the
     * result.
     */
    @Override
    public ArrayList<ItemStack> getRecipe(Player player, boolean isTransmuting) {
        ArrayList<ItemStack> list = new ArrayList<>();
        if(AnimeItems.CHAKRA_ETHEREAN.isPresent())
            list.add(new ItemStack(AnimeItems.CHAKRA_ETHEREAN.get(), 1));
        if(AnimeItems.BLACK_HEADBAND.isPresent())
            list.add(new ItemStack(AnimeItems.BLACK_HEADBAND.get(), 1));
        if(AnimeItems.MOMOSHIKI_KARMA_DATA.isPresent())
            list.add(new ItemStack(AnimeItems.MOMOSHIKI_KARMA_DATA.get(), 1));
        if(AnimeItems.OTSUTSUKI_ESSENCE.isPresent())
            list.add(new ItemStack(AnimeItems.OTSUTSUKI_ESSENCE.get(), 2));
        if(LegendsItems.FABRIC_BLACK.isPresent())
            list.add(new ItemStack(LegendsItems.FABRIC_BLACK.get(), 20));
        if(LegendsItems.FABRIC_PINK.isPresent())
            list.add(new ItemStack(LegendsItems.FABRIC_PINK.get(), 12));
        if(LegendsItems.FABRIC_WHITE.isPresent())
            list.add(new ItemStack(LegendsItems.FABRIC_WHITE.get(), 8));
        return list;
    }

    /**
     * Points to the base Boruto suit as the suit required before this one can be crafted.
     */
    @Nullable
    public LegendsSuit getCraftingPrerequisite() {
        return RegisterAnimeSuits.BORUTO.get();
    }

    @Override
    public Color getShinyColor() {
        return LegendsColor.MAGENTA;
    }

    /**
     * Derives the text colour from the same magenta as getShinyColor by taking the nearest chat
     * formatting, so both stay consistent if the colour changes.
     */
    @Override
    public ChatFormatting getShinyTextColor() {
        return LegendsColor.getClosestChatFormatting(LegendsColor.MAGENTA);
    }
}
