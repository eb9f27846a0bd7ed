/*
 * Keeps a hidden passive effect in step with other players tracking the entity. One method sends
 * those trackers a fresh instance of the registered WORLD_SLASH_CHANT_EFFECT with 1200 ticks, the
 * given amplifier and all three flags false. The other sends its removal. startTracking
 * rebroadcasts the entity's live instance when EntityHelper reports the ability, and there is no
 * side check anywhere.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.utils.EntityHelper;

import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.abilities.AnimeAbilities;

public class WorldSlashChantPassive extends LegendsPassiveAbility {

    public WorldSlashChantPassive(String name, MobEffectCategory category) {
        super(name, category);
    }

    public boolean shouldRenderIcon() {
        return false;
    }

    @Override
    public void m_6386_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6386_(pLivingEntity, pAttributeMap, pAmplifier);
        // Removal goes only to trackers, so the entity itself gets no packet from here.
        PacketDistributor.TRACKING_ENTITY.with(() -> pLivingEntity).send(new ClientboundRemoveMobEffectPacket(pLivingEntity.m_19879_(), AnimeAbilities.WORLD_SLASH_CHANT_EFFECT.get()));
    }

    @Override
    public void m_6385_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);
        // The client copy always shows 1200 ticks, whatever the real instance holds.
        PacketDistributor.TRACKING_ENTITY.with(() -> pLivingEntity).send(new ClientboundUpdateMobEffectPacket(pLivingEntity.m_19879_(), new MobEffectInstance(this, 1200, pAmplifier, false, false, false)));
    }

    @Override
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity target) {
        super.startTracking(event, target);
        if (EntityHelper.hasAbility(target, this)) {
            // Every current tracker, not just the new viewer, receives the live instance looked up
            // by the registered effect.
            PacketDistributor.TRACKING_ENTITY.with(() -> target).send(new ClientboundUpdateMobEffectPacket(target.m_19879_(), target.m_21221_().get(AnimeAbilities.WORLD_SLASH_CHANT_EFFECT.get())));
        }
    }

}
