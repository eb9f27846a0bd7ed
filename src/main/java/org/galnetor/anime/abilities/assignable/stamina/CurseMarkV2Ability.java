/*
 * Turns a nearly full curse mark meter into a stage-two transformation that lasts a fixed number
 * of ticks. Activation writes the stage, the remaining ticks and an emptied meter into the IAnime
 * capability and syncs them. Later callbacks only read that state through
 * AnimePlayerUtil.isCurseMarkV2Active: the living tick regenerates mana and stamina,
 * getModelTexture swaps the suit's upper texture layer, and the client armor-layer hook draws an
 * animated wing model. The animator's controller and both dispatcher commands use the name
 * "cursemark", so the name must match in all three places.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IDontProne;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.data.attributes.PlayerAttributeProvider;
import com.tihyo.legends.data.attributes.PlayerAttributes;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.AttributeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class CurseMarkV2Ability extends ArmorTextureChangeAbility implements IDontProne, IAzAnimatedAbility {
    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/curse_mark_wings.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/chakra/curse_mark_wings.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/object/curse_mark_wings.animation.json");


    /**
     * Duration in ticks; 600 ticks gives the 30 seconds named in the description text.
     */
    private int duration = 600;
    /**
     * Field initializers run in order, so duration is already 600 here and cooldown becomes 1200.
     * The description subtracts duration again and shows a 600-tick wait after the effect ends.
     */
    private int cooldown = duration + 600;

    /**
     * Built once per ability instance and reused for every wing render in renderArmorLayerPost.
     */
    private final AzAbilityRenderer azRenderer = createAbilityRenderer();


    public CurseMarkV2Ability(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
        super(name, category, type, executionType, 0);
        // The armor-layer listener is only registered on the client distribution, because
        // renderArmorLayerPost is client-only and touches rendering classes.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
        }
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Cooldown is stored from the moment of activation, so the active duration is subtracted
        // to show only the wait after the effect ends.
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Consume at least 90% Curse Mark Meter to enter V2 for 30 seconds. Restores 60 chakra and stamina, regenerates 3 of each every 1.25 seconds, and grants flight, stronger stats and chakra control, regeneration, piercing resistance, Onyx Chidori, and +10 jutsu damage. Has no upkeep drain."));
        return list;
    }

    @Override
    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.CURSE_MARK_V1;
    }

    @Override
    public AzAbilityRendererConfig createRendererConfig() {
        // The wing model and texture are paired with CurseMarkWingsAnimator, and the same texture
        // is passed to the render type built for each draw.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setAnimatorProvider(CurseMarkWingsAnimator::new)
                .setRenderType(ability -> RenderType.m_110458_(TEXTURE))
                .build();
    }

    @Override
    public String getAnimationTag() {
        return "curse_mark_v2_wings";
    }

    /**
     * Registers a single controller named "cursemark", which the IDLE and FLYING commands in
     * CurseMarkWingsDispatcher address by that name. It always loads the animations from
     * ANIMATION.
     */
    private static class CurseMarkWingsAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        @Override
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> container) {
            container.add(
                    AzAnimationController.builder(this, "cursemark")
                            .build()
            );
        }

        @Override
        @NotNull
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility ability) {
            return ANIMATION;
        }
    }

    @Override
    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {
    }


    @Override
    public void onActivate(Player player, Map<Integer, Boolean> flags) {
        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(cap -> {
            IAnime animeData = (IAnime) cap;

            // The threshold is inclusive, so a meter at exactly 90 activates, while 89 falls to
            // the message branch.
            if (animeData.getCurseMarkPercent() >= 90) {
                // Registers the ability with duration 600, cooldown 1200, zero damage and zero
                // range, using the same argument order as other assignable abilities.
                LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), 0f, cooldown, 0);
                animeData.setCurseMarkStage(2);
                animeData.setCurseMarkTicksRemaining(duration);

                AttributeHelper.addMana(player, 60);
                AttributeHelper.addStamina(player, 60);
                // The meter is emptied only after the stage, ticks and resources are set, and
                // syncToAll then sends all of these changes at once.
                animeData.setCurseMarkPercent(0);
                animeData.syncToAll();

                // Flight lasts exactly as long as the ability, with amplifier 5.
                LegendsAbilities.addEffect(player, LegendsAbilities.FLIGHT.get(), duration, 5);
            } else {
                // The message is sent only when the level's f_46443_ flag is false, so it appears
                // once rather than again from the other side.
                if (!player.m_9236_().f_46443_) {
                    player.m_213846_(Component.m_237115_("tooltip.anime.need_cursemark"));
                }
            }
        });
    }


    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        if (event.getEntity() instanceof Player player) {
            // Fires when f_19797_ is a multiple of 25, for example at 25, 50 and 75. Each such
            // tick adds 3 mana and 3 stamina through two separate capability lookups.
            if (AnimePlayerUtil.isCurseMarkV2Active(player) && player.f_19797_ % 25 == 0) {
                player.getCapability(PlayerAttributeProvider.PLAYER_ATTRIBUTES).ifPresent(data -> ((PlayerAttributes) data).addMana(3));
                player.getCapability(PlayerAttributeProvider.PLAYER_ATTRIBUTES).ifPresent(data -> ((PlayerAttributes) data).addStamina(3));
            }
        }
    }


    @Override
    public String getModelTexture(Entity entity, EquipmentSlot slot, LegendsSuit suit) {
        boolean invisible = false;
        // The suffix is empty only when the configured skin type differs from PLAYER and the
        // entity is a Player; any other entity, or the PLAYER setting, gets "_skinless".
        String isSkinLess = (!LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) && entity instanceof Player) ? "" : "_skinless";

        // This default applies only to entities that are not LivingEntity, which never get the
        // stage-two layer.
        String layer = (slot == EquipmentSlot.LEGS) ? "layer_1" : "layer_0";

        String blank = "legendsmod:textures/suits/blank.png";

        if (entity instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) entity;
            // make it invisible if the entity is invisible and does not have "LegendsDisplayMannequin"
            invisible = living.m_20145_() && !living.getPersistentData().m_128471_("LegendsDisplayMannequin");
            // The leg slot always keeps layer_1. Other slots switch to layer_0_cursemarkv2 while
            // stage two is active.
            layer = (slot == EquipmentSlot.LEGS) ? "layer_1" : (AnimePlayerUtil.isCurseMarkV2Active(living) ? "layer_0_cursemarkv2" : "layer_0");
        }


        // Example: suit registry name "legendsmod:x", chest slot, stage two active and the ""
        // suffix give "legendsmod:textures/suits/x/layer_0_cursemarkv2.png", built from the parts
        // returned by m_135827_ and m_135815_.
        return invisible ? blank : suit.getRegistryName().m_135827_() + ":textures/suits/" + suit.getRegistryName().m_135815_() + "/" + layer + isSkinLess + ".png";

    }


    @Override
    public void resetTicks(LivingEntity entity, boolean playSounds) {
        super.resetTicks(entity, playSounds);
        if (entity instanceof Player player) {
            ArmorHelper.getCharacter(player);

        }

    }

    @Override
    public void tick(TickEvent.PlayerTickEvent event) {

        super.tick(event);
        // With duration 600, this branch runs from current tick 597 onward while the ability is
        // still active, that is, during its final ticks.
        if (isActive(event.player) && getCurrentTick(event.player) >= duration - 3) {
            Player player = event.player;
            ArmorHelper.getCharacter(player);
        }


    }


    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);

        LivingEntity living = event.getLivingEntity();
        // The wings are drawn only for entities with the legends player capability, in stage two,
        // and rendered by a PlayerRenderer.
        living.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(cap -> {
            if (AnimePlayerUtil.isCurseMarkV2Active(living)) {
                LivingEntityRenderer renderer = event.getRenderer();
                if (renderer instanceof PlayerRenderer) {
                    PoseStack stack = event.getPoseStack();
                    MultiBufferSource bufferSource = event.getMultiBufferSource();

                    // m_20096_ picks the animation: the idle command when it is true, otherwise
                    // the flying command. The choice is made again on every render.
                    if (living.m_20096_()) {
                        CurseMarkWingsDispatcher.idle(this);
                    } else {
                        CurseMarkWingsDispatcher.flying(this);
                    }

                    // The offset (-0.75, -0.6, -0.45) and the 1.5 scale are applied between
                    // m_85836_ and m_85849_ so they affect only the wing render and not later
                    // layers.
                    stack.m_85836_();
                    stack.m_252880_(-0.75f, -0.6f, -0.45f);
                    stack.m_85841_(1.5f, 1.5f, 1.5f);
                    this.azRenderer.render(this, stack, bufferSource, event.getPackedLight());
                    stack.m_85849_();
                }
            }
        });
    }


    /**
     * Both commands are created once and replayed on the client against the ability's current
     * animator. Each method returns early when the animator is still null, so calls before the
     * animator exists are dropped.
     */
    private static class CurseMarkWingsDispatcher {
        private static final AzCommand IDLE =
                AzCommand.create("cursemark", "idle");
        private static final AzCommand FLYING =
                AzCommand.create("cursemark", "flying");

        public static void idle(IAzAnimatedAbility ability) {
            if (ability.getAnimatorOrNull() == null) {
                return;
            }

            // getAnimatorOrNull is called again inside the loop, so it relies on the animator not
            // changing between the null check and dispatch.
            IDLE.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }

        public static void flying(IAzAnimatedAbility ability) {
            if (ability.getAnimatorOrNull() == null) {
                return;
            }

            FLYING.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }
}
