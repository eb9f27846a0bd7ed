/*
 * Implements a hold-and-release ki beam: holding plays the start and loop animations while a
 * charge effect sits on the right hand, and releasing runs a timed blast whose server-side pulses
 * damage living entities inside a cylinder along the look direction before a closing animation.
 * When two players release facing each other in the opening ticks of their blasts, a beam clash
 * replaces the damage pulses. Clash state lives in persistent-data tags on both players, is
 * advanced once per tick by the lower entity id, is pushed by registerClashInput, and is mirrored
 * to each player's HUD by packets. Every clash ending calls resetTicks, which applies a
 * charge-scaled cooldown and clears the tags.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.client.gui.KamehamehaClashHud;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketKamehamehaClashState;
import org.galnetor.anime.util.AnimeFxHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.GokuLockOnHelper;
import org.galnetor.anime.util.client.AnimePhotonEffectHelper;

/**
 * The fields below are only read in this class. Everything that varies per player lives in the
 * base class tick counters or in the entity's persistent data.
 */
public class KamehamehaAbility extends LegendsAssignableAbility implements IRestictiveAbility, IOffhandAbility
{
    /**
     * One key is shared by the charge and blast effects, so a single stop call ends whichever one
     * is attached.
     */
    private String kamehamehaEffectKey = "kamehameha";
    /**
     * The charge effect is drawn while holding and the max blast effect while releasing (see
     * getRenderedEffect).
     */
    private ResourceLocation kamehamehaCharge = ResourceLocation.fromNamespaceAndPath("anime", "kamehameha_charge");
    private ResourceLocation maxKamehameha = ResourceLocation.fromNamespaceAndPath("anime", "max_kamehameha_blast");
    /**
     * Played at the clash collision point every clashFxInterval ticks of a clash.
     */
    private ResourceLocation beamClashFx = ResourceLocation.fromNamespaceAndPath("anime", "beam_clash");
    /**
     * Third-person right-hand offset used during the blast.
     */
    private double thirdPersonHandX = 0.575;
    private double thirdPersonHandY = 0.7;
    private double thirdPersonHandZ = -0.5;
    private double firstPersonHandX = 0.6;
    private double firstPersonHandY = 0.7;
    private double firstPersonHandZ = -0.5;
    /**
     * These adjustments are added to the third-person offsets only while charging. For example, X
     * becomes 0.575 + -0.7 = -0.125.
     */
    private double thirdPersonChargeHandXAdjustment = -0.7;
    private double thirdPersonChargeHandYAdjustment = 0.15;
    private double thirdPersonChargeHandZAdjustment = 0.5;
    /**
     * First-person charge adjustments cover X and Y only. Z stays at firstPersonHandZ in both
     * phases.
     */
    private double firstPersonChargeHandXAdjustment = 0.075;
    private double firstPersonChargeHandYAdjustment = 0.075;
    private double chargeEffectOriginY = 0.2;
    /**
     * The hold tick at which the loop animation takes over from the start animation. It is one
     * tick before the start animation's last frame and clamped at 0, so a start animation with no
     * frames still gets a reachable tick.
     */
    private int chargeLoopDispatchTick = Math.max(0, AnimeAnimations.KAMEHAMEHA_START.getMaxFrame() - 1);
    /**
     * Release ticks 0 to 2 play the blast wind-up. No beam is rendered and no damage is dealt
     * before this tick.
     */
    private int blastStartTick = 3;
    private int holdTickCap = 72000;
    /**
     * Derived from animation length. With a 40-frame blast loop this is 43, and damage pulses stop
     * before it.
     */
    private int blastEndTick = blastStartTick + AnimeAnimations.KAMEHAMEHA_BLAST_LOOP.getMaxFrame();
    /**
     * Adds the end animation. With a 10-frame end, the release above lasts 53 ticks.
     */
    private int releaseDuration = blastEndTick + AnimeAnimations.KAMEHAMEHA_BLAST_END.getMaxFrame();
    private int cooldownBuffer = 100;
    /**
     * The first damage pulse is at release tick 6. It is also the last tick at which a clash can
     * begin, both for this player and for the candidate.
     */
    private int beamDamageTick = blastStartTick + 3;
    private int beamDamageInterval = 10;
    /**
     * Clash length in elapsed game ticks. beginClash extends the release by this plus 20 ticks so
     * the release cannot run out mid-clash.
     */
    private int clashDuration = 120;
    /**
     * An early win by momentum is only accepted once this many ticks have elapsed.
     */
    private int clashMinimumDuration = 30;
    /**
     * Aim misses are not counted for the first 4 ticks. After that, 14 consecutive misaimed ticks
     * forfeit the clash.
     */
    private int clashAimGraceTicks = 4;
    private int clashAimForfeitTicks = 14;
    /**
     * The HUD is re-sent on even elapsed ticks. Inputs also sync immediately.
     */
    private int clashSyncInterval = 2;
    private int clashFxInterval = 8;
    /**
     * Momentum is clamped to ±1.15, so it can reach this ±1.0 win threshold. At time-out, a value
     * within ±0.08 counts as a draw.
     */
    private float clashWinBalance = 1.0F;
    private float clashDrawBalance = 0.08F;
    /**
     * Each tap raises control by 0.16 times the input multiplier. Each tick, gravity lowers it by
     * 0.055 divided by the same multiplier.
     */
    private float clashInputStrength = 0.16F;
    private float clashControlGravity = 0.055F;
    /**
     * Control within ±0.2 counts as centered, a perfect input.
     */
    private float clashGreenRadius = 0.2F;
    /**
     * Momentum gains 1.0 per 42 points of score difference.
     */
    private float clashScoreToWin = 42.0F;
    /**
     * Each point of clash-power difference is worth 0.008 momentum.
     */
    private float clashInitialPowerFactor = 0.008F;
    private float clashAimPenalty = 0.025F;
    /**
     * Starting a clash requires aim alignment of at least 0.72 both ways. Staying aimed requires
     * only 0.38.
     */
    private double clashStartAim = 0.72;
    private double clashBreakAim = 0.38;
    /**
     * These tag names are keys in each player's persistent data. clearClashState removes all nine
     * of them.
     */
    private String clashOpponentTag = "anime:kamehameha_clash_opponent";
    private String clashStartTickTag = "anime:kamehameha_clash_start_tick";
    private String clashMomentumTag = "anime:kamehameha_clash_momentum";
    private String clashControlTag = "anime:kamehameha_clash_control";
    private String clashScoreTag = "anime:kamehameha_clash_score";
    private String clashLastInputTickTag = "anime:kamehameha_clash_last_input_tick";
    private String clashLastPerfectTickTag = "anime:kamehameha_clash_last_perfect_tick";
    private String clashLastMissTickTag = "anime:kamehameha_clash_last_miss_tick";
    private String clashAimMissTicksTag = "anime:kamehameha_clash_aim_miss_ticks";
    private float damage = 10.0F;
    /**
     * Base cooldown before charge scaling in resetTicks.
     */
    private int cooldown = releaseDuration + cooldownBuffer;
    /**
     * Beam reach passed to setAbility. photonBeamLength is the effect's full length, used to scale
     * clash beams.
     */
    private float range = 50.0F;
    private float photonBeamLength = 50.0F;

    public KamehamehaAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost)
    {
        super(name, category, type, executionType, cost);
    }

    /**
     * The damage line is fixed text and is not computed from the fields. The cooldown line shows
     * the base cooldown before charge and transformation scaling.
     */
    public List<Component> getDescription()
    {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "10-40 (+4 SSJ / +6 God / +8 Blue / +10 UI)"));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Hold to gather ki in the right hand, then release a forward beam. Longer charges deal more damage."));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Enemies inside the active beam are outlined red so you can confirm your aim."));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Opposing Kamehamehas clash. Tap Space to keep your marker on the center green line."));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Charge and transformation make control easier, but steadier inputs can overcome the difference."));
        return list;
    }

    /**
     * Registers the ability with holdTickCap as its hold limit, then starts the wind-up animation
     * that executeHold later swaps for the loop.
     */
    @Override
    public void onActivate(Player player, Map<Integer, Boolean> map)
    {
        LegendsAbilities.setAbility(player, this, this.holdTickCap, this.getDefaultCost(), this.damage, 10, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.KAMEHAMEHA_START);
    }

    public SoundEvent getCastSound(LivingEntity entity)
    {
        return AnimeSounds.KAMEHAMEHA_START;
    }

    public boolean shouldDrainAttributeWhileHolding(LivingEntity entity)
    {
        return this.isActive(entity);
    }

    /**
     * Ends the ability for any reason, including clash resolution. When playSounds is true it also
     * sets the cooldown, then restores the animation state.
     */
    @Override
    public void resetTicks(LivingEntity entity, boolean playSounds)
    {
        // Read before clearClashState, because clearing removes this tag.
        boolean wasClashing = entity.getPersistentData().m_128441_(this.clashOpponentTag);
        // The animation is fully reset if a clash was running or a non-end Kamehameha animation is
        // playing. Otherwise only the framework is reset, so a playing end animation can finish.
        boolean shouldClearAnimation = entity instanceof Player player && (wasClashing || !isKamehamehaEndAnimation(player) && isKamehamehaAnimation(player));

        // This stop runs only under the f_46443_ check, whereas onHoldRelease stops the effect
        // unconditionally.
        if (entity.m_9236_().f_46443_)
            PhotonEffectHelper.stopEntityEffect(entity, this.kamehamehaEffectKey);

        // Clears the clash state on every reset, so a clash never outlives either player's
        // ability.
        this.clearClashState(entity);

        if (playSounds)
        {
            // Longer charges add one tick per 30 charge ticks. For example, a base of 200 with 90
            // charge ticks gives 203.
            int chargedCooldown = this.cooldown + this.getChargeTicks(entity) / 30;

            // The transformation bonus shortens the cooldown, with a floor of 1. For example, 203
            // with a bonus of 0.25 gives round(152.25) = 152.
            if (entity instanceof Player player)
                chargedCooldown = Math.max(1, Math.round(chargedCooldown * (1.0F - GokuLockOnHelper.getTransformationBonus(player))));

            // Sets the current and maximum cooldown to the same value, so the cooldown starts
            // full.
            this.setCooldown(entity, chargedCooldown, true);
            this.setMaxCooldown(entity, chargedCooldown, true);
        }

        super.resetTicks(entity, playSounds);

        if (entity instanceof Player player)
        {
            if (shouldClearAnimation)
            {
                AnimationHelper.resetAnimation(player);
            }
            else
            {
                AnimationHelper.resetFramework(player);
            }
        }
    }

    private boolean isKamehamehaAnimation(Player player)
    {
        String animation = AnimationHelper.getActiveAnimation(player);
        return animation.equals(AnimeAnimations.KAMEHAMEHA_START.getName()) ||
                animation.equals(AnimeAnimations.KAMEHAMEHA_LOOP.getName()) ||
                animation.equals(AnimeAnimations.KAMEHAMEHA_BLAST.getName()) ||
                animation.equals(AnimeAnimations.KAMEHAMEHA_BLAST_LOOP.getName()) ||
                animation.equals(AnimeAnimations.KAMEHAMEHA_BLAST_END.getName());
    }

    private boolean isKamehamehaEndAnimation(Player player)
    {
        return AnimationHelper.getActiveAnimation(player).equals(AnimeAnimations.KAMEHAMEHA_BLAST_END.getName());
    }

    /**
     * Called every hold tick. It only switches to the loop animation on the single tick where the
     * start animation ends.
     */
    @Override
    public void executeHold(LivingEntity entity)
    {
        if (entity instanceof Player player && this.isActive(entity) && this.getCurrentTick(player) == this.chargeLoopDispatchTick)
            AnimationHelper.playAnimation(player, AnimeAnimations.KAMEHAMEHA_LOOP);
    }

    /**
     * Stops the charge effect so the render hooks can attach the max blast effect, then plays the
     * wind-up that leads into the blast loop at blastStartTick.
     */
    @Override
    public void onHoldRelease(LivingEntity entity, int chargeTicks)
    {
        PhotonEffectHelper.stopEntityEffect(entity, this.kamehamehaEffectKey);

        if (entity instanceof Player player)
            AnimationHelper.playAnimation(player, AnimeAnimations.KAMEHAMEHA_BLAST);
    }

    /**
     * Release length does not depend on charge. Charge changes damage, clash power and cooldown
     * instead.
     */
    @Override
    public int getReleaseDuration(LivingEntity entity, int chargeTicks)
    {
        return this.releaseDuration;
    }

    /**
     * Runs every release tick. Tick 3 starts the blast, clash handling takes priority over damage,
     * damage pulses follow at fixed intervals, and the end animation starts at blastEndTick.
     */
    @Override
    public void executeRelease(LivingEntity entity)
    {
        if (entity instanceof Player player)
        {
            int currentTick = this.getCurrentTick(entity);

            // Fixes the beam distance and starts the looping blast animation once, on the first
            // blast tick.
            if (currentTick == this.blastStartTick)
            {
                double distance = this.getRange(player);
                this.setDistance(player, distance, false);
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.KAMEHAMEHA_BLAST, 5.0F, 1.0F);
                AnimationHelper.playAnimation(player, AnimeAnimations.KAMEHAMEHA_BLAST_LOOP);
            }

            // Clash and damage logic runs only on the server, from the first blast tick on.
            if (currentTick >= this.blastStartTick && player.m_9236_() instanceof ServerLevel serverLevel)
            {
                // While a clash is active, damage pulses and the end animation are skipped. The
                // clash decides the outcome instead.
                Player activeOpponent = this.getClashOpponent(serverLevel, player);

                if (activeOpponent != null)
                {
                    this.handleClash(serverLevel, player, activeOpponent);
                    return;
                }

                // New clashes can only begin during ticks 3 to 6. This check runs before the tick
                // 6 damage pulse, so a clash started then deals no pulse.
                if (currentTick <= this.beamDamageTick)
                {
                    // Both players run this search, but findClashOpponent skips candidates already
                    // tagged, so the second search finds nothing new.
                    Player newOpponent = this.findClashOpponent(player);

                    if (newOpponent != null)
                    {
                        this.beginClash(serverLevel, player, newOpponent);
                        this.handleClash(serverLevel, player, newOpponent);
                        return;
                    }
                }

                // Pulses fall on ticks 6, 16, 26 and so on, while staying below blastEndTick.
                if (currentTick >= this.beamDamageTick && currentTick < this.blastEndTick && (currentTick - this.beamDamageTick) % this.beamDamageInterval == 0)
                {
                    this.damageBeamTargets(player);
                }

                if (currentTick == this.blastEndTick)
                {
                    AnimationHelper.playAnimation(player, AnimeAnimations.KAMEHAMEHA_BLAST_END);
                }
            }
        }
    }

    /**
     * Returns the nearest player within range who is also in the first blast ticks, not already
     * clashing, and in mutual clash alignment. It returns null if there is none.
     */
    private Player findClashOpponent(Player player)
    {
        double distance = this.getRange(player);
        Player closest = null;
        double closestDistance = Double.MAX_VALUE;

        // Searches the player's bounding box grown by the range. isValidClashAlignment then
        // applies the exact range check.
        for (Player candidate : player.m_9236_().m_45976_(Player.class, player.m_20191_().m_82400_(distance)))
        {
            // Skips the player itself, candidates for which player.m_7307_ is true, non-releasing
            // players, players past tick 6, and players already tagged with an opponent.
            if (candidate == player || player.m_7307_(candidate) || !this.isReleasing(candidate) || this.getCurrentTick(candidate) > this.beamDamageTick || candidate.getPersistentData().m_128441_(this.clashOpponentTag) || !this.isValidClashAlignment(player, candidate, this.clashStartAim))
                continue;

            // The nearest candidate is kept. On equal distances the first one found wins.
            double candidateDistance = player.m_20280_(candidate);

            if (candidateDistance < closestDistance)
            {
                closest = candidate;
                closestDistance = candidateDistance;
            }
        }

        return closest;
    }

    /**
     * Both players must pass both m_142582_ checks and be within range (squared distance against
     * range squared). Their looks must point roughly opposite each other, and each must aim at the
     * other with at least minimumAim.
     */
    private boolean isValidClashAlignment(Player first, Player second, double minimumAim)
    {
        if (!first.m_142582_(second) || !second.m_142582_(first) || first.m_20280_(second) > this.getRange(first) * this.getRange(first))
            return false;

        Vec3 firstLook = first.m_20252_(1.0F).m_82541_();
        Vec3 secondLook = second.m_20252_(1.0F).m_82541_();
        // A look dot product below -0.35 means the two facings are more than about 110 degrees
        // apart.
        return firstLook.m_82526_(secondLook) < -0.35 && this.getAimAlignment(first, second) >= minimumAim && this.getAimAlignment(second, first) >= minimumAim;
    }

    /**
     * Returns the dot product of the source's look with the unit direction to the target's eye,
     * where 1.0 means aiming straight at it.
     */
    private double getAimAlignment(Player source, Player target)
    {
        Vec3 toTarget = target.m_146892_().m_82546_(source.m_146892_());

        // Eyes that nearly coincide have no usable direction, so this counts as perfectly aimed
        // and no zero vector is normalized.
        if (toTarget.m_82556_() < 1.0E-4)
            return 1.0;

        return source.m_20252_(1.0F).m_82541_().m_82526_(toTarget.m_82541_());
    }

    /**
     * Writes the same starting tag values to both players and extends both releases. The HUD is
     * ordered by entity id, so positive momentum always favors the lower id.
     */
    private void beginClash(ServerLevel level, Player first, Player second)
    {
        // Game time is stored as an int. Elapsed time is later computed from the same cast.
        int startTick = (int)level.m_46467_();
        Player canonicalFirst = first.m_19879_() < second.m_19879_() ? first : second;
        Player canonicalSecond = canonicalFirst == first ? second : first;
        // Charge advantage gives a head start clamped to ±0.3. For example, a power difference of
        // 20 gives 0.16, and 40 gives 0.32, clamped to 0.3.
        float initialMomentum = Mth.m_14036_((this.getClashPower(canonicalFirst) - this.getClashPower(canonicalSecond)) * this.clashInitialPowerFactor, -0.3F, 0.3F);
        // Each player points at the other, and getClashOpponent relies on this pairing being
        // mutual.
        first.getPersistentData().m_128405_(this.clashOpponentTag, second.m_19879_());
        second.getPersistentData().m_128405_(this.clashOpponentTag, first.m_19879_());
        first.getPersistentData().m_128405_(this.clashStartTickTag, startTick);
        second.getPersistentData().m_128405_(this.clashStartTickTag, startTick);
        first.getPersistentData().m_128405_(this.clashAimMissTicksTag, 0);
        second.getPersistentData().m_128405_(this.clashAimMissTicksTag, 0);
        first.getPersistentData().m_128350_(this.clashControlTag, 0.0F);
        second.getPersistentData().m_128350_(this.clashControlTag, 0.0F);
        first.getPersistentData().m_128350_(this.clashScoreTag, 0.0F);
        second.getPersistentData().m_128350_(this.clashScoreTag, 0.0F);
        // Removes input, perfect and miss ticks left from an earlier clash, so they cannot block a
        // tap or show a stale HUD flag.
        first.getPersistentData().m_128473_(this.clashLastInputTickTag);
        second.getPersistentData().m_128473_(this.clashLastInputTickTag);
        first.getPersistentData().m_128473_(this.clashLastPerfectTickTag);
        second.getPersistentData().m_128473_(this.clashLastPerfectTickTag);
        first.getPersistentData().m_128473_(this.clashLastMissTickTag);
        second.getPersistentData().m_128473_(this.clashLastMissTickTag);
        // This momentum is only shown until handleClash recomputes it from power and score, which
        // executeRelease does on the same tick.
        this.setClashMomentum(first, second, initialMomentum);
        // Sets the release end to the current tick plus 140, so the clash's 120 ticks fit.
        this.setMaxTicks(first, this.getCurrentTick(first) + this.clashDuration + 20, true);
        this.setMaxTicks(second, this.getCurrentTick(second) + this.clashDuration + 20, true);
        Component message = Component.m_237113_("BEAM CLASH - tap SPACE to hold your marker on center!").m_130940_(ChatFormatting.AQUA);
        first.m_5661_(message, true);
        second.m_5661_(message, true);
        LegendsSounds.playSoundAtEntity(first, LegendsSounds.SHOCKWAVE, 4.0F, 1.0F);
        LegendsSounds.playSoundAtEntity(second, LegendsSounds.SHOCKWAVE, 4.0F, 1.0F);
        // Uses the id-ordered pair so the sent momentum has the same sign convention as
        // handleClash.
        this.syncClashHud(level, canonicalFirst, canonicalSecond, initialMomentum, 0);
    }

    /**
     * Returns the tagged opponent only if it is alive, still releasing and tagged back to this
     * player. Any other case clears this player's clash state.
     */
    private Player getClashOpponent(ServerLevel level, Player player)
    {
        if (!player.getPersistentData().m_128441_(this.clashOpponentTag))
            return null;

        if (level.m_6815_(player.getPersistentData().m_128451_(this.clashOpponentTag)) instanceof Player opponent && opponent.m_6084_() && this.isReleasing(opponent) && opponent.getPersistentData().m_128451_(this.clashOpponentTag) == player.m_19879_())
            return opponent;

        // Clearing here also sends the HUD-clear packet when a tag was present.
        this.clearClashState(player);
        return null;
    }

    /**
     * Both players call this every release tick. Only the lower entity id proceeds, so the shared
     * state advances once per tick. Score comes from staying near center, momentum combines power
     * and score, and the clash ends by forfeit, early win or time-out.
     */
    private void handleClash(ServerLevel level, Player player, Player opponent)
    {
        // The player with the lower entity id drives the shared clash state
        if (player.m_19879_() > opponent.m_19879_())
            return;

        // Elapsed time comes from game time rather than release ticks. Both players store the same
        // start tick.
        int startTick = player.getPersistentData().m_128451_(this.clashStartTickTag);
        int elapsed = Math.max(0, (int)level.m_46467_() - startTick);
        // Gravity is applied to both controls before scoring, so a player who stops tapping drifts
        // away from center.
        float playerControl = this.tickClashControl(player);
        float opponentControl = this.tickClashControl(opponent);
        // Scores are cumulative over the whole clash.
        float playerScore = this.addClashControlScore(player, playerControl);
        float opponentScore = this.addClashControlScore(opponent, opponentControl);
        float playerPower = this.getClashPower(player);
        float opponentPower = this.getClashPower(opponent);
        // Momentum is recomputed from scratch each tick. For equal power and a 21-point score
        // lead, it is 0.5.
        float momentum = Mth.m_14036_((playerPower - opponentPower) * this.clashInitialPowerFactor + (playerScore - opponentScore) / this.clashScoreToWin, -1.15F, 1.15F);
        // Aim uses the looser break threshold and no facing check.
        boolean playerAimGood = player.m_142582_(opponent) && this.getAimAlignment(player, opponent) >= this.clashBreakAim;
        boolean opponentAimGood = opponent.m_142582_(player) && this.getAimAlignment(opponent, player) >= this.clashBreakAim;

        // After the grace period, each misaimed tick costs 0.025 momentum, and misses count toward
        // forfeit.
        if (elapsed >= this.clashAimGraceTicks)
        {
            // The miss counters reset to 0 on any tick with good aim, so only a consecutive run
            // can forfeit.
            int playerMisses = this.updateAimMissTicks(player, playerAimGood);
            int opponentMisses = this.updateAimMissTicks(opponent, opponentAimGood);

            if (!playerAimGood)
                momentum -= this.clashAimPenalty;

            if (!opponentAimGood)
                momentum += this.clashAimPenalty;

            // If both players hit 14 misses on the same tick, the clash is a draw. Otherwise the
            // player who hit the limit loses.
            if (playerMisses >= this.clashAimForfeitTicks || opponentMisses >= this.clashAimForfeitTicks)
            {
                if (playerMisses >= this.clashAimForfeitTicks && opponentMisses >= this.clashAimForfeitTicks)
                    this.resolveClashTie(level, player, opponent);
                else if (playerMisses >= this.clashAimForfeitTicks)
                    this.resolveClash(level, opponent, player);
                else
                    this.resolveClash(level, player, opponent);

                return;
            }
        }

        // Clamped again because the aim penalties may push momentum past ±1.15.
        momentum = Mth.m_14036_(momentum, -1.15F, 1.15F);
        this.setClashMomentum(player, opponent, momentum);
        // The collision point is placed using this tick's momentum.
        this.spawnClashParticles(level, player, opponent, momentum);

        // A quieter shockwave plays every 10 elapsed ticks.
        if (elapsed > 0 && elapsed % 10 == 0)
        {
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.SHOCKWAVE, 0.7F, 1.15F);
            LegendsSounds.playSoundAtEntity(opponent, LegendsSounds.SHOCKWAVE, 0.7F, 1.15F);
        }

        if (elapsed % this.clashSyncInterval == 0)
            this.syncClashHud(level, player, opponent, momentum, elapsed);

        // An early win needs at least 30 elapsed ticks and |momentum| ≥ 1.0. The sign picks the
        // winner.
        if (elapsed >= this.clashMinimumDuration && Math.abs(momentum) >= this.clashWinBalance)
        {
            if (momentum > 0.0F)
                this.resolveClash(level, player, opponent);
            else
                this.resolveClash(level, opponent, player);

            return;
        }

        // Reached only when nobody has won early. At 120 ticks, a near-zero balance is a draw and
        // otherwise the sign decides.
        if (elapsed < this.clashDuration)
            return;

        if (Math.abs(momentum) <= this.clashDrawBalance)
            this.resolveClashTie(level, player, opponent);
        else if (momentum > 0.0F)
            this.resolveClash(level, player, opponent);
        else
            this.resolveClash(level, opponent, player);
    }

    /**
     * Handles one clash tap from a server player. It raises their control, records whether the tap
     * landed centered or far off, and syncs the HUD at once. It does nothing outside an active
     * clash.
     */
    public void registerClashInput(ServerPlayer player)
    {
        // Returns early unless the player is releasing in a server level.
        if (!this.isReleasing(player) || !(player.m_9236_() instanceof ServerLevel level))
            return;

        Player opponent = this.getClashOpponent(level, player);

        if (opponent == null)
            return;

        long gameTick = level.m_46467_();

        // At most one input per game tick
        if (player.getPersistentData().m_128441_(this.clashLastInputTickTag) && player.getPersistentData().m_128454_(this.clashLastInputTickTag) >= gameTick)
            return;

        // Records the tick before applying the tap, so the one-per-tick check above holds for
        // later taps.
        player.getPersistentData().m_128356_(this.clashLastInputTickTag, gameTick);
        float inputMultiplier = this.getClashInputMultiplier(player);
        // Control rises by 0.16 times the multiplier. For example, -0.1 + 0.16 × 1.02 = 0.0632,
        // which is centered.
        float control = Mth.m_14036_(player.getPersistentData().m_128457_(this.clashControlTag) + this.clashInputStrength * inputMultiplier, -1.0F, 1.0F);
        player.getPersistentData().m_128350_(this.clashControlTag, control);
        // Taps between the 0.2 and 0.72 thresholds leave both markers unchanged.
        boolean centered = Math.abs(control) <= this.clashGreenRadius;
        boolean badlyMissed = Math.abs(control) >= 0.72F;

        // A perfect and a miss marker never coexist. Each one removes the other.
        if (centered)
        {
            player.getPersistentData().m_128356_(this.clashLastPerfectTickTag, gameTick);
            player.getPersistentData().m_128473_(this.clashLastMissTickTag);
        }
        else if (badlyMissed)
        {
            player.getPersistentData().m_128356_(this.clashLastMissTickTag, gameTick);
            player.getPersistentData().m_128473_(this.clashLastPerfectTickTag);
        }

        // Rebuilds the id order so the HUD momentum sign matches the one used in handleClash.
        Player canonicalFirst = player.m_19879_() < opponent.m_19879_() ? player : opponent;
        Player canonicalSecond = canonicalFirst == player ? opponent : player;
        int startTick = canonicalFirst.getPersistentData().m_128451_(this.clashStartTickTag);
        int elapsed = Math.max(0, (int)gameTick - startTick);
        // Sends the stored momentum from the last handleClash tick. The tap's effect on momentum
        // only shows after the next tick's recomputation.
        this.syncClashHud(level, canonicalFirst, canonicalSecond, canonicalFirst.getPersistentData().m_128457_(this.clashMomentumTag), elapsed);
    }

    /**
     * Pulls control down by 0.055 divided by the multiplier, then decays it by 0.8 percent. From 0
     * with a multiplier of 1.0 this gives -0.05456. Stronger players sink more slowly.
     */
    private float tickClashControl(Player player)
    {
        float ease = this.getClashInputMultiplier(player);
        float control = player.getPersistentData().m_128457_(this.clashControlTag);
        control -= this.clashControlGravity / ease;
        control *= 0.992F;
        control = Mth.m_14036_(control, -1.0F, 1.0F);
        player.getPersistentData().m_128350_(this.clashControlTag, control);
        return control;
    }

    /**
     * Adds 1 minus |control|, floored at 0. Control 0 adds 1.0 per tick, control 0.5 adds 0.5, and
     * ±1 adds nothing.
     */
    private float addClashControlScore(Player player, float control)
    {
        float quality = Math.max(0.0F, 1.0F - Math.abs(control));
        float score = player.getPersistentData().m_128457_(this.clashScoreTag) + quality;
        player.getPersistentData().m_128350_(this.clashScoreTag, score);
        return score;
    }

    /**
     * Charge contributes one point per 3 ticks, capped at 30 (reached at 90 ticks), plus the
     * transformation beam bonus.
     */
    private float getClashPower(Player player)
    {
        return Math.min(30.0F, this.getChargeTicks(player) / 3.0F) + GokuLockOnHelper.getTransformationBeamBonus(player);
    }

    /**
     * Maps power to a multiplier between 0.82 and 1.22. For example, power 0 gives 0.82, power 20
     * gives 1.02, and power 40 or more gives 1.22.
     */
    private float getClashInputMultiplier(Player player)
    {
        return Mth.m_14036_(0.82F + this.getClashPower(player) * 0.01F, 0.82F, 1.22F);
    }

    /**
     * Returns the consecutive count of misaimed ticks. One good tick resets it to 0.
     */
    private int updateAimMissTicks(Player player, boolean aimGood)
    {
        int misses = aimGood ? 0 : player.getPersistentData().m_128451_(this.clashAimMissTicksTag) + 1;
        player.getPersistentData().m_128405_(this.clashAimMissTicksTag, misses);
        return misses;
    }

    /**
     * Both players hold the same value. registerClashInput reads it from the lower id.
     */
    private void setClashMomentum(Player first, Player second, float momentum)
    {
        first.getPersistentData().m_128350_(this.clashMomentumTag, momentum);
        second.getPersistentData().m_128350_(this.clashMomentumTag, momentum);
    }

    /**
     * Sends each server player a packet from their own viewpoint. The opponent's data, the shared
     * momentum, ticks remaining, both controls, recent perfect or miss flags, and both multipliers
     * as percentages are included.
     */
    private void syncClashHud(ServerLevel level, Player first, Player second, float momentum, int elapsed)
    {
        // Ticks remaining floor at 0. The packet's time left reaches 0 exactly at the time-out
        // check.
        int remaining = Math.max(0, this.clashDuration - elapsed);
        long gameTick = level.m_46467_();

        if (first instanceof ServerPlayer firstServer)
        {
            // The perfect flag lasts 4 ticks after a centered tap, and the miss flag lasts 6 ticks
            // after a bad one.
            boolean perfect = first.getPersistentData().m_128441_(this.clashLastPerfectTickTag) && gameTick - first.getPersistentData().m_128454_(this.clashLastPerfectTickTag) <= 4L;
            boolean missed = first.getPersistentData().m_128441_(this.clashLastMissTickTag) && gameTick - first.getPersistentData().m_128454_(this.clashLastMissTickTag) <= 6L;
            // Multipliers are sent as rounded percentages. For example, 1.02 is sent as 102.
            AnimeNetworking.sendToPlayer(new ClientPacketKamehamehaClashState(true, second.m_19879_(), second.m_6302_(), momentum, remaining, first.getPersistentData().m_128457_(this.clashControlTag), second.getPersistentData().m_128457_(this.clashControlTag), perfect, missed, Math.round(this.getClashInputMultiplier(first) * 100.0F), Math.round(this.getClashInputMultiplier(second) * 100.0F)), firstServer);
        }

        if (second instanceof ServerPlayer secondServer)
        {
            boolean perfect = second.getPersistentData().m_128441_(this.clashLastPerfectTickTag) && gameTick - second.getPersistentData().m_128454_(this.clashLastPerfectTickTag) <= 4L;
            boolean missed = second.getPersistentData().m_128441_(this.clashLastMissTickTag) && gameTick - second.getPersistentData().m_128454_(this.clashLastMissTickTag) <= 6L;
            // The second player gets the momentum negated, so each HUD sees positive values as
            // their own advantage.
            AnimeNetworking.sendToPlayer(new ClientPacketKamehamehaClashState(true, first.m_19879_(), first.m_6302_(), -momentum, remaining, second.getPersistentData().m_128457_(this.clashControlTag), first.getPersistentData().m_128457_(this.clashControlTag), perfect, missed, Math.round(this.getClashInputMultiplier(second) * 100.0F), Math.round(this.getClashInputMultiplier(first) * 100.0F)), secondServer);
        }
    }

    /**
     * Places particles on the line between the eyes, pushed toward the player who is behind.
     * Momentum 1.0 gives progress 0.8, near the second player, and any progress is clamped to
     * between 0.18 and 0.82.
     */
    private void spawnClashParticles(ServerLevel level, Player first, Player second, float momentum)
    {
        Vec3 firstEye = first.m_146892_();
        Vec3 beamLine = second.m_146892_().m_82546_(firstEye);
        double progress = Mth.m_14008_(0.5 + momentum * 0.3, 0.18, 0.82);
        Vec3 collision = firstEye.m_82549_(beamLine.m_82490_(progress));
        level.m_8767_(ParticleTypes.f_175830_, collision.f_82479_, collision.f_82480_, collision.f_82481_, 8, 0.45, 0.45, 0.45, 0.08);
        level.m_8767_(ParticleTypes.f_123810_, collision.f_82479_, collision.f_82480_, collision.f_82481_, 3, 0.25, 0.25, 0.25, 0.03);
        int startTick = first.getPersistentData().m_128451_(this.clashStartTickTag);
        int elapsed = Math.max(0, (int)level.m_46467_() - startTick);

        // The heavier clash effect plays only every 8 elapsed ticks.
        if (elapsed % this.clashFxInterval == 0)
        {
            AnimeFxHelper.playStaticEffect(level, this.beamClashFx, collision, 128.0);
        }
    }

    /**
     * The winner's beam damage is applied to the loser, who is knocked back and slowed if the hit
     * lands. Both players then get resetTicks with cooldowns, which also clears the clash tags.
     */
    private void resolveClash(ServerLevel level, Player winner, Player loser)
    {
        Vec3 center = winner.m_146892_().m_82549_(loser.m_146892_()).m_82490_(0.5);
        level.m_8767_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_, center.f_82481_, 3, 0.65, 0.65, 0.65, 0.05);
        // The winner deals 15 percent more than normal beam damage. For example, 30 becomes 34.5.
        float clashDamage = this.getBeamDamage(winner) * 1.15F;

        if (loser.m_6469_(AnimeDamageSources.ki(loser.m_9236_(), loser, winner, 60, true, false), clashDamage))
        {
            loser.m_147240_(2.2, winner.m_20185_() - loser.m_20185_(), winner.m_20189_() - loser.m_20189_());
            LegendsAbilities.addEffect(loser, MobEffects.f_19597_, 60, 5);
            LegendsSounds.playSoundAtEntity(loser, LegendsSounds.ELECTRIC_IMPACT, 5.0F, 0.85F);
        }

        winner.m_5634_(5.0F);
        winner.m_5661_(Component.m_237113_("Beam clash won!").m_130940_(ChatFormatting.GREEN), true);
        loser.m_5661_(Component.m_237113_("Beam clash lost!").m_130940_(ChatFormatting.RED), true);
        // Each reset clears that player's tags. The loser is still released in the same tick, but
        // because the winner's tags are already gone, the loser's own release finds no valid
        // opponent.
        this.resetTicks(winner, true);
        this.resetTicks(loser, true);
    }

    /**
     * Each player takes 35 percent of the other's beam damage and a weaker knockback. Both then go
     * on cooldown.
     */
    private void resolveClashTie(ServerLevel level, Player first, Player second)
    {
        Vec3 center = first.m_146892_().m_82549_(second.m_146892_()).m_82490_(0.5);
        level.m_8767_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_, center.f_82481_, 5, 0.8, 0.8, 0.8, 0.08);
        first.m_6469_(AnimeDamageSources.ki(first.m_9236_(), first, second, 60, true, false), this.getBeamDamage(second) * 0.35F);
        second.m_6469_(AnimeDamageSources.ki(second.m_9236_(), second, first, 60, true, false), this.getBeamDamage(first) * 0.35F);
        first.m_147240_(1.4, second.m_20185_() - first.m_20185_(), second.m_20189_() - first.m_20189_());
        second.m_147240_(1.4, first.m_20185_() - second.m_20185_(), first.m_20189_() - second.m_20189_());
        first.m_5661_(Component.m_237113_("Beam clash draw!").m_130940_(ChatFormatting.YELLOW), true);
        second.m_5661_(Component.m_237113_("Beam clash draw!").m_130940_(ChatFormatting.YELLOW), true);
        this.resetTicks(first, true);
        this.resetTicks(second, true);
    }

    /**
     * Hits every living entity inside a cylinder of radius 2.25 plus half the target's width,
     * reaching range along the look from the eye. Each pulse deals an equal share of the total
     * beam damage.
     */
    private void damageBeamTargets(Player player)
    {
        double distance = this.getRange(player);
        Vec3 viewVector = player.m_20252_(1.0F).m_82541_();
        Vec3 beamOrigin = player.m_146892_();
        // A coarse box is built by stretching the player's box along the look by range and growing
        // it by 2.25. The cylinder test below does the exact filtering.
        AABB boundingBox = player.m_20191_().m_82369_(viewVector.m_82490_(distance)).m_82400_(2.25);

        for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, boundingBox))
        {
            // Measures from the eye to the target's box center. alongBeam is the distance along
            // the look, and distanceFromBeam is the sideways offset.
            Vec3 toTarget = target.m_20191_().m_82399_().m_82546_(beamOrigin);
            double alongBeam = toTarget.m_82526_(viewVector);
            double distanceFromBeam = toTarget.m_82546_(viewVector.m_82490_(alongBeam)).m_82553_();

            // Skips the player, targets behind or past range, targets outside the radius or out of
            // m_142582_ sight, targets for which m_7307_ is true, and armor stands flagged by
            // m_31677_.
            if (target == player || alongBeam <= 0.0 || alongBeam > distance || distanceFromBeam > 2.25 + (double)target.m_20205_() * 0.5 || !player.m_142582_(target) || player.m_7307_(target) || target instanceof ArmorStand armorStand && armorStand.m_31677_())
                continue;

            // Total beam damage is spread over the damage pulses
            if (target.m_6469_(AnimeDamageSources.ki(target.m_9236_(), target, player, 60, true, false), this.getBeamDamage(player) / (float)this.getBeamPulseCount()))
            {
                // Sound and slowness are applied only when the damage call reports success.
                LegendsSounds.playSoundAtEntity(target, LegendsSounds.ELECTRIC_IMPACT, 5.0F, 1.0F);
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 60, 5);
            }
        }
    }

    /**
     * Uses the same window and cylinder as damageBeamTargets, and also requires the target to be
     * alive. It returns false outside ticks 6 to blastEndTick.
     */
    public boolean isTargetInActiveBeam(Player player, LivingEntity target)
    {
        if (!this.isReleasing(player) || this.getCurrentTick(player) < this.beamDamageTick || this.getCurrentTick(player) >= this.blastEndTick || target == player || !target.m_6084_() || player.m_7307_(target) || !player.m_142582_(target) || target instanceof ArmorStand armorStand && armorStand.m_31677_())
            return false;

        double distance = this.getRange(player);
        Vec3 look = player.m_20252_(1.0F).m_82541_();
        Vec3 toTarget = target.m_20191_().m_82399_().m_82546_(player.m_146892_());
        double alongBeam = toTarget.m_82526_(look);
        double distanceFromBeam = toTarget.m_82546_(look.m_82490_(alongBeam)).m_82553_();
        return alongBeam > 0.0 && alongBeam <= distance && distanceFromBeam <= 2.25 + (double)target.m_20205_() * 0.5;
    }

    /**
     * Base damage plus the same charge and transformation terms as clash power. For example, 10
     * base plus 60 charge ticks gives 30 before any bonus.
     */
    private float getBeamDamage(Player player)
    {
        return this.getDamage(player) + Math.min(30.0F, this.getChargeTicks(player) / 3.0F) + GokuLockOnHelper.getTransformationBeamBonus(player);
    }

    /**
     * Counts ticks t from 6 up to blastEndTick - 1 where (t - 6) % 10 == 0. With blastEndTick 43
     * this gives (43 - 1 - 6) / 10 + 1 = 4, for ticks 6, 16, 26 and 36.
     */
    private int getBeamPulseCount()
    {
        return Math.max(1, (this.blastEndTick - 1 - this.beamDamageTick) / this.beamDamageInterval + 1);
    }

    /**
     * Removes every clash tag. A server player who had an opponent is also sent a default packet.
     */
    private void clearClashState(LivingEntity entity)
    {
        // Checked before removal, so only players who were actually clashing get the packet.
        boolean hadClash = entity.getPersistentData().m_128441_(this.clashOpponentTag);
        entity.getPersistentData().m_128473_(this.clashOpponentTag);
        entity.getPersistentData().m_128473_(this.clashStartTickTag);
        entity.getPersistentData().m_128473_(this.clashMomentumTag);
        entity.getPersistentData().m_128473_(this.clashControlTag);
        entity.getPersistentData().m_128473_(this.clashScoreTag);
        entity.getPersistentData().m_128473_(this.clashLastInputTickTag);
        entity.getPersistentData().m_128473_(this.clashLastPerfectTickTag);
        entity.getPersistentData().m_128473_(this.clashLastMissTickTag);
        entity.getPersistentData().m_128473_(this.clashAimMissTicksTag);

        if (hadClash && entity instanceof ServerPlayer serverPlayer)
            AnimeNetworking.sendToPlayer(new ClientPacketKamehamehaClashState(), serverPlayer);
    }

    /**
     * Third-person hook. It draws the charge effect while holding and the blast effect from tick 3
     * of release. During a clash it draws the clash-aimed variant.
     */
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerLayer(RenderLayerEvent.Player event)
    {
        if (!this.isActive(event.getPlayer()))
            return;

        // Nothing is drawn during release ticks 0 to 2, between the charge effect stopping and the
        // blast starting.
        if (!this.isReleasing(event.getPlayer()) || this.getCurrentTick(event.getPlayer()) >= this.blastStartTick)
        {
            boolean blast = this.isReleasing(event.getPlayer());
            // Charge adjustments apply only while holding. blast is true for the whole drawn part
            // of release.
            double handX = this.thirdPersonHandX + (blast ? 0.0 : this.thirdPersonChargeHandXAdjustment);
            double handY = this.thirdPersonHandY + (blast ? 0.0 : this.thirdPersonChargeHandYAdjustment);
            double handZ = this.thirdPersonHandZ + (blast ? 0.0 : this.thirdPersonChargeHandZAdjustment);
            // A clash beam is resolved only while releasing. A null result falls back to the
            // normal blast or charge effect.
            ClashBeamRender clashBeam = blast ? this.getClashBeamRender(event.getPlayer(), event.getPartialTicks()) : null;

            if (clashBeam != null)
            {
                AnimePhotonEffectHelper.attachClashEffectToRenderedHand(event.getPlayer(), (PlayerModel) event.getRenderer().m_7200_(), event.getPoseStack(), HumanoidArm.RIGHT, handX, handY, handZ, this.chargeEffectOriginY, event.getPartialTicks(), this.kamehamehaEffectKey, this.getRenderedEffect(event.getPlayer()), clashBeam.facing(), clashBeam.lengthScale());
            }
            else
            {
                AnimePhotonEffectHelper.attachEffectToRenderedHand(event.getPlayer(), (PlayerModel) event.getRenderer().m_7200_(), event.getPoseStack(), HumanoidArm.RIGHT, handX, handY, handZ, this.chargeEffectOriginY, event.getPartialTicks(), this.kamehamehaEffectKey, this.getRenderedEffect(event.getPlayer()), blast ? 2 : 0, 0.0);
            }
        }
    }

    /**
     * First-person hook, limited to the right arm. It uses the same phase rules as the
     * third-person layer.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event)
    {
        if (event.getSide() != HumanoidArm.RIGHT || !this.isActive(event.getPlayer()))
            return;

        if (!this.isReleasing(event.getPlayer()) || this.getCurrentTick(event.getPlayer()) >= this.blastStartTick)
        {
            boolean blast = this.isReleasing(event.getPlayer());
            double handX = this.firstPersonHandX + (blast ? 0.0 : this.firstPersonChargeHandXAdjustment);
            double handY = this.firstPersonHandY + (blast ? 0.0 : this.firstPersonChargeHandYAdjustment);
            // This event provides no partial tick, so the client's current one is read instead.
            float partialTick = Minecraft.m_91087_().m_91296_();
            ClashBeamRender clashBeam = blast ? this.getClashBeamRender(event.getPlayer(), partialTick) : null;

            if (clashBeam != null)
            {
                AnimePhotonEffectHelper.attachClashEffectToFirstPersonHand(event.getPlayer(), (PlayerModel) event.getRenderer().m_7200_(), event.getPoseStack(), HumanoidArm.RIGHT, handX, handY, this.firstPersonHandZ, this.chargeEffectOriginY, partialTick, this.kamehamehaEffectKey, this.getRenderedEffect(event.getPlayer()), clashBeam.facing(), clashBeam.lengthScale());
            }
            else
            {
                AnimePhotonEffectHelper.attachEffectToFirstPersonHand(event.getPlayer(), (PlayerModel) event.getRenderer().m_7200_(), event.getPoseStack(), HumanoidArm.RIGHT, handX, handY, this.firstPersonHandZ, this.chargeEffectOriginY, partialTick, this.kamehamehaEffectKey, this.getRenderedEffect(event.getPlayer()), blast ? 2 : 0, 0.0);
            }
        }
    }

    /**
     * Chooses the charge effect while holding and the max blast effect during release.
     */
    private ResourceLocation getRenderedEffect(Player player)
    {
        if (!this.isReleasing(player))
            return this.kamehamehaCharge;

        return this.maxKamehameha;
    }

    /**
     * Returns the direction and length scale for a beam that stops at the clash point. It applies
     * only to the local player or their HUD opponent, and returns null otherwise.
     */
    @OnlyIn(Dist.CLIENT)
    private ClashBeamRender getClashBeamRender(AbstractClientPlayer beamOwner, float partialTick)
    {
        Minecraft minecraft = Minecraft.m_91087_();
        AbstractClientPlayer localPlayer = minecraft.f_91074_;

        // Requires an active clash HUD, a loaded local player and level, an opponent id that
        // resolves to a client player, and a beam owner that is one of the two.
        if (!KamehamehaClashHud.isActive() || localPlayer == null || minecraft.f_91073_ == null || !(minecraft.f_91073_.m_6815_(KamehamehaClashHud.getOpponentId()) instanceof AbstractClientPlayer opponent) || beamOwner != localPlayer && beamOwner != opponent)
            return null;

        // Beams meet at a point between both players shifted by the clash balance
        Vec3 localOrigin = localPlayer.m_20299_(partialTick);
        Vec3 opponentOrigin = opponent.m_20299_(partialTick);
        // Uses the same formula as the server particles, measured from the local player, so a
        // positive local balance pushes the point toward the opponent.
        double collisionProgress = Mth.m_14008_(0.5 + KamehamehaClashHud.getLocalBalance() * 0.3, 0.18, 0.82);
        Vec3 collisionPoint = localOrigin.m_82549_(opponentOrigin.m_82546_(localOrigin).m_82490_(collisionProgress));
        Vec3 facing = collisionPoint.m_82546_(beamOwner.m_20299_(partialTick));

        // If the owner is effectively at the collision point, there is no direction, so the normal
        // beam is drawn.
        if (facing.m_82556_() < 1.0E-6)
            return null;

        // Shortens the beam to reach the collision point. A 20-block gap gives 20 / 50 = 0.4, and
        // the scale is clamped to between 0.01 and 1.
        float lengthScale = Mth.m_14036_((float)(facing.m_82553_() / (double)this.photonBeamLength), 0.01F, 1.0F);
        return new ClashBeamRender(facing.m_82541_(), lengthScale);
    }

    /**
     * Unit direction from the owner to the collision point, and that distance as a fraction of
     * photonBeamLength.
     */
    @OnlyIn(Dist.CLIENT)
    private record ClashBeamRender(Vec3 facing, float lengthScale)
    {
    }

    /**
     * Restriction and offhand state both follow whether the ability is active, whether holding or
     * releasing.
     */
    public boolean getRestrictiveState(LivingEntity livingEntity)
    {
        return this.isActive(livingEntity);
    }

    public boolean isOffhandActive(LivingEntity livingEntity)
    {
        return this.isActive(livingEntity);
    }

    /**
     * Always 0, so no offhand swing is applied.
     */
    public float getOffhandSwingProgress(AbstractClientPlayer abstractClientPlayer, float partialTick)
    {
        return 0.0F;
    }
}
