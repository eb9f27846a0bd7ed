/*
 * Adds no behaviour of its own beyond hiding its icon and resyncing INVERTED_CONTROLS to trackers
 * when tracking begins.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.utils.EntityHelper;

import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.abilities.AnimeAbilities;

public class InvertedControlsAbility extends LegendsPassiveAbility {

    public InvertedControlsAbility(String name, MobEffectCategory type) {
        super(name, type);
    }

    public boolean shouldRenderIcon() {
        return false;
    }

    /**
     * Only when the entity still has this ability is the current INVERTED_CONTROLS instance from
     * m_21221_ sent, going to every player tracking that entity.
     */
    @Override
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity entity) {
        super.startTracking(event, entity);

        if (EntityHelper.hasAbility(entity, this)) {
            PacketDistributor.TRACKING_ENTITY.with(() -> entity)
                    .send(new ClientboundUpdateMobEffectPacket(entity.m_19879_(),
                            entity.m_21221_().get(AnimeAbilities.INVERTED_CONTROLS.get())));
        }
    }
}
