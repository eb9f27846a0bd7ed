/*
 * Defines an assignable ability that runs over several ticks once activated. The activation hooks
 * register its duration, cost, damage and cooldown with LegendsAbilities, and update then acts on
 * each tick the ability is active for that entity. During the first ticks it pushes the user
 * backwards along the horizontal look direction. At tick 10 the server spawns a fan of three
 * lightning shurikens at the current damage, and a pending Gale Palm empowerment is consumed once
 * and applied to all three. getDescription builds the tooltip lines shown for the ability.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.LightningShurikenEntity;

/**
 * Keeps only timing and damage settings per instance; whether the ability is active and its
 * current tick are read per entity through the base-class methods isActive and getCurrentTick.
 */
public class LightningTripletAbility extends LegendsAssignableAbility implements
    ISharinganCopyable {

    //in ticks
    private int duration = 15;

    /**
     * Total cooldown in ticks. The constructor sets it to duration plus 40, which is 55 with the
     * default 15, so it includes the active time.
     */
    private int cooldown;

    /**
     * Base damage handed to setAbility; update reads the per-entity value back through getDamage
     * when the shurikens are made.
     */
    private int damage = 25;

    public LightningTripletAbility(String name, MobEffectCategory effectsType,
        AbilityCategory abilityCategoryType, AbilityType abilityType, int defaultCost) {
        super(name, effectsType, abilityCategoryType, abilityType, defaultCost);
        // Runs after the field initializers, so duration already holds 15 here and cooldown
        // becomes 55.
        this.cooldown = this.duration + 40;
    }

    @Override
    public String getAbbreviatedName() {
        return "Lightning Triplet";
    }

    /**
     * Builds the tooltip lines in display order: name, category, type, cost, damage, duration,
     * cooldown, a blank spacer, then the flavor text. Each line is a literal component with
     * ChatFormatting colors prefixed into the text.
     */
    public List<Component> getDescription() {
        List<Component> info = new ArrayList<>();
        info.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        info.add(
            Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        info.add(
            Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        info.add(Component.m_237113_(
            ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        info.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "14"));
        info.add(
            Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE
                + BookOfLegends.getTimeConverstion(this.duration)));
        // Subtracting duration shows only the wait after the active phase: 55 − 15 = 40 ticks,
        // converted by BookOfLegends for display.
        info.add(
            Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE
                + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        info.add(Component.m_237113_(" "));
        info.add(Component.m_237113_(ChatFormatting.GRAY + "Infuse Lightning Nature Chakra" +
            " in 3 Shurikens then send them out, stunning and damaging enemies in the area. Gale Palm empowers the volley."));

        return info;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyStates) {
        // Under Chakra Burn the activation is refused. A server player gets a red italic notice,
        // and the method returns before setAbility and the animation, so the ability does not
        // start.
        if (player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer sp) {
                sp.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }
        // The tick-driven work in update only runs once this call has marked the ability active
        // for the player.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage,
            this.cooldown, 0.0f);

        AnimationHelper.playAnimation(player, AnimeAnimations.LIGHTNING_TRIPLET);

    }

    @Override
    public boolean onActivateEntity(LivingEntity pl) {

        // Entity activation path: it does the same registration, but without the Chakra Burn check
        // or the animation, and it always reports success.
        LegendsAbilities.setAbility(pl, this, this.duration, this.getDefaultCost(), this.damage,
            this.cooldown, 0.0f);

        return true;

    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        // super.update runs first, so the base class handles its per-tick work before this tick's
        // checks.
        super.update(event);
        LivingEntity player = event.getEntity();
        if (this.isActive(player)) {

            if (player instanceof Player) {

                setUsedAbility((Player) player, this);

            }

            Vec3 vec3d = player.m_20154_();
            // Horizontal push strength per tick, the float 0.4f widened to double.
            double push = 0.4000000059604645D;

            // Unless movement is impaired, for ticks up to 6 the look vector scaled by 0.4 is
            // subtracted from the x and z velocity while y is kept, so the user slides backwards.
            // For example, looking along +x gives −0.4 on x each of those ticks.
            if (!EntityHelper.isMovementImpaired(player)
                && this.getCurrentTick(player) <= 6) {

                player.m_20334_(
                    player.m_20184_().f_82479_ - vec3d.f_82479_ * push,
                    player.m_20184_().f_82480_, //y
                    player.m_20184_().f_82481_ - vec3d.f_82481_ * push);

                // Flags the velocity change so the server sends it to the client; without it the
                // push may not show for the player.
                player.f_19864_ = true;

            }

            // Tick 10 is the release point inside the 15-tick duration; the volley below fires on
            // that single tick.
            if (this.getCurrentTick(player) == 10) {

                // Particle packets can only be sent from a ServerLevel. Two lightning particles
                // appear at 70% of the entity's height, with zero spread and speed 0.5.
                if (player.m_9236_() instanceof ServerLevel) {

                    ((ServerLevel) player.m_9236_()).m_8767_(
                        (SimpleParticleType) LegendsParticles.LIGHTNING.get(),
                        player.m_20185_(),
                        player.m_20186_() + player.m_20206_() * 0.70F,
                        player.m_20189_(),
                        2, //number to spawn
                        0.0D,
                        0.0D,
                        0.0D,
                        0.5D);

                }

                // Rounded once so all three shurikens carry the same integer damage; for example,
                // 25.4 becomes 25.
                int currentDamage = (int) Math.round(this.getDamage(player));

                // Spawning and sounds happen only on the logical server, not on the client side.
                if (!player.m_9236_().f_46443_) {

                    // The empowerment is consumed once, before any shuriken is made, so one stored
                    // charge boosts the whole volley. Non-player users never consume it.
                    boolean galePalmEmpowered = player instanceof Player palmPlayer
                        && GalePalmAbility.consumeProjectileEmpowerment(palmPlayer);

                    LightningShurikenEntity shuriken2 = new LightningShurikenEntity(
                        player.m_9236_(),
                        (LivingEntity) player,
                        currentDamage,
                        false
                    );
                    shuriken2.m_6034_(player.m_20185_(),
                        player.m_20186_() + 1.5D,
                        player.m_20189_());
                    // The centre shuriken fires along the user's pitch and yaw at speed 3.0 with
                    // no inaccuracy.
                    shuriken2.m_37251_(
                        (LivingEntity) player,
                        player.m_146909_(),
                        player.m_146908_(),
                        0.0F,
                        3.0F,
                        0.0F);

                    if (galePalmEmpowered) {
                        GalePalmAbility.empowerProjectile(shuriken2);
                    }

                    // Added to the world only after empowerment, so it enters already empowered.
                    player.m_9236_().m_7967_(shuriken2);

                    LightningShurikenEntity shuriken3 = new LightningShurikenEntity(
                        player.m_9236_(),
                        (LivingEntity) player,
                        currentDamage,
                        false
                    );
                    shuriken3.m_6034_(player.m_20185_(),
                        player.m_20186_() + 1.5D,
                        player.m_20189_());
                    // The side shurikens are offset by +15 and −15 degrees of yaw, giving a
                    // 30-degree fan around the centre one.
                    shuriken3.m_37251_(
                        (LivingEntity) player,
                        player.m_146909_(),
                        player.m_146908_() + 15.0F,
                        0.0F,
                        3.0F,
                        0.0F);

                    if (galePalmEmpowered) {
                        GalePalmAbility.empowerProjectile(shuriken3);
                    }

                    player.m_9236_().m_7967_(shuriken3);

                    LightningShurikenEntity shuriken = new LightningShurikenEntity(
                        player.m_9236_(),
                        (LivingEntity) player,
                        currentDamage,
                        false
                    );
                    shuriken.m_6034_(player.m_20185_(),
                        player.m_20186_() + 1.5D,
                        player.m_20189_());
                    shuriken.m_37251_(
                        (LivingEntity) player,
                        player.m_146909_(),
                        player.m_146908_() - 15.0F,
                        0.0F,
                        3.0F,
                        0.0F);

                    if (galePalmEmpowered) {
                        GalePalmAbility.empowerProjectile(shuriken);
                    }

                    player.m_9236_().m_7967_(shuriken);

                    // Both sounds play once per volley, after all three shurikens exist.
                    LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING,1.0f, 1.0f);
                    LegendsSounds.playSoundAtEntity(player,LegendsSounds.LIGHTNING_START, 1.0f, 1.0f);
                }

            }

        }
    }

}
