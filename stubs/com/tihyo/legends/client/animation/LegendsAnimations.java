// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.animation;

import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator.AnimationCategory;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Legends' own player animations and the name registries packs add to. */
public class LegendsAnimations {
    /** By name ("animation.player.<name>"). */
    public static final Map<String, LegendsAnimation> ANIMATIONS = new HashMap<>();
    /** Loaded keyframe data by (modid, name); empty here (no animation files are read). */
    public static final Map<ResourceLocation, KeyframeAnimation> LIBRARY_ANIMATION_MAP = new HashMap<>();

    public static final LegendsLibraryAnimation ROLL = make("roll", 10, AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation PRONE = make("prone", 20, AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation FLIP_RIGHT = make("flip_right", 10, AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation FLIP_LEFT = make("flip_left", 10, AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation FRONT_FLIP = make("front_flip", 10, AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation BACK_FLIP = make("back_flip", 10, AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation SPRINT_SLIDE = make("sprint_slide", 15, AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation AIM_RIGHT_ARM = make("aim_right_arm", 20, AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation AIM_LEFT_ARM = make("aim_left_arm", 20, AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation EVADE_ONE = make("evade_one", 10, AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation EVADE_TWO = make("evade_two", 10, AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation SONICPUNCH_RIGHT = make("sonicpunch_right", 10, AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SONICPUNCH_LEFT = make("sonicpunch_left", 10, AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SLEEP = make("sleep", 100, AnimationCategory.ABILITY);

    private static LegendsLibraryAnimation make(String name, int length, AnimationCategory category) {
        LegendsLibraryAnimation a = new LegendsLibraryAnimation("legendsmod", name, length, category);
        ANIMATIONS.put(a.getName(), a);
        return a;
    }
}
