/*
 * Defines a suit variant that grants stat passives while worn, scales them by karma stage, and
 * adjusts them by the wearer's Amado calibration. It also grants a fixed ability loadout on equip
 * and supplies the client model, tooltip, dossier pages and crafting recipe. onUpdate recomputes
 * every passive value from scratch on each call, reading the capability and karma stage anew, so
 * nothing is cached between calls. The mana, stamina, health and base stat numbers are repeated as
 * literals in the dossier, so a change to one must be copied to the other.
 */
package org.galnetor.anime.armors.kawaki;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.armors.SuitType;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.gui.bookoflegends.DossierEntry;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.items.LegendsItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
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
import org.galnetor.anime.client.models.suits.kawaki.KawakiTBVModel;
import org.galnetor.anime.data.player.AmadoCalibration;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.items.AnimeItems;
import org.jetbrains.annotations.Nullable;

public class KawakiTBV extends Kawaki {
    /**
     * Regeneration is this base plus the calibration's regeneration adjustment, then clamped into
     * the range 1 to MAX_REGENERATION.
     */
    private static final int BASE_REGENERATION = 2;
    private static final int MAX_REGENERATION = 5;

    public KawakiTBV(String name) {
        super(name);
    }

    public String getAltName() {
        return "Two Blue Vortex";
    }

    public SuitType getType() {
        return SuitType.MYTHICAL;
    }

    @Override
    public List<Component> getDescription(ItemStack stack) {
        // A new list is built on every call, so a caller that modifies it does not affect later
        // tooltips.
        List<Component> list = Lists.newArrayList();
        list.add(Component.m_237115_("tooltip.anime.category.manga"));
        list.add(Component.m_237115_("tooltip.legendsmod.bookoflegends.psa"));
        return list;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public HumanoidModel<?> getArmorModel(LivingEntity entityLiving, ItemStack itemStack, EquipmentSlot armorSlot,
            HumanoidModel<?> _default) {
        // A fresh model is created per call, sized by getScale for the requested slot; the passed
        // default model is ignored.
        LegendsHumanoidModel<?> armorBipedModel = new KawakiTBVModel<>(entityLiving, getScale(armorSlot));
        return armorBipedModel;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderFirstPersonArm(EntityModelSet renderManager, PlayerRenderer renderPlayer, PoseStack matrixStack, MultiBufferSource buffer, int combinedLightIn,
            AbstractClientPlayer player, HumanoidArm arm, ItemStack items, LegendsArmorItem armor) {
        // When the transformed-arm renderer reports it handled the arm, returning here stops the
        // suit arm from also being drawn over it.
        if (renderTransformedFirstPersonArm(renderManager, renderPlayer, matrixStack, buffer, combinedLightIn, player, arm)) {
            return;
        }

        // The chest-slot model is fetched through the proxy and cast, which assumes the proxy
        // returns a LegendsHumanoidModel for this suit.
        LegendsHumanoidModel<AbstractClientPlayer> armorBipedModel = (LegendsHumanoidModel<AbstractClientPlayer>) LegendsClientProxy
                .getArmorModel(player, this, EquipmentSlot.CHEST, null, true);
        renderFirstPersonSuitArm(renderManager, renderPlayer, matrixStack, buffer, combinedLightIn, player, arm, items, armor, armorBipedModel);
    }

    @Override
    public void onUpdate(Player player, EquipmentSlot armorSlot) {
        // Nothing is set up or granted unless hasArmorOn passes.
        if (hasArmorOn(player)) {
            setup(player, armorSlot);
            IAnime anime = AnimeCap.getCap(player);
            // A missing capability falls back to BALANCED, so the adjustment getters below always
            // have a calibration to read.
            AmadoCalibration calibration = anime == null ? AmadoCalibration.BALANCED : anime.getAmadoCalibration();
            int karmaStage = KarmaSealAbility.getKarmaStage(player);
            // Each stat is chosen by thresholds on the karma stage: stage 0 or below gives the
            // base values shown in the dossier, and any stage of 3 or more gives the top tier. For
            // example, stage 2 yields strength 13, speed 11 and fortitude 7.
            int strength = karmaStage >= 3 ? 15 : karmaStage >= 2 ? 13 : karmaStage >= 1 ? 12 : 11;
            int speed = karmaStage >= 3 ? 13 : karmaStage >= 2 ? 11 : karmaStage >= 1 ? 10 : 9;
            int flight = karmaStage >= 3 ? 13 : karmaStage >= 2 ? 11 : karmaStage >= 1 ? 10 : 9;
            int chakraControl = karmaStage >= 3 ? 13 : karmaStage >= 2 ? 11 : karmaStage >= 1 ? 10 : 8;
            int fortitude = karmaStage >= 3 ? 8 : karmaStage >= 2 ? 7 : karmaStage >= 1 ? 6 : 5;
            // These three stats have only three tiers, so stages 0 and 1 share the base value;
            // mental defense is 4 at both.
            int mentalDefense = karmaStage >= 3 ? 6 : karmaStage >= 2 ? 5 : 4;
            int piercingResistance = karmaStage >= 3 ? 5 : karmaStage >= 2 ? 4 : 3;
            int fireResistance = karmaStage >= 3 ? 4 : karmaStage >= 2 ? 3 : 2;

            // MAXIMUM_GUARD pins speed and flight at 5 whatever the stage. Otherwise the speed
            // adjustment is added and floored at 1: stage 3 speed 13 with an adjustment of -2
            // gives 11, and an adjustment of -20 gives 1.
            int calibratedSpeed = calibration == AmadoCalibration.MAXIMUM_GUARD ? 5
                : Math.max(1, speed + calibration.getSpeedAdjustment());
            int calibratedFlight = calibration == AmadoCalibration.MAXIMUM_GUARD ? 5
                : Math.max(1, flight + calibration.getSpeedAdjustment());

            // Health does not depend on stage or calibration; the same 14 is passed to
            // getDossierHealth.
            LegendsAbilities.addPassive(player, LegendsAbilities.HEALTH.get(), 14);
            // Strength and fortitude (below) use the same rule: add the calibration's adjustment,
            // floor at 1.
            LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), Math.max(1, strength + calibration.getStrengthAdjustment()));
            LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), calibratedSpeed);
            LegendsAbilities.addPassive(player, LegendsAbilities.FLIGHT.get(), calibratedFlight, 0);
            LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), chakraControl);
            LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), Math.max(1, fortitude + calibration.getFortitudeAdjustment()));
            // Worked example: an adjustment of +1 gives 3; +5 gives 7, clamped to 5; -3 gives -1,
            // raised to 1.
            LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), Math.min(MAX_REGENERATION, Math.max(1, BASE_REGENERATION + calibration.getRegenerationAdjustment())));
            LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), mentalDefense);
            LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), piercingResistance);
            LegendsAbilities.addPassive(player, LegendsAbilities.FIRE_RESISTANCE.get(), fireResistance);
            // These three passives are granted at a flat level 1 with no stage or calibration
            // effect.
            LegendsAbilities.addPassive(player, AnimeAbilities.KARMA_METER.get(), 1);
            LegendsAbilities.addPassive(player, AnimeAbilities.REVERSE_SCALE.get(), 1);
            LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_DEPLETION.get(), 1);
        }
    }

    @Override
    public int getMaxMana(Player player) {
        // Evaluates to 170, the same expression the MANA dossier entry uses.
        return 25 * 6 + 20;
    }

    @Override
    public int getMaxStamina(Player player) {
        // Evaluates to 130, matching the STAMINA dossier entry.
        return 25 * 5 + 5;
    }

    @Override
    public void onEquip(Player player, EquipmentSlot armorSlot) {
        if (hasArmorOn(player)) {
            LegendsAbilities.addAbility(player, AnimeAbilities.VIOLENT_ARM.get(), 1);
            // Each swappable call pairs a primary and an alternate ability under one number,
            // mirroring the "-" rows under Abilities 2 to 5 in the dossier.
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.BLACK_PIERCER.get(), AnimeAbilities.SCALE_FRAGMENTS.get(), 2);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.SHAPE_TRANSFORMATION_STRIKE.get(), AnimeAbilities.TRACKING_CRIMSON_BULLET.get(), 3);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.SUKUNAHIKONA_RAPID_SUCCESSION.get(), AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get(), 4);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.DAIKOKUTEN_DIVINE_DESCENT.get(), AnimeAbilities.DAIKOKUTEN_THREEFOLD.get(), 5);
            LegendsAbilities.addAbility(player, AnimeAbilities.BURIAL_WAVE.get(), 6);
            // The utility ability is given 8 and the class ability 7, even though they are added
            // in the opposite order.
            LegendsAbilities.addAbility(player, AnimeAbilities.SHINOBI_UTILITY_KAWAKI_TBV.get(), 8);
            LegendsAbilities.addAbility(player, AnimeAbilities.SUKUNAHIKONA_INSTANT_APPEARANCE.get(), 7);
            // Amado calibration is added with -1 and a true flag, unlike the numbered loadout
            // entries.
            LegendsAbilities
                .addAbility(player, AnimeAbilities.AMADO_CALIBRATION.get(), -1, true);
        }
    }

    @Override
    public int getDossierSize() {
        // The dossier list holds 36 entries and getDossierContents shows 18 per page, so exactly
        // two pages are filled.
        return 2;
    }

    @Override
    public ArrayList<DossierEntry> getDossierContents(int pageNumber) {
        // The whole list is rebuilt on each call and then sliced to the requested page.
        ArrayList<DossierEntry> list = new ArrayList<>();
        list.add(new DossierEntry(LegendsAbilities.HEALTH.get(), getDossierHealth(14)));
        list.add(new DossierEntry(LegendsAbilities.MANA.get(), 25 * 6 + 20));
        list.add(new DossierEntry(LegendsAbilities.STAMINA.get(), 25 * 5 + 5));
        // These are the stage-0, uncalibrated values; the live values in onUpdate can be higher or
        // lower.
        list.add(new DossierEntry(LegendsAbilities.STRENGTH.get(), 11));
        list.add(new DossierEntry(LegendsAbilities.SPEED.get(), 9));
        list.add(new DossierEntry(LegendsAbilities.FLIGHT.get(), 9));
        list.add(new DossierEntry(LegendsAbilities.FORTITUDE.get(), 5));
        list.add(new DossierEntry(LegendsAbilities.REGENERATION.get(), 2));
        list.add(new DossierEntry(LegendsAbilities.MENTAL_DEFENSE.get(), 4));
        list.add(new DossierEntry(LegendsAbilities.PIERCING_RESISTANCE.get(), 3));
        list.add(new DossierEntry(LegendsAbilities.FIRE_RESISTANCE.get(), 2));
        list.add(new DossierEntry(AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 8));
        // Reverse scale is listed with a null value, unlike the numeric stat rows above it.
        list.add(new DossierEntry(AnimeAbilities.REVERSE_SCALE.get(), null));
        list.add(new DossierEntry("Ability 1", AnimeAbilities.VIOLENT_ARM.get()));
        list.add(new DossierEntry("Ability 2", AnimeAbilities.BLACK_PIERCER.get()));
        list.add(new DossierEntry("-", AnimeAbilities.SCALE_FRAGMENTS.get()));
        list.add(new DossierEntry("Ability 3", AnimeAbilities.SHAPE_TRANSFORMATION_STRIKE.get()));
        list.add(new DossierEntry("-", AnimeAbilities.TRACKING_CRIMSON_BULLET.get()));
        list.add(new DossierEntry("Ability 4", AnimeAbilities.SUKUNAHIKONA_RAPID_SUCCESSION.get()));
        list.add(new DossierEntry("-", AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get()));
        list.add(new DossierEntry("Ability 5", AnimeAbilities.DAIKOKUTEN_DIVINE_DESCENT.get()));
        list.add(new DossierEntry("-", AnimeAbilities.DAIKOKUTEN_THREEFOLD.get()));
        list.add(new DossierEntry("Ultimate", AnimeAbilities.BURIAL_WAVE.get()));
        list.add(new DossierEntry("Utility", AnimeAbilities.SHINOBI_UTILITY_KAWAKI_TBV.get()));
        list.add(new DossierEntry("Class", AnimeAbilities.SUKUNAHIKONA_INSTANT_APPEARANCE.get()));
        // Rows with an empty string act as section headers, and the "-" rows that follow are their
        // items.
        list.add(new DossierEntry("Immunities", ""));
        list.add(new DossierEntry("-", "Poison"));
        list.add(new DossierEntry("Weaknesses", ""));
        list.add(new DossierEntry("-", AnimeAbilities.CHAKRA_DEPLETION.get()));
        list.add(new DossierEntry("Shinobi Utilities", ""));
        list.add(new DossierEntry("-", AnimeAbilities.CHARGE_CHAKRA.get()));
        list.add(new DossierEntry("-", AnimeAbilities.CHAKRA_CONTROL.get()));
        list.add(new DossierEntry("-", AnimeAbilities.AMADO_CALIBRATION.get()));
        list.add(new DossierEntry("-", AnimeAbilities.KARMA_SEAL.get()));
        list.add(new DossierEntry("-", AnimeAbilities.ACTIVATE_KOKUGAN_EIGHT_SPOKES.get()));
        list.add(new DossierEntry("-", AnimeAbilities.SUMMON_KAWAKI_BO_STAFF.get()));

        // Returning early for page 0 or below keeps the slice start from going negative, which
        // subList would reject.
        if (pageNumber < 1)
            return new ArrayList<>();

        // The slice starts at (page - 1) * 18, capped at the list size: page 2 covers entries 18
        // to 35, and page 3 starts and ends at 36, giving an empty list.
        int maxPages = Math.min((pageNumber - 1) * 18, list.size());
        return new ArrayList<>(list.subList(maxPages, Math.min(maxPages + 18, list.size())));
    }

    @Override
    public ArrayList<ItemStack> getRecipe(Player player, boolean isTransmuting) {
        ArrayList<ItemStack> recipe = new ArrayList<>();
        // Each ingredient is added only if its registry entry is present, so the recipe can come
        // back shorter, or empty, when items are absent.
        if (AnimeItems.CHAKRA_ETHEREAN.isPresent()) {
            recipe.add(new ItemStack(AnimeItems.CHAKRA_ETHEREAN.get(), 1));
        }
        if (AnimeItems.KARA_TECH.isPresent()) {
            recipe.add(new ItemStack(AnimeItems.KARA_TECH.get(), 12));
        }
        if (AnimeItems.ISSHIKI_KARMA_DATA.isPresent()) {
            recipe.add(new ItemStack(AnimeItems.ISSHIKI_KARMA_DATA.get(), 1));
        }
        if (AnimeItems.OTSUTSUKI_ESSENCE.isPresent()) {
            recipe.add(new ItemStack(AnimeItems.OTSUTSUKI_ESSENCE.get(), 2));
        }
        if (LegendsItems.FABRIC_BLACK.isPresent()) {
            recipe.add(new ItemStack(LegendsItems.FABRIC_BLACK.get(), 16));
        }
        if (LegendsItems.FABRIC_CYAN.isPresent()) {
            recipe.add(new ItemStack(LegendsItems.FABRIC_CYAN.get(), 12));
        }
        if (AnimeItems.BLACK_HEADBAND.isPresent()) {
            recipe.add(new ItemStack(AnimeItems.BLACK_HEADBAND.get(), 1));
        }
        return recipe;
    }

    @Nullable
    public LegendsSuit getCraftingPrerequisite() {
        // Crafting requires the base Kawaki suit as a prerequisite.
        return RegisterAnimeSuits.KAWAKI.get();
    }

}
