/*
 * Defines a wearable suit for a suit framework: its client armor model, first-person arm
 * rendering, tooltip lines, stat passives, ability slots, mana and stamina caps, a paged dossier,
 * crafting ingredients and weapon proficiency. Each time onUpdate runs with the armor on, it calls
 * setup and then grants passives. Their levels depend on whether either realmheart ability is
 * active and whether thunderclap impulse is active. onEquip places abilities into numbered slots 1
 * to 8. The dossier repeats the lower-tier stat numbers and the mana and stamina caps as separate
 * literals, so they must be edited together.
 */
package org.galnetor.anime.armors.arthur_leywin;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.passives.stealth.StealthProfile;
import com.tihyo.legends.armors.Affiliate;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.armors.LegendsArmorMaterial;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.gui.bookoflegends.DossierEntry;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.items.LegendsItems;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.LegendsColor;
import com.tihyo.legends.utils.interfaces.FlightType;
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
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.AnimeSuit;
import org.galnetor.anime.client.models.suits.arthur_leywin.ArthurLeywinModel;
import org.galnetor.anime.items.AnimeItems;

/**
 * Implementing IWeapon means weapon use is governed by canUseAllWeapons and getProficientWeapons
 * further down.
 */
public class ArthurLeywin extends AnimeSuit implements IWeapon {

    public ArthurLeywin(String name) {
        super(name);
    }

    @OnlyIn(Dist.CLIENT)
    public HumanoidModel<?> getArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
                                          HumanoidModel<?> _default) {
        // A new model is built on every call, sized by the scale for the requested slot; the
        // framework's default model passed in is not used.
        LegendsHumanoidModel<?> model = new ArthurLeywinModel<>(entity, this.getScale(slot));
        return model;
    }

    @Override
    public Affiliate getAffiliate() {
        return Affiliate.GOOD;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderFirstPersonArm(EntityModelSet modelSet,
                                     PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource bufferIn,
                                     int packedLightIn, AbstractClientPlayer player, HumanoidArm side, ItemStack stack,
                                     LegendsArmorItem suitItem) {

        // When the transformed-arm renderer reports that it drew the arm, the suit arm is skipped
        // so the two are never drawn together.
        if (renderTransformedFirstPersonArm(modelSet, renderer, poseStack, bufferIn, packedLightIn, player, side))
            return;

        // The chest model is fetched through the client proxy and cast, so the proxy must return a
        // LegendsHumanoidModel for this suit; the suit arm is then drawn with it.
        LegendsHumanoidModel<AbstractClientPlayer> suitModel = (LegendsHumanoidModel<AbstractClientPlayer>) LegendsClientProxy
                .getArmorModel(player, this, EquipmentSlot.CHEST, null, true);

        renderFirstPersonSuitArm(modelSet, renderer, poseStack, bufferIn, packedLightIn, player, side, stack, suitItem,
                suitModel);

    }

    public String getDisplayName() {
        return "Arthur Leywin";
    }

    public ArmorMaterial getSuitMaterial() {
        return LegendsArmorMaterial.CLOTH;
    }

    public List<Component> getDescription(ItemStack stack) {
        List<Component> list = Lists.newArrayList();
        // Both lines are translation keys, and the order in which they are added is the order they
        // appear in the tooltip.
        list.add(Component.m_237115_("tooltip.anime.category.manga"));
        list.add(Component.m_237115_("tooltip.legendsmod.bookoflegends.psa"));
        return list;
    }

    public void onUpdate(Player player, EquipmentSlot slot) {
        // No passive is granted unless hasArmorOn is true, and setup runs before any passive is
        // added.
        if (this.hasArmorOn(player)) {
            this.setup(player, slot);

            LegendsAbilities.addPassive(player, LegendsAbilities.HEALTH.get(), 10);
            // If either realmheart ability is active, the else branch applies a higher tier:
            // strength goes from 9 to 10, speed from 7 or 8 to 8 or 9, acrobatics from 6 to 8,
            // fortitude and regeneration from 3 to 4, and mental defense stays at 4.
            if (!EntityHelper.checkAbilityActive(player, AnimeAbilities.REALMHEART.get()) &&
                    !EntityHelper.checkAbilityActive(player, AnimeAbilities.REALMHEART_UNLEASHED.get())) {
                LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 9);
                // Thunderclap impulse adds exactly one speed level in both tiers; for example,
                // with no realmheart active, speed is 8 while it is on and 7 while it is off.
                if (EntityHelper.checkAbilityActive(player, AnimeAbilities.THUNDERCLAP_IMPULSE.get())) {
                    LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 8);
                } else {
                    LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 7);
                }
                LegendsAbilities.addPassive(player, LegendsAbilities.ACROBATICS.get(), 6);
                LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 3);
                LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 4);
                LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), 3);
            } else {
                LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 10);
                if (EntityHelper.checkAbilityActive(player, AnimeAbilities.THUNDERCLAP_IMPULSE.get())) {
                    LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 9);
                } else {
                    LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 8);
                }
                LegendsAbilities.addPassive(player, LegendsAbilities.ACROBATICS.get(), 8);
                LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 4);
                LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 4);
                LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), 4);
            }
            // These passives sit outside the tier branch, so their levels stay the same whether or
            // not realmheart is active.
            LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 2);
            LegendsAbilities.addPassive(player, LegendsAbilities.FIRE_RESISTANCE.get(), 1);
            // The flight passive takes an extra argument, the BASE flight type's value, and
            // stealth is given the SHADOW profile rather than a number.
            LegendsAbilities.addPassive(player, LegendsAbilities.FLIGHT.get(), 7, FlightType.BASE.getValue());
            LegendsAbilities.addPassive(player, LegendsAbilities.STEALTH.get(), 1, StealthProfile.SHADOW);
            LegendsAbilities.addImmunity(player, MobEffects.f_19614_);
        }
    }

    public void onEquip(Player player, EquipmentSlot slot) {
        // Slots are given explicitly. Four swappable pairs take slots 1 to 4, realmheart takes 5,
        // its unleashed form 6, burst step 7, and the utility pair 8, so the order of these calls
        // does not decide placement.
        if (this.hasArmorOn(player)) {
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.LIGHTNING_SURGE_ARTHUR.get(),
                    AnimeAbilities.WHITE_FLAME.get(), 1);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.ABSOLUTE_ZERO_ARTHUR.get(),
                    AnimeAbilities.BLACK_LIGHTNING.get(), 2);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.THUNDERCLAP_IMPULSE.get(),
                    AnimeAbilities.TYPHONS_HOWL.get(), 3);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.STATIC_VOID.get(),
                    AnimeAbilities.BLOODLUST.get(), 4);
            LegendsAbilities.addAbility(player, AnimeAbilities.REALMHEART.get(), 5);
            LegendsAbilities.addAbility(player, AnimeAbilities.REALMHEART_UNLEASHED.get(), 6);

            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.SUMMON_DAWNS_BALLAD.get(),
                    AnimeAbilities.MIRAGE_WALK.get(), 8);
            LegendsAbilities.addAbility(player, AnimeAbilities.BURST_STEP.get(), 7);
        }
    }

    /**
     * Must match the mana value in the dossier entry (145), which is written as a separate
     * literal.
     */
    public int getMaxMana(Player player) {
        return 145;
    }

    /**
     * Must match the stamina value in the dossier entry (130), which is written as a separate
     * literal.
     */
    public int getMaxStamina(Player player) {
        return 130;
    }

    public ArrayList<DossierEntry> getDossierContents(int page) {
        ArrayList<DossierEntry> list = new ArrayList<DossierEntry>();
        // Health is passed through getDossierHealth with the same 10 used for the HEALTH passive
        // in onUpdate.
        list.add(new DossierEntry(LegendsAbilities.HEALTH.get(), getDossierHealth(10)));
        list.add(new DossierEntry(LegendsAbilities.MANA.get(), 145));
        list.add(new DossierEntry(LegendsAbilities.STAMINA.get(), 130));
        // The dossier shows the lower-tier values: strength 9 and speed 7, meaning no realmheart
        // and no thunderclap impulse.
        list.add(new DossierEntry(LegendsAbilities.STRENGTH.get(), 9));
        list.add(new DossierEntry(LegendsAbilities.SPEED.get(), 7));
        list.add(new DossierEntry(LegendsAbilities.FLIGHT.get(), 7));
        list.add(new DossierEntry(LegendsAbilities.FORTITUDE.get(), 3));
        list.add(new DossierEntry(LegendsAbilities.REGENERATION.get(), 3));
        list.add(new DossierEntry(LegendsAbilities.MENTAL_DEFENSE.get(), 4));
        list.add(new DossierEntry(LegendsAbilities.PIERCING_RESISTANCE.get(), 2));
        list.add(new DossierEntry(LegendsAbilities.ACROBATICS.get(), 6));
        list.add(new DossierEntry(LegendsAbilities.STEALTH.get(), StealthProfile.SHADOW.getDisplayName()));
        // Each "-" row names the ability swapped with the row above it, matching the pairs
        // registered in onEquip.
        list.add(new DossierEntry("Ability 1", AnimeAbilities.LIGHTNING_SURGE_ARTHUR.get()));
        list.add(new DossierEntry("-", AnimeAbilities.WHITE_FLAME.get()));
        list.add(new DossierEntry("Ability 2", AnimeAbilities.ABSOLUTE_ZERO_ARTHUR.get()));
        list.add(new DossierEntry("-", AnimeAbilities.BLACK_LIGHTNING.get()));
        list.add(new DossierEntry("Ability 3", AnimeAbilities.THUNDERCLAP_IMPULSE.get()));
        list.add(new DossierEntry("-", AnimeAbilities.TYPHONS_HOWL.get()));
        list.add(new DossierEntry("Ability 4", AnimeAbilities.STATIC_VOID.get()));
        list.add(new DossierEntry("-", AnimeAbilities.BLOODLUST.get()));
        list.add(new DossierEntry("Ability 5", AnimeAbilities.REALMHEART.get()));
        list.add(new DossierEntry("Ultimate", AnimeAbilities.REALMHEART_UNLEASHED.get()));
        list.add(new DossierEntry("Class", AnimeAbilities.BURST_STEP.get()));
        list.add(new DossierEntry("Utility", AnimeAbilities.SUMMON_DAWNS_BALLAD.get()));
        list.add(new DossierEntry("-", AnimeAbilities.MIRAGE_WALK.get()));
        // The empty-valued row works as a heading, and the "-" row below it names the immunity.
        list.add(new DossierEntry("Immunities", ""));
        list.add(new DossierEntry("-", "Poison"));

        // each page shows 18 max, split the list into pages
        if (page < 1)
            return new ArrayList<>();

        // The list has 27 entries. Page 1 gives indices 0 to 17, page 2 gives 18 to 26 (nine
        // rows), and page 3 clamps start to 27 and returns an empty list.
        int start = Math.min((page - 1) * 18, list.size());
        int end = Math.min(start + 18, list.size());
        return new ArrayList<>(list.subList(start, end));
    }

    /**
     * Two pages covers the 27 entries at 18 per page; adding more than 9 entries would need a
     * third page here.
     */
    public int getDossierSize() {
        return 2;
    }

    public ArrayList<ItemStack> getRecipe(Player player, boolean isTransmuting) {
        ArrayList<ItemStack> list = new ArrayList<>();
        // Each ingredient from a registry object is added only if that object is present, so a
        // missing one is dropped silently and the list gets shorter.
        if (AnimeItems.SYLVIA_ETHEREAN.isPresent()) {
            list.add(new ItemStack(AnimeItems.SYLVIA_ETHEREAN.get(), 1));
        }
        if (AnimeItems.WHITE_MANA_CORE.isPresent()) {
            list.add(new ItemStack(AnimeItems.WHITE_MANA_CORE.get(), 1));
        }
        if (LegendsItems.FABRIC_BLACK.isPresent()) {
            list.add(new ItemStack(LegendsItems.FABRIC_BLACK.get(), 16));
        }
        if (LegendsItems.STEEL_INGOT.isPresent()) {
            list.add(new ItemStack(LegendsItems.STEEL_INGOT.get(), 10));
        }
        if (LegendsItems.FABRIC_RED.isPresent()) {
            list.add(new ItemStack(LegendsItems.FABRIC_RED.get(), 8));
        }
        if (LegendsItems.GOLD_PLATE.isPresent()) {
            list.add(new ItemStack(LegendsItems.GOLD_PLATE.get(), 6));
        }
        // This vanilla item has no presence check and is always the last entry, with a count of 5.
        list.add(new ItemStack(Items.f_41870_, 5));
        return list;
    }

    public List<LegendsSuit> alts() {
        // A new, empty list is returned, so the suit has no alternate versions.
        List<LegendsSuit> list = new ArrayList<>();
        return list;
    }

    public boolean canUseAllWeapons() {
        // Returning false limits weapon proficiency to the list from getProficientWeapons.
        return false;
    }

    public ArrayList<Item> getProficientWeapons() {
        ArrayList<Item> list = new ArrayList<>();
        // get() is called without an isPresent check, unlike in getRecipe, so this registry entry
        // must exist when the method runs.
        list.add(AnimeItems.DAWNS_BALLAD.get());
        return list;
    }

    @Override
    public Color getShinyColor() {
        // The text color below comes from this same pink, so changing one without the other would
        // make them drift apart.
        return LegendsColor.PINK;
    }

    public ChatFormatting getShinyTextColor() {
        // The closest chat formatting to pink is used because chat text cannot show an arbitrary
        // Color.
        return LegendsColor.getClosestChatFormatting(LegendsColor.PINK);
    }
}
