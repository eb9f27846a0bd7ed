// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.assignable;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.sounds.LegendsSounds;
import java.util.Map;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** A social voice line: plays its sound, 40-tick run and cooldown. */
public class SoundClipAbility extends LegendsAssignableAbility {
    protected final SoundEvent sound;

    public SoundClipAbility(String name, SoundEvent sound) {
        super(name, MobEffectCategory.NEUTRAL, AbilityCategory.SOCIAL, AbilityType.TIMED, 0);
        this.sound = sound;
    }

    protected int getClipLength() { return 40; }

    @Override
    public SoundEvent getCastSound(LivingEntity entity) { return sound; }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        LegendsAbilities.setAbility(player, this, getClipLength(), 0, 0, getClipLength(), 0);
        LegendsSounds.playSoundAtEntity(player, sound, 1.0F, 1.0F);
    }
}
