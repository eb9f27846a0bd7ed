/*
 * Watches a player who hosts Kurama and produces short spoken lines for on-screen display, with a
 * different voice for a NarutoShippuden suit. Each call to tick first counts down message timers
 * and per-key cooldowns. It then checks whether the player is still a host and restarts the
 * session when host status or suit type changes. For the first 44 ticks it only records vitals.
 * After that, a fixed chain of observers compares current readings with the previous tick and
 * calls submit, which applies cooldowns, priority preemption and a four-slot queue. getAlpha and
 * getSlide turn the active message's remaining ticks into 0 to 1 animation factors.
 */
package org.galnetor.anime.client.companion;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.naruto.Naruto;
import org.galnetor.anime.armors.naruto.NarutoShippuden;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;

/**
 * A single shared instance holds all session state. Every duration, cooldown and threshold (44,
 * 90, 160, ...) is counted in calls to tick, so tick must run once per player tick.
 */
public final class KuramaCompanionDirector {
    /**
     * key selects the cooldown slot, priority decides preemption and queue order, and duration is
     * the display time in ticks.
     */
    public record KuramaMessage(String key, String text, int priority, int duration) {
    }

    private static final KuramaCompanionDirector instance = new KuramaCompanionDirector();

    private final List<KuramaMessage> queuedMessages = new ArrayList<>();
    /**
     * Maps a message key to its remaining cooldown ticks. An entry is removed rather than kept at
     * zero, so a missing key means the message may fire.
     */
    private final Map<String, Integer> cooldowns = new HashMap<>();
    /**
     * Per-target health history keyed by entity UUID. resetSession does not clear it; whether an
     * entry is current is judged by its lastObservedTick.
     */
    private final Map<UUID, TargetMemory> targetMemories = new HashMap<>();

    private KuramaMessage activeMessage;
    private int activeTicks;
    private int activeDuration;
    private int onlineTicks;
    private int focusTicks;
    private int attackersHeldTicks;
    private int combatQuietTicks;
    private UUID focusedTargetId;
    private boolean online;
    private boolean shippudenHost;
    private boolean combatActive;
    /**
     * The -1 values mean there is no baseline yet, and observeVitals skips its threshold checks
     * while a baseline is negative.
     */
    private float previousHealth = -1.0F;
    private float previousChakra = -1.0F;
    private int previousRage;
    private int previousFood = -1;

    private KuramaCompanionDirector() {
    }

    public static KuramaCompanionDirector getInstance() {
        return instance;
    }

    /**
     * Countdowns run before the host check, so cooldowns and the active message keep expiring
     * while the companion is offline.
     */
    public void tick(Player player) {
        tickCooldowns();
        tickMessages();

        boolean shouldBeOnline = isKuramaHost(player);
        boolean currentShippuden = shouldBeOnline && ArmorHelper.getCharacter(player).getSuit() instanceof NarutoShippuden;

        if (!shouldBeOnline) {
            if (online) {
                resetSession();
            }
            return;
        }
        // Swapping between the plain and Shippuden suit restarts the session, so the welcome
        // replays in the other voice.
        if (!online || currentShippuden != shippudenHost) {
            resetSession();
            online = true;
            shippudenHost = currentShippuden;
        }

        onlineTicks++;
        // The welcome is submitted before the warm-up return below. On tick 44 the warm-up test
        // fails, so the observers also start on that tick.
        if (onlineTicks == 44) {
            String welcome = shippudenHost
                    ? "Back again, Naruto? Then stay alert. I have no intention of dying with you."
                    : "You're back, brat. Try not to get both of us killed.";
            submit("welcome", welcome, 2, 86, 1200);
        }
        // Warm-up: only record vitals so the first observations have a baseline
        if (onlineTicks < 44) {
            rememberVitals(player);
            return;
        }

        // The target and attacker list are gathered once and shared by the observers. Observers
        // submitting in the same tick compete only through priority and the queue.
        LivingEntity target = findFocusedTarget(player, 38.0D);
        List<LivingEntity> attackers = findCommittedAttackers(player);
        observeVitals(player);
        observeRage(player);
        observeTarget(player, target);
        observeAttackers(attackers.size());
        observeDangerousChakra(player, attackers);
        observeCombatEnd(target, attackers.size());
    }

    public boolean isOnline() {
        return this.online;
    }

    public KuramaMessage getActiveMessage() {
        return this.activeMessage;
    }

    /**
     * age is ticks since activation. The text fades in over 6 ticks and out over the last 10. For
     * a duration of 86 at age 3, appear is 0.5 and disappear is capped at 1, giving
     * smoothStep(0.5) = 0.5.
     */
    public float getAlpha() {
        if (this.activeMessage == null || this.activeDuration <= 0) {
            return 0.0F;
        }
        int age = this.activeDuration - this.activeTicks;
        float appear = Mth.m_14036_(age / 6.0F, 0.0F, 1.0F);
        float disappear = Mth.m_14036_(this.activeTicks / 10.0F, 0.0F, 1.0F);
        return smoothStep(Math.min(appear, disappear));
    }

    /**
     * Eases from 0 to 1 over the first 8 ticks of the message, e.g. age 4 gives 0.5, then stays at
     * 1.
     */
    public float getSlide() {
        if (this.activeMessage == null) {
            return 0.0F;
        }
        return smoothStep(Mth.m_14036_((this.activeDuration - this.activeTicks) / 8.0F, 0.0F, 1.0F));
    }

    /**
     * Only the "survival_chakra" cue is recognised; any other cue, or any cue while offline, is
     * ignored.
     */
    public void receiveCue(String cue) {
        if (!this.online) {
            return;
        }
        if ("survival_chakra".equals(cue)) {
            String text = this.shippudenHost
                    ? "Not yet, Naruto. Take my chakra and get back up."
                    : "I refuse to die with you, brat. Take the chakra.";
            submit("survival_override", text, 4, 82, 600);
        }
    }

    /**
     * getCharacter is null-checked before getSuit is read; the suit must be a Naruto instance.
     */
    private boolean isKuramaHost(Player player) {
        return !player.m_5833_()
                && EntityHelper.hasAbility(player, AnimeAbilities.JINCHURIKI_PASSIVE.get())
                && ArmorHelper.getCharacter(player) != null
                && ArmorHelper.getCharacter(player).getSuit() instanceof Naruto;
    }

    /**
     * Messages fire only when a ratio crosses a threshold downward between two ticks. With max
     * health 20, going from 8 (0.40) to 7 (0.35) sends low_health, and staying at 7 sends nothing
     * more. Math.max(1, max) prevents a division by zero.
     */
    private void observeVitals(Player player) {
        float health = player.m_21223_();
        float chakra = AttributeHelper.getMana(player);
        int food = player.m_36324_().m_38702_();
        float healthRatio = health / Math.max(1.0F, player.m_21233_());
        float previousHealthRatio = previousHealth / Math.max(1.0F, player.m_21233_());
        float chakraRatio = chakra / Math.max(1.0F, AttributeHelper.getMaxMana(player));
        float previousChakraRatio = previousChakra / Math.max(1.0F, AttributeHelper.getMaxMana(player));

        // Any health loss marks combat as active and restarts the quiet countdown used by
        // observeCombatEnd.
        if (previousHealth >= 0.0F && health < previousHealth) {
            combatActive = true;
            combatQuietTicks = 0;
        }

        // Critical is tested first in the else-if. One hit that drops the ratio past both 0.38 and
        // 0.18 therefore sends only critical_health.
        if (previousHealth >= 0.0F && healthRatio <= 0.18F && previousHealthRatio > 0.18F) {
            String text = shippudenHost
                    ? "Your body is failing, Naruto. Fall back before I am forced to act."
                    : "Your body is breaking, brat. I will take control before I let us die.";
            submit("critical_health", text, 4, 78, 500);
        } else if (previousHealth >= 0.0F && healthRatio <= 0.38F && previousHealthRatio > 0.38F) {
            String text = shippudenHost
                    ? "You're taking too much damage. Stop meeting every attack head-on."
                    : "Pathetic. Guard yourself before I have to do it for you.";
            submit("low_health", text, 3, 74, 400);
        }

        if (previousChakra >= 0.0F && chakraRatio <= 0.15F && previousChakraRatio > 0.15F) {
            String text = shippudenHost
                    ? "Your chakra is almost gone. Stop forcing the technique."
                    : "You're scraping the bottom of your chakra. Mine is not yours to waste.";
            submit("low_chakra", text, 2, 76, 500);
        }

        if (previousFood >= 0 && food <= 6 && previousFood > 6) {
            String text = shippudenHost
                    ? "Eat something, Naruto. A starving partner is a liability."
                    : "Feed that body, brat. I will not remain trapped in a starving host.";
            submit("low_food", text, 1, 76, 900);
        }

        // Baselines are stored after the checks so the next tick compares against this tick's
        // values.
        previousHealth = health;
        previousChakra = chakra;
        previousFood = food;
    }

    /**
     * A player without the capability reads as 0 rage. The line fires on the tick the meter
     * reaches 100 from below.
     */
    private void observeRage(Player player) {
        int rage = player.getCapability(AnimeCapabilityHandler.ANIME_DATA)
                .map(data -> data.getRageMeterPercent())
                .orElse(0);
        if (rage >= 100 && previousRage < 100) {
            String text = shippudenHost
                    ? "The seal is straining. Use my chakra deliberately\u2014or calm yourself."
                    : "Your anger is finally useful. Let it loose, brat.";
            submit("rage_ready", text, 2, 78, 500);
        }
        previousRage = rage;
    }

    /**
     * With no target, focus is cleared and that target's memory is left untouched.
     */
    private void observeTarget(Player player, LivingEntity target) {
        if (target == null) {
            focusedTargetId = null;
            focusTicks = 0;
            return;
        }

        // A new target restarts focusTicks, so the 90-tick read below begins counting again.
        if (!target.m_20148_().equals(focusedTargetId)) {
            focusedTargetId = target.m_20148_();
            focusTicks = 0;
        }

        focusTicks++;
        TargetMemory memory = targetMemories.computeIfAbsent(
                target.m_20148_(),
                ignored -> new TargetMemory(target.m_21223_(), target.m_21223_()));
        // The gap between the player's f_19797_ counter and the last observation decides
        // continuity. Above 10 ticks, or when the gap is negative, the health history is reseeded
        // so old readings cannot look like damage or healing.
        int observedGap = player.f_19797_ - memory.lastObservedTick;
        boolean continuouslyObserved = observedGap >= 0 && observedGap <= 10;
        if (!continuouslyObserved) {
            memory.lastHealth = target.m_21223_();
            memory.lowestHealth = target.m_21223_();
        }
        if (continuouslyObserved && target.m_21223_() < memory.lastHealth) {
            combatActive = true;
            combatQuietTicks = 0;
        }

        memory.lowestHealth = Math.min(memory.lowestHealth, target.m_21223_());
        // Healing is measured from the lowest health seen. If the lowest is 10 and the target is
        // now at 14, the warning fires and the floor moves to 14, so another gain of 4 is needed.
        // The key includes the UUID, so each target has its own cooldown.
        if (target.m_21223_() - memory.lowestHealth >= 4.0F) {
            String text = shippudenHost
                    ? "It's healing. Do not give it another opening."
                    : "The prey is healing. Finish it before it recovers again.";
            submit("target_regen_" + target.m_20148_(), text, 2, 72, 500);
            memory.lowestHealth = target.m_21223_();
        }

        // Fires once per focus, on exactly the 90th tick. Checks run in order: twice the player's
        // max health first, then the squared length of m_20184_() above 0.12, else the steady
        // line.
        if (focusTicks == 90) {
            String text;
            if (target.m_21233_() >= player.m_21233_() * 2.0F) {
                text = shippudenHost
                        ? "That one has deep reserves. Save your strongest attack."
                        : "Tough prey. Stop playing with it.";
            } else if (target.m_20184_().m_82556_() > 0.12D) {
                text = shippudenHost
                        ? "Its movement has a rhythm. Wait, then strike."
                        : "Stop chasing its shadow. Make it come to you.";
            } else {
                text = shippudenHost
                        ? "Its intent is steady. Expect a direct exchange."
                        : "It means to fight. Good.";
            }
            submit("target_read_" + target.m_20148_(), text, 1, 72, 800);
        }

        // These values are stored last so the next tick's continuity and damage checks see this
        // tick's health.
        memory.lastHealth = target.m_21223_();
        memory.lastObservedTick = player.f_19797_;
    }

    /**
     * attackersHeldTicks counts consecutive ticks with two or more attackers and drops to 0
     * otherwise. The warning fires on exactly the 30th such tick.
     */
    private void observeAttackers(int count) {
        if (count > 0) {
            combatActive = true;
            combatQuietTicks = 0;
        }
        attackersHeldTicks = count >= 2 ? attackersHeldTicks + 1 : 0;
        if (attackersHeldTicks != 30) {
            return;
        }
        String text = shippudenHost
                ? count + " hostile intentions are fixed on us. One is outside your view."
                : "They're surrounding you, brat. Stop charging straight ahead.";
        submit("multiple_attackers", text, 3, 76, 360);
    }

    /**
     * A warning needs an active ability with damage above 5 from an attacker within 28. The key
     * combines attacker UUID and ability ID, so each pair has its own 240-tick cooldown. At
     * priority 4 it preempts any lower-priority line.
     */
    private void observeDangerousChakra(Player player, List<LivingEntity> attackers) {
        for (LivingEntity attacker : attackers) {
            for (LegendsAssignableAbility ability : LegendsAbilities.getActiveAssignableAbilities(attacker).values()) {
                if (!ability.isActive(attacker)
                        || ability.getDamage(attacker) <= 5.0F
                        || player.m_20270_(attacker) > 28.0F) {
                    continue;
                }
                String text = shippudenHost
                        ? "That chakra is dangerous. Move before the technique releases."
                        : "Power is building. Move, fool!";
                submit("dangerous_chakra_" + attacker.m_20148_() + "_" + ability.getAbilityID(), text, 4, 62, 240);
            }
        }
    }

    /**
     * The end line needs 160 consecutive ticks with no target and no attackers; any target or
     * attacker restarts the count. After firing, combatActive is cleared so the line needs new
     * combat to fire again.
     */
    private void observeCombatEnd(LivingEntity target, int attackers) {
        if (!combatActive) {
            return;
        }
        if (target != null || attackers > 0) {
            combatQuietTicks = 0;
            return;
        }
        if (++combatQuietTicks != 160) {
            return;
        }
        String text = shippudenHost
                ? "It's over. Breathe, recover your chakra, and pay attention this time."
                : "Still alive? Hmph. Recover before the next fool finds you.";
        submit("combat_end", text, 1, 82, 500);
        combatActive = false;
    }

    /**
     * Scans a box grown by 24 around the player, excluding the player itself, armor stands and any
     * entity for which m_7307_ is true. Mobs count when their m_5448_ is this player. Other
     * players count when not m_7500_, aimed at the player's box center within a dot of 0.93 (about
     * 22 degrees), and either f_20911_ is set or they have an active ability that deals damage.
     */
    private List<LivingEntity> findCommittedAttackers(Player player) {
        List<LivingEntity> attackers = new ArrayList<>();
        for (LivingEntity living : player.m_9236_().m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82400_(24.0D),
                target -> target != player
                        && target.m_6084_()
                        && !target.m_5833_()
                        && !(target instanceof ArmorStand)
                        && !player.m_7307_(target))) {
            if (living instanceof Mob mob && mob.m_5448_() == player) {
                attackers.add(living);
                continue;
            }
            if (living instanceof Player other && !other.m_7500_()) {
                Vec3 toward = player.m_20191_().m_82399_().m_82546_(other.m_20299_(1.0F));
                // The length check skips the normalise step when the other player's eye sits on
                // the box center.
                boolean aimed = toward.m_82556_() > 1.0E-6D
                        && other.m_20154_().m_82541_().m_82526_(toward.m_82541_()) >= 0.93D;
                boolean attacking = other.f_20911_
                        || LegendsAbilities.getActiveAssignableAbilities(other).values().stream()
                        .anyMatch(ability -> ability.isActive(other) && ability.getDamage(other) > 0.0F);
                if (aimed && attacking) {
                    attackers.add(other);
                }
            }
        }
        return attackers;
    }

    /**
     * Casts a ray of the given range from the eye. Candidates come from the player's box swept
     * along the look vector and grown by 2.
     */
    private LivingEntity findFocusedTarget(Player player, double range) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(look.m_82490_(range));
        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        AABB search = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(2.0D);
        for (LivingEntity target : player.m_9236_().m_6443_(
                LivingEntity.class,
                search,
                candidate -> candidate != player
                        && candidate.m_6084_()
                        && !candidate.m_5833_()
                        && !(candidate instanceof ArmorStand))) {
            AABB bounds = target.m_20191_().m_82400_(0.25D);
            Vec3 center = target.m_20191_().m_82399_();
            Vec3 toward = center.m_82546_(eye);
            double distanceToCenter = toward.m_82553_();
            // A center closer than 1.0E-5 counts as straight ahead (dot 1), which avoids dividing
            // by a near-zero length.
            double dot = distanceToCenter <= 1.0E-5D ? 1.0D : toward.m_82490_(1.0D / distanceToCenter).m_82526_(look);
            // Within 5 a looser cone (dot at least 0.68) also counts, so targets close up are
            // still picked up. Bounds are grown by 0.25 and the eye may sit inside them. Among
            // hits passing m_142582_, the one whose center has the smallest squared distance wins.
            boolean closeAim = distanceToCenter <= 5.0D && dot >= 0.68D;
            boolean intersects = bounds.m_82390_(eye) || bounds.m_82371_(eye, end).isPresent();
            if ((intersects || closeAim) && player.m_142582_(target)) {
                double distance = eye.m_82557_(center);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = target;
                }
            }
        }
        return best;
    }

    /**
     * Sets every baseline without firing anything, so the first observed tick after warm-up
     * compares against real values, not the -1 sentinels.
     */
    private void rememberVitals(Player player) {
        previousHealth = player.m_21223_();
        previousChakra = AttributeHelper.getMana(player);
        previousFood = player.m_36324_().m_38702_();
        previousRage = player.getCapability(AnimeCapabilityHandler.ANIME_DATA)
                .map(data -> data.getRageMeterPercent())
                .orElse(0);
    }

    /**
     * The cooldown is set before queuing, so a message that is then dropped still blocks its key.
     * Only strictly higher priority preempts, and the preempted message is discarded. When four
     * messages are queued, the earliest of the lowest priority is replaced only if the new one is
     * strictly higher.
     */
    private void submit(String key, String text, int priority, int duration, int cooldown) {
        if (!online || cooldowns.getOrDefault(key, 0) > 0) {
            return;
        }
        cooldowns.put(key, cooldown);
        KuramaMessage message = new KuramaMessage(key, text, priority, duration);
        if (activeMessage == null || priority > activeMessage.priority()) {
            activate(message);
            return;
        }
        if (queuedMessages.size() < 4) {
            queuedMessages.add(message);
            return;
        }
        KuramaMessage lowest = queuedMessages.stream()
                .min(Comparator.comparingInt(KuramaMessage::priority))
                .orElse(null);
        if (lowest != null && lowest.priority() < priority) {
            queuedMessages.remove(lowest);
            queuedMessages.add(message);
        }
    }

    /**
     * activeTicks counts down from the full duration, so duration minus activeTicks is the
     * message's age.
     */
    private void activate(KuramaMessage message) {
        activeMessage = message;
        activeDuration = message.duration();
        activeTicks = activeDuration;
    }

    /**
     * An expired message is replaced on the same tick by the highest-priority queued one, with the
     * earliest queued winning ties. A message submitted during tick shows its full duration,
     * because this countdown already ran before the observers.
     */
    private void tickMessages() {
        if (activeMessage != null && --activeTicks <= 0) {
            activeMessage = null;
        }
        if (activeMessage == null && !queuedMessages.isEmpty()) {
            KuramaMessage next = queuedMessages.stream()
                    .max(Comparator.comparingInt(KuramaMessage::priority))
                    .orElse(null);
            if (next != null) {
                queuedMessages.remove(next);
                activate(next);
            }
        }
    }

    /**
     * A value of 1 or less is removed instead of decremented. A cooldown of N put at tick T is
     * gone when submit runs at tick T + N, since this method runs first.
     */
    private void tickCooldowns() {
        Iterator<Map.Entry<String, Integer>> iterator = cooldowns.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            if (entry.getValue() <= 1) {
                iterator.remove();
            } else {
                entry.setValue(entry.getValue() - 1);
            }
        }
    }

    /**
     * Cooldowns and target memories survive the reset, so a key used just before it stays blocked
     * until its cooldown expires.
     */
    private void resetSession() {
        online = false;
        queuedMessages.clear();
        activeMessage = null;
        activeTicks = 0;
        activeDuration = 0;
        onlineTicks = 0;
        focusTicks = 0;
        attackersHeldTicks = 0;
        combatQuietTicks = 0;
        focusedTargetId = null;
        combatActive = false;
        previousHealth = -1.0F;
        previousChakra = -1.0F;
        previousRage = 0;
        previousFood = -1;
    }

    /**
     * Cubic ease 3v² − 2v³, e.g. 0.25 gives 0.15625 and 0.5 gives 0.5.
     */
    private float smoothStep(float value) {
        value = Mth.m_14036_(value, 0.0F, 1.0F);
        return value * value * (3.0F - 2.0F * value);
    }

    /**
     * lastObservedTick starts at 0, so a new memory is usually seen as not continuous and gets
     * reseeded.
     */
    private static final class TargetMemory {
        private float lastHealth;
        private float lowestHealth;
        private int lastObservedTick;

        private TargetMemory(float lastHealth, float lowestHealth) {
            this.lastHealth = lastHealth;
            this.lowestHealth = lowestHealth;
        }
    }
}
