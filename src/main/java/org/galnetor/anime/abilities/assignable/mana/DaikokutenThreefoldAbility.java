/*
 * Implements a three-cube ability. onActivate checks KokuganAbility.canUse, registers the ability
 * through LegendsAbilities.setAbility with its duration, cost, damage, cooldown and range, and
 * swings the main hand. On the server, update calls spawnCubes on the tick that getCurrentTick
 * reports as 1. spawnCubes lays three cubes in a horizontal row ahead of the caster and launches
 * each one at a found target or, if it has none, along a fanned direction. getRestrictiveState
 * reports true while the ability is active.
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.assignable.utility.KokuganAbility;
import org.galnetor.anime.entity.projectiles.DaikokutenCubeEntity;
import org.galnetor.anime.util.AnimeEntityHelper;

public class DaikokutenThreefoldAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    /**
     * Effect location passed as the last spawn argument to every cube.
     */
    private static final ResourceLocation OPEN_FX =
            ResourceLocation.fromNamespaceAndPath("anime", "daikokuten_threefold_open");

    private int duration = 20;
    /**
     * Cooldown includes the duration, so it is 20 + 280 = 300 ticks.
     */
    private int cooldown = duration + 280;
    private float damage = 20;
    private double range = 50;
    private double freeFlightSpeed = 2.0;
    private double targetedSpeed = 1.65;
    /**
     * Passed to each cube through setLaunchDelayTicks after the cube is spawned.
     */
    private int launchDelayTicks = 10;

    public DaikokutenThreefoldAbility(String name, MobEffectCategory effectType, AbilityCategory categoryType, AbilityType abilityType, int defaultCost) {
        super(name, effectType, categoryType, abilityType, defaultCost);
    }

    public List<Component> getDescription() {
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Subtracts the duration again, so the tooltip shows only the wait after the effect: 300 -
        // 20 = 280 ticks.
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        // Cast to int for display, so 50.0 reads as 50.
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + (int) this.range));
        tooltip.add(Component.m_237113_(" "));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Summons three separated cubes and launches each toward an opponent in front of you."));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Without a shared target, their trajectories fan outward to cover a wide area."));
        return tooltip;
    }

    @Override
    public double getRange(LivingEntity caster) {
        return range;
    }

    public SoundEvent getCastSound(LivingEntity caster) {
        return SoundEvents.f_12288_;
    }

    @Override
    public void onActivate(Player caster, Map<Integer, Boolean> map) {
        // Returns before setAbility, so the ability is not started when this check fails.
        if (!KokuganAbility.canUse(caster, true))
            return;
        // Range is narrowed to float here, while getRange and spawnCubes keep using the double
        // field.
        LegendsAbilities.setAbility(caster, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, (float) this.range);
        caster.m_6674_(InteractionHand.MAIN_HAND);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (!(event.getEntity() instanceof Player caster))
            return;
        // Runs only on the server and only on the tick numbered 1, so the three cubes are spawned
        // a single time rather than on every active tick.
        if (!this.isActive(caster) || caster.m_9236_().f_46443_ || this.getCurrentTick(caster) != 1)
            return;
        this.spawnCubes(caster);
    }

    private void spawnCubes(Player caster) {
        // front keeps its vertical part and sets both where the formation sits and the base of
        // each spread direction, while flatFront below keeps only the horizontal heading.
        Vec3 front = caster.m_20154_().m_82541_();
        Vec3 flatFront = new Vec3(front.f_82479_, 0.0, front.f_82481_);
        // Looking straight up or down leaves no horizontal heading, so fall back to +Z
        flatFront = flatFront.m_82556_() < 1.0E-6
                ? new Vec3(0.0, 0.0, 1.0)
                : flatFront.m_82541_();
        // Turning the flat heading (x, z) into (-z, x) gives a horizontal vector at right angles
        // to it; for example, heading (0, 0, 1) gives (-1, 0, 0). Lateral offsets and spreads are
        // measured along this vector.
        Vec3 flatRight = new Vec3(-flatFront.f_82481_, 0.0, flatFront.f_82479_);
        // The formation is centred 6 units along front from the position returned by m_146892_.
        Vec3 formationOrigin = caster.m_146892_().m_82549_(front.m_82490_(6.0));
        // Asks for up to three targets; the list may be shorter, and cube i uses targets.get(i)
        // only when that entry exists.
        List<LivingEntity> targets = AnimeEntityHelper.findTargets(caster, this.range, 3);
        // Per-cube layout indexed by i: cube 0 sits 4.5 units to one side, cube 1 sits in the
        // middle and 2 units up, and cube 2 sits 4.5 units to the other side. These arrays and
        // visualParams need three entries each to match the loop.
        double[] lateralOffsets = new double[] { -4.5, 0.0, 4.5 };
        double[] heightOffsets = new double[] { -0.5, 2.0, -0.25 };
        double[] horizontalSpread = new double[] { -0.42, 0.0, 0.42 };
        // Each row holds four values for one cube, passed unchanged as the four float arguments of
        // spawnDaikokutenCube.
        float[][] visualParams = new float[][] {
                { 24.0f, -36.0f, 32.0f, 2.0f },
                { -18.0f, 14.0f, -22.0f, -1.4f },
                { 30.0f, 48.0f, -28.0f, 1.7f }
        };

        for (int i = 0; i < 3; ++i) {
            Vec3 spawnPos = formationOrigin
                    .m_82549_(flatRight.m_82490_(lateralOffsets[i]))
                    .m_82520_(0.0, heightOffsets[i], 0.0);
            LivingEntity target = i < targets.size() ? targets.get(i) : null;
            // Bends front sideways by -0.42, 0 or +0.42 of flatRight and renormalises, so the
            // outer cubes fan apart and the middle cube follows front exactly.
            Vec3 spread = front.m_82549_(flatRight.m_82490_(horizontalSpread[i])).m_82541_();
            // An untargeted cube aims at a point range (50) units along its spread from its own
            // spawn point; a targeted cube aims at the centre of the target's bounding box.
            Vec3 aimPoint = target == null
                    ? spawnPos.m_82549_(spread.m_82490_(this.range))
                    : target.m_20191_().m_82399_();
            double speed = target == null ? this.freeFlightSpeed : this.targetedSpeed;
            float[] visuals = visualParams[i];
            DaikokutenCubeEntity cube = AnimeEntityHelper.spawnDaikokutenCube(
                    caster,
                    spawnPos,
                    aimPoint,
                    target,
                    this.getDamage(caster),
                    speed,
                    visuals[0],
                    visuals[1],
                    visuals[2],
                    visuals[3],
                    OPEN_FX);
            // Every cube gets the shockwave flag and the launch delay, but only cubes without a
            // target also get a free-flight direction.
            cube.setBlockShockwave(true);
            cube.setLaunchDelayTicks(this.launchDelayTicks);
            if (target == null)
                cube.setFreeFlightDirection(spread);
        }
    }

    /**
     * Follows isActive, so the restriction lasts exactly as long as the ability's active duration.
     */
    public boolean getRestrictiveState(LivingEntity caster) {
        return this.isActive(caster);
    }
}
