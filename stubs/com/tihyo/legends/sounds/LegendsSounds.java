// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/** Legends sound events; playSoundAtEntity plays at the entity for everyone near (sound is not printed). */
public class LegendsSounds {
    public static final SoundEvent SWING = make("swing");
    public static final SoundEvent ELECTRIC_IMPACT = make("electric_impact");
    public static final SoundEvent SHOCKWAVE = make("shockwave");
    public static final SoundEvent ELECTROCUTED = make("electrocuted");
    public static final SoundEvent SLASHED = make("slashed");
    public static final SoundEvent LIGHTNING_START = make("lightning_start");
    public static final SoundEvent IMPACT = make("impact");
    public static final SoundEvent HEALING = make("healing");
    public static final SoundEvent BLEED = make("bleed");
    public static final SoundEvent SWORD_SLASH = make("sword_slash");
    public static final SoundEvent LIGHTNING_LOOP = make("lightning_loop");
    public static final SoundEvent KNIFE_STAB = make("knife_stab");
    public static final SoundEvent HEIGHTENED_PERCEPTION_END = make("heightened_perception_end");
    public static final SoundEvent SWING_ALT = make("swing_alt");
    public static final SoundEvent SUNDER = make("sunder");
    public static final SoundEvent SLASH = make("slash");
    public static final SoundEvent HIT = make("hit");
    public static final SoundEvent HEAT_VISION_END = make("heat_vision_end");
    public static final SoundEvent WOOSH = make("woosh");
    public static final SoundEvent METEOR = make("meteor");
    public static final SoundEvent LIGHTNING_END = make("lightning_end");
    public static final SoundEvent KICK = make("kick");
    public static final SoundEvent HEIGHTENED_PERCEPTION_START = make("heightened_perception_start");
    public static final SoundEvent HEAVY_PUNCH = make("heavy_punch");
    public static final SoundEvent GUST_BREATH_LOOP = make("gust_breath_loop");
    public static final SoundEvent GUST_BREATH_END = make("gust_breath_end");
    public static final SoundEvent FREEZE_BREATH_START = make("freeze_breath_start");
    public static final SoundEvent FREEZE_BREATH_END = make("freeze_breath_end");
    public static final SoundEvent EXPLOSIVE_PUNCH = make("explosive_punch");
    public static final SoundEvent ENERGY_SLASH = make("energy_slash");

    private static SoundEvent make(String name) { return SoundEvent.m_262824_(new ResourceLocation("legendsmod", name)); }

    public static void playSoundAtEntity(Entity entity, SoundEvent sound, float volume, float pitch) {
        if (entity == null || sound == null) return;
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, SoundSource.PLAYERS, volume, pitch);
    }
}
