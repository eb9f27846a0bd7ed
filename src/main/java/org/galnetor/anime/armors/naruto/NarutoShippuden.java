/*
 * Defines a mythical suit variant extending Naruto, with its abilities, passive stats, textures,
 * first-person arm rendering, dossier pages and crafting recipe. The state that drives most
 * behaviour is whether a tailed cloak is active. onUpdate and onEquip use EntityHelper's ability
 * checks on it to raise passives and to swap ability slots. The render and texture code instead
 * scans the entity's active effects for a TailedCloakAbility to add the cloak overlay and the
 * kyuubi head textures. The dossier numbers repeat the values used by onUpdate, getMaxMana and
 * getMaxStamina, so a change to one must be made to its partner.
 */
package org.galnetor.anime.armors.naruto;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.abilities.assignable.ArmorModelChangeAbility;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.rage.TailedCloakAbility;
import org.galnetor.anime.armors.RegisterAnimeSuits;
import org.galnetor.anime.client.AnimeShaders;
import org.galnetor.anime.client.models.suits.naruto.NarutoShippudenModel;
import org.galnetor.anime.items.AnimeItems;

public class NarutoShippuden extends Naruto {

    public NarutoShippuden(String name) {
        super(name);
    }

    public String getAltName() {
        return "Shippuden";
    }

    public SuitType getType() {
        return SuitType.MYTHICAL;
    }

    @Override
    public List<Component> getDescription(ItemStack stack) {
        // The same two translation keys are returned for every stack; the stack argument is not
        // read.
        List<Component> list = Lists.newArrayList();

        list.add(Component.m_237115_("tooltip.anime.category.manga"));
        list.add(Component.m_237115_("tooltip.legendsmod.bookoflegends.psa"));
        return list;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public HumanoidModel<?> getArmorModel(LivingEntity entity, ItemStack itemStack, EquipmentSlot armorSlot, HumanoidModel<?> _default) {
        // The base suit model is built first so it is returned unchanged when the entity is null
        // or no model-changing ability applies.
        LegendsHumanoidModel<?> model = new NarutoShippudenModel<>(entity, getScale(armorSlot) );
        if(entity == null) return model;

        if(EntityHelper.checkAbilityActive(entity, AnimeAbilities.SEXY_JUTSU.get())) {
            LegendsAbility ability = EntityHelper.getAbility(entity, AnimeAbilities.SEXY_JUTSU.get());
            // If SEXY_JUTSU is active but is not an ArmorModelChangeAbility, the suit model built
            // above is kept.
            if(ability instanceof ArmorModelChangeAbility transformedAbility) {
                model = transformedAbility.getNewModel(entity, getScale(armorSlot));
            }
        }

        return model;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderFirstPersonArm(EntityModelSet modelSet, PlayerRenderer renderer, PoseStack matrixStackIn, MultiBufferSource bufferIn, int combinedLightIn, AbstractClientPlayer playerIn, HumanoidArm side, ItemStack stack, LegendsArmorItem suitItem) {
        // Returns early when renderTransformedFirstPersonArm reports true, or when m_20145_ is
        // true for the player, so nothing below is drawn in those cases.
        if (renderTransformedFirstPersonArm(modelSet, renderer, matrixStackIn, bufferIn, combinedLightIn, playerIn, side)) return;
        if (playerIn.m_20145_()) return;

        // The chest model is fetched before the branch below because the cloak overlay at the end
        // draws with it even when the transformed ability drew the arm instead.
        LegendsHumanoidModel<AbstractClientPlayer> suitModel = (LegendsHumanoidModel<AbstractClientPlayer>) LegendsClientProxy.getArmorModel(playerIn, this, EquipmentSlot.CHEST, null, true);

        boolean isTailed = false;

        // Each TailedCloakAbility effect overwrites isTailed, so with several such effects the
        // last one iterated decides; with none it stays false.
        for(MobEffectInstance e : playerIn.m_21220_()) {
            if(e.m_19544_() instanceof TailedCloakAbility tailedCloakAbility)
                isTailed = tailedCloakAbility.isActive(playerIn);
        }

        // Exactly one arm is drawn: the transformed ability's arm when SEXY_JUTSU is active,
        // otherwise the normal suit arm.
        if (EntityHelper.checkAbilityActive(playerIn, AnimeAbilities.SEXY_JUTSU.get())) {
            LegendsAbility ability = EntityHelper.getAbility(playerIn, AnimeAbilities.SEXY_JUTSU.get());
            if (ability instanceof ArmorModelChangeAbility transformedAbility)
                transformedAbility.renderFirstPersonArm(modelSet, renderer, matrixStackIn, bufferIn, combinedLightIn, playerIn, side, stack, suitItem);
        } else {
            renderFirstPersonSuitArm(modelSet, renderer, matrixStackIn, bufferIn, combinedLightIn, playerIn, side, stack, suitItem, suitModel);
        }

        // Chakra cloak overlay drawn at full brightness
        if(isTailed) {
            suitModel.renderArm(modelSet, side, matrixStackIn, bufferIn.m_6299_(AnimeShaders.CHAKRA_CLOAK_ARM_SHADER), 15728880, renderer.m_7200_(), 1F, 1F, 1F);
        }
    }

    @Override
    public String getSuitTexture(Entity entity, EquipmentSlot slot) {
        if(entity instanceof LivingEntity living) {
            // Entities for which m_20145_ is true get the blank texture unless their persistent
            // data carries the LegendsDisplayMannequin flag.
            if(living.m_20145_() && !living.getPersistentData().m_128471_("LegendsDisplayMannequin"))
                return "legendsmod:textures/suits/blank.png";

            boolean isTailed = false;

            for(MobEffectInstance e : living.m_21220_()) {
                if(e.m_19544_() instanceof TailedCloakAbility tailedCloakAbility)
                    isTailed = tailedCloakAbility.isActive(living);
            }

            // The kyuubi textures apply only to the HEAD slot while tailed and only when the
            // configured skin type is not PLAYER; the helmetless variant is tested first and wins
            // when TOGGLE_HELMET is active.
            if(isTailed && slot == EquipmentSlot.HEAD && EntityHelper.checkAbilityActive(living, LegendsAbilities.TOGGLE_HELMET.get()) && !LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()))
                return "anime:textures/suits/naruto_shippuden/layer_0_helmetless_kyuubi.png";
            else if(isTailed && slot == EquipmentSlot.HEAD && !LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()))
                return "anime:textures/suits/naruto_shippuden/layer_0_kyuubi.png";
        }

        // Any other slot, any non-living entity, and the untailed case fall through to the parent
        // texture.
        return super.getSuitTexture(entity, slot);
    }

    @Override
    public int getMaxMana(Player player) {
        // Kept equal to the MANA dossier entry.
        return 165;
    }

    @Override
    public int getMaxStamina(Player player) {
        // Kept equal to the STAMINA dossier entry.
        return 110;
    }

    @Override
    public ArrayList<DossierEntry> getDossierContents(int page) {
        // The full list is rebuilt on every call and then sliced to the requested page.
        ArrayList<DossierEntry> entries = new ArrayList<>();

        // The stat values shown here mirror onUpdate's untailed values (health 9, strength 6,
        // speed 6 and so on), not its boosted tailed values.
        entries.add(new DossierEntry(LegendsAbilities.HEALTH.get(), getDossierHealth(9)));
        entries.add(new DossierEntry(LegendsAbilities.MANA.get(), 165));
        entries.add(new DossierEntry(LegendsAbilities.STAMINA.get(), 110));
        entries.add(new DossierEntry(LegendsAbilities.STRENGTH.get(), 6));


        entries.add(new DossierEntry(LegendsAbilities.SPEED.get(), 6));
        entries.add(new DossierEntry(LegendsAbilities.FORTITUDE.get(), 3));
        entries.add(new DossierEntry(LegendsAbilities.REGENERATION.get(), 3));
        entries.add(new DossierEntry(LegendsAbilities.MENTAL_DEFENSE.get(), 2));


        entries.add(new DossierEntry(AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), 8));
        entries.add(new DossierEntry(AnimeAbilities.JINCHURIKI_PASSIVE.get(), 1));

        // A labelled entry followed by "-" entries lists a slot's primary ability and then its
        // alternates, matching the swappable pairs given in onEquip.
        entries.add(new DossierEntry("Ability 1", AnimeAbilities.RASENGAN.get()));
        entries.add(new DossierEntry("-", AnimeAbilities.GIANT_RASENGAN.get()));

        entries.add(new DossierEntry("Ability 2", AnimeAbilities.NARUTO_KICK.get()));
        entries.add(new DossierEntry("-", AnimeAbilities.UZUMAKI_BARRAGE.get()));

        entries.add(new DossierEntry("Ability 3", AnimeAbilities.SHADOW_CLONE_BULLET.get()));
        entries.add(new DossierEntry("-", AnimeAbilities.SHADOW_SHURIKEN_JUTSU.get()));

        entries.add(new DossierEntry("Ability 4", AnimeAbilities.SHADOW_CLONE.get()));
        entries.add(new DossierEntry("-", AnimeAbilities.MULTI_SHADOW_CLONE.get()));

        entries.add(new DossierEntry("Ability 5", AnimeAbilities.SC_RASENGAN_BARRAGE.get()));
        entries.add(new DossierEntry("Ultimate", AnimeAbilities.RASENSHURIKEN.get()));
        entries.add(new DossierEntry("Class", AnimeAbilities.SUBSTITUTION.get()));
        entries.add(new DossierEntry("Utility", AnimeAbilities.SHINOBI_UTILITY_NARUTO_SHIPPUDEN.get()));
        entries.add(new DossierEntry("Armor", LegendsAbilities.TOGGLE_HELMET.get()));
        entries.add(new DossierEntry("Social", AnimeAbilities.NARUTO_KID_SOCIAL.get()));

        entries.add(new DossierEntry("Immunities", ""));
        entries.add(new DossierEntry("-", "Poison"));

        entries.add(new DossierEntry("Weaknesses", ""));

        entries.add(new DossierEntry("-", AnimeAbilities.CHAKRA_DEPLETION.get()));

        // Entries after this header list the abilities that onEquip puts into slots 1, 2 and 5
        // while the Three Tailed Cloak is active.
        entries.add(new DossierEntry("Three Tailed Cloak Abilities", ""));
        entries.add(new DossierEntry("Ability 1", AnimeAbilities.VERMILLION_RASENGAN.get()));

        entries.add(new DossierEntry("Ability 2", AnimeAbilities.CHAKRA_ARMS.get()));
        entries.add(new DossierEntry("-", AnimeAbilities.KURAMA_PUNCH.get()));

        entries.add(new DossierEntry("Ability 5", AnimeAbilities.JINCHURIKI_CHARGE.get()));


        // Pages are 1-based, 18 entries each
        if (page < 1) return new ArrayList<>();
        // The list holds 33 entries, so page 1 takes indices 0 to 17 and page 2 takes 18 to 32 (15
        // entries); page 3 clamps startIndex to 33 and yields an empty list.
        int startIndex = Math.min((page - 1) * 18, entries.size());

        return new ArrayList<>(entries.subList(startIndex, Math.min(startIndex + 18, entries.size())));
    }

    @Override
    public int getDossierSize() {
        // Two pages are enough for the 33 entries at 18 per page; adding more than three entries
        // would need a third page here.
        return 2;
    }

    @Override
    public void onUpdate(Player player, EquipmentSlot itemSlot) {
        if (!hasArmorOn(player)) return;

        // setup runs before any passive is added, and only while the full armor is worn.
        setup(player, itemSlot);
        // Requires the player to both have THREE_TAILED_CLOAK and have it active before the cloak
        // bonuses apply.
        boolean isTailed = EntityHelper.hasAbility(player, AnimeAbilities.THREE_TAILED_CLOAK.get()) && EntityHelper.isAbilityActive(player, AnimeAbilities.THREE_TAILED_CLOAK.get());

        LegendsAbilities.addPassive(player, LegendsAbilities.HEALTH.get(), 9);

        // Cloak bonuses: strength 6 becomes 8, speed 6 becomes 7, chakra control 8 becomes 10, and
        // fortitude and regeneration 3 become 4; health and mental defense stay the same.
        LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), !isTailed ? 6 : 8);
        LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), !isTailed ? 6 : 7);
        LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get(), !isTailed ? 8 : 10);

        LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), !isTailed ? 3 : 4);
        LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), !isTailed ? 3 : 4);
        LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 2);

        // CHAKRA_DEPLETION is listed as the suit's weakness in the dossier but is added here like
        // the other passives, together with JINCHURIKI_PASSIVE and RAGE_METER.
        LegendsAbilities.addPassive(player, AnimeAbilities.CHAKRA_DEPLETION.get(), 1);
        LegendsAbilities.addPassive(player, AnimeAbilities.JINCHURIKI_PASSIVE.get(), 1);
        LegendsAbilities.addPassive(player, AnimeAbilities.RAGE_METER.get(), 1);
    }

    @Override
    public void onEquip(Player player, EquipmentSlot itemSlot) {
        if (!hasArmorOn(player)) return;

        // Slots 1, 2 and 5 depend on the cloak state: each branch first removes the abilities the
        // other branch adds, so the equipped set matches the current state.
        if(EntityHelper.checkAbilityActive(player, AnimeAbilities.THREE_TAILED_CLOAK.get())) {
            LegendsAbilities.removeAbility(player, AnimeAbilities.RASENGAN.get());
            LegendsAbilities.removeAbility(player, AnimeAbilities.GIANT_RASENGAN.get());

            LegendsAbilities.removeAbility(player, AnimeAbilities.NARUTO_KICK.get());
            LegendsAbilities.removeAbility(player, AnimeAbilities.UZUMAKI_BARRAGE.get());

            LegendsAbilities.removeAbility(player, AnimeAbilities.SC_RASENGAN_BARRAGE.get());


            LegendsAbilities.addAbility(player, AnimeAbilities.VERMILLION_RASENGAN.get(), 1);
            // In cloak form slot 2 pairs CHAKRA_ARMS with KURAMA_PUNCH, replacing the NARUTO_KICK
            // and UZUMAKI_BARRAGE pair.
            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.CHAKRA_ARMS.get(), AnimeAbilities.KURAMA_PUNCH.get(), 2);

            LegendsAbilities.addAbility(player, AnimeAbilities.JINCHURIKI_CHARGE.get(), 5);
        } else {
            LegendsAbilities.removeAbility(player, AnimeAbilities.VERMILLION_RASENGAN.get());
            LegendsAbilities.removeAbility(player, AnimeAbilities.CHAKRA_ARMS.get());
            LegendsAbilities.removeAbility(player, AnimeAbilities.KURAMA_PUNCH.get());

            LegendsAbilities.removeAbility(player, AnimeAbilities.JINCHURIKI_CHARGE.get());

            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.RASENGAN.get(), AnimeAbilities.GIANT_RASENGAN.get(), 1);

            LegendsAbilities.addSwappableAbility(player, AnimeAbilities.NARUTO_KICK.get(), AnimeAbilities.UZUMAKI_BARRAGE.get(), 2);

            LegendsAbilities.addAbility(player, AnimeAbilities.SC_RASENGAN_BARRAGE.get(), 5);
        }

        // Slots 3, 4, 6, 7, 8, 9 and 11 are assigned the same way in both states.
        LegendsAbilities.addSwappableAbility(player, AnimeAbilities.SHADOW_CLONE_BULLET.get(), AnimeAbilities.SHADOW_SHURIKEN_JUTSU.get(), 3);
        LegendsAbilities.addSwappableAbility(player, AnimeAbilities.SHADOW_CLONE.get(), AnimeAbilities.MULTI_SHADOW_CLONE.get(), 4);

        LegendsAbilities.addAbility(player, AnimeAbilities.SHINOBI_UTILITY_NARUTO_SHIPPUDEN.get(), 8);

        LegendsAbilities.addAbility(player, AnimeAbilities.SUBSTITUTION.get(), 7);
        LegendsAbilities.addAbility(player, AnimeAbilities.RASENSHURIKEN.get(), 6);


        LegendsAbilities.addAbility(player, AnimeAbilities.NARUTO_KID_SOCIAL.get(), 11);
        LegendsAbilities.addAbility(player, LegendsAbilities.TOGGLE_HELMET.get(), 9);
    }

    @Override
    public ArrayList<ItemStack> getRecipe(Player player, boolean isTransmuting) {
        ArrayList<ItemStack> list = new ArrayList<>();

        // Each ingredient is added only if its registry object is present, so the recipe can come
        // out shorter than seven stacks.
        if(AnimeItems.CHAKRA_ETHEREAN.isPresent())
            list.add(new ItemStack(AnimeItems.CHAKRA_ETHEREAN.get(), 1));

        if(AnimeItems.UZUMAKI_CREST.isPresent())
            list.add(new ItemStack(AnimeItems.UZUMAKI_CREST.get(), 1));

        if(AnimeItems.KURAMA_CHAKRA_RESIDUE.isPresent())
            list.add(new ItemStack(AnimeItems.KURAMA_CHAKRA_RESIDUE.get(), 8));

        if(AnimeItems.BLACK_HEADBAND.isPresent())
            list.add(new ItemStack(AnimeItems.BLACK_HEADBAND.get(), 1));

        if(LegendsItems.FABRIC_ORANGE.isPresent())
            list.add(new ItemStack(LegendsItems.FABRIC_ORANGE.get(), 20));

        if(LegendsItems.FABRIC_BLACK.isPresent())
            list.add(new ItemStack(LegendsItems.FABRIC_BLACK.get(), 14));


        if (LegendsItems.STAINED_LEATHER_BLACK.isPresent())
            list.add(new ItemStack(LegendsItems.STAINED_LEATHER_BLACK.get(), 6));

        return list;
    }

    @Nullable
    public LegendsSuit getCraftingPrerequisite() {
        // The base Naruto suit must be held before this variant can be crafted.
        return RegisterAnimeSuits.NARUTO.get();
    }
}
