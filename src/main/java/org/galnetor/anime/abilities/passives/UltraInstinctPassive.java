/*
 * Lets a player in the Goku suit with UI enabled evade incoming hits. tryAvoidDamage screens out
 * excluded sources, then either runs a counter when data.isUIDodging() is true or gives a plain
 * 25% chance to teleport beside the attacker. The counter teleports behind the attacker, slows
 * them, and queues five rising ki damage pulses through the capability's delayed tick events.
 * handleServerRightClick opens the dodge window and starts the shared cooldown that the counter
 * also resets.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.sounds.LegendsSounds;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.armors.goku.Goku;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.AnimeFxHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.TeleportHelper;

public class UltraInstinctPassive extends LegendsPassiveAbility {
    /**
     * Dodge odds, dodge window length, shared cooldown, pulse schedule and teleport distance are
     * all in ticks or blocks and read by the methods below.
     */
    private float dodgeChance = 0.25f;
    private final ResourceLocation celestialWhirlwind = ResourceLocation.fromNamespaceAndPath("anime", "celestial_whirlwind");
    private final int dodgeTicks = 40;
    private final int cooldown = 200;
    private int celestialDamageDuration = 50;
    private int celestialDamagePulses = 5;
    private float celestialMaximumDamage = 25.0F;
    private double autoDodgeDistance = 1.75;

    public UltraInstinctPassive(String name, MobEffectCategory category) {
        super(name, category);
    }

    public boolean tryAvoidDamage(LivingEntity entity, Entity attacker, DamageSource source) {
        var data = AnimeCap.getCap(entity);
        // Any one of these checks returning true means the hit is not avoided, so the player takes
        // it normally.
        if (entity.m_9236_().f_46443_
                || data == null
                || !data.getUI()
                || !(entity instanceof Player player)
                || !(LegendsSuit.getSuit(player) instanceof Goku)
                || attacker == null
                || source.m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)
                || source.m_269533_(LegendsDamageTags.AOE)
                || source.m_269533_(DamageTypeTags.f_268415_)) {
            return false;
        }

        boolean counterStance = data.isUIDodging();
        // Without the counter stance, a random float below 0.25 dodges, so roughly one hit in four
        // is avoided, while the stance always triggers.
        if (!counterStance && entity.m_217043_().m_188501_() >= dodgeChance) return false;

        LegendsSounds.playSoundAtEntity(entity, AnimeSounds.INSTANT_TRANSMISSION, 1.0f, 1.0f);
        if (counterStance) {
            performCelestialWhirlwind(entity, attacker, data);
        } else {
            performAutomaticDodge(entity, attacker);
        }
        return true;
    }

    private void performCelestialWhirlwind(LivingEntity entity, Entity attacker, IAnime data) {
        // The window and cooldown are reset before the attacker check, so even a non-living or
        // self attacker uses up the stance.
        data.setUiDodgeTicks(0);
        data.setUiDodgeCooldown(cooldown);

        if (!(attacker instanceof LivingEntity livingAttacker) || livingAttacker == entity) return;

        if (entity instanceof Player player) {
            // Negating the flat look direction puts the destination 1.75 blocks behind the
            // attacker, and the player is turned toward the attacker's eyes only if the teleport
            // succeeds.
            Vec3 behind = TeleportHelper.getFlatLookDirection(livingAttacker).m_82490_(-autoDodgeDistance);
            if (TeleportHelper.teleportSafe(player, livingAttacker.m_20182_().m_82549_(behind))) {
                player.m_7618_(EntityAnchorArgument.Anchor.EYES, livingAttacker.m_146892_());
            }
        }

        AnimeFxHelper.playEntityEffect(livingAttacker, celestialWhirlwind, 0);
        LegendsSounds.playSoundAtEntity(livingAttacker, AnimeSounds.RUSH, 1.0f, 1.2f);
        scheduleCelestialDamage(data, livingAttacker);
        LegendsAbilities.addEffect(livingAttacker, MobEffects.f_19597_, celestialDamageDuration, 5);

        if (entity instanceof Player player) {
            AnimationHelper.resetAnimation(player);
            AnimationHelper.playAnimation(player, AnimeAnimations.CELESTIAL_WHIRLWIND);
        }
    }

    private void scheduleCelestialDamage(IAnime data, LivingEntity target) {
        // Pulse n deals n / (1 + 2 + ... + pulses) of the maximum damage, so later hits grow stronger
        float weightTotal = celestialDamagePulses * (celestialDamagePulses + 1) * 0.5f;
        for (int pulse = 1; pulse <= celestialDamagePulses; pulse++) {
            int pulseNumber = pulse;
            // With 50 ticks and 5 pulses, delays are 10, 20, 30, 40 and 50 and the weight total is
            // 15, so hits deal about 1.67, 3.33, 5, 6.67 and 8.33, totalling 25.
            int delay = Math.round(celestialDamageDuration * ((float) pulse / celestialDamagePulses));
            data.scheduleDelayedTickEvent(caster -> {
                // Each pulse checks again when it fires, and a failed check drops only that pulse
                // without retrying it.
                if (!caster.m_6084_() || !target.m_6084_() || target.m_213877_() || caster.m_9236_() != target.m_9236_()) return;

                float pulseDamage = celestialMaximumDamage * pulseNumber / weightTotal;
                // f_19802_ and f_20916_ on the target are zeroed before each hit.
                target.f_19802_ = 0;
                target.f_20916_ = 0;
                target.m_6469_(AnimeDamageSources.ki(target.m_9236_(), target, caster, 10, false, false), pulseDamage);
            }, delay);
        }
    }

    private void performAutomaticDodge(LivingEntity entity, Entity attacker) {
        if (!(entity instanceof Player player) || !(attacker instanceof LivingEntity livingAttacker)) return;

        Vec3 attackerForward = TeleportHelper.getFlatLookDirection(livingAttacker);
        // (-z, 0, x) is the flat forward vector turned a quarter around the vertical axis.
        Vec3 attackerRight = new Vec3(-attackerForward.f_82481_, 0.0D, attackerForward.f_82479_);
        // The sum of tick count and entity id mod 3 picks the spot, for example 10 plus 5 gives 0,
        // which means behind, while 1 and 2 mean either side; floorMod stays non-negative even for
        // a negative sum.
        int dodgePosition = Math.floorMod(player.f_19797_ + player.m_19879_(), 3);
        Vec3 offset = dodgePosition == 0
                ? attackerForward.m_82490_(-autoDodgeDistance)
                : attackerRight.m_82490_(dodgePosition == 1 ? autoDodgeDistance : -autoDodgeDistance);
        Vec3 destination = livingAttacker.m_20182_().m_82549_(offset);
        if (TeleportHelper.teleportSafe(player, destination)) {
            player.m_7618_(EntityAnchorArgument.Anchor.EYES, livingAttacker.m_146892_());
        }
    }

    public void handleServerRightClick(Player player, int flag) {
        var data = AnimeCap.getCap(player);
        if (data == null) return;

        // A non-positive flag, UI off or an active cooldown leaves everything unchanged.
        if (flag > 0 && data.getUI() && !data.isUiDodgeCooldown()) {
            data.setUiDodgeTicks(this.dodgeTicks);
            data.setUiDodgeCooldown(this.cooldown);
            // Velocity is zeroed so the player stands still as the window opens.
            player.m_20256_(Vec3.f_82478_);
            AnimationHelper.playAnimation(player, AnimeAnimations.CELESTIAL_WHIRLWIND);
        }
    }

}
