/*
 * Keeps a visible passive effect in step with clients with no side check. One method broadcasts to
 * the entity and its trackers a fresh instance built from the registered UZUHIKO_EFFECT at 1200
 * ticks with the given amplifier, not the entity's live instance. The other broadcasts its
 * removal. startTracking rebroadcasts the live instance to all trackers when EntityHelper reports
 * the target has this ability.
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

public class UzuhikoEffectAbility extends LegendsPassiveAbility {

    public UzuhikoEffectAbility(String name, MobEffectCategory category) {
        super(name, category);
    }

    public boolean shouldRenderIcon() {
        return true;
    }

    @Override
    public void m_6386_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6386_(pLivingEntity, pAttributeMap, pAmplifier);
        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> pLivingEntity).send(new ClientboundRemoveMobEffectPacket(pLivingEntity.m_19879_(), AnimeAbilities.UZUHIKO_EFFECT.get()));
    }

    @Override
    public void m_6385_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);
        // The packet instance is built here, so clients see 1200 ticks and the three false flags
        // whatever the real instance holds.
        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> pLivingEntity).send(new ClientboundUpdateMobEffectPacket(pLivingEntity.m_19879_(), new MobEffectInstance(this, 1200, pAmplifier, false, false, false)));
    }

    @Override
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity target) {
        super.startTracking(event, target);
        if (EntityHelper.hasAbility(target, this)) {
            // The live instance is looked up in the entity's effect map by the registered effect
            // and sent to all current trackers, not to the target itself.
            PacketDistributor.TRACKING_ENTITY.with(() -> target).send(new ClientboundUpdateMobEffectPacket(target.m_19879_(), target.m_21221_().get(AnimeAbilities.UZUHIKO_EFFECT.get())));
        }
    }

}
