/*
 * Implements a teleport ability that keeps up to four saved marks per player in the IAnime
 * capability data. onActivate checks whether the cast may go ahead, then calls
 * LegendsAbilities.setAbility with a cost and cooldown that depend on m_6047_ and the player's
 * UUID. update does the real work in the first ticks of the active window: it saves a mark, jumps
 * to the newest mark, or throws a ShurikenTeleportationEntity when no jump is made. Marks are used
 * newest-first, so the four slots behave like a stack. hasMarks, clearPlayerState and
 * applyShurikenTeleportCooldown let other code query the marks, wipe them or restart the cooldown.
 */
package org.galnetor.anime.abilities.clazz;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.entity.projectiles.ShurikenTeleportationEntity;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;

public class FlyingRaijeenAbility extends LegendsAssignableAbility {
    private final int duration = 20; // 1 second duration
    /**
     * Because the cooldown includes the 20 active ticks, the total is 220 ticks, and
     * getDescription subtracts duration so the cooldown shown is 200.
     */
    private final int cooldown = duration + 200; // 10 seconds cooldown on top of the duration
    /**
     * Used in the description and passed unchanged to ShurikenTeleportationEntity, while
     * setAbility in onActivate receives getDamage(player) instead.
     */
    private int damage = 20;
    public final static int MAX_MARKER_DISTANCE = 1000;

    /**
     * A player with exactly this UUID gets a 40-tick cooldown in onActivate and
     * applyShurikenTeleportCooldown instead of the 220-tick one.
     */
    private static final UUID BORUTO = UUID.fromString("00000000-0000-4000-8000-000000000001");

    public FlyingRaijeenAbility(String name, MobEffectCategory c, AbilityCategory type, AbilityType executionType, int defaultCost) {
        super(name, c, type, executionType, defaultCost);

    }

    @Override
    public String getAbbreviatedName() {
        return "Flying Raijin";

    }

    /**
     * Builds the tooltip lines in a fixed order, ending with a blank spacer and the usage text.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        // Shows 200 ticks rather than 220, because cooldown already contains duration.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Sneak-cast to place up to four Flying Thunder God marks anywhere. "
            + "Normal cast warps to the most recent mark: channel time scales with distance, and cross-dimension jumps add extra delay. "
            + "On arrival you gain brief invisibility and leave a lightning trace; if no marks exist, throw a tagged shuriken and blink to its impact point."));

        return list;
    }

    /**
     * True as soon as any one of the four slots holds a position; the stored dimensions are not
     * checked.
     */
    public static boolean hasMarks(IAnime data) {
        return data.getFlyingRaijeenLocation() != null || data.getFlyingRaijeen2Location() != null
            || data.getFlyingRaijeen3Location() != null || data.getFlyingRaijeen4Location() != null;
    }

    /**
     * Empties all four slots, gives each a null dimension and points the current index back at 1;
     * data.sync runs only when the level's f_46443_ flag is false.
     */
    public void clearPlayerState(Player player, IAnime data) {
        data.setFlyingRaijeenLocation(null, null);
        data.setFlyingRaijeen2Location(null, null);
        data.setFlyingRaijeen3Location(null, null);
        data.setFlyingRaijeen4Location(null, null);
        data.setCurrentFlyingRaijeenIndex(1);
        if (!player.m_9236_().f_46443_) {
            data.sync();
        }
    }

    /**
     * The full cooldown starts over once a thrown shuriken has carried its owner.
     */
    public static void applyShurikenTeleportCooldown(Player player) {
        // The instanceof pattern checks the registry entry's type and binds it in one step, so
        // this static method can read the private cooldown field; players without the ability are
        // left untouched.
        if (AnimeAbilities.FLYING_RAIJEEN.get() instanceof FlyingRaijeenAbility ability && EntityHelper.hasAbility(player, ability)) {
            // Uses the same 40-versus-220 split as onActivate, and sets the current and maximum
            // cooldown to the same value so the countdown starts again from full.
            int cd = player.m_20148_().equals(BORUTO) ? 40 : ability.cooldown;
            ability.setCooldown(player, cd, true);
            ability.setMaxCooldown(player, cd, true);
        }
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> binds) {
        // When the CHAKRA_BURN effect is present, the method returns before setAbility, so no cost
        // or cooldown is charged; the red italic message is sent only to ServerPlayer instances.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer) {
                ((ServerPlayer) player).m_213846_(
                    Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC)
                );
            }
            return;
        }
        if (player.m_6047_()) {
            // Placing a mark costs nothing and has a 5-tick cooldown; update writes the mark
            // itself later.
            LegendsAbilities.setAbility(player, this, duration, 0, getDamage(player), 5, (float) getRange(player));
        } else {
            if (player.m_20148_().equals(BORUTO)) {
                LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), getDamage(player), 40, (float) getRange(player));
            } else {
                // Example: a normal cast costs getDefaultCost() and locks the ability for 220
                // ticks, 20 active plus 200.
                LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), getDamage(player), cooldown, (float) getRange(player));
            }
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent e) {
        super.update(e);
        LivingEntity entity = e.getEntity();
        // update runs on every living tick, so these checks limit it to entities that own this
        // ability and are currently running it.
        if (EntityHelper.hasAbility(entity, this) && EntityHelper.isAbilityActive(entity, this)) {
            if (e.getEntity() instanceof Player player) {
                // Allowing only current ticks below 2 keeps the mark or jump at the start of the
                // 20-tick window instead of repeating it on every tick.
                if (getCurrentTick(player) < 2) {
                    player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(x -> {
                        IAnime data = (IAnime) x;

                        // This branch reads m_6047_ again at tick time and does not rely on the
                        // value seen in onActivate.
                        if (player.m_6047_()) {
                            // Slots fill in order from 1 to 4; each stores the position raised by
                            // 2 on the y axis plus the current dimension id, so standing at y=64
                            // stores 66.
                            if (data.getFlyingRaijeenLocation() == null) {
                                data.setFlyingRaijeenLocation(player.m_20182_().m_82549_(new Vec3(0, 2, 0)), player.m_9236_().m_46472_().m_135782_());
                                player.m_5661_(Component.m_237113_("Set Flying Thunder God Location 1"), true);
                            } else if (data.getFlyingRaijeen2Location() == null) {
                                data.setFlyingRaijeen2Location(player.m_20182_().m_82549_(new Vec3(0, 2, 0)), player.m_9236_().m_46472_().m_135782_());
                                player.m_5661_(Component.m_237113_("Set Flying Thunder God Location 2"), true);
                            } else if (data.getFlyingRaijeen3Location() == null) {
                                data.setFlyingRaijeen3Location(player.m_20182_().m_82549_(new Vec3(0, 2, 0)), player.m_9236_().m_46472_().m_135782_());
                                player.m_5661_(Component.m_237113_("Set Flying Thunder God Location 3"), true);
                            } else if (data.getFlyingRaijeen4Location() == null) {
                                data.setFlyingRaijeen4Location(player.m_20182_().m_82549_(new Vec3(0, 2, 0)), player.m_9236_().m_46472_().m_135782_());
                                player.m_5661_(Component.m_237113_("Set Flying Thunder God Location 4"), true);
                            } else {
                                // When all four slots are full, a fifth mark starts the cycle
                                // again: slot 1 takes the new spot and slots 2 to 4 are cleared.
                                data.setFlyingRaijeenLocation(player.m_20182_().m_82549_(new Vec3(0, 2, 0)), player.m_9236_().m_46472_().m_135782_());
                                data.setFlyingRaijeen2Location(null, null);
                                data.setFlyingRaijeen3Location(null, null);
                                data.setFlyingRaijeen4Location(null, null);
                                player.m_5661_(Component.m_237113_("Reset Flying Thunder God Locations"), true);
                            }
                        } else {
                            Vec3 loc1 = data.getFlyingRaijeenLocation();
                            Vec3 loc2 = data.getFlyingRaijeen2Location();
                            Vec3 loc3 = data.getFlyingRaijeen3Location();
                            Vec3 loc4 = data.getFlyingRaijeen4Location();

                            // A jump happens only when some slot is set and the current dimension
                            // matches slot 1's dimension; otherwise control falls through to the
                            // shuriken throw.
                            if ((loc1 != null || loc2 != null || loc3 != null || loc4 != null) && player.m_9236_().m_46472_().m_135782_().equals(data.getFlyingRaijeenDimension())) {
                                // Priority: Teleport to the most recent location
                                if (data.getFlyingRaijeen4Location() != null) {
                                    teleportToLocation(player, data.getFlyingRaijeen4Location(), data.getFlyingRaijeen4Dimension());
                                    data.setFlyingRaijeen4Location(null, null);
                                } else if (data.getFlyingRaijeen3Location() != null) {
                                    teleportToLocation(player, data.getFlyingRaijeen3Location(), data.getFlyingRaijeen3Dimension());
                                    data.setFlyingRaijeen3Location(null, null);
                                } else if (data.getFlyingRaijeen2Location() != null) {
                                    teleportToLocation(player, data.getFlyingRaijeen2Location(), data.getFlyingRaijeen2Dimension());
                                    data.setFlyingRaijeen2Location(null, null);
                                } else if (data.getFlyingRaijeenLocation() != null) {
                                    teleportToLocation(player, data.getFlyingRaijeenLocation(), data.getFlyingRaijeenDimension());
                                    data.setFlyingRaijeenLocation(null, null);
                                }
                                // The effect is added only when f_46443_ is false, while the sound
                                // and particles below run regardless of that flag.
                                if (!player.m_9236_().f_46443_) {
                                    LegendsAbilities.addEffect(player, MobEffects.f_19609_, 5, 1);
                                }
                                LegendsSounds.playSoundAtEntity(player, AnimeSounds.FLYING_THUNDER_GOD, 1F, 1F);
                                RenderHelper.spawnParticleAtEntity(player, AnimeParticles.FLYING_RAIJIN.get(), 2, 0.5, 0.2F, 0.2F, 0.2F, 2.0, true);
                            } else {
                                // This is the path taken when no jump happens: a
                                // ShurikenTeleportationEntity owned by the player is spawned
                                // carrying the flat damage value of 20.
                                player.m_6674_(InteractionHand.MAIN_HAND);
                                ShurikenTeleportationEntity shurikenTeleportationEntity = new ShurikenTeleportationEntity(player.m_9236_(), player, damage, false);
                                shurikenTeleportationEntity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0, 3.5f, 0);
                                player.m_9236_().m_7967_(shurikenTeleportationEntity);
                                LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 1F, 1F);
                                LegendsSounds.playSoundAtEntity(player, AnimeSounds.SHURIKEN_THROWN, 1F, 1F);
                            }
                        }
                    });
                }
            }
        }
    }

    private void teleportToLocation(Player player, Vec3 location, ResourceLocation dimension) {
        // The null and dimension checks are repeated for each slot; on failure the caller still
        // clears that slot, so an invalid mark is used up without moving the player.
        if (location != null && player.m_9236_().m_46472_().m_135782_().equals(dimension)) {
            // Subtracting 2 undoes the raise added when the mark was saved, so a mark stored at
            // y=66 returns the player to y=64.
            player.m_6021_(location.f_82479_, location.f_82480_ - 2, location.f_82481_);
            player.m_5661_(Component.m_237113_("Teleported to Flying Thunder God Location"), true);
        } else {
            player.m_5661_(Component.m_237113_("Invalid Flying Thunder God Location"), true);
        }
    }
}
