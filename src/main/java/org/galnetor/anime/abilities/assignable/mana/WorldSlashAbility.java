/*
 * Defines a slash ability that can only start while the user has the World Slash chant effect.
 * onActivate checks for that effect, then plays the animation and registers the ability with
 * setAbility. On each living tick, update spawns one WorldSlashEntity projectile on the server at
 * tick 40. For players it also grows a reach distance over the first ticks and, during ticks 41 to
 * 49, damages and slows living entities inside a box stretched along the look direction.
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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.projectiles.WorldSlashEntity;
import org.galnetor.anime.util.AnimeSounds;

public class WorldSlashAbility extends LegendsAssignableAbility implements IRestictiveAbility {


    private int duration = 60;
    private int damage = 50;
    private int cooldown;
    private float range = 10;

    public WorldSlashAbility(String name, MobEffectCategory type, AbilityCategory category, AbilityType eType, int cost) {
        super(name, type, category, eType, cost);
        // The cooldown includes the 60-tick active window: 60 + 600 = 660 ticks, and the
        // description shows the 600-tick remainder.
        this.cooldown = duration + 600;
    }

    @Override
    public String getAbbreviatedName() {
        return "World CTNG. Slash";
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_("" +
                ChatFormatting.GRAY
        ));

        return list;
    }

    /**
     * Returns the same cleave sound whatever entity is passed.
     */
    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.FULL_CLEAVE;
    }

    /**
     * Reports the restrictive state as on for exactly as long as the ability is active.
     */
    public boolean getRestrictiveState(LivingEntity entity) {
        return isActive(entity);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {

        // Without the chant effect the method returns before the animation and setAbility, so
        // nothing starts and no cost or cooldown is set here.
        if (!player.m_21023_(AnimeAbilities.WORLD_SLASH_CHANT_EFFECT.get())) {
            // The message is sent only from the server side, and false sends it to chat rather
            // than the action bar.
            if (!player.m_9236_().f_46443_)
                player.m_5661_(Component.m_237113_("Must Chant First").m_130940_(ChatFormatting.RED).m_130940_(
                        ChatFormatting.ITALIC
                ), false);
            return;
        }

        AnimationHelper.playAnimation(player, AnimeAnimations.WORLD_CUTTING_SLASH);
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        LivingEntity living = event.getEntity();

        if (isActive(living)) {
            if (!living.m_9236_().f_46443_) {
                // Exactly one projectile per cast, at tick 40. It carries the damage field (50)
                // and is launched at speed 3 with no inaccuracy.
                if (getCurrentTick(living) == 40) {
                    WorldSlashEntity slashEntity = new WorldSlashEntity(living.m_9236_(), living, damage);
                    slashEntity.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 3F, 0F);

                    living.m_9236_().m_7967_(slashEntity);
                }
            }

            if (event.getEntity() instanceof Player player) {
                // With range 10: tick 1 gives 0, tick 6 gives 5.0 and tick 11 gives 10.0. Values
                // are clamped to 10 until tick 19, and from tick 20 on the distance is the range
                // itself.
                double distance = getCurrentTick(player) < 20 ? Mth.m_14008_((getCurrentTick(player) - 1) * (getRange(player) / 10.0), 0.0, getRange(player)) : getRange(player);
                setDistance(player, distance, false);

                Vec3 vec3 = player.m_20252_(1.0F);

                // The sweep runs on ticks 41 to 49, right after the projectile is launched.
                if (!player.m_9236_().f_46443_ && getCurrentTick(player) > 40 && getCurrentTick(player) < 50) {
                    AABB aabb = player.m_20191_().m_82369_(vec3.m_82542_(distance, distance, distance));

                    for(LivingEntity livingentity : player.m_9236_().m_45976_(LivingEntity.class, aabb)) {
                        if (livingentity != player && player.m_142582_(livingentity) && !player.m_7307_(livingentity) && (!(livingentity instanceof ArmorStand asEnt) || !asEnt.m_31677_())) {

                            // The sweep deals a fixed 20 damage per hit, not the damage field.
                            if (livingentity.m_6469_(AnimeDamageSources.dismantle(livingentity.m_9236_(), livingentity, player, 40, true, false), 20.0F)) {
                                // The sound plays at the caster, not the victim, at volume 5.
                                LegendsSounds.playSoundAtEntity(living, AnimeSounds.HEAVY_SLASH, 5f, 1f);
                                if (!livingentity.m_9236_().f_46443_) {
                                    // A vanilla movement effect is applied for 40 ticks with an
                                    // amplifier of 5.
                                    LegendsAbilities.addEffect(livingentity, MobEffects.f_19597_, 40, 5);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


}
