/*
 * Describes one piece of a chakra figure, chosen by Slot, as an animated ability that supplies its
 * own model, texture, animation file and renderer config. createParts builds one object per slot.
 * Each object holds one renderer whose config lambdas read that object's model, texture and
 * currentAlpha. Only HEAD and TORSO get controllers and animations. startAnimation and
 * startAnimationThree send commands through KuramaChakraDispatcher, and do nothing while
 * getAnimatorOrNull returns null.
 */
package org.galnetor.anime.client.object;

import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;

import java.util.EnumMap;
import java.util.Map;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class KuramaChakraObject implements IAzAnimatedAbility {
    public enum Slot {
        HEAD,
        TORSO,
        LEFT_ARM,
        RIGHT_ARM,
        LEFT_LEG,
        RIGHT_LEG
    }

    /**
     * Returns an EnumMap with a new object for every Slot, six entries in declaration order; each
     * call builds six new objects, each with its own renderer.
     */
    public static Map<Slot, KuramaChakraObject> createParts() {
        Map<Slot, KuramaChakraObject> parts = new EnumMap<>(Slot.class);
        for (Slot slot : Slot.values()) {
            parts.put(slot, new KuramaChakraObject(slot));
        }
        return parts;
    }

    private final Slot slot;
    private final AzAbilityRenderer azRenderer = createAbilityRenderer();
    private float currentAlpha;

    public KuramaChakraObject(Slot slot) {
        this.slot = slot;
    }

    public Slot getSlot() {
        return slot;
    }

    public float getCurrentAlpha() {
        return currentAlpha;
    }

    public void setCurrentAlpha(float currentAlpha) {
        this.currentAlpha = currentAlpha;
    }

    @Override
    public ResourceLocation getTexture() {
        // The four limb slots share one texture, while HEAD and TORSO each have their own.
        return switch (slot) {
            case HEAD -> new ResourceLocation("anime", "textures/chakra/kurama_head.png");
            case TORSO -> new ResourceLocation("anime", "textures/chakra/kurama_body.png");
            case LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG -> new ResourceLocation("anime", "textures/chakra/kurama_arms.png");
        };
    }

    @Override
    public ResourceLocation getAnimation() {
        return switch (slot) {
            case HEAD -> new ResourceLocation("anime", "animations/chakra/kurama_head.animation.json");
            case TORSO -> new ResourceLocation("anime", "animations/chakra/kurama_body.animation.json");
            // Limbs have no animation file, so callers must handle null;
            // KuramaChakraAnimator.getAnimationLocation falls back to the model for them.
            case LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG -> null;
        };
    }

    @Override
    public ResourceLocation getModel() {
        return switch (slot) {
            case HEAD -> new ResourceLocation("anime", "geo/chakra/kurama_head.geo.json");
            case TORSO -> new ResourceLocation("anime", "geo/chakra/kurama_body.geo.json");
            case RIGHT_ARM -> new ResourceLocation("anime", "geo/chakra/kurama_right_arm.geo.json");
            case LEFT_ARM -> new ResourceLocation("anime", "geo/chakra/kurama_left_arm.geo.json");
            case RIGHT_LEG -> new ResourceLocation("anime", "geo/chakra/kurama_right_leg.geo.json");
            case LEFT_LEG -> new ResourceLocation("anime", "geo/chakra/kurama_left_leg.geo.json");
        };
    }

    @Override
    public AzAbilityRenderer getRenderer() {
        return azRenderer;
    }

    public void startAnimation() {
        switch (slot) {
            // HEAD plays Ears and TORSO the first tail loop, each on its own object's animator, so
            // both objects must be started for the figure to move.
            case HEAD -> KuramaChakraDispatcher.playEars(this);
            case TORSO -> KuramaChakraDispatcher.playTailLoopOne(this);
            default -> {
                // No animation for limb slots
            }
        }
    }

    /**
     * Differs from startAnimation only in the torso, which plays tail_loop_three instead of
     * tail_loop_one.
     */
    public void startAnimationThree() {
        switch (slot) {
            case HEAD -> KuramaChakraDispatcher.playEars(this);
            case TORSO -> KuramaChakraDispatcher.playTailLoopThree(this);
            default -> {
                // No animation for limb slots
            }
        }
    }

    @Override
    public void setAnimator(mod.azure.azurelib.animation.AzAnimator<String, IAzAnimatedAbility> azAnimator) {
        // Ignored: the slot-specific animator comes from the renderer config's animator provider.
    }

    @Override
    public AzAbilityRendererConfig createRendererConfig() {
        // The config lambdas cast the ability to KuramaChakraObject, so this config only fits
        // objects of this class; the provider makes a new KuramaChakraAnimator for this slot on
        // each call.
        return AzAbilityRendererConfig.builder(
                        ability -> ((KuramaChakraObject) ability).getModel(),
                        ability -> ((KuramaChakraObject) ability).getTexture()
                )
                .setAnimatorProvider(() -> new KuramaChakraAnimator(slot))
                .setRenderType(ability -> RenderType.m_110470_(((KuramaChakraObject) ability).getTexture()))
                .setAlpha(ability -> {
                    KuramaChakraObject obj = (KuramaChakraObject) ability;
                    // Subtracts 0.3, caps at 0.7 and floors at 0: currentAlpha 1.0 gives 0.7, 0.5
                    // gives 0.2, and anything at or below 0.3 gives 0.
                    return Math.max(0.0F, Math.min(obj.getCurrentAlpha() - 0.3F, 0.7F));
                })
                .build();
    }

    @Override
    public String getAnimationTag() {
        // For example, LEFT_ARM gives kurama_chakra_left_arm, so each slot has a distinct tag.
        return "kurama_chakra_" + slot.name().toLowerCase();
    }

    private static class KuramaChakraDispatcher {
        /**
         * The first string of each command equals the controller name that KuramaChakraAnimator
         * registers for that slot, head or torso.
         */
        private static final AzCommand EARS = AzCommand.create("head", "Ears");
        private static final AzCommand TAIL_LOOP_ONE = AzCommand.create("torso", "animation.model.tail_loop_one");
        private static final AzCommand TAIL_LOOP_THREE = AzCommand.create("torso", "animation.model.tail_loop_three");

        private static void send(KuramaChakraObject object, AzCommand command) {
            // Skips the command while no animator is attached; otherwise every action is handled
            // on the client side against this object's animator.
            if (object.getAnimatorOrNull() == null) return;
            command.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, object.getAnimatorOrNull()));
        }

        public static void playEars(KuramaChakraObject object) {
            send(object, EARS);
        }

        public static void playTailLoopOne(KuramaChakraObject object) {
            send(object, TAIL_LOOP_ONE);
        }

        public static void playTailLoopThree(KuramaChakraObject object) {
            send(object, TAIL_LOOP_THREE);
        }
    }

    private static class KuramaChakraAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        private final Slot slot;

        private KuramaChakraAnimator(Slot slot) {
            this.slot = slot;
        }

        @Override
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> data) {
            // Limbs get no controllers, matching startAnimation, which never sends them a command.
            switch (slot) {
                case HEAD -> data.add(
                        AzAnimationController.builder(this, "head").build()
                );
                case TORSO -> data.add(
                        AzAnimationController.builder(this, "torso").build()
                );
                default -> {
                    // No controllers for limb slots
                }
            }
        }

        @Override
        public @NotNull ResourceLocation getAnimationLocation(IAzAnimatedAbility object) {
            KuramaChakraObject kurama = (KuramaChakraObject) object;
            ResourceLocation animation = kurama.getAnimation();
            // Falls back to the model location when getAnimation gives null, so this never returns
            // null.
            return animation != null ? animation : kurama.getModel();
        }
    }
}
