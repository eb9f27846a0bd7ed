/*
 * Configures a variant of ChidoriAbility that takes its model geometry from the Chidori file but
 * uses its own texture, with its own ability-book description and renderer, and overrides for
 * damage, range and the size of the drawn effect. The parent's charge and visual progress values
 * feed these overrides, so damage grows with charge while range stays fixed at 3.0. Each of the
 * three render hooks (mobs, the third-person armor layer and the first-person right hand) draws
 * the beam, then renders the model through azRenderer, then dispatches the object animation, in
 * that order.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.util.client.AnimeClientUtil;

public class LightningBladeAbility extends ChidoriAbility {
    /**
     * The geometry file is shared with the Chidori model, while TEXTURE gives this ability its own
     * look; both are fed to createRendererConfig.
     */
    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/chidori.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/lightning_blade.png");

    public LightningBladeAbility(String abilityName, MobEffectCategory mobEffectCategory, AbilityCategory category, AbilityType abilityType, int defaultCost) {
        super(abilityName, mobEffectCategory, category, abilityType, defaultCost);
    }

    @Override
    public List<Component> getDescription() {
        // Lines appear in this order: name, category, type, cost, then fixed stats. Damage 15-35
        // and range 3.0 match the overrides below; the tick counts 200 and 100 for charge and
        // cooldown are display values only and are not read anywhere else in this class.
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        lines.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        lines.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        lines.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        lines.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "15-35"));
        lines.add(Component.m_237113_(ChatFormatting.GRAY + "Charge: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(200)));
        lines.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(100)));
        lines.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + "3.0"));
        lines.add(Component.m_237113_(" "));
        lines.add(Component.m_237113_(ChatFormatting.GRAY + "Hold to charge Lightning Blade, then release to pierce through enemies. Gives Tunnel Vision if you don't have the Sharingan active."));
        return lines;
    }

    @Override
    public AzAbilityRendererConfig createRendererConfig() {
        // Reuses the parent's animator so the model animates the same way, and builds the render
        // type from the same TEXTURE so that model and texture stay paired.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setAnimatorProvider(ChidoriAbility.ChidoriAnimator::new)
                .setRenderType(abilityInstance -> RenderType.m_110460_(TEXTURE, true))
                .build();
    }

    @Override
    public String getAnimationTag() {
        return "lightning_blade_object";
    }

    @Override
    protected float getBaseDamage(LivingEntity livingEntity) {
        return 15.0f;
    }

    @Override
    protected float getChargedDamage(LivingEntity livingEntity, int chargeTicks) {
        // Blends from the base damage toward 35 by the parent's charge progress, which the 15-35
        // in the description also shows: progress 0 gives 15, progress 0.5 gives 25 and progress 1
        // gives 35.
        return Mth.m_14179_(this.getChargeProgress(chargeTicks), this.getBaseDamage(livingEntity), 35.0f);
    }

    @Override
    protected double getBaseRangeValue() {
        // The base and maximum range are both 3.0, so the reach never grows, whatever the parent
        // does with charge between the two values.
        return 3.0;
    }

    @Override
    protected double getMaxRangeValue() {
        return 3.0;
    }

    @Override
    protected int getChidoriParticleAmount(LivingEntity livingEntity) {
        // Starts at 3 particles and adds up to 6 more as visual progress rises; with progress 0.5,
        // the scaled value 3.0 makes 6 particles in all.
        return 3 + Mth.m_14143_(this.getChidoriVisualProgress(livingEntity) * 6.0f);
    }

    @Override
    protected double getChidoriVisualLength(LivingEntity livingEntity) {
        // Beam length grows from 1.2 at progress 0 to 6.75 at progress 1; halfway it is 1.2 + 0.5
        // × 5.55 = 3.975.
        return Mth.m_14139_(this.getChidoriVisualProgress(livingEntity), 1.2, 6.75);
    }

    @Override
    protected float getChidoriThirdPersonThickness(LivingEntity livingEntity) {
        // The third-person beam is drawn thicker (0.42) than the first-person one (0.32).
        return 0.42f;
    }

    @Override
    protected float getChidoriFirstPersonThickness(LivingEntity livingEntity) {
        return 0.32f;
    }

    @OnlyIn(value=Dist.CLIENT)
    public void renderForMob(PoseStack poseStack, MultiBufferSource multiBufferSource, LivingEntity livingEntity, int packedLight) {
        // Unlike the player hooks, this one uses the caller's packed light and neither pushes nor
        // pops the pose stack, so the offset stays applied to the caller's stack after it returns.
        poseStack.m_252880_(-0.5f, 0.1f, -0.4f);
        AnimeClientUtil.renderChidori(poseStack, multiBufferSource, livingEntity, packedLight, this.getChidoriVisualLength(livingEntity), this.getChidoriThirdPersonThickness(livingEntity), this.getChidoriParticleAmount(livingEntity), this.getChidoriVisualColor(), 1.0f);
        this.azRenderer.render(this, poseStack, multiBufferSource, packedLight);
        this.dispatchChidoriObjectAnimation(livingEntity);
    }

    @Override
    @OnlyIn(value=Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        PlayerRenderer playerRenderer;
        LivingEntity livingEntity = event.getLivingEntity();
        // The renderer is cast to PlayerRenderer and the entity to AbstractClientPlayer below, so
        // any other renderer must return here, before the pose stack is touched.
        if (!this.shouldRenderChidori(livingEntity) || !((Object)event.getRenderer() instanceof PlayerRenderer)) return;
        playerRenderer = (PlayerRenderer)((Object)event.getRenderer());
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource multiBufferSource = event.getMultiBufferSource();
        // The push here and the pop at the end keep the arm transform and offset from leaking into
        // later armor-layer rendering; any early return must stay above this line.
        poseStack.m_85836_();
        // Anchors drawing to the model's right arm before the same offset that renderForMob uses
        // is applied.
        playerRenderer.m_7200_().m_6002_(HumanoidArm.RIGHT, poseStack);
        poseStack.m_252880_(-0.5f, 0.1f, -0.4f);
        // The beam uses a fixed packed light value instead of the event's light, and the model
        // below uses the same value, so both are lit alike.
        AnimeClientUtil.renderChidori(poseStack, multiBufferSource, playerRenderer, (AbstractClientPlayer)livingEntity, 0xF000F0, this.getChidoriVisualLength(livingEntity), this.getChidoriThirdPersonThickness(livingEntity), this.getChidoriParticleAmount(livingEntity), this.getChidoriVisualColor(), 1.0f);
        this.azRenderer.render(this, poseStack, multiBufferSource, 0xF000F0);
        this.dispatchChidoriObjectAnimation(livingEntity);
        poseStack.m_85849_();
    }

    @Override
    @OnlyIn(value=Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        Player player = event.getPlayer();
        // Only the right hand carries the effect, so left-hand events return before anything is
        // pushed.
        if (!this.shouldRenderChidori(player) || event.getSide() != HumanoidArm.RIGHT) return;
        PoseStack poseStack = event.getPoseStack();
        PlayerRenderer playerRenderer = event.getRenderer();
        MultiBufferSource multiBufferSource = event.getMultiBufferSource();
        poseStack.m_85836_();
        playerRenderer.m_7200_().m_6002_(HumanoidArm.RIGHT, poseStack);
        // First person uses its own offset (0.3 and -0.5 against 0.1 and -0.4 in third person)
        // together with the thinner first-person thickness.
        poseStack.m_252880_(-0.5f, 0.3f, -0.5f);
        AnimeClientUtil.renderChidoriFirstPerson(poseStack, multiBufferSource, player, 0xF000F0, this.getChidoriVisualLength(player), this.getChidoriFirstPersonThickness(player), this.getChidoriParticleAmount(player), this.getChidoriVisualColor(), 1.0f);
        this.azRenderer.render(this, poseStack, multiBufferSource, 0xF000F0);
        this.dispatchChidoriObjectAnimation(player);
        poseStack.m_85849_();
    }
}
