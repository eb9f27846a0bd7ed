/*
 * Raises a player's curse mark meter when that player takes damage while curse mark V1 is active.
 * Gains are rate-limited by a hit timer in the ANIME_DATA capability. super.onHurt runs for every
 * entity.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.util.AnimePlayerUtil;

public class CurseMarkMeterPassive extends LegendsPassiveAbility {
    public CurseMarkMeterPassive(String name, MobEffectCategory type) {
        super(name, type);
    }

    @Override
    public void onHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof Player player) {
            player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(cap -> {
                // After each gain the timer is set to 5, so later hits are skipped until
                // getCurseMarkMeterHitTime reads 0 again.
                if (cap.getCurseMarkMeterHitTime() != 0) {
                    return;
                }

                if (!AnimePlayerUtil.isCurseMarkV1Active(player)) {
                    return;
                }

                // A Player or Mob source adds 8 percent; any other source, including none, adds 4.
                if (event.getSource().m_7639_() instanceof Player || event.getSource().m_7639_() instanceof Mob) {
                    cap.addCurseMarkPercent(8);
                    cap.setCurseMarkMeterHitTimer(5);
                } else {
                    cap.addCurseMarkPercent(4);
                    cap.setCurseMarkMeterHitTimer(5);
                }
            });
        }
        super.onHurt(event);
    }
}
