// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/** A client player; it is an IAnimatedPlayer (as playerAnimator makes it): asking for an unknown layer id makes the layer. */
public abstract class AbstractClientPlayer extends Player implements IAnimatedPlayer {
    private final AnimationStack animationStack = new AnimationStack();
    private final AnimationApplier animationApplier = new AnimationApplier(animationStack);
    private final Map<ResourceLocation, IAnimation> animationData = new HashMap<>();

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, BlockPos.f_121853_, 0.0F, profile); }
    /**
     * Fixed skin and model here, unlike Minecraft, which takes them from the player's info or
     * UUID.
     */
    public ResourceLocation m_108560_() { return SkinManager.DEFAULT_SKIN; }
    public String m_108564_() { return "default"; }
    /**
     * Never spectator or creative here, unlike Minecraft, which reads the game mode from the
     * player's info.
     */
    public boolean m_5833_() { return false; }
    public boolean m_7500_() { return false; }

    public AnimationStack getAnimationStack() { return animationStack; }
    public AnimationApplier playerAnimator_getAnimation() { return animationApplier; }
    public IAnimation playerAnimator_getAnimation(ResourceLocation id) {
        return animationData.computeIfAbsent(id, i -> {
            ModifierLayer<IAnimation> layer = new ModifierLayer<>();
            animationStack.addAnimLayer(1000, layer);
            return layer;
        });
    }
    public IAnimation playerAnimator_setAnimation(ResourceLocation id, IAnimation animation) {
        return animation == null ? animationData.remove(id) : animationData.put(id, animation);
    }
}
