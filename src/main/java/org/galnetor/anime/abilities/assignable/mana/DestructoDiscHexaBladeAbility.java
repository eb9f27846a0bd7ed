/*
 * Fires a staggered fan of five discs. onActivate registers the ability with its duration, cost,
 * damage and cooldown, using a range of 0, and plays the disc animation. On the server, update
 * turns the current active tick into a disc index, and spawnDisc builds that disc. The index picks
 * the disc's side offset, height and launch angle, which are passed along with hoverTicks and
 * projectileSpeed through setStagedLaunch. Each disc is then placed by positionForStagedLaunch and
 * added to the level, and a sound plays at the caster.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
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
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.DestructoDiscEntity;
import org.galnetor.anime.util.AnimeSounds;

public class DestructoDiscHexaBladeAbility extends LegendsAssignableAbility {
    /**
     * Upper bound on disc indexes. spawnDisc's switch gives indexes 0 to 3 their own slots and
     * sends every other index to the centre slot.
     */
    private int discCount = 5;
    private int firstSpawnTick = 4;
    /**
     * With a first tick of 4 and an interval of 3, discs spawn on active ticks 4, 7, 10, 13 and
     * 16, all within the 20-tick duration.
     */
    private int spawnInterval = 3;
    private int hoverTicks = 7;
    private float projectileSpeed = 3.0f;
    /**
     * Inner discs sit closer to the centre line, higher and at a smaller launch angle than outer
     * ones; the centre disc sits highest, at 0.95.
     */
    private double innerSideOffset = 0.48;
    private double outerSideOffset = 0.95;
    private double innerHeightOffset = 0.55;
    private double outerHeightOffset = 0.15;
    private double centerHeightOffset = 0.95;
    private float innerLaunchAngle = 12.0f;
    private float outerLaunchAngle = 24.0f;
    private int duration = 20;
    private int cooldown;
    private int damage = 15;

    public DestructoDiscHexaBladeAbility(String name, MobEffectCategory effectType, AbilityCategory categoryType, AbilityType abilityType, int defaultCost) {
        super(name, effectType, categoryType, abilityType, defaultCost);
        // Cooldown includes the duration: 20 + 200 = 220, and the tooltip shows 220 - 20 = 200
        // ticks.
        this.cooldown = this.duration + 200;
    }

    public List<Component> getDescription() {
        List<Component> tooltip = new ArrayList<Component>();
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + this.m_19482_().getString()));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + this.getCategoryType().toString()));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + this.getType().toString()));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + this.getDefaultCost()));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Damage: " + String.valueOf(ChatFormatting.BLUE) + this.damage));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Duration: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.duration)));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cooldown: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        tooltip.add(Component.m_237113_(" "));
        tooltip.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Creates five razor-edged ki discs and launches them in a forward fan."));
        return tooltip;
    }

    @Override
    public void onActivate(Player caster, Map<Integer, Boolean> items) {
        LegendsAbilities.setAbility(
            caster, 
            this, 
            this.duration, 
            this.getDefaultCost(), 
            this.damage, 
            this.cooldown, 
            0);
        AnimationHelper.playAnimation(
                caster,
                AnimeAnimations.DESTRUCTO_DISC);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (!(event.getEntity() instanceof Player caster))
            return;
        // Disc spawning runs only on the server and only while the ability is active.
        if (!this.isActive(caster) || caster.m_9236_().f_46443_)
            return;

        // One disc every spawnInterval ticks, starting at firstSpawnTick
        int spawnTick = this.getCurrentTick(caster) - this.firstSpawnTick;
        // For tick 10, spawnTick is 6 and 6 % 3 == 0, so index 2 spawns. Tick 9 gives 5 and is
        // skipped, and ticks before 4 give negative values and are skipped.
        if (spawnTick < 0 || spawnTick % this.spawnInterval != 0)
            return;

        int discIndex = spawnTick / this.spawnInterval;
        // Tick 19 would give index 5, so it returns here and no sixth disc is made.
        if (discIndex >= this.discCount)
            return;

        this.spawnDisc(caster, discIndex);
    }

    private void spawnDisc(Player caster, int discIndex) {
        double sideOffset;
        double heightOffset;
        float launchAngle;

        // Discs appear as the outer pair, one on each side, then the inner pair, then the centre
        // disc. Within each pair the launch angle has the opposite sign to the side offset.
        switch (discIndex) {
            case 0:
                sideOffset = -this.outerSideOffset;
                heightOffset = this.outerHeightOffset;
                launchAngle = this.outerLaunchAngle;
                break;
            case 1:
                sideOffset = this.outerSideOffset;
                heightOffset = this.outerHeightOffset;
                launchAngle = -this.outerLaunchAngle;
                break;
            case 2:
                sideOffset = -this.innerSideOffset;
                heightOffset = this.innerHeightOffset;
                launchAngle = this.innerLaunchAngle;
                break;
            case 3:
                sideOffset = this.innerSideOffset;
                heightOffset = this.innerHeightOffset;
                launchAngle = -this.innerLaunchAngle;
                break;
            default:
                sideOffset = 0.0;
                heightOffset = this.centerHeightOffset;
                launchAngle = 0.0f;
                break;
        }

        // The disc receives the integer damage field directly, not getDamage(caster).
        DestructoDiscEntity disc = new DestructoDiscEntity(caster.m_9236_(), caster, this.damage);
        disc.setStagedLaunch(
                this.hoverTicks,
                this.projectileSpeed,
                sideOffset,
                heightOffset,
                launchAngle);
        // Called after the staged-launch values are set and before m_7967_ adds the disc to the
        // level.
        disc.positionForStagedLaunch(caster);
        caster.m_9236_().m_7967_(disc);
        // One sound per disc, played at the caster.
        LegendsSounds.playSoundAtEntity(
                caster,
                AnimeSounds.INSTANT_TRANSMISSION,
                1.0f,
                1.0f);
    }
}
