/*
 * Turns ChidoriAbility into a black variant. It supplies its own geo model and texture, a black
 * visual colour and black lightning particles on contact. Its protected hooks set damage scaled
 * from 15 to 50 by charge and a range of 3 to 4. While the ability is active, the offhand swing
 * and setupAnimation share a 24-tick cycle that mirrors one arm onto the other.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.client.RenderHelper;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.particle.AnimeParticles;

public class OnyxChidoriAbility extends ChidoriAbility implements IOffhandAbility {

    /**
     * Both resources sit in the anime namespace and feed createRendererConfig; TEXTURE also builds
     * the render type.
     */
    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/onyx_chidori.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/onyx_chidori.png");

    public OnyxChidoriAbility(String name, MobEffectCategory effectType, AbilityCategory abilityCategory, AbilityType type, int cost) {
        super(name, effectType, abilityCategory, type, cost);
    }

    @Override
    public List<Component> getDescription() {

        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_((String.valueOf(ChatFormatting.GRAY) + this.m_19482_().getString())));
        list.add(Component.m_237113_((String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + this.getCategoryType().toString())));
        list.add(Component.m_237113_((String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + this.getType().toString())));
        list.add(Component.m_237113_((String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + this.getDefaultCost())));
        // The damage and range text repeats the numbers in getBaseDamage, getChargedDamage and the
        // range getters below and is not derived from them, so edits must be made in both places.
        list.add(Component.m_237113_((String.valueOf(ChatFormatting.GRAY) + "Damage: " + String.valueOf(ChatFormatting.BLUE) + "15-50")));
        list.add(Component.m_237113_((String.valueOf(ChatFormatting.GRAY) + "Charge: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(200))));
        list.add(Component.m_237113_((String.valueOf(ChatFormatting.GRAY) + "Range: " + String.valueOf(ChatFormatting.BLUE) + "3.0-4.0")));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_((String.valueOf(ChatFormatting.GRAY) + "Hold to charge Onyx Chidori, then release to rush forward in a black lightning burst.")));

        return list;
    }

    @Override
    public AzAbilityRendererConfig createRendererConfig() {
        // Reuses ChidoriAnimator for animation while supplying this class's model and texture; the
        // render type is built from TEXTURE with the flag true.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setAnimatorProvider(ChidoriAnimator::new)
                .setRenderType(ability -> RenderType.m_110460_(TEXTURE, true))
                .build();
    }

    @Override
    protected float getBaseDamage(LivingEntity user) {
        // Also the lower end of getChargedDamage, so changing it moves uncharged and partly
        // charged hits alike.
        return 15.0f;
    }

    @Override
    protected float getChargedDamage(LivingEntity user, int useTicks) {
        // Interpolates from the base 15 toward 50 by getChargeProgress(useTicks); a progress of
        // 0.5 gives 15 + 0.5 × 35 = 32.5.
        return Mth.m_14179_(getChargeProgress(useTicks), this.getBaseDamage(user), 50.0f);
    }

    @Override
    protected Color getChidoriVisualColor() {
        return Color.BLACK;
    }

    @Override
    protected void spawnContactParticles(LivingEntity target) {
        RenderHelper.spawnParticleAtEntity(target, AnimeParticles.BLACK_LIGHTNING.get(), 2, 0.8, 0.35f, 0.35f, 0.35f, 0.6, false);
    }

    @Override
    protected double getBaseRangeValue() {
        // Together with getMaxRangeValue, this gives the 3.0 to 4.0 range quoted in the
        // description.
        return 3.0d;
    }

    @Override
    protected double getMaxRangeValue() {
        return 4.0d;
    }

    @Override
    public boolean isOffhandActive(LivingEntity user) {
        // The offhand state follows the ability's active flag directly.
        return this.isActive(user);
    }

    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) {
        // Nonzero only in phases 2 to 17 of the 24-tick cycle, the window in which setupAnimation
        // mirrors the arms.
        return (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) ? player.m_21324_(partialTicks) : 0;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void setupAnimation(SetupAnimationEvent event) {
        Player player = event.getPlayer();
        if (this.isActive(player) && player.f_20911_) {
            var model = event.getPlayerModel();
            // The two branches are identical, with the arm parts swapped according to the m_5737_
            // result.
            if (player.m_5737_() == HumanoidArm.LEFT) {
                if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.4F;
                    model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2F;
                    model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                }
                if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                    model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.3F;
                    model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2F;
                    model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                    model.f_102812_.f_104203_ = -0.3F;
                    model.f_102812_.f_104204_ = 0;
                    model.f_102812_.f_104205_ = 0;
                }
            } else {
                if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.4F;
                    model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2F;
                    model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
                }
                if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                    model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.3F;
                    model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2F;
                    model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
                    model.f_102811_.f_104203_ = -0.3F;
                    model.f_102811_.f_104204_ = 0;
                    model.f_102811_.f_104205_ = 0;
                }
            }
        }
    }
}
