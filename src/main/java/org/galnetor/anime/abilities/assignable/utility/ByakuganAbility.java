/*
 * Toggles a Byakugan state kept in the anime player capability and draws its animated eye overlay.
 * onActivate reads the current state to decide whether this press turns the ability on or off.
 * When turning it on, it checks the TBV Boruto Karma rule and a chakra floor. It then registers
 * the ability with LegendsAbilities, plays sound and effects where the player is a LocalPlayer,
 * and writes frame data that it syncs. update grants enhanced vision on every tick while the state
 * is on, and renderArmorLayerPost turns the synced frame index into a head overlay texture.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sounds.ClientSoundInstance;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.PlayerHelper;
import com.tihyo.legends.utils.client.LegendsRenderTypes;
import com.tihyo.legends.utils.client.PhotonEffectHelper;
import com.tihyo.legends.utils.client.RenderHelper;
import com.tihyo.legends.utils.interfaces.ICustomEyeShape;
import com.tihyo.legends.utils.interfaces.IEyeModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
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
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.armors.boruto.BorutoTBV;
import org.galnetor.anime.client.byakugan.ByakuganClientState;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class ByakuganAbility extends LegendsAssignableAbility {

    /**
     * Passed as the duration to LegendsAbilities.setAbility on both enable and disable presses.
     */
    private int duration = 20;
    /**
     * Computed once when the object is built, so it is 40 (20 + 20); changing duration later does
     * not change it.
     */
    private int cooldown = (duration + 20);
    /**
     * Shown in the description and passed as the range argument to setAbility.
     */
    private float range = 256f;
    private int chakraDrainInterval = 10;
    /**
     * Also used as the minimum mana needed to turn the ability on, so activation needs at least 5
     * mana.
     */
    private int chakraDrainAmount = 5;
    private static final ResourceLocation ACTIVATE_FX =
            new ResourceLocation("anime", "fx/byakugan_activate.fx");

    public ByakuganAbility(String name, MobEffectCategory type, AbilityCategory category, AbilityType abilityType, int defaultCost) {
        super(name, type, category, abilityType, defaultCost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        // The 40 cooldown value is formatted by BookOfLegends.getTimeConverstion before display.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Sense living targets and chakra within 256 blocks, extending to 512 blocks while focusing telescopically. The HUD shows a focused target's health, chakra, range, visibility through cover, hostility or attention, chakra flow, and dojutsu, and warns when entities are watching you."));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Hold crouch for half a second to use telescopic vision: zoom in, detect targets up to 192 blocks away, and see through up to 32 blocks of cover. Drains " + chakraDrainAmount + " chakra every " + chakraDrainInterval + " seconds and disables when chakra is too low."));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Empty-hand hits strike a chakra point, removing 2 mana, dealing 2 extra damage, and having a 10% chance to apply Chakra Burn."));
        list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Karma interaction: " + ChatFormatting.GRAY + "True Essence does not activate Byakugan by itself. Momoshiki may use it while searching for opponents or entering close combat, and it shuts off when his control ends. TBV Boruto can activate it manually, but only while any Karma stage is active."));
        return list;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void playClientSound(LocalPlayer player, float pitch, boolean reverse) {
        if (!reverse) {
            Minecraft.m_91087_().m_91106_().m_120367_(
                    new ClientSoundInstance(AnimeSounds.BYAKUGAN_ACTIVATE, player, 1f, pitch, 100)
            );
        }
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // Being active already means this press turns the ability off, so the same key toggles it.
        boolean disable = AnimePlayerUtil.isByakuganActive(player);
        // The Karma rule applies only when turning it on, so TBV Boruto can still turn it off once
        // Karma has ended.
        if (!disable
                && PlayerHelper.getPlayerCharacter(player) instanceof BorutoTBV
                && !KarmaSealAbility.isKarmaActive(player)) {
            // The warning is sent only when the level's f_46443_ flag is false, and the true
            // argument differs from the false used in CasualClothesAbility.
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(Component.m_237113_("TBV Boruto can only activate Byakugan while Karma is active.").m_130940_(ChatFormatting.RED), true);
            }
            return;
        }
        // A failed mana check returns without a message, for example with 4 mana against the 5
        // required; turning it off skips this check.
        if (!disable && AttributeHelper.getMana(player) < chakraDrainAmount) return;
        // Runs for both enabling and disabling, with cost 0, the 40 cooldown and the range.
        LegendsAbilities.setAbility(player, this, duration, 0, 0, cooldown, range);
        if (player.m_9236_().f_46443_ && player instanceof LocalPlayer localPlayer) {
            // disable is passed as reverse, so playClientSound plays the activation sound only
            // when turning it on.
            playClientSound(localPlayer, 1, disable);
            if (!disable) {
                ByakuganClientState.startActivationPulse();
                playActivationFx(localPlayer);
            }
        }

        // The eye overlay is set on both enable and disable whenever the character implements
        // IEyeModifier.
        if (EntityHelper.getCharacter(player, LegendsCharacter.class) instanceof IEyeModifier eyeModifier) {
            player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(cap -> {
                cap.setEyeOverlay(eyeModifier.getEyeOverlay(), true);
            });
        }

        // Set Byakugan state based on enable/disable
        AnimePlayerUtil.getCapability(player).ifPresent(cap -> {
            if (disable) {
                cap.clearByakuganState();
                // Set frame to last frame so it renders one more time before stopping
                cap.setByakuganFrame(cap.getMaxByakuganFrames() - 1);
            } else {
                cap.setByakuganActive(true);
                // Frame 0 draws nothing in renderArmorLayerPost, so the overlay appears only after
                // the frame moves past 0.
                cap.setByakuganFrame(0);
            }
            // The timer is reset in both branches so the frame sequence starts cleanly.
            cap.setByakuganFrameTimer(0);
            // Syncing lets other players' renderers read the new active flag and frame.
            cap.syncToAll();
        });
    }

    @OnlyIn(Dist.CLIENT)
    private static void playActivationFx(LocalPlayer player) {
        // The effect position is built from the eye and look vectors with a 0.42D factor.
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        PhotonEffectHelper.playBlockEffect(
                player.m_9236_(),
                ACTIVATE_FX,
                eye.m_82549_(look.m_82490_(0.42D))
        );
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean end) {
        super.resetTicks(entity, end);
        // After the base reset, the cooldown is set to 20, which is independent of the cooldown
        // field's 40.
        setCooldown(entity, 20, true);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        // Runs for every living entity, but only players can hold the Byakugan state.
        if (!(event.getEntity() instanceof Player player)) return;

        // Add enhanced vision when Byakugan is active
        if (AnimePlayerUtil.isByakuganActive(player)) {
            // The passive is re-added at level 1 on each tick while active.
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility) LegendsAbilities.ENHANCED_VISION.get(), 1);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        if (!(event.getLivingEntity() instanceof Player player)) return;

        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(cap -> {
            // Only render if Byakugan is active
            if (cap.getByakuganFrame() <= 0) return;

            // The overlay is drawn only for players whose armor makes them a Legends character,
            // since the suit's head model is needed below.
            if (!ArmorHelper.isPlayerACharacter(player)) return;

            // This pose-stack call is paired with the one at the end of the lambda, which also
            // runs when the model is not a HumanoidModel, so the stack stays balanced.
            event.getPoseStack().m_85836_();
            EntityModel<?> model = event.getRenderer().m_7200_();
            if (model instanceof HumanoidModel<?> humanoidModel) {
                // Eye textures are always taken from the boruto_tbv suit folder
                String suitFolder = "boruto_tbv"; // default
                String suitPrefix = ArmorHelper.getCharacter(player).getSuit().getName();
                if ("boruto_tbv".equals(suitPrefix)) {
                    suitFolder = suitPrefix;
                }

                // The texture index is one above the frame; for example, frame 3 loads
                // byakugan_frame_4.png.
                String texPath = "textures/suits/" + suitFolder + "/byakugan_frame_" + (cap.getByakuganFrame() + 1) + ".png";
                ResourceLocation eyes = new ResourceLocation("anime", texPath);

                // Get the suit's head model
                HumanoidModel<?> bakedModel = LegendsClientProxy.getArmorModel(player, ArmorHelper.getCharacter(player).getSuit(), EquipmentSlot.HEAD, humanoidModel);
                // The head overlay uses a depth offset of -0.001f for ICustomEyeShape models and
                // -0.008f otherwise, with white at full alpha.
                RenderHelper.renderHeadOverlay(
                        bakedModel.f_102808_, humanoidModel.f_102808_,
                        bakedModel instanceof ICustomEyeShape ? -0.001f : -0.008f,
                        event.getPoseStack(),
                        event.getMultiBufferSource().m_6299_(LegendsRenderTypes.getTransparentLight(eyes)),
                        event.getPackedLight(),
                        OverlayTexture.f_118083_,
                        1f, 1f, 1f, 1f
                );
            }

            event.getPoseStack().m_85849_();
        });
    }
}
