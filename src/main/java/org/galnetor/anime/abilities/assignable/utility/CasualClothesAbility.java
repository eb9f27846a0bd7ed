/*
 * Swaps a suit's look for Saitama casual clothes while the ability is held active. onActivate
 * refuses while Serious Mode is active; otherwise it plays the change animation and registers the
 * ability with LegendsAbilities. While the ability is active, getNewModel supplies the clothes
 * model and getModelTexture chooses the layer texture by slot, skin setting and invisibility.
 * renderFirstPersonArm combines the two to draw the arm in first person.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorModelChangeAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.AnimeSuit;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.client.models.suits.saitama.SaitamaClothesModel;
import org.galnetor.anime.util.AnimeSounds;

public class CasualClothesAbility extends ArmorModelChangeAbility {

    /**
     * Shown in the description and passed as the cooldown to setAbility.
     */
    private int cooldown = 100;

    public CasualClothesAbility(String name, MobEffectCategory type, AbilityCategory category, AbilityType abilityType) {
        // The default cost is fixed at 0 for this ability.
        super(name, type, category, abilityType, 0);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Change into your casual clothes as you aren't on the clock. Most moves won't be needed while in this state."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // Serious Mode blocks the change completely, so neither the animation nor the ability
        // starts.
        if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SERIOUS_MODE.get())) {
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(Component.m_237113_("Too Serious for Normal Clothes").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
            }
            return;
        }
        AnimationHelper.playAnimation(player, AnimeAnimations.CASUAL_CLOTHES);
        // Short.MAX_VALUE (32767) is used as the duration, with range 0.
        LegendsAbilities.setAbility(player, this, Short.MAX_VALUE, getDefaultCost(), 0, cooldown, 0);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.RUSH;
    }

    public SoundEvent getEndSound(LivingEntity entity) {
        return AnimeSounds.RUSH;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public LegendsHumanoidModel<?> getNewModel(LivingEntity livingEntity, float defaultScale) {
        // The defaultScale argument is ignored, so the model is always built at 0.05f, including
        // from renderFirstPersonArm.
        return new SaitamaClothesModel<>(livingEntity, 0.05f);
    }

    @Override
    public String getModelTexture(Entity entity, EquipmentSlot slot) {
        boolean flagInvisible = false;
        if (entity instanceof LivingEntity livingEntity) {
            // The texture is hidden only when the m_20145_ check holds and the entity lacks the
            // LegendsDisplayMannequin persistent boolean, so display mannequins still show the
            // clothes.
            flagInvisible = livingEntity.m_20145_() && !livingEntity.getPersistentData().m_128471_("LegendsDisplayMannequin");
        }
        // The legs slot uses layer_1 and every other slot uses layer_0.
        String tex = slot != EquipmentSlot.LEGS ? "layer_0" : "layer_1";
        // The plain texture is used only when the SKIN_TYPE config is not PLAYER and the entity is
        // a Player; otherwise "_skinless" is added.
        String skinType = !LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) && entity instanceof Player ? "" : "_skinless";
        String blanktex = "legendsmod:textures/suits/blank.png";
        // For example, a Player's chest slot with SKIN_TYPE not PLAYER gives
        // anime:textures/suits/saitama_clothes/layer_0.png, and a non-player entity gives
        // layer_0_skinless.png.
        return flagInvisible ? blanktex : "anime:textures/suits/saitama_clothes/" + tex + skinType + ".png";
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderFirstPersonArm(EntityModelSet entityModels, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource bufferIn, int packedLightIn, AbstractClientPlayer player, HumanoidArm side, ItemStack stack, LegendsArmorItem suit) {
        // The cast is needed because getNewModel returns a wildcard type.
        @SuppressWarnings("unchecked")
        LegendsHumanoidModel<AbstractClientPlayer> model = (LegendsHumanoidModel<AbstractClientPlayer>) getNewModel(player, suit.getSuit().getFirstPersonScale(EquipmentSlot.CHEST));
        // The texture string from getModelTexture is parsed into a ResourceLocation, and the shiny
        // flag and color come from the stack and the suit.
        AnimeSuit.renderFirstPersonArmModel(model, entityModels, renderer, poseStack, bufferIn, packedLightIn, side, ResourceLocation.parse(getModelTexture(player, suit.m_40402_())), LegendsArmorItem.isShiny(stack), suit.getSuit().getShinyColor());
    }
}
