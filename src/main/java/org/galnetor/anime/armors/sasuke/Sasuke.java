/*
 * Defines a wearable suit whose stats, abilities and textures react to the wearer's curse-mark and
 * sharingan state. On equip it grants a numbered ability loadout. Each update re-applies passive
 * stat levels and swaps the first ability between its normal and curse-mark forms. Client-side
 * methods pick the armor model and build texture paths from the same curse-mark checks. The
 * dossier, recipe, weapon-proficiency and alternate-suit methods supply fixed data to the wider
 * mod, and the dossier figures repeat the base-tier numbers used in onUpdate.
 */
package org.galnetor.anime.armors.sasuke;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.AnimeSuit;
import org.galnetor.anime.armors.RegisterAnimeSuits;
import org.galnetor.anime.client.models.suits.sasuke.SasukeModel;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.interfaces.ICurseMark;
import org.galnetor.anime.util.interfaces.INarutoGadget;
import org.galnetor.anime.util.interfaces.INarutoRun;
import org.galnetor.anime.util.interfaces.IUchiha;

/**
 * The marker interfaces tie this suit into the mod's shinobi gadget, run, curse-mark, Uchiha and
 * weapon handling. The only body this class gives for those hooks is the weapon list and
 * canUseAllWeapons below.
 */
public class Sasuke extends AnimeSuit implements INarutoGadget, IWeapon, INarutoRun, ICurseMark, IUchiha {
    public Sasuke(String name) {
        super(name);
    }

    @Override
    public Affiliate getAffiliate() {
        return Affiliate.GOOD;
    }

    @OnlyIn(Dist.CLIENT)
    public HumanoidModel<?> getArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot armorSlot, HumanoidModel<?> _default) {
        // Builds a fresh model on every call, scaled for the requested slot, and ignores the
        // default model passed in.
        LegendsHumanoidModel<?> model = new SasukeModel<>(entity, this.getScale(armorSlot));
        return model;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderFirstPersonArm(EntityModelSet modelSet, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource bufferIn, int packedLightIn, AbstractClientPlayer player, HumanoidArm side, ItemStack stack, LegendsArmorItem suitItem) {
        // If the transformed arm path reports it has drawn the arm, stop there so the suit sleeve
        // is not drawn over it.
        if (this.renderTransformedFirstPersonArm(modelSet, renderer, poseStack, bufferIn, packedLightIn, player, side)) return;
        // The chest-slot model is used because it carries the arms. The cast assumes the proxy
        // returns a LegendsHumanoidModel for this suit.
        LegendsHumanoidModel<AbstractClientPlayer> suitModel = (LegendsHumanoidModel<AbstractClientPlayer>) LegendsClientProxy.getArmorModel(player, this, EquipmentSlot.CHEST, null, true);
        this.renderFirstPersonSuitArm(modelSet, renderer, poseStack, bufferIn, packedLightIn, player, side, stack, suitItem, suitModel);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public String getSuitTexture(Entity entity, EquipmentSlot slot) {
        boolean flagInvisible = false;
        // Legs use the second texture layer and every other slot uses the first, matching the
        // usual two-layer armor texture split.
        String tex = slot != EquipmentSlot.LEGS ? "layer_0" : "layer_1";
        // The "_skinless" suffix is chosen when the configured skin type equals PLAYER, or when
        // the entity is not a player. Only a player under a different skin setting gets no suffix.
        String skinMode = (!LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name())
            && entity instanceof Player) ? "" : "_skinless",
            blank = "legendsmod:textures/suits/blank.png";
        if (entity instanceof LivingEntity living) {
            // The suit renders as the blank texture only when this check on the living entity
            // passes and the entity is not tagged as a display mannequin in its persistent data.
            // Tagged mannequins therefore keep the suit visible.
            flagInvisible = (living.m_20145_() && !living.getPersistentData().m_128471_("LegendsDisplayMannequin"));
            // The helmet toggle applies only to players and never to leggings, so the leg texture
            // has no helmetless variant.
            if (slot != EquipmentSlot.LEGS && living instanceof Player player && PlayerHelper.isAbilityInUse(player, (LegendsAbility)LegendsAbilities.TOGGLE_HELMET.get()))
                tex += "_helmetless";
            if (living instanceof Player player) {
                // Both curse-mark suffixes are tested independently. If V1 and V2 both report
                // active, the name gets "_cursemarkv1_cursemarkv2", and the suffixes always come
                // in that order.
                if (AnimePlayerUtil.isCurseMarkV1Active(player)) {
                    tex += "_cursemarkv1";
                }
                if (AnimePlayerUtil.isCurseMarkV2Active(player)) {
                    tex += "_cursemarkv2";
                }
            }
        }
        // Example: a player under a non-PLAYER skin setting, chest slot, helmet toggled off and
        // curse mark V1 active gives
        // "<namespace>:textures/suits/<path>/layer_0_helmetless_cursemarkv1.png", built from the
        // two getRegistryName() values.
        return flagInvisible ? blank : (getRegistryName().m_135827_() + ":textures/suits/" + getRegistryName().m_135815_() + "/" + tex + skinMode + ".png");
    }

    public String getDisplayName() {
        return "Sasuke Uchiha";
    }

    public ArmorMaterial getSuitMaterial() {
        return LegendsArmorMaterial.CLOTH;
    }

    /**
     * Returns translation keys rather than literal text, so the tooltip lines are resolved from
     * language files.
     */
    public List<Component> getDescription(ItemStack stack) {
        List<Component> list = Lists.newArrayList();
        list.add(Component.m_237115_("tooltip.anime.category.manga"));
        list.add(Component.m_237115_("tooltip.legendsmod.bookoflegends.psa"));
        return list;
    }

    public void onUpdate(Player player, EquipmentSlot armorSlot) {
        // Passives and the loadout swap only run while hasArmorOn holds, so a partial set does
        // nothing here.
        if (this.hasArmorOn(player)) {
            this.setup(player, armorSlot);
            // The three state flags are read once per update, so every level below uses the same
            // snapshot.
            boolean isCurseMark = AnimePlayerUtil.isCurseMarkV1Active(player);
            boolean isCurseMarkV2 = AnimePlayerUtil.isCurseMarkV2Active(player);
            boolean isSharingan = AnimePlayerUtil.hasSharinganStage(player, SharinganVariant.UCHIHA, SharinganStage.TOMOE_3);
            // Runs before the passives so the Chidori swap tracks the current curse-mark state on
            // every update, not only on equip.
            this.refreshCurseMarkLoadout(player, isCurseMark || isCurseMarkV2);

            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.HEALTH.get(), 5);
            // The ternaries test V2 before V1, so V2 wins when both are active. For example,
            // strength is 7 with V2, 6 with only V1, and 3 with neither.
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.STRENGTH.get(), isCurseMarkV2 ? 7 : isCurseMark ? 6 : 3);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.SPEED.get(), isCurseMarkV2 ? 6 : isCurseMark ? 5 : 4);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), isCurseMarkV2 ? 8 : isCurseMark ? 7 : 6);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.FORTITUDE.get(), isCurseMarkV2 ? 4 : isCurseMark ? 3 : 2);
            // Mental defense is granted only at the three-tomoe Uchiha stage. Otherwise it is
            // re-applied at level 0.
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.MENTAL_DEFENSE.get(), isSharingan ? 2 : 0);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)AnimeAbilities.SHURIKENJUTSU.get(), 1);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.REGENERATION.get(), 1);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)AnimeAbilities.CURSE_MARK_METER.get(), 1);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)AnimeAbilities.CHAKRA_DEPLETION.get(), 1);
        }
    }

    /**
     * Swaps slot 1 between CHIDORI and ONYX_CHIDORI. The hasAbility checks make the swap happen
     * only on a state change, so repeated updates do not keep removing and re-adding the ability.
     */
    protected void refreshCurseMarkLoadout(Player player, boolean curseMarkActive) {
        if (curseMarkActive) {
            if (!EntityHelper.hasAbility(player, (MobEffect)AnimeAbilities.ONYX_CHIDORI.get())) {
                // The old ability is removed before the new one is added, so both never sit in
                // slot 1 together.
                LegendsAbilities.removeAbility(player, (LegendsAssignableAbility)AnimeAbilities.CHIDORI.get());
                LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.ONYX_CHIDORI.get(), 1);
            }
        } else if (EntityHelper.hasAbility(player, (MobEffect)AnimeAbilities.ONYX_CHIDORI.get())) {
            LegendsAbilities.removeAbility(player, (LegendsAssignableAbility)AnimeAbilities.ONYX_CHIDORI.get());
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.CHIDORI.get(), 1);
        }
    }

    public void onEquip(Player player, EquipmentSlot armorSlot) {
        if (this.hasArmorOn(player)) {
            // This uses the combined isCurseMarkActive check, while onUpdate ORs the V1 and V2
            // checks. The next onUpdate call re-derives slot 1 through refreshCurseMarkLoadout in
            // any case.
            if (AnimePlayerUtil.isCurseMarkActive(player)) {
                LegendsAbilities.removeAbility(player, (LegendsAssignableAbility)AnimeAbilities.CHIDORI.get());
                LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.ONYX_CHIDORI.get(), 1);
            }
            else {
                LegendsAbilities.removeAbility(player, (LegendsAssignableAbility)AnimeAbilities.ONYX_CHIDORI.get());
                LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.CHIDORI.get(), 1);
            }
            // Slots 2 and 3 each hold a pair that the player can swap between, which the dossier
            // shows as an "Ability" row followed by a "-" row.
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.FIRE_BALL_JUTSU.get(), (LegendsAssignableAbility)AnimeAbilities.FIRE_BALL_ALTERNATIVE.get(), 2);
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.SHURIKEN_JUTSU.get(), (LegendsAssignableAbility)AnimeAbilities.FIRE_PHEONIX_FLOWER_JUTSU.get(), 3);
            // The integers 1 to 9 line up with the dossier labels: Ability 1 to 5, Ultimate (6),
            // Class (7), Utility (8) and Armor (9).
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.SASUKE_KID_SHARINGAN_WHEEL.get(), 4);
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.MANIPULATED_SHURIKEN_TECHNIQUE.get(), 5);
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.DRAGON_FLAME_JUTSU.get(), 6);
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.SHINOBI_UTILITY_SASUKE.get(), 8);
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.SUBSTITUTION.get(), 7);
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)LegendsAbilities.TOGGLE_HELMET.get(), 9);
        }
    }

    /**
     * Fixed regardless of player. The same 160 appears as the dossier MANA entry, so change both
     * together.
     */
    public int getMaxMana(Player player) {
        return 160;
    }

    /**
     * Fixed regardless of player, and repeated as the dossier STAMINA entry of 105.
     */
    public int getMaxStamina(Player player) {
        return 105;
    }

    /**
     * The stat rows copy the base-tier levels from onUpdate (strength 3, speed 4, fortitude 2,
     * chakra control 6), so curse-mark boosts do not show here.
     */
    public ArrayList<DossierEntry> getDossierContents(int page) {
        ArrayList<DossierEntry> list = new ArrayList<>();
        list.add(new DossierEntry(LegendsAbilities.HEALTH.get(), getDossierHealth(5)));
        list.add(new DossierEntry(LegendsAbilities.MANA.get(), 160));
        list.add(new DossierEntry(LegendsAbilities.STAMINA.get(), 105));
        list.add(new DossierEntry(LegendsAbilities.STRENGTH.get(), 3));
        list.add(new DossierEntry(LegendsAbilities.SPEED.get(), 4));
        list.add(new DossierEntry(LegendsAbilities.FORTITUDE.get(), 2));
        list.add(new DossierEntry(LegendsAbilities.REGENERATION.get(), 1));
        list.add(new DossierEntry(AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 6));
        list.add(new DossierEntry(AnimeAbilities.SHURIKENJUTSU.get(), 1));
        list.add(new DossierEntry("Ability 1", AnimeAbilities.CHIDORI.get()));
        list.add(new DossierEntry("Ability 2", AnimeAbilities.FIRE_BALL_JUTSU.get()));
        list.add(new DossierEntry("-", AnimeAbilities.FIRE_BALL_ALTERNATIVE.get()));
        list.add(new DossierEntry("Ability 3", AnimeAbilities.SHURIKEN_JUTSU.get()));
        list.add(new DossierEntry("-", AnimeAbilities.FIRE_PHEONIX_FLOWER_JUTSU.get()));
        list.add(new DossierEntry("Ability 4", AnimeAbilities.SASUKE_KID_SHARINGAN_WHEEL.get()));
        list.add(new DossierEntry("Ability 5", AnimeAbilities.MANIPULATED_SHURIKEN_TECHNIQUE.get()));
        list.add(new DossierEntry("Ultimate", AnimeAbilities.DRAGON_FLAME_JUTSU.get()));
        list.add(new DossierEntry("Class", AnimeAbilities.SUBSTITUTION.get()));
        list.add(new DossierEntry("Utility", AnimeAbilities.SHINOBI_UTILITY_SASUKE.get()));
        list.add(new DossierEntry("Armor", LegendsAbilities.TOGGLE_HELMET.get()));
        // Header rows carry an empty string in place of an ability, acting as section titles for
        // the "-" rows that follow.
        list.add(new DossierEntry("Curse Mark V2 Abilities", ""));
        list.add(new DossierEntry("-", AnimeAbilities.ONYX_CHIDORI.get()));
        list.add(new DossierEntry("Weaknesses", ""));
        list.add(new DossierEntry("-", AnimeAbilities.CHAKRA_DEPLETION.get()));
        // Page numbers start at 1, and zero or negative pages yield an empty list.
        if (page < 1)
            return new ArrayList<>();
        // Pages hold 18 entries. With the 24 entries built above, page 1 covers indices 0 to 17
        // and page 2 covers 18 to 23 (six entries). Page 3 clamps both bounds to 24 and returns an
        // empty list.
        int firstEntry = Math.min((page - 1) * 18, list.size());
        int lastEntry = Math.min(firstEntry + 18, list.size());
        // Copies the sublist into a new ArrayList, so callers do not hold a view onto the local
        // list.
        return new ArrayList<>(list.subList(firstEntry, lastEntry));
    }

    /**
     * Two pages, matching the 24 entries split at 18 per page in getDossierContents.
     */
    public int getDossierSize() {
        return 2;
    }

    public ArrayList<ItemStack> getRecipe(Player player, boolean isTransmuting) {
        ArrayList<ItemStack> list = new ArrayList<>();
        // Each ingredient is added only if its registry object is present. An absent item shrinks
        // the recipe instead of causing an error.
        if (AnimeItems.CHAKRA_ETHEREAN.isPresent())
            list.add(new ItemStack((net.minecraft.world.level.ItemLike)AnimeItems.CHAKRA_ETHEREAN.get(), 1));
        if (AnimeItems.UCHIHA_CREST.isPresent())
            list.add(new ItemStack((net.minecraft.world.level.ItemLike)AnimeItems.UCHIHA_CREST.get(), 1));
        if (AnimeItems.UCHIHA_DNA.isPresent())
            list.add(new ItemStack((net.minecraft.world.level.ItemLike)AnimeItems.UCHIHA_DNA.get(), 1));
        if (AnimeItems.BLUE_HEADBAND.isPresent())
            list.add(new ItemStack((net.minecraft.world.level.ItemLike)AnimeItems.BLUE_HEADBAND.get(), 1));
        if (LegendsItems.FABRIC_BLUE.isPresent())
            list.add(new ItemStack((net.minecraft.world.level.ItemLike)LegendsItems.FABRIC_BLUE.get(), 16));
        if (LegendsItems.STAINED_LEATHER_WHITE.isPresent())
            list.add(new ItemStack((net.minecraft.world.level.ItemLike)LegendsItems.STAINED_LEATHER_WHITE.get(), 6));
        if (LegendsItems.STAINED_LEATHER_BLUE.isPresent())
            list.add(new ItemStack((net.minecraft.world.level.ItemLike)LegendsItems.STAINED_LEATHER_BLUE.get(), 4));
        return list;
    }

    public List<LegendsSuit> alts() {
        List<LegendsSuit> list = new ArrayList<>();
        // Lists a single alternate suit, fetched from the registry on each call.
        list.add((LegendsSuit)RegisterAnimeSuits.SASUKE_SHIPPUDEN.get());
        return list;
    }

    public boolean canUseAllWeapons() {
        // With this false, proficiency is limited to the four throwing weapons returned by
        // getProficientWeapons.
        return false;
    }

    public ArrayList<Item> getProficientWeapons() {
        ArrayList<Item> list = new ArrayList<>();
        list.add((Item)AnimeItems.KUNAI.get());
        list.add((Item)AnimeItems.SHURIKEN.get());
        list.add((Item)AnimeItems.EXPLOSIVE_KUNAI.get());
        list.add((Item)AnimeItems.WIRE_KUNAI.get());
        return list;
    }

    @Override
    public Color getShinyColor() {
        // The shiny variant's color, also the source for the chat color below.
        return LegendsColor.PURPLE;
    }

    public ChatFormatting getShinyTextColor() {
        // Maps the same purple to the nearest chat formatting color, so the text color follows
        // getShinyColor as long as both use LegendsColor.PURPLE.
        return LegendsColor.getClosestChatFormatting(LegendsColor.PURPLE);
    }

}
