/*
 * Defines a passive effect that makes its holder take a quarter more damage, start bleeding when
 * hit, and hear a whisper once the effect takes hold. update plays the whisper a single time per
 * entity, tracked in soundPlayedMap, and onHurt scales the damage. m_6385_ and m_6386_ send update
 * and removal packets to clients tracking the entity, and startTracking resends the entity's
 * stored instance when a new tracker appears.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.sounds.ClientSoundInstance;
import com.tihyo.legends.utils.EntityHelper;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.util.AnimeSounds;

@Mod.EventBusSubscriber(modid = "anime")
public class BloodlustedPassive extends LegendsPassiveAbility {
    /**
     * Marks entities that have already had the whisper handled. Weak keys let an entry vanish once
     * its entity is otherwise unreachable, and the synchronized wrapper guards access from more
     * than one thread. Nothing in this class sets an entry back to false.
     */
    private final Map<LivingEntity, Boolean> soundPlayedMap = Collections.synchronizedMap(new WeakHashMap<>());

    public BloodlustedPassive(String name, MobEffectCategory category) {
        super(name, category);
    }

    public boolean shouldRenderIcon() {
        return false;
    }

    private int getCurrentTick(LivingEntity entity) {
        return entity.f_19797_;
    }


    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity livingEntity = event.getEntity();
        if (EntityHelper.hasAbility(livingEntity, this) && !soundPlayedMap.getOrDefault(livingEntity, false)) {
                if (livingEntity.m_9236_().f_46443_ && livingEntity instanceof LocalPlayer) {
                    LocalPlayer localPlayer = (LocalPlayer) livingEntity;
                    playClientSound(localPlayer, 1.0f, false);
                }
                // This runs on both sides, so the server also records true even though it never
                // plays a sound.
                soundPlayedMap.put(livingEntity, true);
        }
    }


    /**
     * Client-only, and both callers reach it only after confirming the entity is a LocalPlayer.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void playClientSound(LocalPlayer localPlayer, float pitch, boolean isEndingSound) {
        Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(AnimeSounds.WHISPERING, localPlayer, 1f, pitch, 100));
    }

    @Override
    public void onHurt(LivingHurtEvent event){
        super.onHurt(event);
        // Example: a hit of 8 on an affected entity becomes 10, then 40 of bleeding is applied if
        // EntityHelper.hasBlood allows it.
        if(event.getEntity().m_21023_(this)) {
            // Damage tagged BYPASSES_DAMAGE_REDUCTION returns here, before both the multiplier and
            // the bleeding.
            if (event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) return;
            event.setAmount(event.getAmount() * 1.25f);
            if (EntityHelper.hasBlood(event.getEntity())) EntityHelper.setBleeding(event.getEntity(), 40);
        }
    }

    @Override
    public void m_6386_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6386_(pLivingEntity, pAttributeMap, pAmplifier);
        // After the parent's handling, tells every client tracking the entity to drop BLOODLUSTED.
        PacketDistributor.TRACKING_ENTITY.with(() -> pLivingEntity).send(new ClientboundRemoveMobEffectPacket(pLivingEntity.m_19879_(), AnimeAbilities.BLOODLUSTED.get()));
    }

    @Override
    public void m_6385_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);
        // Sent only when the f_46443_ flag of the entity's m_9236_() is clear. The instance sent
        // is built new, with duration 4 and the given amplifier, rather than taken from the
        // entity.
        if (!pLivingEntity.m_9236_().f_46443_) {
            PacketDistributor.TRACKING_ENTITY.with(() -> pLivingEntity)
                    .send(new ClientboundUpdateMobEffectPacket(pLivingEntity.m_19879_(), new MobEffectInstance(this, 4, pAmplifier, false, false, false)));
        }

        // Plays the whisper on the client again each time m_6385_ runs there, regardless of
        // soundPlayedMap.
        if (pLivingEntity instanceof Player coercedPlayer) {
            if (coercedPlayer.m_9236_().f_46443_ && coercedPlayer instanceof LocalPlayer) {
                LocalPlayer localPlayer = (LocalPlayer) coercedPlayer;
                playClientSound(localPlayer, 1.0f, false);
            }
        }
    }

    @Override
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity entity) {
        super.startTracking(event, entity);
        // Resends the entity's stored BLOODLUSTED instance to all of the entity's trackers, not
        // only to the player who just started tracking.
        if (EntityHelper.hasAbility(entity, this)) PacketDistributor.TRACKING_ENTITY.with(() -> entity).send(new ClientboundUpdateMobEffectPacket(entity.m_19879_(), entity.m_21221_().get(AnimeAbilities.BLOODLUSTED.get())));
    }
}
