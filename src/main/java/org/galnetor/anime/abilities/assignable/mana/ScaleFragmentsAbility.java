/*
 * Implements an assignable ability with two cast modes chosen at activation: a regular throw of
 * two scale fragment projectiles, and a Sukunahikona mode that rings a looked-at target with nine
 * fragments that converge on it. onActivate picks the mode through shouldUseSukunahikona, scales
 * damage and cooldown through ReverseScalePassive, and goes on only when
 * ReverseScalePassive.tryUse accepts. The Sukunahikona mode stores an expiry tick in the caster's
 * persistent data, which getRestrictiveState reads to keep the caster restricted for the whole
 * cast; a regular cast removes that tag so an old expiry cannot carry over.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.assignable.utility.KokuganAbility;
import org.galnetor.anime.abilities.passives.ReverseScalePassive;
import org.galnetor.anime.entity.projectiles.ScaleFragmentEntity;
import org.galnetor.anime.util.AnimeEntityHelper;

public class ScaleFragmentsAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    /**
     * Persistent-data key holding the game tick until which a Sukunahikona cast counts as ongoing;
     * written in activateSukunahikona, removed on a regular cast and read in getRestrictiveState.
     */
    private static final String SUKUNAHIKONA_CAST_UNTIL_TAG = "anime.scaleFragmentsSukunahikonaUntil";

    private int regularDuration = 12;
    /**
     * The stored cooldown includes the active duration: 12 + 80 = 92 ticks, while the description
     * shows only 92 - 12 = 80.
     */
    private int regularCooldown = regularDuration + 80;
    private float regularDamage = 20;

    private int sukunahikonaDuration = 15;
    /**
     * Same rule as the regular cooldown: 15 + 120 = 135 ticks.
     */
    private int sukunahikonaCooldown = sukunahikonaDuration + 120;
    private float sukunahikonaDamage = 15;
    private double range = 40;
    private double targetAssistAngle = 6.0D;
    private double projectileSpeed = 2.6;
    /**
     * Each count indexes fixed-size offset arrays (2 entries for the regular throw, 9 for
     * Sukunahikona), so raising a count without lengthening those arrays throws an index error.
     */
    private int regularFragmentCount = 2;
    private int sukunahikonaFragmentCount = 9;
    private int growthDuration = 5;
    private int strikeDuration = 4;

    public ScaleFragmentsAbility(String ability_name, MobEffectCategory skillType, AbilityCategory category,
                                 AbilityType type, int default_cost) {
        super(ability_name, skillType, category, type, default_cost);
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.regularDamage + ChatFormatting.GRAY + " / "+ChatFormatting.DARK_PURPLE + sukunahikonaDamage + " with Sukunahikona"));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + (int) this.range));
        // Subtracting the duration shows only the wait after the ability ends.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.regularCooldown - this.regularDuration)));
        list.add(Component.m_237113_(" "));
        list.add(Component
                .m_237113_(ChatFormatting.GRAY + "Hardens Kawaki's modified flesh into two scale fragments and launches them forward."));
        // The "+2" matches the damage + 2.0F bonus and "nine" matches sukunahikonaFragmentCount.
        list.add(Component
                .m_237113_(ChatFormatting.DARK_PURPLE + "Crouch-cast while Kokugan is active to surround the target with nine shrunken fragments that restore to full size and converge on them, doing +2 damage."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> map) {
        if (shouldUseSukunahikona(player)) {
            activateSukunahikona(player);
            return;
        }

        // Damage and cooldown are computed before tryUse; if tryUse rejects, no ability state is
        // set, the tag is kept and nothing spawns.
        float modifiedDamage = this.regularDamage * ReverseScalePassive.getDamageMultiplier(player);
        int cooldown = ReverseScalePassive.getAdjustedCooldown(player, this.regularDuration, this.regularCooldown);
        if (!ReverseScalePassive.tryUse(player, 10)) {
            return;
        }
        // Clearing the tag makes getRestrictiveState fall back to the first-five-ticks rule for
        // this cast.
        player.getPersistentData().m_128473_(SUKUNAHIKONA_CAST_UNTIL_TAG);
        LegendsAbilities.setAbility(player, this, this.regularDuration, this.getDefaultCost(), modifiedDamage, cooldown, (float) this.range);
        player.m_6674_(InteractionHand.MAIN_HAND);
        // Ability state and swing are applied regardless of the level's f_46443_ flag; fragments
        // are spawned only when it is false.
        if (!player.m_9236_().f_46443_) {
            this.throwRegularFragments(player, modifiedDamage);
        }
    }

    private void throwRegularFragments(Player player, float damage) {
        Vec3 look = player.m_20154_().m_82541_();
        // Crossing look with world up gives a horizontal sideways axis; looking straight up or
        // down makes it near zero, so +X is used instead of normalizing a zero vector.
        Vec3 right = look.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        if (right.m_82556_() < 1.0E-6D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            right = right.m_82541_();
        }

        double[] sideOffsets = {-0.38D, 0.38D};
        double[] verticalOffsets = {-0.14D, 0.08D};
        float[] rolls = {-12.0F, 14.0F};

        for (int i = 0; i < this.regularFragmentCount; i++) {
            // Each start point sits 0.85 along the look direction, shifted sideways by ±0.38 and
            // vertically by its own offset, so the pair is staggered.
            Vec3 start = player.m_146892_()
                    .m_82549_(look.m_82490_(0.85D))
                    .m_82549_(right.m_82490_(sideOffsets[i]))
                    .m_82520_(0.0D, verticalOffsets[i], 0.0D);
            // Adding 5% of the side offset (±0.019 of the sideways axis) before normalizing angles
            // the two fragments slightly apart.
            Vec3 direction = look.m_82549_(right.m_82490_(sideOffsets[i] * 0.05D)).m_82541_();
            ScaleFragmentEntity fragment = new ScaleFragmentEntity(player.m_9236_(), player);
            fragment.m_146884_(start);
            fragment.configureFlight(direction, damage, this.projectileSpeed, rolls[i]);
            player.m_9236_().m_7967_(fragment);
        }

        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12520_, player.m_5720_(), 1.0F, 0.8F);
    }

    private void activateSukunahikona(Player player) {
        LivingEntity target = AnimeEntityHelper.findAssistedLookTarget(player, this.range, this.targetAssistAngle);
        // Without a target the cast ends here, before any cost, cooldown or tag is applied.
        if (target == null) {
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(Component.m_237113_("Keep a target in your crosshair to use Sukunahikona: Scale Fragments.")
                        .m_130940_(ChatFormatting.RED), true);
            }
            return;
        }

        float damage = this.sukunahikonaDamage * ReverseScalePassive.getDamageMultiplier(player);
        int cooldown = ReverseScalePassive.getAdjustedCooldown(player, this.sukunahikonaDuration, this.sukunahikonaCooldown);
        if (!ReverseScalePassive.tryUse(player, 18)) {
            return;
        }
        LegendsAbilities.setAbility(player, this, this.sukunahikonaDuration, this.getDefaultCost(), damage, cooldown, (float) this.range);
        // Expiry tick is current game time plus 15, so the cast counts as ongoing through that
        // tick inclusive.
        player.getPersistentData().m_128356_(SUKUNAHIKONA_CAST_UNTIL_TAG, player.m_9236_().m_46467_() + this.sukunahikonaDuration);
        player.m_6674_(InteractionHand.MAIN_HAND);

        if (player.m_9236_().f_46443_) {
            return;
        }

        // Horizontal caster-to-target vector with Y zeroed; if the target is straight above or
        // below, the flattened look vector is used, and if that is also zero, +Z.
        Vec3 approach = target.m_20182_().m_82546_(player.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        if (approach.m_82556_() < 1.0E-6D) {
            approach = player.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        }
        if (approach.m_82556_() < 1.0E-6D) {
            approach = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            approach = approach.m_82541_();
        }

        // (-z, 0, x) is the horizontal perpendicular of approach and is unit length because every
        // branch above leaves approach normalized.
        Vec3 right = new Vec3(-approach.f_82481_, 0.0D, approach.f_82479_);
        double bodyWidth = Math.max(0.6D, target.m_20205_());
        double[] spawnRadii = {3.0D, 3.65D, 4.15D, 3.25D, 4.35D, 3.55D, 3.1D, 4.05D, 3.45D};
        double[] heightFractions = {0.18D, 0.48D, 0.78D, 1.05D, 0.3D, 0.64D, 0.92D, 0.4D, 0.72D};
        double[] impactHeights = {0.22D, 0.4D, 0.58D, 0.76D, 0.3D, 0.48D, 0.66D, 0.82D, 0.54D};

        for (int i = 0; i < this.sukunahikonaFragmentCount; i++) {
            // Fragments are spread evenly at 2π·i/9 around the target, each at its own radius;
            // since right and approach are perpendicular unit vectors, ringDirection is unit too,
            // and the Y offset comes straight from heightFractions.
            double angle = (Math.PI * 2.0D * i) / this.sukunahikonaFragmentCount;
            double radius = spawnRadii[i];
            Vec3 ringDirection = right.m_82490_(Math.cos(angle)).m_82549_(approach.m_82490_(Math.sin(angle)));
            Vec3 orbitOffset = new Vec3(ringDirection.f_82479_ * radius, heightFractions[i], ringDirection.f_82481_ * radius);
            // i % 3 and i / 3 each give -1, 0 or 1, placing impact points on a 3×3 grid over the
            // body; with width 0.6, i = 5 gives lateral 0.6·0.18 = 0.108 and depth 0.
            double lateral = ((i % 3) - 1) * bodyWidth * 0.18D;
            double depth = ((i / 3) - 1) * bodyWidth * 0.08D;
            Vec3 bodyOffset = right.m_82490_(lateral).m_82549_(approach.m_82490_(depth));
            Vec3 impactOffset = new Vec3(bodyOffset.f_82479_, impactHeights[i], bodyOffset.f_82481_);

            ScaleFragmentEntity fragment = new ScaleFragmentEntity(player.m_9236_(), player);
            fragment.configureSukunahikona(target, orbitOffset, impactOffset, damage + 2.0F,
                    this.growthDuration, this.strikeDuration, (i - 4) * 6.0F);
            player.m_9236_().m_7967_(fragment);
        }

        player.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11852_, target.m_5720_(), 1.2F, 0.75F);
    }

    @Override
    public boolean getRestrictiveState(LivingEntity livingEntity) {
        // Ongoing only while the tag exists and its tick is not yet passed.
        boolean sukunahikonaCast = livingEntity.getPersistentData().m_128441_(SUKUNAHIKONA_CAST_UNTIL_TAG)
                && livingEntity.getPersistentData().m_128454_(SUKUNAHIKONA_CAST_UNTIL_TAG)
                >= livingEntity.m_9236_().m_46467_();
        // Restriction applies only while the ability is active, and then either for the whole
        // Sukunahikona cast or for the first five ticks of a regular cast.
        return this.isActive(livingEntity) && (sukunahikonaCast || this.getCurrentTick(livingEntity) <= 5);
    }

    @Override
    public SoundEvent getCastSound(LivingEntity livingEntity) {
        // Uses the same mode check as onActivate, so the sound reflects the caster's state at the
        // moment it is requested.
        return shouldUseSukunahikona(livingEntity) ? SoundEvents.f_12288_ : SoundEvents.f_11679_;
    }

    private static boolean shouldUseSukunahikona(LivingEntity livingEntity) {
        return livingEntity.m_6047_() && KokuganAbility.isKokuganActive(livingEntity);
    }
}
