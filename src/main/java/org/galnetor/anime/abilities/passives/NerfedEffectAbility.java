package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.utils.EntityHelper;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.abilities.AnimeAbilities;

/**
 * Makes the holders listed in NERFED_IDS take 50% more damage while the UNKNOWN_VARIABLE player is
 * online, nearby and in the same level, and keeps the effect out of view.
 */
public class NerfedEffectAbility extends LegendsPassiveAbility {

    public NerfedEffectAbility(String name, MobEffectCategory category) {
        super(name, category);
    }

    private static final UUID UNKNOWN_VARIABLE = UUID.fromString("00000000-0000-4000-8000-000000000001");
    private static final UUID NERFED = UUID.fromString("00000000-0000-4000-8000-000000000002");
    private static final UUID NERFED2 = UUID.fromString("00000000-0000-4000-8000-000000000003");
    private static final Set<UUID> NERFED_IDS = Set.of(NERFED, NERFED2);

    @Override
    public void onHurt(LivingHurtEvent event) {
        super.onHurt(event);

        LivingEntity victim = event.getEntity();
        if (!(victim instanceof ServerPlayer player)) {
            return;
        }
        if (!player.m_21023_(this)) {
            return;
        }

        UUID id = player.m_20148_();
        // Holding the passive is not enough; every other holder takes normal damage.
        if (!NERFED_IDS.contains(id)) {
            return;
        }

        ServerLevel serverLevel = player.m_284548_();
        ServerPlayer unknown = serverLevel.m_7654_().m_6846_().m_11259_(UNKNOWN_VARIABLE);
        // Each check below ends quietly with damage unchanged, so the bonus needs that player
        // found, not m_21224_, not m_7500_ or m_5833_, and in the same level.
        if (unknown == null || unknown.m_21224_()) {
            return;
        }
        if (unknown.m_7500_() || unknown.m_5833_()) {
            return;
        }
        // Positions are only compared inside one level, so the m_46472_ keys must match first.
        if (!unknown.m_9236_().m_46472_().equals(serverLevel.m_46472_())) {
            return;
        }
        // When m_7307_ holds between the two players, no bonus applies.
        if (victim.m_7307_(unknown)) {
            return;
        }

        // Compared against a squared distance, so 22500 stands for a 150 block radius with no
        // square root taken.
        double maxDistSq = 150.0 * 150.0;
        if (unknown.m_20280_(victim) <= maxDistSq) {
            // A 10 damage hit becomes 15.
            event.setAmount(event.getAmount() * 1.5f);
        }
    }

    public boolean shouldRenderIcon() {
        return false;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        super.m_6386_(entity, attributes, amplifier);
        // Runs after the parent step and tells every client tracking the entity to drop the NERFED
        // effect.
        PacketDistributor.TRACKING_ENTITY
                .with(() -> entity)
                .send(
                        new ClientboundRemoveMobEffectPacket(
                                entity.m_19879_(),
                                (MobEffect) AnimeAbilities.NERFED.get()
                        )
                );
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        super.m_6385_(entity, attributes, amplifier);
        PacketDistributor.TRACKING_ENTITY
                .with(() -> entity)
                .send(
                        new ClientboundUpdateMobEffectPacket(
                                entity.m_19879_(),
                                new MobEffectInstance(this, 1200,amplifier,false,false,false)
                        )
                );
    }

    @Override
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity entity) {
        super.startTracking(event, entity);
        // A player who starts tracking the entity is only sent the effect when the entity holds
        // the ability.
        if(EntityHelper.hasAbility(entity, this)) {
            PacketDistributor.TRACKING_ENTITY
                    .with(() -> entity)
                    .send(new ClientboundUpdateMobEffectPacket(entity.m_19879_(), entity.m_21221_().get(AnimeAbilities.NERFED.get())));
        }
    }
}
