/*
 * Keeps clients' view of the WORLD_SLASH_DAMAGE passive in step with the server by sending effect
 * packets to every player tracking the entity. Both overridden effect hooks run the superclass
 * logic first, then send either a remove packet or an update packet. startTracking resends the
 * current instance to late trackers.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.utils.EntityHelper;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.abilities.AnimeAbilities;

public class WorldSlashDamagePassive extends LegendsPassiveAbility {

    public WorldSlashDamagePassive(String abilityName, MobEffectCategory abilityCategory) {
        super(abilityName, abilityCategory);
    }

    public boolean shouldRenderIcon() {
        return false;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6386_(entity, map, amplifier);
        // Removal is keyed by the entity id from m_19879_ and the registered WORLD_SLASH_DAMAGE
        // effect, so the amplifier plays no part.
        PacketDistributor.TRACKING_ENTITY.with(() -> entity).send((Packet) new ClientboundRemoveMobEffectPacket(entity.m_19879_(), (MobEffect) AnimeAbilities.WORLD_SLASH_DAMAGE.get()));
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6385_(entity, map, amplifier);
        // The packet carries a fresh 1200-tick instance (one minute at 20 ticks per second) with
        // ambient, visible and icon flags all false.
        PacketDistributor.TRACKING_ENTITY.with(() -> entity).send((Packet) new ClientboundUpdateMobEffectPacket(entity.m_19879_(), new MobEffectInstance(this, 1200, amplifier, false, false, false)));
    }

    @Override
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity entity) {
        super.startTracking(event, entity);
        // Sent only while the entity holds this ability, using the instance stored under
        // WORLD_SLASH_DAMAGE.
        if (EntityHelper.hasAbility(entity, this))
            PacketDistributor.TRACKING_ENTITY.with(() -> entity).send((Packet) new ClientboundUpdateMobEffectPacket(entity.m_19879_(), (MobEffectInstance) entity.m_21221_().get(AnimeAbilities.WORLD_SLASH_DAMAGE.get())));
    }
}
