/*
 * Client-side Forge event handlers that change local movement input, redraw transformed players,
 * outline nearby entities while certain abilities are active, drive Goku form effects, send
 * lock-on, clash and Kokugan input packets, and draw Kusanagi swords on the body. The rendering
 * handlers share lazily created OutlineBufferSource fields. Each buffer is paired with a guard
 * flag that is set around a nested render of the entity, so a handler reached again during that
 * render skips the branch. Every outline branch also writes MixinHooks.glowingRange, so the last
 * branch to run in a frame decides its value. The end-of-tick handler keeps session state (two
 * held flags and the last form of each Goku player), sends packets only when a value changes, and
 * clears that state whenever there is no player or level.
 */
package org.galnetor.anime.client.events;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.events.LegendsClientBusEvents;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.MixinHooks;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.OutlineBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.mana.KamehamehaAbility;
import org.galnetor.anime.abilities.assignable.ultimate.SupremeKamehamehaAbility;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.abilities.assignable.utility.KokuganAbility;
import org.galnetor.anime.armors.goku.Goku;
import org.galnetor.anime.client.GokuLockOnClient;
import org.galnetor.anime.client.gui.AnimeOverlay;
import org.galnetor.anime.client.gui.KamehamehaClashHud;
import org.galnetor.anime.client.renderers.layers.KuramaChakraLayer;
import org.galnetor.anime.client.renderers.layers.TransformationArmorRenderHelper;
import org.galnetor.anime.client.renderers.layers.TransformationPlayerRenderHelper;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.c2s.ServerPacketGokuLockOn;
import org.galnetor.anime.networking.packets.c2s.ServerPacketKamehamehaClashInput;
import org.galnetor.anime.networking.packets.c2s.ServerPacketKokuganAction;
import org.galnetor.anime.networking.packets.c2s.ServerPacketSyncRightClick;
import org.galnetor.anime.util.AnimeKokuganHelper;
import org.galnetor.anime.util.GokuLockOnHelper;

@Mod.EventBusSubscriber(modid = "anime", value = Dist.CLIENT)
public class AnimeClientEvents {

    /**
     * Outline buffer shared by the TH_CONSECUTIVE_NORMAL_PUNCHES and CONSECUTIVE_NORMAL_PUNCHES
     * branches. It stays null until the first branch needs it. Each branch sets its own colour on
     * it just before drawing.
     */
    @Nullable
    private static OutlineBufferSource bufferPunchVision;
    /**
     * True only while a nested render into bufferPunchVision is running. Both punch branches check
     * it, so while one of them draws, the other is skipped as well.
     */
    static boolean isInsidePunchVisionRendering = false;

    /**
     * Purple outline buffer for REALMHEART, created on first use.
     */
    @Nullable
    private static OutlineBufferSource bufferRealmheartVision;
    /**
     * Guard for the REALMHEART nested render, following the same set-draw-clear pattern as the
     * punch flag.
     */
    static boolean isInsideRealmheartVisionRendering = false;

    /**
     * Separate buffer for REALMHEART_UNLEASHED, so its colour setting never touches the plain
     * REALMHEART buffer.
     */
    @Nullable
    private static OutlineBufferSource bufferRealmheartUltimateVision;
    /**
     * Guard for the REALMHEART_UNLEASHED nested render.
     */
    static boolean isInsideRealmheartUltimateVisionRendering = false;

    /**
     * Outline buffer for RASENSHURIKEN, whose branches use a fixed range of 15.
     */
    @Nullable
    private static OutlineBufferSource bufferRasenshurikenVision;
    /**
     * Guard for the RASENSHURIKEN nested render.
     */
    static boolean isInsideRasenshurikenVisionRendering = false;

    /**
     * Outline buffer for KI_SENSE, whose alpha is computed differently from the other abilities.
     */
    @Nullable
    private static OutlineBufferSource bufferKiSense;
    /**
     * Guard for the KI_SENSE nested render, checked in both render-post handlers.
     */
    static boolean isInsideKiSenseRendering = false;

    /**
     * Buffer used only by renderKamehamehaTargetOutline, which both render-post handlers call
     * before their ability branches.
     */
    @Nullable
    private static OutlineBufferSource bufferKamehamehaTarget;
    /**
     * Private guard around the nested render in renderKamehamehaTargetOutline.
     */
    private static boolean isInsideKamehamehaTargetRendering = false;

    /**
     * Last karma-absorb "held" value sent to the server. clientTick sends a packet only when the
     * newly computed value differs from this one.
     */
    private static boolean karmaAbsorbUseHeld = false;
    /**
     * Last UI-counter "held" value sent to the server, tracked apart from the karma value even
     * though both use ServerPacketSyncRightClick.
     */
    private static boolean uiUseHeld = false;
    /**
     * Last form level (0 to 4) seen for each Goku-suited player, keyed by UUID. Players absent
     * from a tick are dropped, and the whole map is cleared when there is no player or level.
     */
    private static Map<UUID, Integer> lastGokuForms = new HashMap<>();

    /**
     * Transition effect for a rise to form 1. getGokuTransitionEffect also falls back to it for
     * any level below 2.
     */
    private static ResourceLocation ssjTransitionFx = ResourceLocation.fromNamespaceAndPath("anime", "goku_ssj_aura_shockwave");
    /**
     * Transition effect for a rise to form 2.
     */
    private static ResourceLocation godTransitionFx = ResourceLocation.fromNamespaceAndPath("anime", "goku_god_aura_shockwave");
    /**
     * Transition effect for a rise to form 3.
     */
    private static ResourceLocation blueTransitionFx = ResourceLocation.fromNamespaceAndPath("anime", "dbz_blue_aura_shockwave");
    /**
     * Transition effect for a rise to form 4 or above.
     */
    private static ResourceLocation uiTransitionFx = ResourceLocation.fromNamespaceAndPath("anime", "goku_mui_shockwave");
    /**
     * Extra aura played together with the form-4 transition whenever a player rises to level 4 or
     * above.
     */
    private static ResourceLocation uiTempAuraFx = ResourceLocation.fromNamespaceAndPath("anime", "goku_muiflare_tempaura");

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears the overlay's state between frames on logout, so nothing from this session
        // carries into the next one.
        AnimeOverlay.resetTransientState();
    }

    @SubscribeEvent
    public static void reverseGenjutsuMovement(MovementInputUpdateEvent event) {
        // Leaves input untouched unless the entity's m_21023_ check with INVERTED_CONTROLS passes.
        if (!event.getEntity().m_21023_(AnimeAbilities.INVERTED_CONTROLS.get()))
            return;
        // Negating both float fields reverses the movement they carry. For example, 1.0 becomes
        // -1.0.
        event.getInput().f_108566_ = -event.getInput().f_108566_;
        event.getInput().f_108567_ = -event.getInput().f_108567_;

        // The first value is saved before it is overwritten. Without the temporary, both fields of
        // the pair would end up with the same value instead of being swapped.
        boolean up = event.getInput().f_108568_;
        event.getInput().f_108568_ = event.getInput().f_108569_;
        event.getInput().f_108569_ = up;

        // The second boolean pair is swapped the same way, through a saved copy.
        boolean left = event.getInput().f_108570_;
        event.getInput().f_108570_ = event.getInput().f_108571_;
        event.getInput().f_108571_ = left;

        // The third pair is swapped too, so all six booleans and both floats are mirrored in one
        // pass.
        boolean jumping = event.getInput().f_108572_;
        event.getInput().f_108572_ = event.getInput().f_108573_;
        event.getInput().f_108573_ = jumping;
    }

    /**
     * While possessed, both float fields are zeroed and both boolean fields are cleared each time
     * the input is recomputed, before the player moves from it.
     */
    @SubscribeEvent
    public static void momoshikiPossessionMovement(MovementInputUpdateEvent event) {
        // When the entity has no ANIME_DATA capability, the lookup falls back to false and the
        // input is kept.
        if (!event.getEntity().getCapability(AnimeCapabilityHandler.ANIME_DATA).map(anime -> anime.isKarmaPossessed()).orElse(false))
            return;
        event.getInput().f_108566_ = 0;
        event.getInput().f_108567_ = 0;
        event.getInput().f_108572_ = false;
        event.getInput().f_108573_ = false;
    }

    @SubscribeEvent
    public static void renderArmorPre(RenderLayerEvent.Armor.Pre event) {
        // AnimeCap.getCap can return null here, and a null result leaves the armor layer to render
        // normally.
        IAnime cap = AnimeCap.getCap(event.getLivingEntity());
        if (cap != null && cap.hasActiveTransformation()) {
            // Transformed layers are drawn only when m_20145_ is false, the entity is an
            // AbstractClientPlayer and the renderer is a PlayerRenderer.
            if (!event.getLivingEntity().m_20145_() && event.getLivingEntity() instanceof AbstractClientPlayer clientPlayer
                    && event.getRenderer() instanceof PlayerRenderer renderer) {
                // Transformation layers are issued first, then the transformed armor, both with
                // the event's pose stack, buffers and light.
                TransformationPlayerRenderHelper.renderThirdPersonLayersIfTransformed(renderer, clientPlayer,
                        event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
                TransformationArmorRenderHelper.render(renderer, clientPlayer, event.getPoseStack(),
                        event.getMultiBufferSource(), event.getPackedLight());
            }
            // Canceled whenever a transformation is active, even when the inner checks fail, so
            // the default armor layer never draws over a transformed player.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void renderNameTag(net.minecraftforge.client.event.RenderNameTagEvent event) {
        // Only players can carry a transformed name. Any other entity keeps its own tag.
        if (event.getEntity() instanceof net.minecraft.world.entity.player.Player player) {
            IAnime cap = AnimeCap.getCap(player);
            if (cap != null && cap.hasActiveTransformation()) {
                com.mojang.authlib.GameProfile profile = cap.getActiveTransformationProfile();
                // A transformation with no profile leaves the name tag content unchanged.
                if (profile != null) {
                    event.setContent(org.galnetor.anime.util.TransformationUtil.getTransformedName(profile));
                }
            }
        }
    }

    @SubscribeEvent
    public static void renderPlayerPre(RenderPlayerEvent.Pre event) {
        if (event.getEntity() instanceof AbstractClientPlayer clientPlayer) {
            // The model comes from the renderer rather than the player. The helper therefore sets
            // the parts again on every player render, before the model is drawn.
            PlayerModel<AbstractClientPlayer> playerModel = event.getRenderer().m_7200_();
            TransformationPlayerRenderHelper.applyTransformedModelParts(clientPlayer, playerModel);
        }
    }

    @SubscribeEvent
    public static void renderPlayerPost(net.minecraftforge.client.event.RenderPlayerEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // The beam-target outline runs before the ability outlines and has its own guard, so it is
        // unaffected by them.
        renderKamehamehaTargetOutline(event.getEntity(), event.getPoseStack(), event.getPartialTick());
        // Each branch needs a local player, its guard clear and its ability active. The KI_SENSE
        // range comes from the assignable ability, and requireNonNull throws if none is found.
        if (mc.f_91074_ != null && !isInsideKiSenseRendering && EntityHelper.checkAbilityActive(mc.f_91074_, (LegendsAssignableAbility) AnimeAbilities.KI_SENSE.get())) {
            // In this handler the local player is never outlined. Only other players within range
            // qualify.
            boolean flag = event.getEntity() != mc.f_91074_;
            double dist = mc.f_91074_.m_20270_(event.getEntity());
            double range = Objects.requireNonNull((LegendsAssignableAbility) EntityHelper.getAssignableAbility(mc.f_91074_, AnimeAbilities.KI_SENSE.get())).getRange(mc.f_91074_);
            // The range is published before the distance check, so glowingRange changes even when
            // this player gets no outline.
            MixinHooks.glowingRange = range;
            if (dist > range)
                flag = false;
            if (flag) {
                int color = 0xC3DBEE;
                EntityRenderDispatcher renderManager = mc.m_91290_();
                // The buffer is built once from the m_110104_ buffer source and reused every frame
                // after that.
                if (bufferKiSense == null) {
                    bufferKiSense = new OutlineBufferSource(mc.m_91269_().m_110104_());
                }
                // The colour is unpacked by shifts. For 0xC3DBEE this gives r 195, g 219, b 238.
                int r = color >> 16 & 0xFF;
                int g = color >> 8 & 0xFF;
                int b = color & 0xFF;
                // KI_SENSE alpha falls as distance grows. At distance 5 with range 20, the
                // expression gives 220 - 0.25 * 120 = 190, which goes to Mth.m_14045_ with 90 and
                // 220.
                int alpha = net.minecraft.util.Mth.m_14045_((int) (220 - (dist / range) * 120), 90, 220);
                bufferKiSense.m_109929_(r, g, b, alpha);
                // f is computed by Mth.m_14179_ from the partial tick, f_19859_ and m_146908_, and
                // passed to the nested render in place of the yaw argument.
                float f = net.minecraft.util.Mth.m_14179_(event.getPartialTick(), event.getEntity().f_19859_, event.getEntity().m_146908_());
                // The flag is set before the nested m_7392_ call and cleared after it. Any
                // KI_SENSE branch reached during that render is skipped.
                isInsideKiSenseRendering = true;
                EntityRenderer<? super Entity> entityrenderer = renderManager.m_114382_(event.getEntity());
                entityrenderer.m_7392_(event.getEntity(), f, event.getPartialTick(), event.getPoseStack(), bufferKiSense, renderManager.m_114394_(event.getEntity(), event.getPartialTick()));
                // After each nested outline render, m_83947_(false) is called on m_91385_(),
                // before the guard is cleared.
                mc.m_91385_().m_83947_(false);
                isInsideKiSenseRendering = false;
            }
        }
        // TH punch vision uses a fixed range of 25 rather than a range from the ability.
        if (Minecraft.m_91087_().f_91074_ != null && !isInsidePunchVisionRendering && EntityHelper.checkAbilityActive(Minecraft.m_91087_().f_91074_, (LegendsAssignableAbility) AnimeAbilities.TH_CONSECUTIVE_NORMAL_PUNCHES.get())) {
            boolean flag = event.getEntity() != Minecraft.m_91087_().f_91074_;
            double dist = Minecraft.m_91087_().f_91074_.m_20270_(event.getEntity());
            double range = 25;
            MixinHooks.glowingRange = range;
            if (dist > range)
                flag = false;
            if (flag) {
                int color = 0xC3DBEE;
                EntityRenderDispatcher renderManager = Minecraft.m_91087_().m_91290_();
                if (bufferPunchVision == null) {
                    bufferPunchVision = new OutlineBufferSource(Minecraft.m_91087_().m_91269_().m_110104_());
                }
                int r = color >> 16 & 0xFF;
                int g = color >> 8 & 0xFF;
                int b = color & 0xFF;
                // This alpha rises with distance. At distance 10 of 25 it is 0.4 * 50 = 20, and it
                // reaches 50 at the edge of the range.
                int alpha = (int) (dist > range ? 50 : (dist / range) * 50);
                bufferPunchVision.m_109929_(r, g, b, alpha);
                float f = net.minecraft.util.Mth.m_14179_(event.getPartialTick(), event.getEntity().f_19859_, event.getEntity().m_146908_());
                isInsidePunchVisionRendering = true;
                EntityRenderer<? super Entity> entityrenderer = renderManager.m_114382_(event.getEntity());
                entityrenderer.m_7392_(event.getEntity(), f, event.getPartialTick(), event.getPoseStack(), bufferPunchVision, renderManager.m_114394_(event.getEntity(), event.getPartialTick()));
                Minecraft.m_91087_().m_91385_().m_83947_(false);
                isInsidePunchVisionRendering = false;
            }
        }
        // This branch checks the same guard and writes to the same buffer as the TH branch. When
        // both abilities are active, the same player gets two passes in the same colour.
        if (Minecraft.m_91087_().f_91074_ != null && !isInsidePunchVisionRendering && EntityHelper.checkAbilityActive(Minecraft.m_91087_().f_91074_, (LegendsAssignableAbility) AnimeAbilities.CONSECUTIVE_NORMAL_PUNCHES.get())) {
            boolean flag = event.getEntity() != Minecraft.m_91087_().f_91074_;
            double dist = Minecraft.m_91087_().f_91074_.m_20270_(event.getEntity());
            double range = 25;
            MixinHooks.glowingRange = range;
            if (dist > range)
                flag = false;
            if (flag) {
                int color = 0xC3DBEE;
                EntityRenderDispatcher rendermanager = Minecraft.m_91087_().m_91290_();
                if (bufferPunchVision == null) {
                    bufferPunchVision = new OutlineBufferSource(Minecraft.m_91087_().m_91269_().m_110104_());
                }
                int r = color >> 16 & 0xFF;
                int g = color >> 8 & 0xFF;
                int b = color & 0xFF;
                int alpha = (int) (dist > range ? 50 : (dist / range) * 50);
                bufferPunchVision.m_109929_(r, g, b, alpha);
                float f = net.minecraft.util.Mth.m_14179_(event.getPartialTick(), event.getEntity().f_19859_, event.getEntity().m_146908_());
                isInsidePunchVisionRendering = true;
                EntityRenderer<? super Entity> entityrenderer = rendermanager.m_114382_(event.getEntity());
                entityrenderer.m_7392_(event.getEntity(), f, event.getPartialTick(), event.getPoseStack(), bufferPunchVision, rendermanager.m_114394_(event.getEntity(), event.getPartialTick()));
                Minecraft.m_91087_().m_91385_().m_83947_(false);
                isInsidePunchVisionRendering = false;
            }
        }
        // RASENSHURIKEN outlines other players within 15, with the same alpha formula as the punch
        // branches.
        if (Minecraft.m_91087_().f_91074_ != null && !isInsideRasenshurikenVisionRendering && EntityHelper.checkAbilityActive(Minecraft.m_91087_().f_91074_, (LegendsAssignableAbility) AnimeAbilities.RASENSHURIKEN.get())) {
            boolean flag = event.getEntity() != Minecraft.m_91087_().f_91074_;
            double dist = Minecraft.m_91087_().f_91074_.m_20270_(event.getEntity());
            double range = 15;
            MixinHooks.glowingRange = range;
            if (dist > range)
                flag = false;
            if (flag) {
                int color = 0xC3DBEE;
                EntityRenderDispatcher rendermanager = Minecraft.m_91087_().m_91290_();
                if (bufferRasenshurikenVision == null) {
                    bufferRasenshurikenVision = new OutlineBufferSource(Minecraft.m_91087_().m_91269_().m_110104_());
                }
                int r = color >> 16 & 0xFF;
                int g = color >> 8 & 0xFF;
                int b = color & 0xFF;
                // At distance 6 of 15, alpha is 0.4 * 50 = 20.
                int alpha = (int) (dist > range ? 50 : (dist / range) * 50);
                bufferRasenshurikenVision.m_109929_(r, g, b, alpha);
                float f = net.minecraft.util.Mth.m_14179_(event.getPartialTick(), event.getEntity().f_19859_, event.getEntity().m_146908_());
                isInsideRasenshurikenVisionRendering = true;
                EntityRenderer<? super Entity> entityrenderer = rendermanager.m_114382_(event.getEntity());
                entityrenderer.m_7392_(event.getEntity(), f, event.getPartialTick(), event.getPoseStack(), bufferRasenshurikenVision, rendermanager.m_114394_(event.getEntity(), event.getPartialTick()));
                Minecraft.m_91087_().m_91385_().m_83947_(false);
                isInsideRasenshurikenVisionRendering = false;
            }
        }
        // REALMHEART takes its range from the ability, like KI_SENSE, and outlines in purple.
        if (Minecraft.m_91087_().f_91074_ != null && !isInsideRealmheartVisionRendering && EntityHelper.checkAbilityActive(Minecraft.m_91087_().f_91074_, (LegendsAssignableAbility) AnimeAbilities.REALMHEART.get())) {
            boolean flag = event.getEntity() != Minecraft.m_91087_().f_91074_;
            double dist = Minecraft.m_91087_().f_91074_.m_20270_(event.getEntity());
            double range = Objects.requireNonNull((LegendsAssignableAbility) EntityHelper.getAssignableAbility(Minecraft.m_91087_().f_91074_, AnimeAbilities.REALMHEART.get())).getRange(Minecraft.m_91087_().f_91074_);
            MixinHooks.glowingRange = range;
            if (dist > range)
                flag = false;
            if (flag) {
                int color = 0x800080;
                EntityRenderDispatcher rendermanager = Minecraft.m_91087_().m_91290_();
                if (bufferRealmheartVision == null) {
                    bufferRealmheartVision = new OutlineBufferSource(Minecraft.m_91087_().m_91269_().m_110104_());
                }
                // For 0x800080 the shifts give r 128, g 0, b 128.
                int r = color >> 16 & 0xFF;
                int g = color >> 8 & 0xFF;
                int b = color & 0xFF;
                int alpha = (int) (dist > range ? 50 : (dist / range) * 50);
                bufferRealmheartVision.m_109929_(r, g, b, alpha);
                // The m_20145_ value is recorded before the nested render. If it was true,
                // m_6842_(false) is applied so the outline pass draws the entity.
                boolean wasInvisible = event.getEntity().m_20145_();
                if (wasInvisible)
                    ((Entity)event.getEntity()).m_6842_(false);
                float f = net.minecraft.util.Mth.m_14179_(event.getPartialTick(), event.getEntity().f_19859_, event.getEntity().m_146908_());
                isInsideRealmheartVisionRendering = true;
                EntityRenderer<? super Entity> entityrenderer = rendermanager.m_114382_(event.getEntity());
                entityrenderer.m_7392_(event.getEntity(), f, event.getPartialTick(), event.getPoseStack(), bufferRealmheartVision, rendermanager.m_114394_(event.getEntity(), event.getPartialTick()));
                Minecraft.m_91087_().m_91385_().m_83947_(false);
                isInsideRealmheartVisionRendering = false;
                // The recorded value is restored after the pass, so the entity's state matches
                // what it was before the handler ran.
                event.getEntity().m_6842_(wasInvisible);
            }
        }
        // Same steps as REALMHEART, including the invisibility toggle and restore, but with the
        // REALMHEART_UNLEASHED range and its own buffer and guard.
        if (Minecraft.m_91087_().f_91074_ != null && !isInsideRealmheartUltimateVisionRendering && EntityHelper.checkAbilityActive(Minecraft.m_91087_().f_91074_, (LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get())) {
            boolean flag = event.getEntity() != Minecraft.m_91087_().f_91074_;
            double dist = Minecraft.m_91087_().f_91074_.m_20270_(event.getEntity());
            double range = Objects.requireNonNull((LegendsAssignableAbility) EntityHelper.getAssignableAbility(Minecraft.m_91087_().f_91074_, AnimeAbilities.REALMHEART_UNLEASHED.get())).getRange(Minecraft.m_91087_().f_91074_);
            MixinHooks.glowingRange = range;
            if (dist > range)
                flag = false;
            if (flag) {
                int color = 0x800080;
                EntityRenderDispatcher rendermanager = Minecraft.m_91087_().m_91290_();
                if (bufferRealmheartUltimateVision == null) {
                    bufferRealmheartUltimateVision = new OutlineBufferSource(Minecraft.m_91087_().m_91269_().m_110104_());
                }
                int r = color >> 16 & 0xFF;
                int g = color >> 8 & 0xFF;
                int b = color & 0xFF;
                int alpha = (int) (dist > range ? 50 : (dist / range) * 50);
                bufferRealmheartUltimateVision.m_109929_(r, g, b, alpha);
                boolean wasInvisible = event.getEntity().m_20145_();
                if (wasInvisible)
                    ((Entity)event.getEntity()).m_6842_(false);
                float f = net.minecraft.util.Mth.m_14179_(event.getPartialTick(), event.getEntity().f_19859_, event.getEntity().m_146908_());
                isInsideRealmheartUltimateVisionRendering = true;
                EntityRenderer<? super Entity> entityrenderer = rendermanager.m_114382_(event.getEntity());
                entityrenderer.m_7392_(event.getEntity(), f, event.getPartialTick(), event.getPoseStack(), bufferRealmheartUltimateVision, rendermanager.m_114394_(event.getEntity(), event.getPartialTick()));
                Minecraft.m_91087_().m_91385_().m_83947_(false);
                isInsideRealmheartUltimateVisionRendering = false;
                event.getEntity().m_6842_(wasInvisible);
            }
        }
    }

    @SubscribeEvent
    public static void clientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
        // Runs only in the END phase, so the work happens once per client tick.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END)
            return;

        Minecraft mc = Minecraft.m_91087_();
        // Without a player or level, every piece of cross-tick state is reset. The next tick with
        // a player then starts fresh and sends a packet for any held input.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            karmaAbsorbUseHeld = false;
            uiUseHeld = false;
            lastGokuForms.clear();
            KamehamehaClashHud.clear();
            return;
        }

        // The tick runs in order: form effects, lock-on tick, clash input, then the two
        // right-click syncs and the Kokugan hold.
        trackGokuFormEffects(mc);
        GokuLockOnClient.tick(mc);
        // Clash input counts only while the HUD is active and no screen (f_91080_) is open.
        if (KamehamehaClashHud.isActive() && mc.f_91080_ == null) {
            // Loops while m_90859_ on f_92089_ returns true and sends one clash packet for each
            // true result, so presses queued since the last tick are all forwarded.
            while (mc.f_91066_.f_92089_.m_90859_()) {
                AnimeNetworking.sendToServer(new ServerPacketKamehamehaClashInput());
            }
            // After draining, f_108572_ on the player's f_108618_ is cleared for this tick.
            mc.f_91074_.f_108618_.f_108572_ = false;
        }

        IAnime localData = AnimeCap.getCap(mc.f_91074_);
        // The lock-dash combination needs both a lock-on target and KEY_MAP entry 10. When it
        // holds, the UI counter is reported as not held, which leaves the press to
        // onGokuLockOnDash.
        boolean lockDashComboHeld = GokuLockOnHelper.getTarget(mc.f_91074_) != null
                && LegendsClientBusEvents.KEY_MAP.get(10);
        // The UI counter is held only with getUI true, a Goku suit, f_92095_ reporting m_90857_,
        // and no lock-dash combination.
        boolean uiCounterHeld = localData != null && localData.getUI()
                && LegendsSuit.getSuit(mc.f_91074_) instanceof Goku
                && mc.f_91066_.f_92095_.m_90857_()
                && !lockDashComboHeld;
        // Packets are sent only on change. Going from false to true sends 1 once, further true
        // ticks send nothing, and the release sends 0.
        if (uiCounterHeld != uiUseHeld) {
            uiUseHeld = uiCounterHeld;
            AnimeNetworking.sendToServer(new ServerPacketSyncRightClick(uiUseHeld ? 1 : 0));
        }

        // The Kokugan combination needs the ability active, m_6047_ true and KEY_MAP entry 10.
        boolean kokuganCombo = KokuganAbility.isKokuganActive(mc.f_91074_)
                && mc.f_91074_.m_6047_()
                && LegendsClientBusEvents.KEY_MAP.get(10);
        boolean karmaActive = KarmaSealAbility.isKarmaActive(mc.f_91074_);
        // Karma absorb counts as held only when the Kokugan combination is off, so one press is
        // never reported for both.
        boolean held = karmaActive
                && mc.f_91066_.f_92095_.m_90857_()
                && !kokuganCombo;
        // This has its own tracker, karmaAbsorbUseHeld, but sends the same packet type as the UI
        // counter.
        if (held != karmaAbsorbUseHeld) {
            karmaAbsorbUseHeld = held;
            AnimeNetworking.sendToServer(new ServerPacketSyncRightClick(held ? 1 : 0));
        }
        // LIFT_HOLD is sent while the combination and f_92095_ are held, and only when f_19797_ is
        // even, so at most on every other value of that counter.
        if (kokuganCombo && mc.f_91066_.f_92095_.m_90857_() && ((mc.f_91074_.f_19797_ & 1) == 0)) {
            AnimeNetworking.sendToServer(new ServerPacketKokuganAction(AnimeKokuganHelper.Action.LIFT_HOLD));
        }
    }

    private static void trackGokuFormEffects(net.minecraft.client.Minecraft mc) {
        // Collects the UUIDs of Goku players seen in this pass, so that entries for players who
        // are gone can be pruned afterwards.
        java.util.Set<UUID> seenPlayers = new HashSet<>();
        for (Player player : mc.f_91073_.m_6907_()) {
            // Players without the Goku suit are neither tracked nor pruned through seenPlayers, so
            // a player who removes the suit is dropped from lastGokuForms at the end.
            if (!(LegendsSuit.getSuit(player) instanceof Goku))
                continue;

            UUID id = player.m_20148_();
            seenPlayers.add(id);
            IAnime data = AnimeCap.getCap(player);
            int form = getGokuForm(data);
            // put stores the new level and returns the old one, or null the first time this UUID
            // is seen.
            Integer previousForm = lastGokuForms.put(id, form);
            // On first sighting only the level is recorded. No effect plays, so a player who comes
            // into view already transformed shows no transition.
            if (previousForm == null) {
                continue;
            } else if (previousForm != form) {
                PhotonEffectHelper.stopEntityEffect(player, "super_saiyan_charge", true);
                PhotonEffectHelper.stopEntityEffect(player, "super_saiyan_shockwave", true);
                // Transition effects play only on a rise. From 1 to 3 the blue effect plays. From
                // 3 to 1 the effects are only stopped.
                if (form > previousForm) {
                    PhotonEffectHelper.playEntityEffect(player, getGokuTransitionEffect(form), 0);
                    // A rise to level 4 or above also plays uiTempAuraFx on top of the UI
                    // transition.
                    if (form >= 4) {
                        PhotonEffectHelper.playEntityEffect(player, uiTempAuraFx, 0);
                    }
                }
            }
        }
        // Entries for players not seen in this pass are removed, so a player who returns later
        // counts as a first sighting again.
        lastGokuForms.keySet().removeIf(id -> !seenPlayers.contains(id));
    }

    /**
     * Maps capability data to a level from 0 to 4. A null capability gives 0.
     */
    private static int getGokuForm(IAnime data) {
        if (data == null) {
            return 0;
        } else if (data.getUI()) {
            return 4;
        } else if (data.getKi() >= 300) {
            return 3;
        } else if (data.getKi() >= 200) {
            return 2;
        } else if (data.getKi() >= 100) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Called only after a rise, so form is at least 1. Levels 1 and below fall through to the SSJ
     * effect.
     */
    private static ResourceLocation getGokuTransitionEffect(int form) {
        if (form >= 4) {
            return uiTransitionFx;
        } else if (form == 3) {
            return blueTransitionFx;
        } else if (form == 2) {
            return godTransitionFx;
        }
        return ssjTransitionFx;
    }

    @SubscribeEvent
    public static void onKamehamehaClashInput(net.minecraftforge.client.event.InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        // Acts only on attack keys with a player, a level, no open screen and an active clash HUD.
        if (!event.isAttack() || mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null || !KamehamehaClashHud.isActive())
            return;

        // Canceling with setSwingHand(false) stops both the attack and the arm swing while the
        // clash is running.
        event.setCanceled(true);
        event.setSwingHand(false);
    }

    @SubscribeEvent
    public static void onGokuLockOnAttack(net.minecraftforge.client.event.InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        // Stands aside while the clash HUD is active, whether or not onKamehamehaClashInput has
        // run first.
        if (!event.isAttack() || mc.f_91074_ == null || mc.f_91073_ == null
                || mc.f_91080_ != null || KamehamehaClashHud.isActive()) {
            return;
        }

        LivingEntity target = GokuLockOnHelper.getTarget(mc.f_91074_);
        if (target == null)
            return;

        double distance = mc.f_91074_.m_20270_(target);
        // The approach starts only for a target farther than 3.25 and no farther than 18. A target
        // at 3.0 or 20.0 returns early, and one at 10.0 starts the approach.
        if (distance <= 3.25
                || distance > 18.0)
            return;

        // The local approach starts before the server is told. The attack itself is not canceled
        // here.
        GokuLockOnHelper.startApproach(mc.f_91074_);
        AnimeNetworking.sendToServer(new ServerPacketGokuLockOn(-1, true));
    }

    /**
     * HIGH priority makes this run before the default-priority handlers of the same event,
     * including onKokuganInteraction.
     */
    @SubscribeEvent(priority = net.minecraftforge.eventbus.api.EventPriority.HIGH)
    public static void onGokuLockOnDash(net.minecraftforge.client.event.InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        // Needs a use-item key, a player, a level, no screen, no active clash, KEY_MAP entry 10
        // held and a lock-on target.
        if (!event.isUseItem() || mc.f_91074_ == null || mc.f_91073_ == null
                || mc.f_91080_ != null || KamehamehaClashHud.isActive()
                || !LegendsClientBusEvents.KEY_MAP.get(10)) {
            return;
        }
        if (GokuLockOnHelper.getTarget(mc.f_91074_) == null)
            return;

        // The event is canceled and the packet sent only when tryManualDash returns true.
        // Otherwise the use-item press carries on to later handlers and normal handling.
        if (GokuLockOnHelper.tryManualDash(mc.f_91074_)) {
            event.setCanceled(true);
            event.setSwingHand(false);
            AnimeNetworking.sendToServer(new ServerPacketGokuLockOn(-1, 2));
        }
    }

    @SubscribeEvent
    public static void onKokuganInteraction(net.minecraftforge.client.event.InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a player, a level or with a screen open, Kokugan input is ignored.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null)
            return;
        // The same three conditions as kokuganCombo in clientTick must all hold, so the tick and
        // click paths agree on when Kokugan input is active.
        if (!KokuganAbility.isKokuganActive(mc.f_91074_)
                || !mc.f_91074_.m_6047_()
                || !LegendsClientBusEvents.KEY_MAP.get(10))
            return;

        AnimeKokuganHelper.Action action;
        // Use maps to CONTEXT_RIGHT_CLICK and attack maps to ROD_RAIN. Any other interaction key
        // returns without canceling.
        if (event.isUseItem()) {
            action = AnimeKokuganHelper.Action.CONTEXT_RIGHT_CLICK;
        } else if (event.isAttack()) {
            action = AnimeKokuganHelper.Action.ROD_RAIN;
        } else {
            return;
        }

        // The vanilla action and the arm swing are both suppressed before the chosen action is
        // sent to the server.
        event.setCanceled(true);
        event.setSwingHand(false);
        AnimeNetworking.sendToServer(new ServerPacketKokuganAction(action));
    }

    @SubscribeEvent
    public static void renderHand(net.minecraftforge.client.event.RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns unless there is a player and m_90612_ on m_92176_() is true, and it draws for
        // the main hand only.
        if (mc.f_91074_ == null || !mc.f_91066_.m_92176_().m_90612_() || event.getHand() != InteractionHand.MAIN_HAND)
            return;

        AbstractClientPlayer clientPlayer = mc.f_91074_;
        // The first-person Kurama punch receives the swing and equip progress so it follows the
        // hand animation.
        KuramaChakraLayer.renderFirstPersonKuramaPunch(event.getPoseStack(), event.getMultiBufferSource(),
                event.getPackedLight(), clientPlayer, event.getPartialTick(), event.getSwingProgress(), event.getEquipProgress());
    }

    @SubscribeEvent
    public static void renderLivingPost(net.minecraftforge.client.event.RenderLivingEvent.Post<?, ?> event) {
        LivingEntity entity = event.getEntity();
        // The beam-target outline is tried for every living entity, with players included.
        renderKamehamehaTargetOutline(entity, event.getPoseStack(), event.getPartialTick());
        if (Minecraft.m_91087_().f_91074_ != null) {
            if (!isInsideKiSenseRendering && EntityHelper.checkAbilityActive(Minecraft.m_91087_().f_91074_, (LegendsAssignableAbility) AnimeAbilities.KI_SENSE.get())) {
                // In this handler players are excluded from the ability outlines. Only non-player
                // entities within range are outlined.
                boolean flag = !(entity instanceof Player);
                double dist = Minecraft.m_91087_().f_91074_.m_20270_(entity);
                double range = Objects.requireNonNull((LegendsAssignableAbility) EntityHelper.getAssignableAbility(Minecraft.m_91087_().f_91074_, AnimeAbilities.KI_SENSE.get())).getRange(Minecraft.m_91087_().f_91074_);
                MixinHooks.glowingRange = range;
                if (dist > range)
                    flag = false;
                if (flag) {
                    int color = 0xC3DBEE;
                    EntityRenderDispatcher rendermanager = Minecraft.m_91087_().m_91290_();
                    if (bufferKiSense == null) {
                        bufferKiSense = new OutlineBufferSource(Minecraft.m_91087_().m_91269_().m_110104_());
                    }
                    int r = color >> 16 & 0xFF;
                    int g = color >> 8 & 0xFF;
                    int b = color & 0xFF;
                    // The same alpha formula as the player branch. At distance 15 of range 20, the
                    // expression gives 220 - 0.75 * 120 = 130.
                    int alpha = net.minecraft.util.Mth.m_14045_((int) (220 - (dist / range) * 120), 90, 220);
                    bufferKiSense.m_109929_(r, g, b, alpha);
                    float f = net.minecraft.util.Mth.m_14179_(event.getPartialTick(), entity.f_19859_, entity.m_146908_());
                    isInsideKiSenseRendering = true;
                    EntityRenderer<? super Entity> entityrenderer = rendermanager.m_114382_(entity);
                    entityrenderer.m_7392_(entity, f, event.getPartialTick(), event.getPoseStack(), bufferKiSense, rendermanager.m_114394_(entity, event.getPartialTick()));
                    Minecraft.m_91087_().m_91385_().m_83947_(false);
                    isInsideKiSenseRendering = false;
                }
            }
            if (!isInsidePunchVisionRendering && EntityHelper.checkAbilityActive(Minecraft.m_91087_().f_91074_, (LegendsAssignableAbility) AnimeAbilities.TH_CONSECUTIVE_NORMAL_PUNCHES.get())) {
                boolean flag = !(entity instanceof Player);
                double dist = Minecraft.m_91087_().f_91074_.m_20270_(entity);
                double range = 25;
                MixinHooks.glowingRange = range;
                if (dist > range)
                    flag = false;
                if (flag) {
                    // Here TH punch vision uses 0x00008B, which unpacks to r 0, g 0, b 139, unlike
                    // the light colour used for players.
                    int color = 0x00008B;
                    EntityRenderDispatcher rendermanager = Minecraft.m_91087_().m_91290_();
                    if (bufferPunchVision == null) {
                        bufferPunchVision = new OutlineBufferSource(Minecraft.m_91087_().m_91269_().m_110104_());
                    }
                    int r = color >> 16 & 0xFF;
                    int g = color >> 8 & 0xFF;
                    int b = color & 0xFF;
                    int alpha = (int) (dist > range ? 50 : (dist / range) * 50);
                    bufferPunchVision.m_109929_(r, g, b, alpha);
                    float f = net.minecraft.util.Mth.m_14179_(event.getPartialTick(), entity.f_19859_, entity.m_146908_());
                    isInsidePunchVisionRendering = true;
                    EntityRenderer<? super Entity> entityrenderer = rendermanager.m_114382_(entity);
                    entityrenderer.m_7392_(entity, f, event.getPartialTick(), event.getPoseStack(), bufferPunchVision, rendermanager.m_114394_(entity, event.getPartialTick()));
                    Minecraft.m_91087_().m_91385_().m_83947_(false);
                    isInsidePunchVisionRendering = false;
                }
            }
            if (!isInsidePunchVisionRendering && EntityHelper.checkAbilityActive(Minecraft.m_91087_().f_91074_, (LegendsAssignableAbility) AnimeAbilities.CONSECUTIVE_NORMAL_PUNCHES.get())) {
                boolean flag = !(entity instanceof Player);
                double dist = Minecraft.m_91087_().f_91074_.m_20270_(entity);
                double range = 25;
                MixinHooks.glowingRange = range;
                if (dist > range)
                    flag = false;
                if (flag) {
                    // The non-TH punch branch keeps the light colour. When both punch abilities
                    // are active, the buffer colour is reset before each pass.
                    int color = 0xC3DBEE;
                    EntityRenderDispatcher rendermanager = Minecraft.m_91087_().m_91290_();
                    if (bufferPunchVision == null) {
                        bufferPunchVision = new OutlineBufferSource(Minecraft.m_91087_().m_91269_().m_110104_());
                    }
                    int r = color >> 16 & 0xFF;
                    int g = color >> 8 & 0xFF;
                    int b = color & 0xFF;
                    int alpha = (int) (dist > range ? 50 : (dist / range) * 50);
                    bufferPunchVision.m_109929_(r, g, b, alpha);
                    float f = net.minecraft.util.Mth.m_14179_(event.getPartialTick(), entity.f_19859_, entity.m_146908_());
                    isInsidePunchVisionRendering = true;
                    EntityRenderer<? super Entity> entityrenderer = rendermanager.m_114382_(entity);
                    entityrenderer.m_7392_(entity, f, event.getPartialTick(), event.getPoseStack(), bufferPunchVision, rendermanager.m_114394_(entity, event.getPartialTick()));
                    Minecraft.m_91087_().m_91385_().m_83947_(false);
                    isInsidePunchVisionRendering = false;
                }
            }
            if (!isInsideRasenshurikenVisionRendering && EntityHelper.checkAbilityActive(Minecraft.m_91087_().f_91074_, (LegendsAssignableAbility) AnimeAbilities.RASENSHURIKEN.get())) {
                boolean flag = !(entity instanceof Player);
                double dist = Minecraft.m_91087_().f_91074_.m_20270_(entity);
                double range = 15;
                MixinHooks.glowingRange = range;
                if (dist > range)
                    flag = false;
                if (flag) {
                    int color = 0xC3DBEE;
                    EntityRenderDispatcher rendermanager = Minecraft.m_91087_().m_91290_();
                    if (bufferRasenshurikenVision == null) {
                        bufferRasenshurikenVision = new OutlineBufferSource(Minecraft.m_91087_().m_91269_().m_110104_());
                    }
                    int r = color >> 16 & 0xFF;
                    int g = color >> 8 & 0xFF;
                    int b = color & 0xFF;
                    int alpha = (int) (dist > range ? 50 : (dist / range) * 50);
                    bufferRasenshurikenVision.m_109929_(r, g, b, alpha);
                    float f = net.minecraft.util.Mth.m_14179_(event.getPartialTick(), entity.f_19859_, entity.m_146908_());
                    isInsideRasenshurikenVisionRendering = true;
                    EntityRenderer<? super Entity> entityrenderer = rendermanager.m_114382_(entity);
                    entityrenderer.m_7392_(entity, f, event.getPartialTick(), event.getPoseStack(), bufferRasenshurikenVision, rendermanager.m_114394_(entity, event.getPartialTick()));
                    Minecraft.m_91087_().m_91385_().m_83947_(false);
                    isInsideRasenshurikenVisionRendering = false;
                }
            }
            // Unlike the player handler, the REALMHEART branches here do not change the entity's
            // m_20145_ state around the pass.
            if (!isInsideRealmheartVisionRendering && EntityHelper.checkAbilityActive(Minecraft.m_91087_().f_91074_, (LegendsAssignableAbility) AnimeAbilities.REALMHEART.get())) {
                boolean flag = !(entity instanceof Player);
                double dist = Minecraft.m_91087_().f_91074_.m_20270_(entity);
                double range = Objects.requireNonNull((LegendsAssignableAbility) EntityHelper.getAssignableAbility(Minecraft.m_91087_().f_91074_, AnimeAbilities.REALMHEART.get())).getRange(Minecraft.m_91087_().f_91074_);
                MixinHooks.glowingRange = range;
                if (dist > range)
                    flag = false;
                if (flag) {
                    int color = 0x800080;
                    EntityRenderDispatcher rendermanager = Minecraft.m_91087_().m_91290_();
                    if (bufferRealmheartVision == null) {
                        bufferRealmheartVision = new OutlineBufferSource(Minecraft.m_91087_().m_91269_().m_110104_());
                    }
                    int r = color >> 16 & 0xFF;
                    int g = color >> 8 & 0xFF;
                    int b = color & 0xFF;
                    int alpha = (int) (dist > range ? 50 : (dist / range) * 50);
                    bufferRealmheartVision.m_109929_(r, g, b, alpha);
                    float f = net.minecraft.util.Mth.m_14179_(event.getPartialTick(), entity.f_19859_, entity.m_146908_());
                    isInsideRealmheartVisionRendering = true;
                    EntityRenderer<? super Entity> entityrenderer = rendermanager.m_114382_(entity);
                    entityrenderer.m_7392_(entity, f, event.getPartialTick(), event.getPoseStack(), bufferRealmheartVision, rendermanager.m_114394_(entity, event.getPartialTick()));
                    Minecraft.m_91087_().m_91385_().m_83947_(false);
                    isInsideRealmheartVisionRendering = false;
                }
            }
            if (!isInsideRealmheartUltimateVisionRendering && EntityHelper.checkAbilityActive(Minecraft.m_91087_().f_91074_, (LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get())) {
                boolean flag = !(entity instanceof Player);
                double dist = Minecraft.m_91087_().f_91074_.m_20270_(entity);
                double range = Objects.requireNonNull((LegendsAssignableAbility) EntityHelper.getAssignableAbility(Minecraft.m_91087_().f_91074_, AnimeAbilities.REALMHEART_UNLEASHED.get())).getRange(Minecraft.m_91087_().f_91074_);
                MixinHooks.glowingRange = range;
                if (dist > range)
                    flag = false;
                if (flag) {
                    int color = 0x800080;
                    EntityRenderDispatcher rendermanager = Minecraft.m_91087_().m_91290_();
                    if (bufferRealmheartUltimateVision == null) {
                        bufferRealmheartUltimateVision = new OutlineBufferSource(Minecraft.m_91087_().m_91269_().m_110104_());
                    }
                    int r = color >> 16 & 0xFF;
                    int g = color >> 8 & 0xFF;
                    int b = color & 0xFF;
                    int alpha = (int) (dist > range ? 50 : (dist / range) * 50);
                    bufferRealmheartUltimateVision.m_109929_(r, g, b, alpha);
                    float f = net.minecraft.util.Mth.m_14179_(event.getPartialTick(), entity.f_19859_, entity.m_146908_());
                    isInsideRealmheartUltimateVisionRendering = true;
                    EntityRenderer<? super Entity> entityrenderer = rendermanager.m_114382_(entity);
                    entityrenderer.m_7392_(entity, f, event.getPartialTick(), event.getPoseStack(), bufferRealmheartUltimateVision, rendermanager.m_114394_(entity, event.getPartialTick()));
                    Minecraft.m_91087_().m_91385_().m_83947_(false);
                    isInsideRealmheartUltimateVisionRendering = false;
                }
            }
        }
    }

    private static void renderKamehamehaTargetOutline(LivingEntity target, com.mojang.blaze3d.vertex.PoseStack poseStack, float partialTick) {
        Minecraft minecraft = Minecraft.m_91087_();
        net.minecraft.client.player.AbstractClientPlayer player = minecraft.f_91074_;
        // Skips when there is no local player, when the target is the local player, or during this
        // helper's own nested render.
        if (player == null || target == player || isInsideKamehamehaTargetRendering)
            return;

        // KAMEHAMEHA is checked first. SUPREME_KAMEHAMEHA is checked only if the target is not
        // already in a beam, and a registry value of another type counts as not in beam.
        boolean inBeam = AnimeAbilities.KAMEHAMEHA.get() instanceof KamehamehaAbility kamehameha
                && kamehameha.isTargetInActiveBeam(player, target);
        if (!inBeam && AnimeAbilities.SUPREME_KAMEHAMEHA.get() instanceof SupremeKamehamehaAbility supreme) {
            inBeam = supreme.isTargetInActiveBeam(player, target);
        }
        if (!inBeam)
            return;

        // The glow range is at least 50 and grows beyond the target. A target at distance 70 gives
        // 71, and one at 10 gives 50.
        MixinHooks.glowingRange = Math.max(50.0, player.m_20270_(target) + 1.0);

        if (bufferKamehamehaTarget == null) {
            bufferKamehamehaTarget = new OutlineBufferSource(minecraft.m_91269_().m_110104_());
        }
        // The outline colour is fixed at 255, 32, 32 with alpha 235, whatever the distance.
        bufferKamehamehaTarget.m_109929_(255, 32, 32, 235);

        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        float yaw = net.minecraft.util.Mth.m_14179_(partialTick, target.f_19859_, target.m_146908_());
        // The guard is set before the nested render and cleared after m_83947_(false), in the same
        // order as the ability branches.
        isInsideKamehamehaTargetRendering = true;
        EntityRenderer<? super Entity> renderer = dispatcher.m_114382_(target);
        renderer.m_7392_(target, yaw, partialTick, poseStack, bufferKamehamehaTarget, dispatcher.m_114394_(target, partialTick));
        minecraft.m_91385_().m_83947_(false);
        isInsideKamehamehaTargetRendering = false;
    }

    @SubscribeEvent
    public static void renderPlayerLayers(RenderLayerEvent.Armor.Post event) {
        if (!(event.getLivingEntity() instanceof net.minecraft.world.entity.player.Player player))
            return;
        // When m_20145_ is true, neither sword is drawn on the body.
        if (player.m_20145_()) return;

        // Both swords are found by scanning the f_35974_ list with m_150930_. Each scan covers the
        // whole list even if the other sword was already found.
        boolean hasBorutoSword = player.m_150109_().f_35974_.stream()
                .anyMatch(stack -> stack.m_150930_(AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get()));
        boolean hasSasukeSword = player.m_150109_().f_35974_.stream()
                .anyMatch(stack -> stack.m_150930_(AnimeItems.SWORD_OF_KUSANAGI_SASUKE.get()));

        // The Boruto sword is drawn on the body only when the item of neither the m_21205_ nor the
        // m_21206_ stack is that sword.
        if (hasBorutoSword &&
                player.m_21205_().m_41720_() != AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get() &&
                player.m_21206_().m_41720_() != AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get()) {
            renderSwordOfKusanagiLayer(event.getRenderer(), event.getLivingEntity(), event.getPoseStack(),
                    event.getMultiBufferSource(), event.getPackedLight(), event.getPartialTicks());
        }
        // The Sasuke sword is checked on its own, so a player carrying both swords can show both
        // at once.
        if (hasSasukeSword &&
                player.m_21205_().m_41720_() != AnimeItems.SWORD_OF_KUSANAGI_SASUKE.get() &&
                player.m_21206_().m_41720_() != AnimeItems.SWORD_OF_KUSANAGI_SASUKE.get()) {
            renderSwordOfKusanagiSasukeLayer(event.getRenderer(), event.getLivingEntity(), event.getPoseStack(),
                    event.getMultiBufferSource(), event.getPackedLight(), event.getPartialTicks());
        }
    }

    /**
     * Public model and texture locations, read each time a body sword renderer config is built.
     */
    public static final ResourceLocation BORUTO_SWORD_MODEL = new ResourceLocation("anime", "geo/sword_of_kusanagi_boruto.geo.json");
    public static final ResourceLocation BORUTO_SWORD_TEXTURE = new ResourceLocation("anime", "textures/item/weapon/sword_of_kusanagi_visual.png");
    public static final ResourceLocation SASUKE_SWORD_MODEL = new ResourceLocation("anime", "geo/sword_of_kusanagi_sasuke.geo.json");
    public static final ResourceLocation SASUKE_SWORD_TEXTURE = new ResourceLocation("anime", "textures/item/weapon/sword_of_kusanagi_sasuke_visual.png");

    private static void renderSwordOfKusanagiLayer(
            LivingEntityRenderer<? extends LivingEntity, ? extends HumanoidModel<?>> renderer,
            LivingEntity entity, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float partialTicks) {
        // Returns before m_85836_, so the stack calls stay paired. m_85836_ here is matched by
        // m_85849_ at the end.
        if (renderer == null) return;
        poseStack.m_85836_();
        // The model is cast unchecked to HumanoidModel<LivingEntity> only so that f_102810_ can
        // apply its transform through m_104299_.
        HumanoidModel<?> model = renderer.m_7200_();
        @SuppressWarnings("unchecked")
        HumanoidModel<LivingEntity> casted = (HumanoidModel<LivingEntity>) model;
        // The part's transform is applied first, so the offsets that follow are relative to that
        // part and move with it.
        casted.f_102810_.m_104299_(poseStack);
        // The offset and scale come before the rotations. Rotations do not commute, so reordering
        // the three Axis turns changes the final pose.
        poseStack.m_85837_(0.37, 0.25, -0.47);
        poseStack.m_85841_(0.23f, 0.25f, 0.23f);
        poseStack.m_252781_(com.mojang.math.Axis.f_252392_.m_252977_(90.0F));
        poseStack.m_252781_(com.mojang.math.Axis.f_252529_.m_252977_(-3.0F));
        poseStack.m_252781_(com.mojang.math.Axis.f_252403_.m_252977_(-35.0F));

        // A new anonymous ability is built on every call. setAnimator ignores its argument, and
        // the config builds from the Boruto model and texture.
        IAzAnimatedAbility azAbility = new IAzAnimatedAbility() {
            @Override
            public AzAbilityRendererConfig createRendererConfig() {
                return AzAbilityRendererConfig.builder(BORUTO_SWORD_MODEL, BORUTO_SWORD_TEXTURE).build();
            }

            @Override
            public String getAnimationTag() {
                return "sword_of_kusanagi_boruto";
            }

            @Override
            public void setAnimator(mod.azure.azurelib.animation.AzAnimator<String, IAzAnimatedAbility> azAnimator) {
            }
        };
        // A renderer is created from the ability on every frame rather than kept in a field.
        AzAbilityRenderer swordRenderer = azAbility.createAbilityRenderer();
        swordRenderer.render(azAbility, poseStack, buffer, packedLight);
        // m_85849_ closes the bracket opened by m_85836_, so later layers see the stack unchanged.
        poseStack.m_85849_();
    }

    private static void renderSwordOfKusanagiSasukeLayer(
            LivingEntityRenderer<? extends LivingEntity, ? extends HumanoidModel<?>> renderer,
            LivingEntity entity, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float partialTicks) {
        // Returns before m_85836_, so the early exit leaves the stack untouched.
        if (renderer == null) return;
        poseStack.m_85836_();
        HumanoidModel<?> model = renderer.m_7200_();
        @SuppressWarnings("unchecked")
        HumanoidModel<LivingEntity> casted = (HumanoidModel<LivingEntity>) model;
        // The Sasuke sword is attached to the same model part as the Boruto sword.
        casted.f_102810_.m_104299_(poseStack);

        // This sword is offset through m_252880_ with floats and turned by only two rotations, so
        // its pose differs from the Boruto sword.
        poseStack.m_252880_(-0.400f, 0.210f, 0.150f);
        poseStack.m_85841_(0.2f, 0.2f, 0.2f);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-37.5f));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(7.5f));

        // Same pattern as the Boruto layer, with the Sasuke model, texture and animation tag.
        IAzAnimatedAbility azAbility = new IAzAnimatedAbility() {
            @Override
            public AzAbilityRendererConfig createRendererConfig() {
                return AzAbilityRendererConfig.builder(SASUKE_SWORD_MODEL, SASUKE_SWORD_TEXTURE).build();
            }

            @Override
            public String getAnimationTag() {
                return "sword_of_kusanagi_sasuke";
            }

            @Override
            public void setAnimator(mod.azure.azurelib.animation.AzAnimator<String, IAzAnimatedAbility> azAnimator) {
            }
        };
        AzAbilityRenderer swordRenderer = azAbility.createAbilityRenderer();
        swordRenderer.render(azAbility, poseStack, buffer, packedLight);
        // m_85849_ restores the stack to its state before this layer.
        poseStack.m_85849_();
    }
}
