/*
 * Marks an entity as wet and boosts shock damage against it. The constructor registers each
 * instance on the Forge event bus, so onLivingHurt sees every living hurt event and acts only for
 * entities that carry this effect. The other overrides send effect update and removal packets to
 * trackers of the entity, never to the entity itself. startTracking resends the live instance when
 * EntityHelper reports the ability.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.utils.EntityHelper;

import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.abilities.AnimeAbilities;

public class WetPassive extends LegendsPassiveAbility {

    public WetPassive(String name, MobEffectCategory category) {
        super(name, category);
        // Each call of this constructor adds another listener, so constructing it twice would
        // apply the bonus twice.
        MinecraftForge.EVENT_BUS.register(this);
    }

    public boolean shouldRenderIcon() {
        return false;
    }

    @Override
    public void m_6386_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6386_(pLivingEntity, pAttributeMap, pAmplifier);
        // TRACKING_ENTITY reaches only other players tracking the entity, unlike the
        // TRACKING_ENTITY_AND_SELF target used in other passives.
        PacketDistributor.TRACKING_ENTITY.with(() -> pLivingEntity).send(new ClientboundRemoveMobEffectPacket(pLivingEntity.m_19879_(), AnimeAbilities.WET.get()));
    }

    @Override
    public void m_6385_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);
        // A fresh 1200-tick instance with the given amplifier is sent rather than the live one.
        PacketDistributor.TRACKING_ENTITY.with(() -> pLivingEntity).send(new ClientboundUpdateMobEffectPacket(pLivingEntity.m_19879_(), new MobEffectInstance(this, 1200, pAmplifier, false, false, false)));
    }

    @Override
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity target) {
        super.startTracking(event, target);
        if (EntityHelper.hasAbility(target, this)) {
            PacketDistributor.TRACKING_ENTITY.with(() -> target).send(new ClientboundUpdateMobEffectPacket(target.m_19879_(), target.m_21221_().get(AnimeAbilities.WET.get())));
        }
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        // The effect check comes first because this handler runs for every hurt living entity.
        if (entity.m_21023_(this)) {
            DamageSource source = event.getSource();
            if(LegendsDamageSource.isShock(source)) {
                // A shock hit of 6 becomes 11, and the bonus is the same flat amount at any
                // amplifier.
                event.setAmount(event.getAmount() + 5.0F);
                // The f_19597_ effect for 40 ticks at amplifier 10 goes to the entity returned by
                // m_7639_, and only when that entity is living.
                if(source.m_7639_() instanceof LivingEntity) {
                    LegendsAbilities.addEffect((LivingEntity)source.m_7639_(), MobEffects.f_19597_, 40, 10);
                }
            }
        }
    }
}
