/*
 * Draws a Kurama chakra cloak over players while a tailed-cloak ability is active. The layer
 * redraws the player model with a glowing eye texture, then draws one chakra object per body slot
 * that fades in with the cloak's tick count. resolveKuramaCloakState scans the player's active
 * effects on each call and feeds both the third-person render and the static first-person punch
 * render. getKuramaPunchExpansion and applyKuramaPunchScale share one punch curve, so the
 * third-person right arm and the first-person arm grow the same way.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.utils.EntityHelper;

import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.mana.KuramaPunchAbility;
import org.galnetor.anime.abilities.assignable.rage.OneTailedCloakAbility;
import org.galnetor.anime.abilities.assignable.rage.TailedCloakAbility;
import org.galnetor.anime.abilities.assignable.rage.ThreeTailedCloakAbility;
import org.galnetor.anime.client.object.KuramaChakraObject;

public class KuramaChakraLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * The static first-person object and renderer are separate from the per-layer instance fields,
     * so the first-person arm keeps its own alpha and animation state.
     */
    private static final RenderType KYUUBI_EYES = RenderType.m_110488_(new ResourceLocation("anime", "textures/chakra/kyuubi_eyes.png"));
    private static final KuramaChakraObject FIRST_PERSON_RIGHT_ARM_OBJECT = new KuramaChakraObject(KuramaChakraObject.Slot.RIGHT_ARM);
    private static final AnimeRenderTypes.KuramaChakraPartRenderer FIRST_PERSON_CHAKRA_RENDERER = new AnimeRenderTypes.KuramaChakraPartRenderer();

    /**
     * ticksCloaked stays -1 when no TailedCloakAbility effect is found. isTailed is then false, so
     * callers return before using it.
     */
    private record KuramaCloakState(boolean isTailed, boolean oneTail, boolean threeTail, int ticksCloaked) {}

    private final AnimeRenderTypes.KuramaChakraPartRenderer chakraRenderer = new AnimeRenderTypes.KuramaChakraPartRenderer();
    private final Map<KuramaChakraObject.Slot, KuramaChakraObject> slotMap;

    public KuramaChakraLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> entityRendererIn) {
        super(entityRendererIn);
        // One object per slot, created once per layer instance and reused for every player drawn
        // by this layer.
        this.slotMap = KuramaChakraObject.createParts();
    }

    @Override
    public void m_6494_(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource source, int packedLight, AbstractClientPlayer entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        KuramaCloakState state = resolveKuramaCloakState(entity);
        if (!state.isTailed()) return;

        // Redraws the whole parent model with the KYUUBI_EYES render type, passing 1 for all four
        // colour components.
        this.m_117386_().m_7695_(poseStack, source.m_6299_(KYUUBI_EYES), 15728880, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        for (Map.Entry<KuramaChakraObject.Slot, KuramaChakraObject> entry : this.slotMap.entrySet()) {
            KuramaChakraObject object = entry.getValue();
            // The three-tail animation takes priority over one-tail when both are active. With
            // neither, no animation start is called this frame.
            if (state.threeTail()) {
                object.startAnimationThree();
            } else if (state.oneTail()) {
                object.startAnimation();
            }

            poseStack.m_85836_();
            switch (entry.getKey()) {
                case HEAD:
                    // Alpha is ticksCloaked divided by a per-slot ramp: the head reaches 1 at 30
                    // ticks, the torso at 10 and the limbs at 20. At tick 15 the head gets 0.5 and
                    // the torso 1.5; values above 1 are passed on as is.
                    object.setCurrentAlpha(state.ticksCloaked() / 30.0F);
                    // Moves into the model part's pose so the chakra object follows that limb's
                    // animation.
                    this.m_117386_().f_102808_.m_104299_(poseStack);
                    break;
                case TORSO:
                    object.setCurrentAlpha(state.ticksCloaked() / 10.0F);
                    this.m_117386_().f_102810_.m_104299_(poseStack);
                    break;
                case RIGHT_ARM:
                    object.setCurrentAlpha(state.ticksCloaked() / 20.0F);
                    this.m_117386_().f_102811_.m_104299_(poseStack);
                    // Only the right arm gets the punch enlargement in third person.
                    applyKuramaPunchScale(poseStack, entity, partialTick);
                    break;
                case LEFT_ARM:
                    object.setCurrentAlpha(state.ticksCloaked() / 20.0F);
                    this.m_117386_().f_102812_.m_104299_(poseStack);
                    break;
                case RIGHT_LEG:
                    object.setCurrentAlpha(state.ticksCloaked() / 20.0F);
                    this.m_117386_().f_102813_.m_104299_(poseStack);
                    break;
                case LEFT_LEG:
                    object.setCurrentAlpha(state.ticksCloaked() / 20.0F);
                    this.m_117386_().f_102814_.m_104299_(poseStack);
                    break;
            }

            // Rotates 180 degrees about the fixed axis and enlarges by 1.15, so the cloak sits
            // slightly outside the body.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0f));
            poseStack.m_85841_(1.15f, 1.15f, 1.15f);

            this.chakraRenderer.render(poseStack, object, source, 15728880);

            // Pops once for each slot, so one slot's transforms never carry into the next.
            poseStack.m_85849_();
        }
    }

    /**
     * Draws only the cloak's right arm in first person, and only while cloaked and while the punch
     * expansion is positive.
     */
    public static void renderFirstPersonKuramaPunch(PoseStack poseStack, MultiBufferSource source, int light, AbstractClientPlayer player, float partialTick, float swingProgress, float equipProgress) {
        KuramaCloakState state = resolveKuramaCloakState(player);
        if (!state.isTailed() || getKuramaPunchExpansion(player, partialTick) <= 0.0F) return;

        FIRST_PERSON_RIGHT_ARM_OBJECT.setCurrentAlpha(state.ticksCloaked() / 20.0F);
        poseStack.m_85836_();
        // The offset moves the arm down with equipProgress: at 0 the Y offset is -0.58, at 1 it is
        // -1.16. swingProgress tilts the rotations below.
        poseStack.m_85837_(1.02D, -0.58D - equipProgress * 0.58D, -1.34D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-8.0F - swingProgress * 6.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(3.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-46.0F + swingProgress * 12.0F));
        applyKuramaPunchScale(poseStack, player, partialTick);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
        poseStack.m_85841_(1.15F, 1.15F, 1.15F);
        FIRST_PERSON_CHAKRA_RENDERER.render(poseStack, FIRST_PERSON_RIGHT_ARM_OBJECT, source, 15728880);
        poseStack.m_85849_();
    }

    private static KuramaCloakState resolveKuramaCloakState(Player player) {
        boolean isTailed = false;
        boolean oneTail = false;
        boolean threeTail = false;
        int ticksCloaked = -1;

        // When several TailedCloakAbility effects are present, the last one in iteration order
        // sets isTailed and ticksCloaked.
        for (MobEffectInstance effect : player.m_21220_()) {
            if (effect.m_19544_() instanceof TailedCloakAbility cloak) {
                isTailed = cloak.isActive(player);
                ticksCloaked = cloak.getCurrentTick(player);
            }
            if (effect.m_19544_() instanceof OneTailedCloakAbility oneTailedCloakAbility && oneTailedCloakAbility.isActive(player)) {
                oneTail = true;
            }
            if (effect.m_19544_() instanceof ThreeTailedCloakAbility threeTailedCloakAbility && threeTailedCloakAbility.isActive(player)) {
                threeTail = true;
            }
        }

        return new KuramaCloakState(isTailed, oneTail, threeTail, ticksCloaked);
    }

    /**
     * Scales Y by the expansion and X/Z by expansion / 1.2, then lifts by expansion / 35. For
     * example, expansion 6 gives scale 5, 6, 5 and a lift of about 0.17.
     */
    private static void applyKuramaPunchScale(PoseStack poseStack, Player player, float partialTick) {
        float expansion = getKuramaPunchExpansion(player, partialTick);
        if (expansion <= 0.0F) return;

        poseStack.m_85841_(expansion / 1.2F, expansion, expansion / 1.2F);
        poseStack.m_85837_(0.0D, expansion / 35.0D, 0.0D);
    }

    /**
     * Returns 0 unless the Kurama punch ability is active. It then returns punchTick - 4 only
     * while punchTick is strictly between 4 and 16, clamped to 11. For example, tick 9 with
     * partialTick 0.5 gives 5.5, and 15.9 gives 11.9, clamped to 11.
     */
    private static float getKuramaPunchExpansion(Player player, float partialTick) {
        if (!(EntityHelper.getAbility(player, (MobEffect) AnimeAbilities.KURAMA_PUNCH.get()) instanceof KuramaPunchAbility punchAbility) || !punchAbility.isActive(player)) {
            return 0.0F;
        }

        float punchTick = punchAbility.getCurrentTick(player) + partialTick;
        if (punchTick <= 4.0F || punchTick >= 16.0F) {
            return 0.0F;
        }
        return Mth.m_14036_(punchTick - 4.0F, 0.0F, 11.0F);
    }
}
