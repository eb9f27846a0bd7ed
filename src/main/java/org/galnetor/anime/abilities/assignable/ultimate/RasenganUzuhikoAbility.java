/*
 * Runs a charged, ground-bound strike ability that scales with time spent charging. onActivate
 * starts the active state with a 300-tick duration, provided the Chakra Burn effect is absent and
 * the m_20096_ check passes. On the server, update then runs once per tick for each active player.
 * It cancels the state when there is no ground below, adds mana every 9th tick, shows the current
 * damage, and hits nearby entities on ticks where f_20911_ is set. A direct attack through
 * onPlayerAttack also delivers the hit. Either hit path shares the same damage, effect and
 * impact-packet helpers, then replaces the active state with a 1200-tick cooldown.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketPlayStaticPhotonEffect;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;

public class RasenganUzuhikoAbility extends LegendsAssignableAbility {

    // Tune these to your liking
    private int minUzuhikoEffectDuration = 20;   // ticks (1s)
    /**
     * Upper bound of the on-hit effect length, reached only at full charge (progress 1.0).
     */
    private int maxUzuhikoEffectDuration = 100;  // ticks (5s)
    /**
     * Compared against charge progress, so with duration 300 the stronger branch starts at tick
     * 225.
     */
    private float fullPowerThreshold = 0.75f;    // >=75% = full power
    /**
     * Radius in blocks; playImpactFx compares it squared against squared distances.
     */
    private double impactFxRange = 96.0;
    private static final String PLAYER_FX_KEY = "rasengan_uzuhiko_player";
    private static final ResourceLocation PLAYER_FX =
            ResourceLocation.fromNamespaceAndPath("anime", "uzuhiko_player");
    private static final ResourceLocation IMPACT_FX =
            ResourceLocation.fromNamespaceAndPath("anime", "uzuhiko_impact");
    private static final ResourceLocation FULL_POWER_IMPACT_FX =
            ResourceLocation.fromNamespaceAndPath("anime", "uzuhiko_fullpower_impact");

    /**
     * Charge window in ticks, used both as the active duration and as the denominator of charge
     * progress.
     */
    private int duration = 300;
    private int damage = 80;
    /**
     * Evaluated once at construction from the field above, giving 900; later changes to duration
     * do not update it.
     */
    private int cooldown = duration + 600;

    public RasenganUzuhikoAbility(String id, MobEffectCategory effectType,
                                  AbilityCategory category, AbilityType abilityType) {
        super(id, effectType, category, abilityType, 0);
    }

    @Override
    public String getAbbreviatedName() { return "RSGN UZUHIKO"; }

    /**
     * Builds the tooltip lines. The damage range and the 1200-tick cooldown are literals matching
     * getCurrentDamage and the post-hit setAbility call, not read from the damage or cooldown
     * fields.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "80 - 150"));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(1200)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY +
                "Enter a ground-bound vortex for 15s, winding Rasengan power each second (80→150 dmg). " +
                "Your next hit expends the state to unleash Uzuhiko, heavily Slowing and Disorienting the target; " +
                "attackers who strike you during the wind-up are lightly spun. While on the ground, will also build up chakra reserves. Cancels if you leave the ground."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> binds) {

        // Activation is refused while the Chakra Burn effect is present; only a ServerPlayer gets
        // the message, and both branches return before anything is set.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
                return;
            }
            return;
        }

        // Only this branch starts the ability. Flight mode is switched off through the capability
        // so the player cannot stay airborne, which update would otherwise cancel.
        if(player.m_20096_()) {
            LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, 0f);
            player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(legendsPlayer -> {
                ILegendsPlayer playerCap = (ILegendsPlayer) legendsPlayer;
                if(playerCap.isInFlightMode()) playerCap.setFlightMode(false);
            });
        }else{
            // A failed ground check leaves the ability inactive; the message goes only to a
            // ServerPlayer.
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Must be on ground to perform task.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
                return;
            }
        }


    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        // Runs the base tick logic first, so isActive and getCurrentTick below see its state for
        // this tick.
        super.update(event);

        if (!(event.getEntity() instanceof Player player)) return;

        // client VFX
        if (player.m_9236_().f_46443_) {
            if (isActive(player)) {
                PhotonEffectHelper.startEffect(player, PLAYER_FX_KEY, PLAYER_FX, 2);
            } else {
                PhotonEffectHelper.stopEffect(player, PLAYER_FX_KEY);
            }
            return;
        }

        if (!isActive(player)) return;
        // The state cancels only when both the block below and the one three blocks down are air,
        // so a single-block gap underfoot does not break it. The tick ends after the reset.
        if (player.m_9236_().m_8055_(player.m_20183_().m_7495_()).m_60795_()
                && player.m_9236_().m_8055_(player.m_20183_().m_6625_(3)).m_60795_()) {
            // If player is off the ground, cancel and reset
            resetTicks(player, true);
            return;
        }
        // Fires on ticks 0, 9, 18 and so on, adding 2 mana and spawning particles at 70% of the
        // player's height.
        if (getCurrentTick(player) % 9 == 0) {
            AttributeHelper.addManaAndSync(player, 2);
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(AnimeParticles.UZUHIKO.get(),
                        player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.7f, player.m_20189_(),
                        1, 0, 0, 0, 0.5);
                serverLevel.m_8767_(ParticleTypes.f_123759_,
                        player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.7f, player.m_20189_(),
                        5, 0, 0, 0, 0.5);
            }
        }
        // Damage HUD
        final float progress = getChargeProgress(player); // 0..1 while windup
        final float currentDamage = getCurrentDamage(progress);
        // The shown value is truncated toward zero, so a damage of 115.9 is displayed as 115.
        player.m_5661_(Component.m_237113_("UZUHIKO Damage: " + (int) currentDamage), true);

        // ---- Proximity area hit (no attacker required) ----
        if (!player.f_20911_) return;

        // Candidates are every LivingEntity inside the player's bounding box grown by 1.5 blocks;
        // the filters below drop the player, allies and excluded targets.
        List<LivingEntity> victims = player.m_9236_().m_45976_(
                LivingEntity.class, player.m_20191_().m_82400_(1.5));

        for (LivingEntity target : victims) {
            if (!canApplyUzuhiko(player, target)) continue;
            // A target must also pass m_142582_ against the player.
            if (!player.m_142582_(target)) continue;

            // Effects, particles, sound and the cooldown are applied only when m_6469_ reports the
            // damage as taken. The loop does not stop after a hit, so further victims in the same
            // tick are hit with the same damage and progress.
            if (target.m_6469_(
                    AnimeDamageSources.uzuhiko(
                            target.m_9236_(), // level
                            target,          // target
                            player,          // attacker
                            100,
                            false,
                            false
                    ),
                    currentDamage
            )) {
                // Heavy Slow & Disorient
                applyUzuhikoHitEffects(target, progress);

                // fx
                RenderHelper.shootParticleFromEntity(player, LegendsParticles.SONIC_BOOM.get(), 4, getDistance(player), -0.55F);
                RenderHelper.shootParticleFromEntity(player, AnimeParticles.SERIOUS_PARTICLES.get(), 4, 10, -0.2F);
                LegendsSounds.playSoundAtEntity(target, AnimeSounds.RASENGAN_HIT, 5.0F, 1.0F);

                // consume cooldown
                LegendsAbilities.setAbility(player, this, 1, 0, this.damage, 1200, 0);
            }
        }
    }

    @Override
    public void onPlayerAttack(AttackEntityEvent event) {
        super.onPlayerAttack(event);

        // Hits are resolved only on the server; the client event is ignored.
        if(event.getEntity().m_9236_().f_46443_) return;

        if (!isActive(event.getEntity())) return;
        if (!(event.getTarget() instanceof LivingEntity target)) return;

        Player player = (Player) event.getEntity();

        final float progress = getChargeProgress(player);
        final float currentDamage = getCurrentDamage(progress);

        // The same exclusion rules as the area hit apply, but there is no m_142582_ check here
        // because the player attacked the target directly.
        if (!canApplyUzuhiko(player, target)) { return; }

        // Uses the same damage source and effects as the area hit in update, so both paths give
        // identical results for the same progress.
        if (target.m_6469_(
                AnimeDamageSources.uzuhiko(target.m_9236_(), target, player, 100, false, false),
                currentDamage)) {

            applyUzuhikoHitEffects(target, progress);

            RenderHelper.shootParticleFromEntity(player, LegendsParticles.SONIC_BOOM.get(), 4, getDistance(player), -0.55F);
            RenderHelper.shootParticleFromEntity(player, AnimeParticles.SERIOUS_PARTICLES.get(), 4, 10, -0.2F);
            LegendsSounds.playSoundAtEntity(target, AnimeSounds.RASENGAN_HIT, 5.0F, 1.0F);

            // consume cooldown
            LegendsAbilities.setAbility(player, this, 1, 0, this.damage, 1200, 0);
        }




    }

    // ---------- Helpers ----------

    private float getChargeProgress(Player player) {
        // Clamps to 0..1; for example, tick 75 gives 0.25, and any tick past 300 still gives 1.0.
        return Math.min(1f, Math.max(0f, (float) getCurrentTick(player) / (float) duration));
    }

    private float getCurrentDamage(float progress) {
        // Linear from 80 at progress 0 to 150 at progress 1.
        return 80f + (70f * progress);
    }

    private int getUzuhikoEffectDuration(float progress) {
        // Example: progress 0.5 gives round(20 + 80 × 0.5) = 60 ticks; progress 1 gives 100.
        return Math.round(minUzuhikoEffectDuration +
                (maxUzuhikoEffectDuration - minUzuhikoEffectDuration) * progress);
    }

    private void applyUzuhikoHitEffects(LivingEntity target, float progress) {
        boolean full = progress >= fullPowerThreshold;
        int effectTicks = getUzuhikoEffectDuration(progress);

        if (!target.m_9236_().f_46443_) {
            // Full power raises the amplifiers from 4 to 6 on the first effect and from 3 to 5 on
            // the Uzuhiko effect, both lasting effectTicks.
            LegendsAbilities.addEffect(target, MobEffects.f_19597_, effectTicks, full ? 6 : 4);
            LegendsAbilities.addEffect(target, AnimeAbilities.UZUHIKO_EFFECT.get(), effectTicks, full ? 5 : 3);

            // Lift and stagger on full power
            if (full) {
                // Full-power hits add an upward push of 0.6 and a stagger. At progress 0.75,
                // effectTicks is 80, so the stagger is 40 ticks; at progress 1.0 it is 50. The max
                // keeps it at 40 or more.
                target.m_5997_(0.0, 0.6, 0.0);
                target.f_19812_ = true;
                LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), Math.max(40, effectTicks/2), 1);
            }
        }

        // Called on both sides, but playImpactFx returns at once unless the level is a
        // ServerLevel.
        playImpactFx(target, full ? FULL_POWER_IMPACT_FX : IMPACT_FX);
    }

    private void playImpactFx(LivingEntity target, ResourceLocation effect) {
        Level level = target.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) return;

        // The effect is anchored at the target's mid-height.
        Vec3 originPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
        // Squaring the range avoids a square root per player; 96 becomes 9216.
        double rangeSqr = impactFxRange * impactFxRange;
        ResourceLocation dimension = serverLevel.m_46472_().m_135782_();
        ClientPacketPlayStaticPhotonEffect msg =
                new ClientPacketPlayStaticPhotonEffect(dimension, effect,
                        originPos.f_82479_, originPos.f_82480_, originPos.f_82481_);

        // Only players in the same level as the target are checked, and each one within range gets
        // the same packet instance.
        for (ServerPlayer serverPlayer : serverLevel.m_6907_()) {
            if (serverPlayer.m_20182_().m_82557_(originPos) <= rangeSqr) {
                AnimeNetworking.sendToPlayer(msg, serverPlayer);
            }
        }
    }

    /**
     * Excludes the player itself by reference, m_7306_ and UUID, then allies via m_7307_, marker
     * armor stands and tamed animals whose m_269323_ is this player.
     */
    private boolean canApplyUzuhiko(Player player, LivingEntity target) {
        if (target == player) return false;
        if (target.m_7306_(player)) return false;
        if (player.m_20148_().equals(target.m_20148_())) return false;
        if (player.m_7307_(target)) return false;

        if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) return false; // no marker stands
        if (target instanceof TamableAnimal tm && tm.m_269323_() == player) return false;     // no own pets
        return true;
    }

}
