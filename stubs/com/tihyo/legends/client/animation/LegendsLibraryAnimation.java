// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.animation;

import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** A keyframe animation from a pack's animation library; its name is "animation.player.<name>". */
public class LegendsLibraryAnimation extends LegendsAnimation {
    public final String MODID;
    public final String name;
    public final int length;
    public final LegendsPlayerAnimator.AnimationCategory category;

    public LegendsLibraryAnimation(String modId, String name, int length, LegendsPlayerAnimator.AnimationCategory category) {
        this.MODID = modId;
        this.name = name;
        this.length = length;
        this.category = category;
        // Legends loads each library animation's keyframes under (modid, getName()); here only its timing.
        KeyframeAnimation.AnimationBuilder data = new KeyframeAnimation.AnimationBuilder();
        data.endTick = data.stopTick = length;
        data.extraData.put("name", name);
        LegendsAnimations.LIBRARY_ANIMATION_MAP.put(ResourceLocation.fromNamespaceAndPath(modId, getName()), data.build());
    }

    public String getName() { return "animation.player." + name; }
    public int getLength() { return length; }
    public int getMaxFrame() { return length; }
    public String getModID() { return MODID; }
    public LegendsPlayerAnimator.AnimationCategory getCategory() { return category; }

    /** This animation is the one the player is playing now. */
    public boolean isActive(Player player) { return AnimationHelper.isInAnimation(player) && getName().equals(AnimationHelper.getActiveAnimation(player)); }

    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {}
    public boolean isOffhandActive(LivingEntity entity) { return false; }
    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) { return 0; }

    public String toString() { return getName(); }
}
