/*
 * Casts a domain ability: activation stores it on the player, plays its animation and, on the
 * server, slows the caster for the whole duration. On the server, tick 10 of an active cast spawns
 * a MalevolentShrineEntity under a player caster and launches it straight down, carrying the
 * stored damage. getRestrictiveState reports the caster as restricted before tick 20.
 * spawnParticles draws cut and slash effects on visible, non-allied entities within range, and
 * scatters more across a cube behind a player caster.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.MalevolentShrineEntity;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;

public class MalevolentShrineAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    private int duration = 20;
    /**
     * Passed to setAbility and to the shrine entity when it is spawned.
     */
    private int damage = 8;
    /**
     * Sizes both the target search box and the particle cube in spawnParticles.
     */
    private float range = 50.0F;
    /**
     * 20 + 1200 = 1220; the description shows 1220 - 20 = 1200 ticks.
     */
    private int cooldown = duration + 1200;

    public MalevolentShrineAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
        super(name, category, type, executionType, 0);
    }

    @Override
    public String getAbbreviatedName() {
        return "Mal. Shrine";
    }

    public List<Component> getDescription() {
        List<Component> text = new ArrayList<>();
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + m_19482_().getString()));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "80"));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        text.add(Component.m_237113_(" "));
        text.add(Component.m_237113_("" + ChatFormatting.GRAY));

        return text;
    }

    public boolean getRestrictiveState(LivingEntity livingEntity) {
        // True only while active and before tick 20.
        return isActive(livingEntity) && getCurrentTick(livingEntity) < 20;
    }

    public SoundEvent getCastSound(LivingEntity livingEntity) {
        return AnimeSounds.MALEVOLENT_SHRINE;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> tweaks) {
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
        AnimationHelper.playAnimation(player, AnimeAnimations.MALEVOLENT_SHRINE);
        if (!player.m_9236_().f_46443_) {
            // Slowness for the full 20-tick duration, with argument 10, applied on the server
            // only.
            LegendsAbilities.addEffect(player, MobEffects.f_19597_, duration, 10);
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity entity = event.getEntity();

        // Only player casters spawn a shrine; other entities get just the base update.
        if (entity instanceof Player player) {
            if (isActive(player) && !player.m_9236_().f_46443_) {
                // One shrine per cast at tick 10, placed one block below the player's feet and
                // shot along (0, -1, 0) at speed 3.5 with no spread.
                if (getCurrentTick(player) == 10) {
                    MalevolentShrineEntity shrine = new MalevolentShrineEntity(player.m_9236_(), player, damage);
                    shrine.m_6034_(player.m_20185_(), player.m_20186_() - 1.0, player.m_20189_());
                    shrine.m_6686_(0, -1, 0, 3.5F, 0);
                    player.m_9236_().m_7967_(shrine);
                }
            }
        }
    }

    /**
     * Searches the caster's bounding box grown by getRange on every side, so with range 50 it
     * grows 50 blocks on each axis.
     */
    public void spawnParticles(LivingEntity entity) {
        if (isActive(entity)) {
            double boxSize = getRange(entity);
            AABB renderBoundingBox = entity.m_20191_().m_82400_(boxSize);
            List<LivingEntity> nearbyLivingEntities = entity.m_9236_().m_45976_(LivingEntity.class, renderBoundingBox);

            for (LivingEntity target : nearbyLivingEntities) {
                // Skips the caster, entities it cannot see and its allies.
                if (target != entity && entity.m_142582_(target) && !entity.m_7307_(target)) {
                    for (int i = 0; i < 5; i++) {
                        // Each iteration's random offset is shared by one cut and one slash
                        // particle. x and z fall in [-0.5, 0.5); y falls in [-1, 0) and is then
                        // raised by 0.5, so the pair lands within half a block of the target's
                        // feet height.
                        float xOffset = target.m_9236_().f_46441_.m_188501_() - 0.5f;
                        float yOffset = target.m_9236_().f_46441_.m_188501_() - 1.0f;
                        float zOffset = target.m_9236_().f_46441_.m_188501_() - 0.5f;

                        target.m_9236_().m_7106_(
                                (ParticleOptions) AnimeParticles.CUTS.get(),
                                target.m_20185_() + xOffset,
                                target.m_20186_() + 0.5 + yOffset,
                                target.m_20189_() + zOffset,
                                0.0, 0.0, 0.0
                        );

                        target.m_9236_().m_7106_(
                                (ParticleOptions) AnimeParticles.SLASHES.get(),
                                target.m_20185_() + xOffset,
                                target.m_20186_() + 0.5 + yOffset,
                                target.m_20189_() + zOffset,
                                0.0, 0.0, 0.0
                        );
                    }
                }
            }
        }

        // For a player caster, 150 particle pairs fill a cube centered 5 blocks behind the look
        // direction. Each offset is (random - 0.5) * 2 * range, so with range 50 it spans -50 to
        // 50 on every axis.
        if (isActive(entity) && entity instanceof Player player) {
            Vec3 look = player.m_20154_().m_82541_();
            Vec3 fullDomainCenter = player.m_20182_().m_82549_(look.m_82490_(-5.0));

            for (int i = 0; i < 150; i++) {
                // Reads the range field directly rather than the value stored on the caster
                // through getRange.
                double xOffset = (player.m_9236_().m_213780_().m_188500_() - 0.5) * 2.0 * this.range;
                double yOffset = (player.m_9236_().m_213780_().m_188500_() - 0.5) * 2.0 * this.range;
                double zOffset = (player.m_9236_().m_213780_().m_188500_() - 0.5) * 2.0 * this.range;

                player.m_9236_().m_7106_(
                        (ParticleOptions) AnimeParticles.CUTS.get(),
                        fullDomainCenter.f_82479_ + xOffset,
                        fullDomainCenter.f_82480_ + yOffset,
                        fullDomainCenter.f_82481_ + zOffset,
                        0.0, 0.0, 0.0
                );

                player.m_9236_().m_7106_(
                        (ParticleOptions) AnimeParticles.DISMANTLE.get(),
                        fullDomainCenter.f_82479_ + xOffset,
                        fullDomainCenter.f_82480_ + yOffset,
                        fullDomainCenter.f_82481_ + zOffset,
                        0.0, 0.0, 0.0
                );
            }
        }
    }
}
