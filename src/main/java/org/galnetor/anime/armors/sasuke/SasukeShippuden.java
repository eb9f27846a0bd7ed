/*
 * Defines the "Shippuden" Sasuke suit, which extends the base Sasuke suit and sets its stats,
 * abilities, textures, dossier pages and crafting recipe. Equipping it assigns ability slots 1 to
 * 8, and each update while the armor is worn re-runs setup, swaps the slot 1 Chidori variant to
 * match the curse-mark state, and reapplies the passives with levels scaled by curse mark and
 * Sharingan stage. Texture names gain suffixes from the same curse-mark checks. The dossier, mana
 * and stamina values repeat numbers used by the passives and must be changed together with them.
 */
package org.galnetor.anime.armors.sasuke;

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

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.RegisterAnimeSuits;
import org.galnetor.anime.client.models.suits.sasuke.SasukeShippudenModel;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimePlayerUtil;

public class SasukeShippuden extends Sasuke {

    public SasukeShippuden(String suitName) {
        super(suitName);
    }

    public String getAltName() {
        return "Shippuden";
    }

    public SuitType getType() {
        return SuitType.MYTHICAL;
    }

    @Override
    public List<Component> getDescription(ItemStack stack) {
        // Builds a new two-line tooltip on every call from fixed keys, so the description does not
        // depend on the stack.
        List<Component> description = Lists.newArrayList();
        description.add(Component.m_237115_("tooltip.anime.category.manga"));
        description.add(Component.m_237115_("tooltip.legendsmod.bookoflegends.psa"));
        return description;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public HumanoidModel<?> getArmorModel(LivingEntity livingEntity, ItemStack stack, EquipmentSlot armorSlot, HumanoidModel<?> defaultModel) {
        // A fresh model is created on each call, scaled for the requested slot; the default model
        // passed in is ignored.
        LegendsHumanoidModel<?> model = new SasukeShippudenModel<>(livingEntity, this.getScale(armorSlot));
        return model;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderFirstPersonArm(EntityModelSet renderManager, PlayerRenderer playerRenderer, PoseStack stack, MultiBufferSource buffers, int lightmapCoordsIn, AbstractClientPlayer player, HumanoidArm side, ItemStack armorStack, LegendsArmorItem armorItem) {
        // When the transformed arm has already been drawn, this returns early so the suit arm is
        // not drawn over it.
        if (this.renderTransformedFirstPersonArm(renderManager, playerRenderer, stack, buffers, lightmapCoordsIn, player, side)) return;
        // Fetches the chest-slot model through the client proxy, since the chest piece carries the
        // arms, and casts it so it can be handed to the shared arm renderer.
        LegendsHumanoidModel<AbstractClientPlayer> armorModel = (LegendsHumanoidModel<AbstractClientPlayer>) LegendsClientProxy.getArmorModel(player, this, EquipmentSlot.CHEST, null, true);
        renderFirstPersonSuitArm(renderManager, playerRenderer, stack, buffers, lightmapCoordsIn, player, side, armorStack, armorItem, armorModel);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public String getSuitTexture(Entity entity, EquipmentSlot slot) {
        boolean flagInvisible = false;
        // The leg slot uses the layer_1 sheet and every other slot uses layer_0.
        String tex = (slot != EquipmentSlot.LEGS)? "layer_0" : "layer_1";
        // The suffix is empty only when the configured skin type is not PLAYER and the entity is a
        // Player; entities that are not players always get "_skinless".
        String skinMode = (!LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name())) && entity instanceof Player ? "" : "_skinless";
        String blank = "legendsmod:textures/suits/blank.png";

        if (entity instanceof LivingEntity livingentity) {
            // The blank texture is chosen when the first entity check holds and the
            // "LegendsDisplayMannequin" persistent-data lookup does not.
            flagInvisible = livingentity.m_20145_() && !livingentity.getPersistentData().m_128471_("LegendsDisplayMannequin");

            if (livingentity instanceof Player player) {
                if (AnimePlayerUtil.isCurseMarkV1Active(player)) {
                    // The V1 and V2 checks are independent, so both suffixes can stack in the
                    // order v1 then v2, giving a name such as "layer_0_cursemarkv1_cursemarkv2".
                    tex = tex + "_cursemarkv1";
                }

                if (AnimePlayerUtil.isCurseMarkV2Active(player)) {
                    tex = tex + "_cursemarkv2";
                }
            }
        }

        // Worked example: chest slot, a Player, skin type not PLAYER, only V2 active gives
        // "<namespace>:textures/suits/<path>/layer_0_cursemarkv2.png".
        return flagInvisible ? blank : this.getRegistryName().m_135827_() + ":textures/suits/" + this.getRegistryName().m_135815_() + "/" + tex + skinMode + ".png";
    }

    @Override
    public ArrayList<DossierEntry> getDossierContents(int page) {
        ArrayList<DossierEntry> list = new ArrayList<DossierEntry>();
        // The health value of 8 matches the HEALTH passive level applied in onUpdate.
        list.add(new DossierEntry(LegendsAbilities.HEALTH.get(), getDossierHealth(8)));
        // These figures match getMaxMana and getMaxStamina below and have to be kept in step with
        // them.
        list.add(new DossierEntry(LegendsAbilities.MANA.get(), 165));
        list.add(new DossierEntry(LegendsAbilities.STAMINA.get(), 105));
        list.add(new DossierEntry(LegendsAbilities.STRENGTH.get(), 3));
        list.add(new DossierEntry(LegendsAbilities.SPEED.get(), 4));
        list.add(new DossierEntry(LegendsAbilities.FORTITUDE.get(), 2));
        list.add(new DossierEntry(LegendsAbilities.REGENERATION.get(), 1));
        list.add(new DossierEntry(AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 6));
        list.add(new DossierEntry(AnimeAbilities.SHURIKENJUTSU.get(), 1));
        list.add(new DossierEntry("Ability 1", AnimeAbilities.CHIDORI.get()));
        list.add(new DossierEntry("-", AnimeAbilities.SOK_CHIDORI_KATANA.get()));
        list.add(new DossierEntry("Ability 2", AnimeAbilities.FIRE_BALL_JUTSU.get()));
        list.add(new DossierEntry("-", AnimeAbilities.CHIDORI_SENBON.get()));
        list.add(new DossierEntry("Ability 3", AnimeAbilities.CHIDORI_SHARP_SPEAR.get()));
        list.add(new DossierEntry("-", AnimeAbilities.HIDDEN_SHADOW_SNAKE_HANDS.get()));
        list.add(new DossierEntry("Ability 4", AnimeAbilities.SASUKE_SHIPPUDEN_SHARINGAN_WHEEL.get()));
        list.add(new DossierEntry("Ability 5", AnimeAbilities.CHIDORI_NAGASHI.get()));
        list.add(new DossierEntry("-", AnimeAbilities.BINDING_SNAKE_GLARE_SPELL.get()));
        list.add(new DossierEntry("Ultimate", AnimeAbilities.KIRIN.get()));
        list.add(new DossierEntry("Class", AnimeAbilities.SUBSTITUTION.get()));
        list.add(new DossierEntry("Utility", AnimeAbilities.SHINOBI_UTILITY_SASUKE_SHIPPUDEN.get()));
        // An empty value makes this row act as a section heading; the Curse Mark V2 row below
        // works the same way.
        list.add(new DossierEntry("Weaknesses", ""));
        list.add(new DossierEntry("-", AnimeAbilities.CHAKRA_DEPLETION.get()));
        list.add(new DossierEntry("Curse Mark V2 Abilities", ""));
        list.add(new DossierEntry("Ability 1", AnimeAbilities.ONYX_CHIDORI.get()));

        // The full list is built before this check, so a page below 1 still builds it and then
        // returns an empty list.
        if (page < 1) { return new ArrayList<DossierEntry>(); }

        // Each page shows up to 18 entries
        int startIndex = Math.min((page - 1) * 18, list.size());
        List<DossierEntry> cut = list.subList(startIndex, Math.min(startIndex + 18, list.size()));

        // The sublist is copied so that the caller does not hold a view backed by the local list.
        return new ArrayList<DossierEntry>(cut);
    }

    @Override
    public int getDossierSize() {
        // Two pages hold the current 25 entries at 18 per page; adding more than 36 entries would
        // need this raised.
        return 2;
    }

    @Override
    public void onUpdate(Player player, EquipmentSlot currentArmour) {
        if (this.hasArmorOn(player)) {
            // Setup runs before the loadout refresh and the passive levels on every update while
            // the armor is worn.
            this.setup(player, currentArmour);
            boolean isCurseMark = AnimePlayerUtil.isCurseMarkV1Active(player);
            boolean isCurseMarkV2 = AnimePlayerUtil.isCurseMarkV2Active(player);
            boolean isSharingan = AnimePlayerUtil.hasSharinganStage(player, SharinganVariant.UCHIHA, SharinganStage.TOMOE_3);
            // Either curse-mark stage counts as active for the slot 1 Chidori swap.
            this.refreshCurseMarkLoadout(player, isCurseMark || isCurseMarkV2);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.HEALTH.get(), 8);
            // Strength and speed rise by one for either curse-mark stage, since both branches of
            // the nested choice give the same value. Chakra control steps from 8 to 9 with V1 and
            // to 10 with V2.
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.STRENGTH.get(), (isCurseMarkV2) ? 8 : (isCurseMark) ? 8 : 7);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.SPEED.get(), (isCurseMarkV2) ? 7 : (isCurseMark) ? 7 : 6);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), (isCurseMarkV2) ? 10 : (isCurseMark) ? 9 : 8);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.FORTITUDE.get(), 3);
            // Mental defense and enhanced vision rise only when the Uchiha Sharingan has reached
            // at least the stage checked here, TOMOE_3; otherwise enhanced vision is applied at
            // level 0.
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.MENTAL_DEFENSE.get(), (!isSharingan) ? 1 : 3);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.ENHANCED_VISION.get(), (!isSharingan) ? 0 : 1);
            // Regeneration and piercing resistance change only for the V2 stage, not for V1.
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.REGENERATION.get(), (isCurseMarkV2) ? 3 : 1);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)AnimeAbilities.SHURIKENJUTSU.get(), 1);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)LegendsAbilities.PIERCING_RESISTANCE.get(), (isCurseMarkV2) ? 3 : 0);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)AnimeAbilities.CURSE_MARK_METER.get(), 1);
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility)AnimeAbilities.CHAKRA_DEPLETION.get(), 1);
        }

    }

    @Override
    public void onEquip(Player player, EquipmentSlot slot) {
        if (this.hasArmorOn(player)) {
            // Uses the general curse-mark helper rather than the separate V1 and V2 checks that
            // onUpdate uses. The other Chidori is removed first so that only one variant occupies
            // slot 1 beside SOK_CHIDORI_KATANA.
            if (AnimePlayerUtil.isCurseMarkActive(player)) {
                LegendsAbilities.removeAbility(player, (LegendsAssignableAbility)AnimeAbilities.CHIDORI.get());
                LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.ONYX_CHIDORI.get(), (LegendsAssignableAbility)AnimeAbilities.SOK_CHIDORI_KATANA.get(), 1);
            } else {
                LegendsAbilities.removeAbility(player, (LegendsAssignableAbility)AnimeAbilities.ONYX_CHIDORI.get());
                LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.CHIDORI.get(), (LegendsAssignableAbility)AnimeAbilities.SOK_CHIDORI_KATANA.get(), 1);
            }
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.FIRE_BALL_JUTSU.get(), (LegendsAssignableAbility)AnimeAbilities.CHIDORI_SENBON.get(), 2);
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.CHIDORI_SHARP_SPEAR.get(), (LegendsAssignableAbility)AnimeAbilities.HIDDEN_SHADOW_SNAKE_HANDS.get(), 3);
            // Slots 4, 6, 7 and 8 take single abilities and the others take swappable pairs; the
            // utility ability goes into slot 8 and substitution into slot 7.
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.SASUKE_SHIPPUDEN_SHARINGAN_WHEEL.get(), 4);
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.CHIDORI_NAGASHI.get(), (LegendsAssignableAbility)AnimeAbilities.BINDING_SNAKE_GLARE_SPELL.get(), 5);
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.KIRIN.get(), 6);
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.SHINOBI_UTILITY_SASUKE_SHIPPUDEN.get(), 8);
            LegendsAbilities.addAbility(player, (LegendsAssignableAbility)AnimeAbilities.SUBSTITUTION.get(), 7);
        }
    }

    @Override
    protected void refreshCurseMarkLoadout(Player player, boolean curseMarkActive) {
        if (curseMarkActive) {
            // Whether ONYX_CHIDORI is present shows which variant is in slot 1, so a swap happens
            // only when it does not match the curse-mark state. Calls on every update change
            // nothing once the two agree.
            if (!EntityHelper.hasAbility(player, (MobEffect)AnimeAbilities.ONYX_CHIDORI.get())) {
                LegendsAbilities.removeAbility(player, (LegendsAssignableAbility)AnimeAbilities.CHIDORI.get());
                LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.ONYX_CHIDORI.get(), (LegendsAssignableAbility)AnimeAbilities.SOK_CHIDORI_KATANA.get(), 1);
            }
        } else if (EntityHelper.hasAbility(player, (MobEffect)AnimeAbilities.ONYX_CHIDORI.get())) {
            LegendsAbilities.removeAbility(player, (LegendsAssignableAbility)AnimeAbilities.ONYX_CHIDORI.get());
            LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility)AnimeAbilities.CHIDORI.get(), (LegendsAssignableAbility)AnimeAbilities.SOK_CHIDORI_KATANA.get(), 1);
        }
    }

    @Override
    public int getMaxMana(Player player) {
        // These caps match the mana and stamina figures shown in the dossier.
        return 165;
    }

    @Override
    public int getMaxStamina(Player player) {
        return 105;
    }

    @Override
    public ArrayList<ItemStack> getRecipe(Player player, boolean isTransmuting) {
        ArrayList<ItemStack> list = new ArrayList<>();

        // Each ingredient is added only if its registry object is present, so the list can be
        // shorter than seven entries; ingredients that are present keep this order.
        if (AnimeItems.CHAKRA_ETHEREAN.isPresent()) {
            list.add(new ItemStack((ItemLike)AnimeItems.CHAKRA_ETHEREAN.get(), 1));
        }
        if (AnimeItems.UCHIHA_CREST.isPresent()) {
            list.add(new ItemStack((ItemLike)AnimeItems.UCHIHA_CREST.get(), 1));
        }
        if (AnimeItems.UCHIHA_DNA.isPresent()) {
            list.add(new ItemStack((ItemLike)AnimeItems.UCHIHA_DNA.get(), 2));
        }
        if (AnimeItems.SHARINGAN_EYEBALL.isPresent()) {
            list.add(new ItemStack((ItemLike)AnimeItems.SHARINGAN_EYEBALL.get(), 1));
        }
        if (LegendsItems.FABRIC_BLUE.isPresent()) {
            list.add(new ItemStack((ItemLike)LegendsItems.FABRIC_BLUE.get(), 14));
        }
        if (LegendsItems.FABRIC_BLACK.isPresent()) {
            list.add(new ItemStack((ItemLike)LegendsItems.FABRIC_BLACK.get(), 8));
        }
        if (LegendsItems.STAINED_LEATHER_WHITE.isPresent()) {
            list.add(new ItemStack((ItemLike)LegendsItems.STAINED_LEATHER_WHITE.get(), 8));
        }

        return list;
    }

    @Nullable
    public LegendsSuit getCraftingPrerequisite() {
        // The base Sasuke suit must come first before this one can be crafted.
        return (LegendsSuit) RegisterAnimeSuits.SASUKE.get();
    }
}
