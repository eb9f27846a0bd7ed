/*
 * Implements a jutsu that throws a fan of lightning needle projectiles; it can be copied by the
 * Sharingan and restricts the caster during its opening. Activation is refused while Chakra Burn
 * is on the player. Otherwise onActivate registers the duration, cost, damage, cooldown and range
 * with LegendsAbilities and starts a hand-sign animation. Each active tick, update plays hand-sign
 * sounds on ticks 1, 4 and 7. On releaseTick the server spawns senbonCount needles in an
 * elliptical golden-angle spiral around the look direction. getRestrictiveState reports true from
 * activation through that release tick.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.ChidoriSenbonEntity;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class ChidoriSenbonAbility extends LegendsAssignableAbility implements ISharinganCopyable, IRestictiveAbility {

    private float baseDamage = 10.0F;
    private float sharinganDamageBonus = 5.0F;
    /**
     * Number of needles in one release; it is also the divisor that maps each needle index to a
     * radius between 0 and 1.
     */
    private int senbonCount = 32;
    private float range = 50.0F;
    private int duration = 20;
    /**
     * Tick of the active window on which the needles fire; getRestrictiveState also uses it as the
     * last restricted tick.
     */
    private int releaseTick = 10;
    /**
     * Cooldown includes the active time: 20 + 80 = 100 ticks, of which the tooltip shows only the
     * 80 that follow the jutsu.
     */
    private int cooldown = duration + 80;
    private double minProjectileSpeed = 1.8D;
    private double maxProjectileSpeed = 2.4D;
    /**
     * Half-widths of the ellipse, added as offsets to the unit look vector: an outer needle at
     * 0.58 to the right deviates about atan(0.58) ≈ 30° sideways, and one at 0.36 up about 20°
     * vertically.
     */
    private double horizontalSpread = 0.58D;
    private double verticalSpread = 0.36D;
    /**
     * The golden angle, π(3 − √5) ≈ 2.39996 rad (about 137.5°); stepping by it keeps successive
     * needles from lining up in rays.
     */
    private double goldenAngle = Math.PI * (3.0D - Math.sqrt(5.0D));

    public ChidoriSenbonAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
    }

    @Override
    public String getAbbreviatedName() {
        return "Chidori Senbon";
    }

    public List<Component> getDescription() {
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + m_19482_().getString()));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + String.valueOf(getCategoryType())));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + String.valueOf(getType())));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + getDefaultCost()));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Damage: " + String.valueOf(ChatFormatting.BLUE) + this.baseDamage));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Duration: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.duration)));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cooldown: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Range: " + String.valueOf(ChatFormatting.BLUE) + this.range));
        tooltip.add(Component.m_237113_(" "));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Shape lightning chakra into a wide frontal shower of piercing senbon. Each needle stops when it strikes an enemy or block."));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_RED) + "Sharingan: " + String.valueOf(ChatFormatting.GRAY) + "+5 damage per senbon, 2 seconds of bleeding instead of 1, and a 25% chance to inflict Weakness and Slowness."));
        return tooltip;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> pressedKeys) {
        // Chakra Burn stops the cast before setAbility runs, so nothing is registered for this
        // activation; only a server player is sent the red italic message.
        if (player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
            return;
        }

        boolean hasSharingan = AnimePlayerUtil.hasSharinganActive(player);
        // This is the value handed to setAbility; releaseSenbon computes it again, so needle
        // damage follows the Sharingan state on the release tick rather than at activation.
        float totalDamage = this.baseDamage + (hasSharingan ? this.sharinganDamageBonus : 0.0F);
        LegendsAbilities.setAbility(player, this, this.duration, getDefaultCost(), totalDamage, this.cooldown, this.range);
        setUsedAbility(player, this);
        AnimationHelper.playAnimation(player, AnimeAnimations.HAND_SIGN_ONE);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (event.getEntity() instanceof Player && isActive((Player) event.getEntity())) {
            Player player = (Player) event.getEntity();
            int currentTick = getCurrentTick(player);
            if (currentTick == 1 || currentTick == 4 || currentTick == 7) {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0F,
                        1.0F);
            }
            if (currentTick == this.releaseTick) {
                // Needles are spawned only on the server, while the release sounds play on both
                // sides.
                if (!player.m_9236_().f_46443_) {
                    releaseSenbon(player);
                }
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.CHIDORI, 1.0F, 1.2F);
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.JUTSU_CAST, 0.8F, 1.35F);
            }
        }
    }

    private void releaseSenbon(Player player) {
        boolean hasSharingan = AnimePlayerUtil.hasSharinganActive(player);
        float totalDamage = this.baseDamage + (hasSharingan ? this.sharinganDamageBonus : 0.0F);
        Vec3 look = player.m_20154_().m_82541_();
        // Reference up vector for the basis. When the look is almost vertical (|y| > 0.95), world
        // X is used instead, because a cross product with a nearly parallel up vector would be
        // close to zero and normalise badly.
        Vec3 up = Math.abs(look.f_82480_) > 0.95D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
        Vec3 right = look.m_82537_(up).m_82541_();
        // localUp is perpendicular to both look and right, which gives an orthonormal frame to lay
        // the spiral out in.
        Vec3 localUp = right.m_82537_(look).m_82541_();
        double sideOffset = player.m_5737_() == HumanoidArm.RIGHT ? 0.38D : -0.38D;
        // Needles start 0.8 blocks ahead of the eyes, 0.38 blocks toward the main-arm side and
        // 0.18 blocks lower, so they leave from the casting hand.
        Vec3 origin = player.m_146892_().m_82549_(look.m_82490_(0.8D)).m_82549_(right.m_82490_(sideOffset)).m_82520_(0.0D, -0.18D, 0.0D);
        // A random starting rotation, so each cast's spiral is turned differently.
        double rotationSeed = player.m_217043_().m_188500_() * Math.PI * 2.0D;

        // Needles are spread over an ellipse in a golden-angle spiral around the look direction
        for (int i = 0; i < this.senbonCount; ++i) {
            double normalizedIndex = (double) i + 0.5D;
            // The square root of the index fraction gives each needle an equal share of the
            // ellipse's area: i = 0 sits at sqrt(0.5/32) = 0.125 and i = 31 at sqrt(31.5/32) ≈
            // 0.99.
            double radialPosition = Math.sqrt(normalizedIndex / (double) this.senbonCount);
            // Each angle is also jittered by up to ±0.06 rad so the spiral does not look perfectly
            // regular.
            double angle = rotationSeed + i * this.goldenAngle + (player.m_217043_().m_188500_() - 0.5D) * 0.12D;
            double offsetRight = Math.cos(angle) * radialPosition * this.horizontalSpread;
            // The constant 0.025 tilts the whole fan slightly above the crosshair.
            double offsetUp = Math.sin(angle) * radialPosition * this.verticalSpread + 0.025D;
            Vec3 direction = look.m_82549_(right.m_82490_(offsetRight)).m_82549_(localUp.m_82490_(offsetUp)).m_82541_();
            // Speed is uniform at random between 1.8 and 2.4 for each needle.
            double projectileSpeed = this.minProjectileSpeed + player.m_217043_().m_188500_() * (this.maxProjectileSpeed - this.minProjectileSpeed);
            // Spawn points are shifted by up to ±0.04 along right and localUp so that needles do
            // not overlap exactly.
            Vec3 spawnPosition = origin.m_82549_(right.m_82490_((player.m_217043_().m_188500_() - 0.5D) * 0.08D)).m_82549_(localUp.m_82490_((player.m_217043_().m_188500_() - 0.5D) * 0.08D));
            ChidoriSenbonEntity senbon = new ChidoriSenbonEntity(player.m_9236_(), player, spawnPosition, direction, projectileSpeed, totalDamage, hasSharingan);
            player.m_9236_().m_7967_(senbon);
        }
    }

    /**
     * True while active with tick ≤ 10, which covers the hand signs and the release; the remaining
     * active ticks are unrestricted.
     */
    public boolean getRestrictiveState(LivingEntity player) {
        return isActive(player) && getCurrentTick(player) <= this.releaseTick;
    }
}
