/*
 * Keeps clients that track an entity in step with a passive effect whose icon is shown. m_6385_
 * pushes a new instance, m_6386_ pushes a removal of CHAKRA_ABNORMAL, and startTracking resends
 * the entity's stored instance.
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

public class ChakraAbnormalAbility extends LegendsPassiveAbility {

    public ChakraAbnormalAbility(String name, MobEffectCategory category) {
        super(name, category);
    }

    public boolean shouldRenderIcon() {
        return true;
    }



    @Override
    public void m_6386_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6386_(pLivingEntity, pAttributeMap, pAmplifier);
        // Runs after the parent's handling and reaches every client tracking the entity.
        PacketDistributor.TRACKING_ENTITY.with(() -> pLivingEntity).send(new ClientboundRemoveMobEffectPacket(pLivingEntity.m_19879_(), AnimeAbilities.CHAKRA_ABNORMAL.get()));
    }

    @Override
    public void m_6385_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);
        // The instance sent has duration 1200 and the caller's amplifier, and it is built new
        // rather than read from the entity.
        PacketDistributor.TRACKING_ENTITY.with(() -> pLivingEntity)
                .send(new ClientboundUpdateMobEffectPacket(pLivingEntity.m_19879_(), new MobEffectInstance(this, 1200, pAmplifier, false, false, false)));

    }

    @Override
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity entity) {
        super.startTracking(event, entity);
        // Skipped when EntityHelper.hasAbility is false. Otherwise the current CHAKRA_ABNORMAL
        // instance from m_21221_() goes to all trackers, not only the new one.
        if (EntityHelper.hasAbility(entity, this)) PacketDistributor.TRACKING_ENTITY.with(() -> entity).send(new ClientboundUpdateMobEffectPacket(entity.m_19879_(), entity.m_21221_().get(AnimeAbilities.CHAKRA_ABNORMAL.get())));
    }
}
