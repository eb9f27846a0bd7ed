// Stand-in for playerAnimator (dev.kosmx.playerAnim): plain, only what the anime pack calls; poses nothing.
package dev.kosmx.playerAnim.impl.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;

public class AnimationApplier {
    private final IAnimation animation;
    public AnimationApplier(IAnimation animation) { this.animation = animation; }
    public boolean isActive() { return animation.isActive(); }
}
