package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;

public class RageMeterPassive extends LegendsPassiveAbility {

    public RageMeterPassive(String name, MobEffectCategory category) {
        super(name, category);
    }

    @Override
    public void onHurt(LivingHurtEvent event) {

        if (event.getEntity() instanceof Player player) {

            player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(capability -> {
                IAnime cap = capability;
                // One gain per 15 tick window. Hits from a Player or Mob add 6, and any other
                // source, including one with no causing entity, adds 4.
                if (cap.getRageMeterHitTimer() == 0) {
                    if (!(event.getSource().m_7639_() instanceof Player) && !(event.getSource().m_7639_() instanceof Mob)) {
                        cap.addRageMeterPercent(4);
                        cap.setRageMeterHitTimer(15);
                    } else {
                        cap.addRageMeterPercent(6);
                        cap.setRageMeterHitTimer(15);
                    }
                }
            });

        }

        // Runs after the meter update, unlike the other passives, which call the parent first.
        super.onHurt(event);
    }
}
