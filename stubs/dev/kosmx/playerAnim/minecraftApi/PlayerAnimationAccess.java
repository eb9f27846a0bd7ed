// Stand-in for playerAnimator (dev.kosmx.playerAnim): plain, only what the anime pack calls; poses nothing.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationAccess {
    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) { return new PlayerAssociatedAnimationData((IAnimatedPlayer) player); }

    public static class PlayerAssociatedAnimationData {
        private final IAnimatedPlayer player;
        public PlayerAssociatedAnimationData(IAnimatedPlayer player) { this.player = player; }
        public IAnimation get(ResourceLocation id) { return player.playerAnimator_getAnimation(id); }
    }
}
