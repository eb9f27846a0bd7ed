/*
 * Lets a player with Karma active open a rift a short way in front of them. onActivate turns the
 * cast down in three cases: during Momoshiki control, under Chakra Burn, or with Karma inactive.
 * Otherwise it registers the ability and swings the main hand. When the level flag is false,
 * update spawns one KarmaSpatialRiftEntity on tick 5 of the active window. The entity is placed
 * two blocks along the look vector from eye height and given the player's yaw and pitch.
 * getRestrictiveState stays true for as long as the ability is active.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftEntity;
import org.galnetor.anime.util.AnimeSounds;

public class SpatialRiftAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    /**
     * 1200 / 20 = 60.
     */
    private int duration = 1200 / 20;
    private int damage = 3;
    /**
     * 60 + 600 = 660, and the description shows 600.
     */
    private int cooldown = duration + 600;

    public SpatialRiftAbility(String name, MobEffectCategory abilityType, AbilityCategory categoryType,
            AbilityType type, int defaultCost) {
        super(name, abilityType, categoryType, type, defaultCost);
    }

    @Override
    public String getAbbreviatedName() {
        return "Spatial Rift";
    }

    public List<Component> getDescription() {
        List<Component> description = new ArrayList<>();
        description.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        description.add(Component
                .m_237113_((ChatFormatting.GRAY + "Category: ") + ChatFormatting.BLUE + getCategoryType().toString()));
        description.add(
                Component.m_237113_((ChatFormatting.GRAY + "Type: ") + ChatFormatting.BLUE + getType().toString()));
        description.add(
                Component.m_237113_((ChatFormatting.GRAY + "Cost: ") + ChatFormatting.BLUE + this.getDefaultCost()));
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Damage: ") + ChatFormatting.BLUE + this.damage));
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Duration: ") + ChatFormatting.BLUE
                + BookOfLegends.getTimeConverstion(this.duration)));
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Cooldown: ") + ChatFormatting.BLUE
                + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        description.add(Component.m_237113_((" ")));
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Using Karma, you create a rift in space that sucks up nearby enemies. "
                + "If the owner walks in, it randomly teleports them around the rift, making them immune to damage.")));
        return description;
    }

    /**
     * Reports restriction for exactly the active window.
     */
    public boolean getRestrictiveState(LivingEntity player) {
        return this.isActive(player);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keysPressed) {
        // Returns silently, without any message to the player.
        if (KarmaSealAbility.isMomoshikiControlling(player)) {
            return;
        }
        // Chakra Burn is checked before Karma, so a burned player gets the burn message even with
        // Karma off.
        if (player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }
        if (KarmaSealAbility.isKarmaActive(player)) {
            // Damage 3 and range 0 are registered; the rift's actual reach depends on the spawned
            // entity.
            LegendsAbilities.setAbility(player, this,
                    this.duration, this.getDefaultCost(), this.damage, this.cooldown, 0);
            // The main-hand swing happens only on a successful cast.
            player.m_6674_(InteractionHand.MAIN_HAND);
        } else {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Karma must be Activated")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
        }
    }

    public SoundEvent getCastSound(LivingEntity player) {
        return AnimeSounds.JUTSU_CAST;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity player = event.getEntity();
        if (this.isActive(player)) {
            // Only Player casters reach the spawn, since the look vector and rotations are read
            // from a Player.
            if (player instanceof Player p) {
                // The rift spawns once, on tick 5, and only when the level flag is false.
                if (!player.m_9236_().f_46443_ && this.getCurrentTick(player) == 5) {
                    Vec3 look = p.m_20154_();
                    // Example: a player at (10, 64, 10) looking along (0, 0, 1) gets spawnZ = 12,
                    // with X unchanged.
                    double spawnX = p.m_20185_() + look.f_82479_ * 2.0D;
                    // Y starts from eye height instead of the feet, so a level look places the
                    // rift at head height.
                    double spawnY = p.m_20186_() + p.m_20192_() + look.f_82480_ * 2.0D;
                    double spawnZ = p.m_20189_() + look.f_82481_ * 2.0D;
                    KarmaSpatialRiftEntity karma = new KarmaSpatialRiftEntity(player.m_9236_(), player,
                            this.getDamage(player));
                    karma.m_6034_(spawnX, spawnY, spawnZ);
                    karma.m_146922_(p.m_146908_());
                    karma.m_146926_(p.m_146909_());
                    // The same yaw and pitch are copied into two more rotation fields on the
                    // entity.
                    karma.f_19859_ = p.m_146908_();
                    karma.f_19860_ = p.m_146909_();
                    player.m_9236_().m_7967_(karma);
                    LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12288_, 1.0f, 1.0f);

                }
            }
        }
    }
}
