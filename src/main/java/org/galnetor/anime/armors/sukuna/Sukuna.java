/*
 * Defines a wearable suit whose hooks the host mod calls: it names its affiliate, display name,
 * material, tooltip and recipe, and builds its model and first-person arm on the client. While the
 * armor is on, onUpdate runs setup and then re-adds eleven passive ability levels on each call,
 * and onEquip grants four swappable pairs and three single abilities. getDossierContents lists
 * those same levels plus the mana and stamina maxima as repeated literals, so changing a number in
 * onUpdate, getMaxMana or getMaxStamina means changing it in the dossier too. The dossier is cut
 * into pages of 18, and getDossierSize must agree with that split.
 */
package org.galnetor.anime.armors.sukuna;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.armors.Affiliate;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.armors.LegendsArmorMaterial;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.gui.bookoflegends.DossierEntry;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.items.LegendsItems;
import com.tihyo.legends.utils.interfaces.IWeapon;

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
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.AnimeSuit;
import org.galnetor.anime.client.models.suits.sukana.SukanaModel;

public class Sukuna extends AnimeSuit implements IWeapon {

    // ====================================================================================================
    // CONSTRUCTOR AND LIFECYCLE METHODS
    // ====================================================================================================

    public Sukuna(String name) {
        // Only passes the name on to AnimeSuit; no state of its own is set here.
        super(name);
    }

    @Override
    public Affiliate getAffiliate() {
        return Affiliate.EVIL;
    }

    @OnlyIn(Dist.CLIENT)
    public HumanoidModel<?> getArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot slot, HumanoidModel<?> defaultModel) {
        LegendsHumanoidModel<?> model;
        model = new SukanaModel<>(livingEntity, getScale(slot));
        return model;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderFirstPersonArm(EntityModelSet entityModels, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource buffer, int combinedLight, AbstractClientPlayer player, HumanoidArm arm, ItemStack suit, LegendsArmorItem armorItem) {
        // A true result means the transformed arm was already drawn, so returning here keeps the
        // suit arm from being drawn over it.
        if (renderTransformedFirstPersonArm(entityModels, renderer, poseStack, buffer, combinedLight, player, arm)) {
            return;
        }
        // Takes the chest-slot model from the client proxy and casts it unchecked, so it must be a
        // LegendsHumanoidModel or the cast throws at runtime.
        var model = (LegendsHumanoidModel<AbstractClientPlayer>) LegendsClientProxy.getArmorModel(player, this, EquipmentSlot.CHEST, null, true);
        renderFirstPersonSuitArm(entityModels, renderer, poseStack, buffer, combinedLight, player, arm, suit, armorItem, model);
    }

    public String getDisplayName() {
        return "Ryomen Sukuna";
    }

    public ArmorMaterial getSuitMaterial() {
        return LegendsArmorMaterial.CLOTH;
    }

    // ====================================================================================================
    // TOOLTIPS AND DESCRIPTION
    // ====================================================================================================

    public List<Component> getDescription(ItemStack itemStack) {
        // Each call returns a new two-entry list built from fixed tooltip keys.
        List<Component> list = Lists.newArrayList();
        list.add(Component.m_237115_("tooltip.anime.category.manga"));
        list.add(Component.m_237115_("tooltip.legendsmod.bookoflegends.psa"));
        return list;
    }

    // ====================================================================================================
    // CORE SUIT LOGIC (TICKING, EQUIP)
    // ====================================================================================================

    public void onUpdate(Player player, EquipmentSlot slot) {
        // Nothing is granted unless hasArmorOn is true, and setup runs before the passives are
        // added.
        if (hasArmorOn(player)) {
            setup(player, slot);

            // Passive levels here must match the dossier: health 7 goes through
            // getDossierHealth(7), and the other ten appear as the same literals from STRENGTH 6
            // down to ENHANCED_VISION 1.
            LegendsAbilities.addPassive(player, LegendsAbilities.HEALTH.get(), 7);
            LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 6);
            LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 5);
            LegendsAbilities.addPassive(player, LegendsAbilities.ACROBATICS.get(), 8);
            LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 3);
            LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 4);
            LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), 4);
            LegendsAbilities.addPassive(player, LegendsAbilities.SELF_SUSTENANCE.get(), 2);
            LegendsAbilities.addPassive(player, LegendsAbilities.FIRE_RESISTANCE.get(), 2);
            LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 3);
            LegendsAbilities.addPassive(player, LegendsAbilities.ENHANCED_VISION.get(), 1);
        }
    }

    public void onEquip(Player player, EquipmentSlot slot) {
        // Pairs the abilities under the trailing numbers 1, 2, 3 and 5, which match the dossier
        // labels Ability 1, 2, 3 and 5; the three single abilities use 8, 6 and 7.
        if (hasArmorOn(player)) {
            // Add Techniques
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.CLEAVE.get(), AnimeAbilities.SPIDERWEB_CLEAVE.get(), 1);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.DISMANTLE_BARRAGE.get(), AnimeAbilities.WORLD_CUTTING_SLASH.get(), 2);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.CURSED_STRIKES.get(), AnimeAbilities.DISMANTLING_KICK.get(), 3);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.DIVINE_FLAME.get(), AnimeAbilities.PIERCING_WATER.get(), 5);

            LegendsAbilities.addAbility(player, AnimeAbilities.SUKUNA_JUJUTSU_CAPABILITIES.get(), 8);
            LegendsAbilities.addAbility(player, AnimeAbilities.MALEVOLENT_SHRINE.get(), 6);
            LegendsAbilities.addAbility(player, AnimeAbilities.CE_REINFORCEMENT.get(), 7);
        }
    }

    public int getMaxMana(Player player) {
        // Repeated as the MANA dossier entry, 165.
        return 165;
    }

    public int getMaxStamina(Player player) {
        // Repeated as the STAMINA dossier entry, 110.
        return 110;
    }

    // ====================================================================================================
    // DOSSIER AND RECIPE
    // ====================================================================================================

    public ArrayList<DossierEntry> getDossierContents(int page) {
        // The full list is built on every call and then sliced: 3 stat rows, 10 passives, 8
        // ability rows and 3 labelled abilities make 24 entries.
        ArrayList<DossierEntry> contents = new ArrayList<>();

        contents.add(new DossierEntry(LegendsAbilities.HEALTH.get(), getDossierHealth(7)));
        contents.add(new DossierEntry(LegendsAbilities.MANA.get(), 165));
        contents.add(new DossierEntry(LegendsAbilities.STAMINA.get(), 110));

        contents.add(new DossierEntry(LegendsAbilities.STRENGTH.get(), 6));
        contents.add(new DossierEntry(LegendsAbilities.SPEED.get(), 5));
        contents.add(new DossierEntry(LegendsAbilities.ACROBATICS.get(), 8));
        contents.add(new DossierEntry(LegendsAbilities.FORTITUDE.get(), 3));
        contents.add(new DossierEntry(LegendsAbilities.MENTAL_DEFENSE.get(), 4));
        contents.add(new DossierEntry(LegendsAbilities.REGENERATION.get(), 4));
        contents.add(new DossierEntry(LegendsAbilities.SELF_SUSTENANCE.get(), 2));
        contents.add(new DossierEntry(LegendsAbilities.FIRE_RESISTANCE.get(), 2));
        contents.add(new DossierEntry(LegendsAbilities.PIERCING_RESISTANCE.get(), 3));
        contents.add(new DossierEntry(LegendsAbilities.ENHANCED_VISION.get(), 1));

        contents.add(new DossierEntry("Ability 1", AnimeAbilities.CLEAVE.get()));
        contents.add(new DossierEntry("-", AnimeAbilities.SPIDERWEB_CLEAVE.get()));
        contents.add(new DossierEntry("Ability 2", AnimeAbilities.DISMANTLE_BARRAGE.get()));
        contents.add(new DossierEntry("-", AnimeAbilities.WORLD_CUTTING_SLASH.get()));
        contents.add(new DossierEntry("Ability 3", AnimeAbilities.CURSED_STRIKES.get()));
        contents.add(new DossierEntry("-", AnimeAbilities.DISMANTLING_KICK.get()));
        contents.add(new DossierEntry("Ability 5", AnimeAbilities.DIVINE_FLAME.get()));
        contents.add(new DossierEntry("-", AnimeAbilities.PIERCING_WATER.get()));

        contents.add(new DossierEntry("Ultimate", AnimeAbilities.MALEVOLENT_SHRINE.get()));
        contents.add(new DossierEntry("Utility", AnimeAbilities.SUKUNA_JUJUTSU_CAPABILITIES.get()));
        contents.add(new DossierEntry("Class", AnimeAbilities.CE_REINFORCEMENT.get()));

        // Needed because page 0 would give a start of -18, and subList would throw on a negative
        // index.
        if (page < 1) return new ArrayList<>();

        // Pages hold 18 entries each. With 24 entries, page 1 is 0 to 18, page 2 is 18 to 24 (6
        // entries), and page 3 or later clamps to 24 to 24 and is empty.
        int startIdx = Math.min((page - 1) * 18, contents.size());
        // For page 2 the start is 18, and min(36, 24) is 24, so 6 entries are returned.
        int endIdx = Math.min(startIdx + 18, contents.size());

        // Copies the slice because subList is only a view backed by contents.
        return new ArrayList<>(contents.subList(startIdx, endIdx));
    }

    public int getDossierSize() {
        // Must equal the number of non-empty pages: 24 entries at 18 per page gives 2.
        return 2;
    }

    public ArrayList<ItemStack> getRecipe(Player player, boolean isTransmuting) {
        // Optional mod items are added only when present, so the list holds 3 to 7 stacks: 3 fixed
        // vanilla stacks plus up to 4 optional ones.
        ArrayList<ItemStack> items = new ArrayList<>();

        if (LegendsItems.ETHEREAN.isPresent()) {
            items.add(new ItemStack(LegendsItems.ETHEREAN.get(), 1));
        }

        // These three vanilla stacks, of 1, 8 and 4 items, are always added.
        items.add(new ItemStack(Items.f_42686_, 1));
        items.add(new ItemStack(Items.f_42586_, 8));
        items.add(new ItemStack(Items.f_42592_, 4));

        if (LegendsItems.FABRIC_WHITE.isPresent())
            items.add(new ItemStack(LegendsItems.FABRIC_WHITE.get(), 16));
        if (LegendsItems.FABRIC_BLACK.isPresent())
            items.add(new ItemStack(LegendsItems.FABRIC_BLACK.get(), 10));
        if (LegendsItems.FABRIC_RED.isPresent())
            items.add(new ItemStack(LegendsItems.FABRIC_RED.get(), 6));

        return items;
    }

    // ====================================================================================================
    // ALTERNATE SUITS AND OUTFITS
    // ====================================================================================================

    public List<LegendsSuit> alts() {
        // A new empty list is returned on each call, so this suit has no alternates.
        List<LegendsSuit> list = new ArrayList<>();
        return list;
    }

    // ====================================================================================================
    // WEAPON MECHANICS
    // ====================================================================================================

    public boolean canUseAllWeapons() {
        // Returns false together with an empty proficiency list below.
        return false;
    }

    public ArrayList<Item> getProficientWeapons() {
        ArrayList<Item> toReturn = new ArrayList<>();
        return toReturn;
    }
}
