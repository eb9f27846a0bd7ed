package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;

public class KiPassive extends LegendsPassiveAbility {


    private static final float ULTRA_INSTINCT_ENTRY_CHANCE = 0.25f;
    private ResourceLocation muiShockwave = ResourceLocation.fromNamespaceAndPath("anime", "goku_mui_shockwave");
    public KiPassive(String name, MobEffectCategory category) {
        super(name, category);
    }

    @Override
    public void onHurt(LivingHurtEvent event)
    {
        super.onHurt(event);

        LivingEntity entity = event.getEntity();
        IAnime data = AnimeCap.getCap(entity);
        if (data == null) return;

        // Only players holding this passive can enter UI; any other entity with anime data is
        // ignored.
        if(EntityHelper.hasAbility(entity, this) && entity instanceof Player p) {
            // All four must hold on the same hit: a 25% roll, m_21223_ at most a tenth of m_21233_
            // (2 of 20 passes, 3 of 20 does not), UI not already on, and no UI cooldown left.
            if(p.m_217043_().m_188501_() < ULTRA_INSTINCT_ENTRY_CHANCE
            && 0.1F >= entity.m_21223_()/p.m_21233_()
            && !data.getUI() && data.getUiCooldownTicks() <= 0) {
                data.setUI(true);
                PhotonEffectHelper.playEntityEffect(entity, muiShockwave, 1);
                p.m_5634_(25);
                // Cancelling drops the triggering hit entirely, so it deals no damage.
                event.setCanceled(true);
            }
        }
    }
}
