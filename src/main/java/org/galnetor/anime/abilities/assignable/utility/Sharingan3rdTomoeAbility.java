/*
 * Toggles a third-tomoe Sharingan state for a player and draws its animated eye texture over a
 * character's head. onActivate reads the stored Sharingan variant and stage to decide whether the
 * call opens or closes the eye. It registers the ability through LegendsAbilities, charges mana
 * only when opening, and writes the new state, frame and eye overlay into the anime capability
 * before syncing it. performDodge, reached through onAttackAttempt, acts only while that
 * capability reports the UCHIHA TOMOE_3 stage, so it needs onActivate to have opened the eye
 * first. renderArmorLayerPost reads the same capability's frame counter to choose which texture to
 * draw.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.sounds.ClientSoundInstance;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.EyeOverlays;
import com.tihyo.legends.utils.PlayerHelper;
import com.tihyo.legends.utils.client.LegendsRenderTypes;
import com.tihyo.legends.utils.client.RenderHelper;
import com.tihyo.legends.utils.interfaces.ICustomEyeShape;
import com.tihyo.legends.utils.interfaces.IEyeModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class Sharingan3rdTomoeAbility extends LegendsAssignableAbility {
    /**
     * Passed to LegendsAbilities.setAbility on every toggle; damage stays 0, and range 50 is also
     * printed in the description.
     */
    private float damage = 0;
    private int duration = 20;
    /**
     * Computed from duration once, at construction, so it is 40 with the defaults; a later change
     * to duration would not change it.
     */
    private int cooldown = duration + 20;
    private float range = 50;

    public Sharingan3rdTomoeAbility(String name, MobEffectCategory effectCategory, AbilityCategory categoryType,
            AbilityType type, int cost) {
        super(name, effectCategory, categoryType, type, cost);
    }

    @Override
    public String getAbbreviatedName() {
        return "Sharingan 3rd";
    }

    /**
     * Builds tooltip lines in a fixed order: name, category, type, cost, cooldown converted by
     * BookOfLegends.getTimeConverstion, range, a blank spacer, then the prose summary. The numbers
     * in the prose are literal text and are not read from the fields.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Activate the 3rd Tomoe of the Sharingan to see " +
                "chakra flow and predict attacks." +
                " Once every 5 seconds, an incoming physical or projectile attack has a 25% chance to be dodged." +
                " Drains 5 chakra every 10 seconds and disables when chakra is too low."));
        return list;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void playClientSound(LocalPlayer player, float pitch, boolean bool) {
        // onActivate passes isOpened as bool, so closing an open eye plays the deactivation sound
        // and opening plays the activation sound; both calls pass 0.6F, the caller's pitch and
        // 100.
        if (bool) {
            Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(AnimeSounds.SHARINGAN_DEACTIVATION,
                    player, 0.6F, pitch, 100));
        } else {
            Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(AnimeSounds.SHARINGAN_ACTIVATION,
                    player, 0.6F, pitch, 100));
        }
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> map) {
        // Counts as opened only when the stored variant and stage are exactly UCHIHA and TOMOE_3;
        // any other pair, including another variant at TOMOE_3, is treated as closed, and this
        // call opens the eye.
        boolean isOpened = AnimePlayerUtil.getSharinganVariant(player) == SharinganVariant.UCHIHA &&
                AnimePlayerUtil.getSharinganStage(player) == SharinganStage.TOMOE_3;
        // Closing is always allowed, but opening needs mana strictly above the attribute cost plus
        // 3: with a cost of 10, a player at 13 mana is refused and one at 14 passes. If neither
        // holds, the method does nothing at all.
        if (isOpened || AttributeHelper.getMana(player) > getAttributeCost(player) + 3) {
            LegendsAbilities.setAbility(player, this, duration, 0, damage, cooldown, range);
            // Mana is taken only when opening and only where the level's f_46443_ flag is false;
            // the gate above compares against getAttributeCost, while this charge uses
            // getDefaultCost.
            if (!isOpened && !player.m_9236_().f_46443_) {
                AttributeHelper.consumeManaAndSync(player, getDefaultCost());
            }
            // The sound plays only where f_46443_ is true and the player is a LocalPlayer.
            if (player.m_9236_().f_46443_ && player instanceof LocalPlayer localPlayer) {
                playClientSound(localPlayer, 1, isOpened);
            }
            // Characters implementing IEyeModifier supply their own overlay, and every other
            // player gets RED_SINGLE; this runs on both open and close.
            if (EntityHelper.getCharacter(player, LegendsCharacter.class) instanceof IEyeModifier modifier) {
                player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(
                        cap -> cap.setEyeOverlay(modifier.getEyeOverlay(), true));
            } else {
                player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(
                        cap -> cap.setEyeOverlay(EyeOverlays.RED_SINGLE, true));
            }
            AnimePlayerUtil.getCapability(player).ifPresent(cap -> {
                // Closing clears the stored state and jumps to the last frame index, while opening
                // stores UCHIHA/TOMOE_3 and starts at frame 0; with 5 max frames, closing sets the
                // frame to 4.
                if (isOpened) {
                    cap.clearSharinganState();
                    cap.setSharinganFrame(cap.getMaxSharinganFrames() - 1);
                } else {
                    cap.setSharinganState(SharinganVariant.UCHIHA, SharinganStage.TOMOE_3);
                    cap.setSharinganFrame(0);
                }
                // The frame timer restarts on every toggle, but the dodge duration is zeroed only
                // when closing.
                cap.setSharinganFrameTimer(0);
                if (isOpened) {
                    cap.setSharinganDodgeDuration(0);
                }
                // Runs after every field is set, so the sync carries the final values of this
                // toggle.
                cap.syncToAll();
            });
        }
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean sound) {
        super.resetTicks(entity, sound);
        setCooldown(entity, 20, true);
    }

    public void onAttackAttempt(Player player) {
        // Delegates with no chance or interval check of its own; the only gates are the ones
        // inside performDodge.
        performDodge(player);
    }

    private void performDodge(Player player) {
        // Does nothing while gliding or when the capability does not report UCHIHA TOMOE_3, so a
        // closed eye never dodges.
        if (!PlayerHelper.isGliding(player) && AnimePlayerUtil.hasSharinganStage(
                player, SharinganVariant.UCHIHA, SharinganStage.TOMOE_3)) {
            Vec3 playerLookVec = player.m_20154_();

            // The push is stronger when m_20096_() is true: backStrength is 2 in that case and 1.4
            // otherwise.
            double backStrength = player.m_20096_() ? 2D : 1.4f;
            double sideStrength = player.m_20096_() ? 3D : 1.7F;
            double frontStrength = player.m_20096_() ? 1.9F : 1.2F;
            player.m_6210_();
            // Every dodge that passes the gate applies SPEED with 40 and 7, whichever movement
            // branch follows.
            LegendsAbilities.addEffect(player, LegendsAbilities.SPEED.get(), 40, 7);
            int i = player.m_9236_().f_46441_.m_188503_(3);
            // A side flip needs both the matching value of i and m_20096_() to be true; any other
            // outcome, including every case where m_20096_() is false, falls through to the roll.
            if (i == 1 && player.m_20096_()) {
                AnimationHelper.playAnimation(player, LegendsAnimations.FLIP_RIGHT);
                Vec3 rightLookVec = playerLookVec.m_82537_(new Vec3(0, 1, 0)).m_82541_();
                // Keeps the current velocity and adds the push on top of it, plus 0.4 vertically
                // for both side flips.
                PlayerUtil.setVelocity(player,
                        player.m_20184_().f_82479_ + rightLookVec.f_82479_ * backStrength,
                        player.m_20184_().f_82480_ + 0.4D,
                        player.m_20184_().f_82481_ + rightLookVec.f_82481_ * backStrength, true);
            } else if (i == 2 && player.m_20096_()) {
                AnimationHelper.playAnimation(player, LegendsAnimations.FLIP_LEFT);
                Vec3 leftLookVec = playerLookVec.m_82537_(new Vec3(0, -1, 0)).m_82541_();
                PlayerUtil.setVelocity(player,
                        player.m_20184_().f_82479_ + leftLookVec.f_82479_ * backStrength,
                        player.m_20184_().f_82480_ + 0.4D,
                        player.m_20184_().f_82481_ + leftLookVec.f_82481_ * backStrength, true);
            } else {
                // The roll pushes along the look vector itself, scaled by backStrength, and adds
                // only 0.1 vertically: with a look x of 0.5 and m_20096_() true, x velocity grows
                // by 1.0.
                AnimationHelper.playAnimation(player, LegendsAnimations.ROLL);
                PlayerUtil.setVelocity(player,
                        player.m_20184_().f_82479_ + playerLookVec.f_82479_ * backStrength,
                        player.m_20184_().f_82480_ + 0.1D,
                        player.m_20184_().f_82481_ + playerLookVec.f_82481_ * backStrength, true);
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        // Only players are handled. The pose stack calls at the start and end of this block are
        // paired, so any skip between them still leaves the stack balanced.
        if (event.getLivingEntity() instanceof Player player) {
            event.getPoseStack().m_85836_();
            if (event.getRenderer().m_7200_() instanceof HumanoidModel<?> model &&
                    ArmorHelper.isPlayerACharacter(player)) {
                player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(cap -> {
                    // Frame 0 draws nothing, so an eye at its first frame shows no texture from
                    // this layer. Frame n loads sharingan_frame(n+1).png from the suit's folder;
                    // for example, frame 2 loads sharingan_frame3.png.
                    if (cap.getSharinganFrame() > 0) {
                        String texturePath = "textures/suits/" +
                                ArmorHelper.getCharacter(player).getSuit().getName() +
                                "/sharingan_frame" + (cap.getSharinganFrame() + 1) + ".png";
                        // The texture namespace comes from the suit's registry name, so each suit
                        // needs its own set of frame images at this path.
                        ResourceLocation modelTex = new ResourceLocation(ArmorHelper.getCharacter(
                                player).getSuit().getRegistryName().m_135827_(), texturePath);
                        HumanoidModel<?> armorModel = LegendsClientProxy.getArmorModel(
                                player, ArmorHelper.getCharacter(player).getSuit(), EquipmentSlot.HEAD, model);
                        // Draws over the head part of both models with a small depth offset: -1e-3
                        // for ICustomEyeShape armor models and -8e-3 otherwise. It uses a
                        // transparent light render type, with all four trailing factors at 1.
                        RenderHelper.renderHeadOverlay(armorModel.f_102808_, model.f_102808_,
                                (((armorModel instanceof ICustomEyeShape) ? -1e-3f : -8e-3f)), event.getPoseStack(),
                                event.getMultiBufferSource().m_6299_(LegendsRenderTypes.getTransparentLight(
                                        modelTex)), event.getPackedLight(), OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
                    }
                });
            }
            event.getPoseStack().m_85849_();
        }
    }
}
