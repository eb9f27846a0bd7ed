/*
 * Defines one wearable suit for the Legends mod framework, supplying its client model, textures
 * and first-person arm rendering along with its stat passives, ability loadout, dossier pages,
 * crafting recipe and weapon proficiencies. Whether the one-tailed cloak is active drives several
 * of these. The cloak check picks the HEAD texture and the first-person overlay, raises several
 * passive levels in onUpdate, and selects which of two ability sets onEquip assigns. The Sexy
 * Jutsu ability, when active and of the model-changing kind, replaces both the worn model and the
 * first-person arm. The dossier values are separate literals that currently match the uncloaked
 * passives and the mana and stamina limits.
 */
package org.galnetor.anime.armors.naruto;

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
import net.minecraft.world.effect.MobEffectInstance;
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
import org.galnetor.anime.abilities.assignable.rage.TailedCloakAbility;
import org.galnetor.anime.armors.AnimeSuit;
import org.galnetor.anime.armors.RegisterAnimeSuits;
import org.galnetor.anime.client.AnimeShaders;
import org.galnetor.anime.client.models.suits.naruto.NarutoModel;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.interfaces.IKuramaRage;
import org.galnetor.anime.util.interfaces.INarutoGadget;
import org.galnetor.anime.util.interfaces.INarutoRun;

public class Naruto extends AnimeSuit implements INarutoGadget, IWeapon, INarutoRun, IKuramaRage {

    public Naruto(String id) {
        super(id);
    }

    @OnlyIn(Dist.CLIENT)
    public HumanoidModel<?> getArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot armorSlot, HumanoidModel<?> defaultModel) {
        // The suit model is always built first so it stays the fallback when Sexy Jutsu is
        // inactive, or active but not an ArmorModelChangeAbility. Both conditions must hold before
        // the replacement model from that ability is used, at the same slot scale.
        LegendsHumanoidModel<?> model = new NarutoModel<>(livingEntity, getScale(armorSlot));
        if (EntityHelper.checkAbilityActive(livingEntity, AnimeAbilities.SEXY_JUTSU.get()) && EntityHelper.getAbility(livingEntity, AnimeAbilities.SEXY_JUTSU.get()) instanceof ArmorModelChangeAbility modelChangeAbility) {
            model = modelChangeAbility.getNewModel(livingEntity, getScale(armorSlot));
        }
        return model;
    }

    @Override
    public Affiliate getAffiliate() {
        return Affiliate.GOOD;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderFirstPersonArm(EntityModelSet set, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource bufferIn, int packedLightIn, AbstractClientPlayer player, HumanoidArm sideIn, ItemStack itemStack, LegendsArmorItem item) {
        // Order matters here: a transformed arm, when one was drawn, ends the method before
        // anything else renders, and the m_20145_ check then skips all arm drawing.
        if (renderTransformedFirstPersonArm(set, renderer, poseStack, bufferIn, packedLightIn, player, sideIn)) return;
        if (player.m_20145_()) return;
        // The suit model is fetched before the branch below because the cloak overlay reuses it
        // even when Sexy Jutsu draws its own arm.
        LegendsHumanoidModel<AbstractClientPlayer> suitModel = (LegendsHumanoidModel) LegendsClientProxy.getArmorModel(player, this, EquipmentSlot.CHEST, null, true);
        boolean isTailed = false;
        // Every matching effect overwrites isTailed, so if several effects are TailedCloakAbility
        // instances, only the last one's isActive result counts.
        for (MobEffectInstance e : player.m_21220_()) {
            if (e.m_19544_() instanceof TailedCloakAbility tailedCloakAbility) {
                isTailed = tailedCloakAbility.isActive(player);
            }
        }
        // Sexy Jutsu needs both an active check and an ArmorModelChangeAbility instance to draw.
        // If it is active but of another type, no base arm is drawn at all, since the else branch
        // is skipped.
        if (EntityHelper.checkAbilityActive(player, AnimeAbilities.SEXY_JUTSU.get())) {
            LegendsAbility ability = EntityHelper.getAbility(player, AnimeAbilities.SEXY_JUTSU.get());
            if (ability instanceof ArmorModelChangeAbility modelChangeAbility) {
                modelChangeAbility.renderFirstPersonArm(set, renderer, poseStack, bufferIn, packedLightIn, player, sideIn, itemStack, item);
            }
        }
        else {
            renderFirstPersonSuitArm(set, renderer, poseStack, bufferIn, packedLightIn, player, sideIn, itemStack, item, suitModel);
        }
        // The overlay is drawn after the base arm, so it layers over whichever arm was just
        // rendered, with all three colour factors at 1.0 so nothing is tinted.
        if (isTailed) {
            // Chakra cloak overlay drawn at full brightness
            suitModel.renderArm(set, sideIn, poseStack, bufferIn.m_6299_(AnimeShaders.CHAKRA_CLOAK_ARM_SHADER), 15728880, renderer.m_7200_(), 1.0F, 1.0F, 1.0F);
        }
    }

    @Override
    public String getSuitTexture(Entity entity, EquipmentSlot slot) {
        if (entity instanceof LivingEntity livingEntity) {
            // The blank texture hides the suit under the m_20145_ condition, except on entities
            // whose persistent data carries the LegendsDisplayMannequin flag, which keep their
            // normal texture.
            if (livingEntity.m_20145_() && !livingEntity.getPersistentData().m_128471_("LegendsDisplayMannequin")) return "legendsmod:textures/suits/blank.png";
            boolean isTailed = false;
            // This scan matches the one in renderFirstPersonArm; the last TailedCloakAbility found
            // decides isTailed.
            for (MobEffectInstance e : livingEntity.m_21220_()) {
                if (e.m_19544_() instanceof TailedCloakAbility tailedCloakAbility) {
                    isTailed = tailedCloakAbility.isActive(livingEntity);
                }
            }
            // Cloak textures apply only to the HEAD slot, and only when the configured skin type
            // is not PLAYER. With TOGGLE_HELMET active, the helmetless variant wins because it is
            // checked first. Every other case, including non-living entities, falls through to the
            // parent texture.
            if (isTailed && slot == EquipmentSlot.HEAD && EntityHelper.checkAbilityActive(livingEntity, LegendsAbilities.TOGGLE_HELMET.get()) && !LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name())) {
                return "anime:textures/suits/naruto/layer_0_helmetless_kyuubi.png";
            }
            else if (isTailed && slot == EquipmentSlot.HEAD && !LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name())) {
                return "anime:textures/suits/naruto/layer_0_kyuubi.png";
            }
        }
        return super.getSuitTexture(entity, slot);
    }

    public String getDisplayName() {
        return "Naruto Uzumaki";
    }

    public ArmorMaterial getSuitMaterial() {
        return LegendsArmorMaterial.CLOTH;
    }

    /**
     * Returns a new list holding two fixed translation keys, category line first.
     */
    public List<Component> getDescription(ItemStack stack) {
        List<Component> list = Lists.newArrayList();
        list.add(Component.m_237115_("tooltip.anime.category.manga"));
        list.add(Component.m_237115_("tooltip.legendsmod.bookoflegends.psa"));
        return list;
    }

    /**
     * Nothing is applied unless hasArmorOn passes, and setup runs before any passive is added.
     */
    public void onUpdate(Player player, EquipmentSlot slot) {
        if (hasArmorOn(player)) {
            setup(player, slot);
            // Cloak state is read here as "has the ability and it is active", which is a different
            // helper pair from the checkAbilityActive used in onEquip.
            boolean isTailed = EntityHelper.hasAbility(player, AnimeAbilities.ONE_TAILED_CLOAK.get()) && EntityHelper.isAbilityActive(player, AnimeAbilities.ONE_TAILED_CLOAK.get());
            LegendsAbilities.addPassive(player, LegendsAbilities.HEALTH.get(), 5);
            // Cloaked values are the second operand. For example, strength goes from 4 to 7 and
            // speed from 2 to 5, while health, mental defense and the three level-1 passives stay
            // fixed.
            LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), !isTailed ? 4: 7);
            LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), !isTailed ? 2: 5);
            LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), !isTailed ? 6: 8);
            LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), !isTailed ? 2: 3);
            LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), !isTailed ? 2: 3);
            LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 2);
            LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_DEPLETION.get(), 1);
            LegendsAbilities.addPassive(player, AnimeAbilities.JINCHURIKI_PASSIVE.get(), 1);
            LegendsAbilities.addPassive(player, AnimeAbilities.RAGE_METER.get(), 1);
        }
    }

    public void onEquip(Player player, EquipmentSlot slot) {
        if (hasArmorOn(player)) {
            // The integer passed with each ability matches its dossier label, so 1 is Ability 1
            // and 5 is Ability 5. Each branch first removes the abilities the other branch adds,
            // so switching cloak state swaps the set on numbers 1, 2 and 5 rather than stacking
            // both.
            if (EntityHelper.checkAbilityActive(player, AnimeAbilities.ONE_TAILED_CLOAK.get())) {
                LegendsAbilities.removeAbility(player, AnimeAbilities.RASENGAN.get());
                LegendsAbilities.removeAbility(player, AnimeAbilities.NARUTO_KICK.get());
                LegendsAbilities.removeAbility(player, AnimeAbilities.UZUMAKI_BARRAGE.get());
                LegendsAbilities.removeAbility(player, AnimeAbilities.SEXY_JUTSU.get());
                LegendsAbilities.addAbility(player, AnimeAbilities.VERMILLION_RASENGAN.get(), 1);
                // With a swappable pair, the first argument is the one the dossier lists on the
                // labelled line and the second is the one it lists under "-".
                LegendsAbilities.addSwappableAbility(player, AnimeAbilities.KURAMA_CLAW_FLURRY.get(), AnimeAbilities.KURAMA_PUNCH.get(), 2);
                LegendsAbilities.addAbility(player, AnimeAbilities.JINCHURIKI_CHARGE.get(), 5);
            }
            else {
                LegendsAbilities.removeAbility(player, AnimeAbilities.VERMILLION_RASENGAN.get());
                LegendsAbilities.removeAbility(player, AnimeAbilities.KURAMA_PUNCH.get());
                LegendsAbilities.removeAbility(player, AnimeAbilities.KURAMA_CLAW_FLURRY.get());
                LegendsAbilities.removeAbility(player, AnimeAbilities.JINCHURIKI_CHARGE.get());
                LegendsAbilities.addAbility(player, AnimeAbilities.RASENGAN.get(), 1);
                LegendsAbilities.addSwappableAbility(player, AnimeAbilities.NARUTO_KICK.get(), AnimeAbilities.UZUMAKI_BARRAGE.get(), 2);
                LegendsAbilities.addAbility(player, AnimeAbilities.SEXY_JUTSU.get(), 5);
            }
            // The abilities from here down are added in both cloak states, on numbers 3, 4, 6, 7,
            // 8, 9 and 11.
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.SHADOW_CLONE_BULLET.get(), AnimeAbilities.SHADOW_SHURIKEN_JUTSU.get(), 3);
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.SHADOW_CLONE.get(), AnimeAbilities.MULTI_SHADOW_CLONE.get(), 4);

            LegendsAbilities.addAbility(player, AnimeAbilities.SHINOBI_UTILITY_NARUTO.get(), 8);
            LegendsAbilities.addAbility(player, AnimeAbilities.SUBSTITUTION.get(), 7);
            LegendsAbilities.addAbility(player, AnimeAbilities.UZUMAKI_2K_BARRAGE.get(), 6);
            LegendsAbilities.addAbility(player, AnimeAbilities.NARUTO_KID_SOCIAL.get(), 11);

            LegendsAbilities.addAbility(player, LegendsAbilities.TOGGLE_HELMET.get(), 9);
        }
    }

    /**
     * The value 165 is repeated as a literal in the dossier's MANA entry.
     */
    public int getMaxMana(Player player) {
        return 165;
    }

    /**
     * The value 100 is repeated as a literal in the dossier's STAMINA entry.
     */
    public int getMaxStamina(Player player) {
        return 100;
    }

    public ArrayList<DossierEntry> getDossierContents(int pageNumber) {
        ArrayList<DossierEntry> list = new ArrayList<>();
        // Stat entries repeat the uncloaked values from onUpdate and the mana and stamina limits.
        // They are literals, so changing a passive level does not update them.
        list.add(new DossierEntry(LegendsAbilities.HEALTH.get(), getDossierHealth(5)));
        list.add(new DossierEntry(LegendsAbilities.MANA.get(), 165));
        list.add(new DossierEntry(LegendsAbilities.STAMINA.get(), 100));
        list.add(new DossierEntry(LegendsAbilities.STRENGTH.get(), 4));
        list.add(new DossierEntry(LegendsAbilities.SPEED.get(), 2));
        list.add(new DossierEntry(LegendsAbilities.FORTITUDE.get(), 2));
        list.add(new DossierEntry(LegendsAbilities.REGENERATION.get(), 2));
        list.add(new DossierEntry(LegendsAbilities.MENTAL_DEFENSE.get(), 2));
        list.add(new DossierEntry(AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 6));
        list.add(new DossierEntry(AnimeAbilities.JINCHURIKI_PASSIVE.get(), 1));

        list.add(new DossierEntry("Ability 1", AnimeAbilities.RASENGAN.get()));
        list.add(new DossierEntry("Ability 2", AnimeAbilities.NARUTO_KICK.get()));
        list.add(new DossierEntry("-", AnimeAbilities.UZUMAKI_BARRAGE.get()));
        list.add(new DossierEntry("Ability 3", AnimeAbilities.SHADOW_CLONE_BULLET.get()));
        list.add(new DossierEntry("-", AnimeAbilities.SHADOW_SHURIKEN_JUTSU.get()));
        list.add(new DossierEntry("Ability 4", AnimeAbilities.SHADOW_CLONE.get()));
        list.add(new DossierEntry("-", AnimeAbilities.MULTI_SHADOW_CLONE.get()));
        list.add(new DossierEntry("Ability 5", AnimeAbilities.SEXY_JUTSU.get()));

        list.add(new DossierEntry("Ultimate", AnimeAbilities.UZUMAKI_2K_BARRAGE.get()));
        list.add(new DossierEntry("Class", AnimeAbilities.SUBSTITUTION.get()));
        list.add(new DossierEntry("Utility", AnimeAbilities.SHINOBI_UTILITY_NARUTO.get()));
        list.add(new DossierEntry("Armor", LegendsAbilities.TOGGLE_HELMET.get()));
        list.add(new DossierEntry("Social", AnimeAbilities.NARUTO_KID_SOCIAL.get()));

        // An entry with an empty string acts as a section heading, and the "-" entries continue
        // the line above as the second ability of a swappable pair.
        list.add(new DossierEntry("One Tailed Cloak Abilities", ""));
        list.add(new DossierEntry("Ability 1", AnimeAbilities.VERMILLION_RASENGAN.get()));
        list.add(new DossierEntry("Ability 2", AnimeAbilities.KURAMA_CLAW_FLURRY.get()));
        list.add(new DossierEntry("-", AnimeAbilities.KURAMA_PUNCH.get()));
        list.add(new DossierEntry("Ability 5", AnimeAbilities.JINCHURIKI_CHARGE.get()));

        list.add(new DossierEntry("Immunities", ""));
        list.add(new DossierEntry("-", "Poison"));
        list.add(new DossierEntry("Weaknesses", ""));
        list.add(new DossierEntry("-", AnimeAbilities.CHAKRA_DEPLETION.get()));

        // The full list of 32 entries is built on every call. A page number below 1 gets an empty
        // list rather than a negative sublist index.
        if (pageNumber < 1) {
            return new ArrayList<>();
        }
        // Pages hold 18 entries. Page 1 covers indices 0 to 18, and page 2 covers 18 to 32, so it
        // has 14 entries. Page 3 clamps both ends to 32 and comes back empty, which is why
        // getDossierSize reports 2.
        int startIndex = Math.min((pageNumber - 1) * 18, list.size());
        int endIndex = Math.min(startIndex + 18, list.size());
        // subList is only a view of the local list, so it is copied into a new ArrayList before it
        // is returned.
        return new ArrayList<>(list.subList(startIndex, endIndex));
    }

    public int getDossierSize() {
        // This must agree with the paging above: 32 entries at 18 per page need exactly 2 pages.
        return 2;
    }

    public ArrayList<ItemStack> getRecipe(Player player, boolean transmuting) {
        ArrayList<ItemStack> list = new ArrayList<>();
        // Each ingredient is added only when its registered item is present, so absent items
        // shrink the recipe instead of failing on get(). The stack counts are 1 for the first two,
        // 4 for the residue, then 1, 16, 12 and 6.
        if (AnimeItems.CHAKRA_ETHEREAN.isPresent()) list.add(new ItemStack(AnimeItems.CHAKRA_ETHEREAN.get(), 1));
        if (AnimeItems.UZUMAKI_CREST.isPresent()) list.add(new ItemStack(AnimeItems.UZUMAKI_CREST.get(), 1));
        if (AnimeItems.KURAMA_CHAKRA_RESIDUE.isPresent()) list.add(new ItemStack(AnimeItems.KURAMA_CHAKRA_RESIDUE.get(), 4));
        if (AnimeItems.BLUE_HEADBAND.isPresent()) list.add(new ItemStack(AnimeItems.BLUE_HEADBAND.get(), 1));
        if (LegendsItems.FABRIC_ORANGE.isPresent()) list.add(new ItemStack(LegendsItems.FABRIC_ORANGE.get(), 16));
        if (LegendsItems.FABRIC_BLUE.isPresent()) list.add(new ItemStack(LegendsItems.FABRIC_BLUE.get(), 12));
        if (LegendsItems.STAINED_LEATHER_ORANGE.isPresent()) list.add(new ItemStack(LegendsItems.STAINED_LEATHER_ORANGE.get(), 6));
        return list;
    }

    public List<LegendsSuit> alts() {
        // A fresh list is built on every call, so callers can modify it without affecting later
        // calls.
        List<LegendsSuit> tempList = new ArrayList<>();
        tempList.add(RegisterAnimeSuits.NARUTO_SHIPPUDEN.get());
        return tempList;
    }

    public boolean canUseAllWeapons() {
        // Returning false means the proficient list below limits the weapons this suit treats as
        // its own.
        return false;
    }

    public ArrayList<Item> getProficientWeapons() {
        // All four items are fetched with get() directly each time the list is built.
        ArrayList<Item> list = new ArrayList<>();
        list.add(AnimeItems.KUNAI.get());
        list.add(AnimeItems.SHURIKEN.get());
        list.add(AnimeItems.EXPLOSIVE_KUNAI.get());
        list.add(AnimeItems.WIRE_KUNAI.get());
        return list;
    }

    @Override
    public Color getShinyColor() {
        return LegendsColor.ORANGE;
    }

    public ChatFormatting getShinyTextColor() {
        // Uses the same ORANGE as getShinyColor, mapped to the nearest chat colour, so the text
        // and shiny colour come from one constant.
        return LegendsColor.getClosestChatFormatting(LegendsColor.ORANGE);
    }
}
