// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.passives;

import com.tihyo.legends.abilities.LegendsAbility;
import net.minecraft.world.effect.MobEffectCategory;

/** A passive or status effect; Legends' listeners call its hooks (update, onHurt, ...) for holders. */
public class LegendsPassiveAbility extends LegendsAbility {
    public LegendsPassiveAbility(String name, MobEffectCategory category) {
        super(name, category);
    }
}
