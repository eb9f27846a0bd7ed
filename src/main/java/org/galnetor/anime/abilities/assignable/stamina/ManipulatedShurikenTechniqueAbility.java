/*
 * Defines a wire shuriken ability. On activation the server picks a target, spawns eight
 * ManipulatedShurikenEntity projectiles fanned into lanes beside the user's look direction, and
 * swings the user's hand. Targeting first takes a valid living entity under the crosshair within
 * 42 blocks, and otherwise the nearest valid entity inside a sight cone. A static map keyed by
 * player UUID holds follow-up windows opened through markFollowUpWindow. onPlayerAttack consumes a
 * window when the player hits the recorded target in time, adding bonus slashing damage and a
 * stagger, and isValidTarget filters candidates for both targeting and follow-up hits.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.entity.projectiles.ManipulatedShurikenEntity;
import org.galnetor.anime.util.AnimeSounds;

public class ManipulatedShurikenTechniqueAbility extends LegendsAssignableAbility {

    /**
     * Shared by every instance in a concurrent map, with at most one window per player; a new mark
     * replaces the old one. Stale entries are cleared only when the player next attacks.
     */
    private static final Map<UUID, FollowUpWindow> FOLLOW_UP_WINDOWS = new ConcurrentHashMap<>();
    /**
     * Reach in blocks for the crosshair ray and the search volume; it is also passed to setAbility
     * as a float.
     */
    private static final double targetRange = 42.0D;
    /**
     * Window length in ticks, counted against the player's own tick counter, which is about 2.5
     * seconds at 20 ticks per second.
     */
    private static final int followUpTicks = 50;

    private int shurikenCount = 8;
    private int duration = 40;
    /**
     * Field initializers run in order, so duration is already 40 here and the total cooldown is
     * 160 ticks.
     */
    private int cooldown = this.duration + 120;
    /**
     * Total damage budget, split across the formation in spawnManipulatedShuriken.
     */
    private float damage = 10.0f;

    public ManipulatedShurikenTechniqueAbility(String name, MobEffectCategory effectsType,
        AbilityCategory abilityCategoryType, AbilityType abilityType, int defaultCost) {
        super(name, effectsType, abilityCategoryType, abilityType, defaultCost);
    }

    @Override
    public String getAbbreviatedName() {
        return "Wire Shuriken";
    }

    public List<Component> getDescription() {
        List<Component> info = new ArrayList<>();
        info.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        info.add(Component.m_237113_(
            ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType()));
        info.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE
            + this.getType()));
        info.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE
            + getDefaultCost()));
        info.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE
            + this.damage));
        info.add(
            Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE
                + BookOfLegends.getTimeConverstion(this.duration)));
        // Shows only the wait after the active phase: 160 − 40 = 120 ticks.
        info.add(
            Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE
                + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        info.add(Component.m_237113_(" "));
        info.add(Component.m_237113_(ChatFormatting.GRAY
            + "Launch a fast formation of wire-guided shuriken that cross around the target in tightening loops, bind and stagger them with the wire, then converge from every angle for a final strike."));
        return info;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyStates) {
        // Registers the active state, then on the server alone chooses the target and spawns the
        // volley. The target may be null if nothing valid is found, and the shurikens are still
        // spawned with it.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage,
            this.cooldown, (float) targetRange);
        AnimationHelper.playAnimation(player, AnimeAnimations.SHURIKEN_JUTSU);

        if (!player.m_9236_().f_46443_) {
            LivingEntity target = findTarget((LivingEntity) player);
            spawnWiredShuriken((LivingEntity) player, target);
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.SHURIKEN_THROWN, 1.0f, 0.92f);
            player.m_6674_(player.m_7655_());
        }
    }

    @Override
    public boolean onActivateEntity(LivingEntity pl) {
        // Non-player path that mirrors onActivate without the animation; it always returns true.
        LegendsAbilities.setAbility(pl, this, this.duration, this.getDefaultCost(), this.damage,
            this.cooldown, (float) targetRange);

        if (!pl.m_9236_().f_46443_) {
            LivingEntity target = findTarget(pl);
            spawnWiredShuriken(pl, target);
            LegendsSounds.playSoundAtEntity(pl, AnimeSounds.SHURIKEN_THROWN, 1.0f, 0.92f);
            pl.m_6674_(pl.m_7655_());
        }

        return true;
    }

    @Override
    public void onPlayerAttack(AttackEntityEvent event) {
        super.onPlayerAttack(event);

        Player player = event.getEntity();
        FollowUpWindow window = FOLLOW_UP_WINDOWS.get(player.m_20148_());
        // An attack that misses the window ends it: a missing entry, an expired tick (player tick
        // above expiresAt) or a different UUID all clear the entry. So only an attack on the
        // marked target within time can use the window.
        if (window == null || player.f_19797_ > window.expiresAt
            || event.getTarget().m_20148_() == null
            || !event.getTarget().m_20148_().equals(window.targetId)) {
            FOLLOW_UP_WINDOWS.remove(player.m_20148_());
            return;
        }

        // A matching target that is not living or fails isValidTarget leaves the window in place,
        // so a later attack can still use it.
        if (!(event.getTarget() instanceof LivingEntity target) || !isValidTarget(player, target)) {
            return;
        }

        // Deals 8 extra damage from a slashing source attributed to the player, then applies
        // STAGGERED with arguments 20 and 1.
        target.m_6469_(
            LegendsDamageSource.slashing(target.m_9236_(), target, player, 40, false, false), 8.0f);
        LegendsAbilities.addEffect(target, (MobEffect) LegendsAbilities.STAGGERED.get(), 20, 1);
        LegendsSounds.playSoundAtEntity(target, AnimeSounds.SLASH, 1.0f, 1.0f);
        // Removed after a successful bonus, so one mark yields at most one bonus hit.
        FOLLOW_UP_WINDOWS.remove(player.m_20148_());
    }

    /**
     * Opens or replaces the player's window for this target; for example, marked at player tick
     * 1000, it stays usable through tick 1050.
     */
    public static void markFollowUpWindow(Player player, LivingEntity target) {
        FOLLOW_UP_WINDOWS.put(player.m_20148_(),
            new FollowUpWindow(target.m_20148_(), player.f_19797_ + followUpTicks));
    }

    /**
     * Rejects the user itself, dead, spectating or invisible entities, the user's allies, marker
     * armor stands, animals tamed by the user and the user's own shadow clones. Owners are
     * compared by reference.
     */
    public static boolean isValidTarget(LivingEntity player, LivingEntity target) {
        return target != player
            && target.m_6084_()
            && !target.m_5833_()
            && !target.m_20145_()
            && !player.m_7307_(target)
            && (!(target instanceof ArmorStand stand) || !stand.m_31677_())
            && (!(target instanceof TamableAnimal tamable)
            || tamable.m_269323_() != player)
            && (!(target instanceof ShadowCloneEntity clone)
            || clone.getOwner() != player);
    }

    private void spawnWiredShuriken(LivingEntity player, LivingEntity target) {
        // Each shuriken gets its index in the formation, which fixes its lane, side and height.
        for (int i = 0; i < this.shurikenCount; i++) {
            spawnManipulatedShuriken(player, target, i, this.shurikenCount);
        }
    }

    private void spawnManipulatedShuriken(LivingEntity player, LivingEntity target,
        int formationIndex, int formationCount) {
        Vec3 look = player.m_20154_().m_82541_();
        // Lane offsets center the formation on the look line, so index and count alone decide each
        // shuriken's place.
        double lane = getLaneOffset(formationIndex, formationCount);
        // Left lanes get −1 and the rest +1. With an even count no lane is 0, so eight splits into
        // four on each side.
        int sideSign = lane < 0.0D ? -1 : 1;
        Vec3 side = horizontalSide(look);
        // Cycles through −0.1, 0 and +0.1 blocks by index mod 3, staggering neighbouring shurikens
        // vertically.
        double heightOffset = ((formationIndex % 3) - 1) * 0.10D;
        // Start point: half a block ahead of the eyes, shifted sideways 0.09 per lane (±0.315 at
        // the outer lanes of eight), and 0.28 below eye level plus the height stagger.
        Vec3 start = player.m_146892_()
            .m_82549_(look.m_82490_(0.50D))
            .m_82549_(side.m_82490_(lane * 0.09D))
            .m_82520_(0.0D, -0.28D + heightOffset, 0.0D);

        // Splits the total damage across the formation with a floor of 1.5. If getDamage returns
        // 10, then 10/8 = 1.25, so each shuriken carries 1.5 and the set totals 12.
        double shurikenDamage = Math.max(1.5D, this.getDamage(player) / formationCount);
        ManipulatedShurikenEntity shuriken = new ManipulatedShurikenEntity(player.m_9236_(), player,
            shurikenDamage, target, sideSign, look, formationIndex, formationCount);
        shuriken.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        // The opening heading bends only slightly off the look line, 0.08 per lane. It is
        // renormalised, so every shuriken launches at speed 4.2 whatever its lane.
        Vec3 opening = look
            .m_82549_(side.m_82490_(lane * 0.08D))
            .m_82520_(0.0D, heightOffset * 0.15D, 0.0D)
            .m_82541_();
        shuriken.m_20256_(opening.m_82490_(4.20D));
        player.m_9236_().m_7967_(shuriken);
    }

    /**
     * Centres indices on zero: for eight, index 0 gives −3.5 and index 7 gives 3.5. A formation of
     * one or fewer sits on the centre line.
     */
    private static double getLaneOffset(int formationIndex, int formationCount) {
        if (formationCount <= 1) {
            return 0.0D;
        }
        return (double) formationIndex - ((formationCount - 1) * 0.5D);
    }

    private LivingEntity findTarget(LivingEntity player) {
        // Direct aim wins when the crosshair hit is a valid living entity.
        HitResult hit = EntityHelper.getPosLookingAt(player, targetRange);
        if (hit instanceof EntityHitResult entityHit
            && entityHit.m_82443_() instanceof LivingEntity living
            && isValidTarget(player, living)) {
            return living;
        }

        // Fallback search: the user's bounding box stretched 42 blocks along the look and grown by
        // 5 on every side. It keeps entities that pass isValidTarget and the sight cone, and
        // returns the closest by squared distance, or null if none qualify.
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        return player.m_9236_()
            .m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82369_(look.m_82490_(targetRange)).m_82400_(5.0D),
                target -> isValidTarget(player, target) && isInSightCone(player, eye, look, target))
            .stream()
            .min(Comparator.comparingDouble(target -> target.m_20280_(player)))
            .orElse(null);
    }

    private static boolean isInSightCone(LivingEntity player, Vec3 eye, Vec3 look,
        LivingEntity target) {
        // Aims at the target's mid-height, measured from the user's eye position.
        Vec3 toTarget = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D).m_82546_(eye);
        // Compares squared lengths to skip a square root; 42² = 1764.
        if (toTarget.m_82556_() > targetRange * targetRange) {
            return false;
        }
        // Targets without line of sight from the user are rejected, even inside the cone.
        if (!player.m_142582_(target)) {
            return false;
        }
        // A dot product of at least 0.58 between unit vectors keeps targets within roughly 54.5
        // degrees of the look direction.
        return look.m_82526_(toTarget.m_82541_()) >= 0.58D;
    }

    /**
     * Crosses the flattened look with straight up to get a horizontal unit vector perpendicular to
     * it; looking along +x gives +z. A near-vertical look falls back to +z before the cross
     * product, and a degenerate result falls back to +x.
     */
    private static Vec3 horizontalSide(Vec3 look) {
        Vec3 flat = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (flat.m_82556_() < 0.0001D) {
            flat = new Vec3(0.0D, 0.0D, 1.0D);
        }
        Vec3 side = flat.m_82541_().m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        return side.m_82556_() < 0.000001D ? new Vec3(1.0D, 0.0D, 0.0D) : side.m_82541_();
    }

    /**
     * Holds the target UUID and the absolute player tick after which the window lapses.
     */
    private record FollowUpWindow(UUID targetId, int expiresAt) {
    }

}
