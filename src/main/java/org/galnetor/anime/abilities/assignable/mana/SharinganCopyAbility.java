/*
 * Implements a Sharingan ability with two modes chosen by whether the player is sneaking: sneaking
 * picks another player and stores that player's last used jutsu in the caster's capability, and a
 * normal use replays the stored jutsu. Activation is blocked while the Chakra Burn effect is
 * active, and it needs the third-tomoe Sharingan stage. The copy target comes from the crosshair
 * first, then from a look-cone score, then from plain nearness. Replaying a copied Lightning Beast
 * Tracking Fang runs its own timed sequence through the capability's delayed tick events; any
 * other copied jutsu is added to the caster and activated directly.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.sounds.ClientSoundInstance;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.entity.projectiles.BeastTrackingFangEntity;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class SharinganCopyAbility extends LegendsAssignableAbility {
    /**
     * In ticks; also passed as the ability duration when a copy succeeds.
     */
    private int copyDuration = 20; //1 second
    /**
     * Evaluates to 40 ticks, used as the cooldown after a successful copy.
     */
    private int copyCooldown = copyDuration + 20;
    /**
     * Cooldown in ticks applied each time a stored copied jutsu is cast.
     */
    private int performCooldown = 400;
    private double beastTrackingFangLockOnRange = 32.0D;
    /**
     * Cosine of the half-angle of the fang's lock-on cone, roughly 63 degrees either side of the
     * look direction.
     */
    private double beastTrackingFangLockOnConeCos = 0.45D;
    private float damage = 2.0F;
    private float range = 50.0f;

    public SharinganCopyAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int default_cost) {
        super(name, category, categoryType, type, default_cost);
    }

    /**
     * Builds tooltip lines from the ability's fields, so changing the cooldown or range fields
     * changes what is shown here.
     */
    public List<Component> getDescription()
    {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Copy Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(copyCooldown)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cast Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(performCooldown)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Sneak + use copies the target's last jutsu."));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Use normally to cast your stored copied jutsu."));
        return list;
    }

    @Override
    public double getRange(LivingEntity player) {
        // Returns a fixed 50 for any entity, independent of the range field; both target searches
        // use this value.
        return 50f;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keybindState) {
        // Checked before the stage test, so a player under Chakra Burn gets this message even
        // without the Sharingan active.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer)
            {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        if (AnimePlayerUtil.hasSharinganStage(player, SharinganStage.TOMOE_3))
        {
            // Sneaking selects copy mode; otherwise the stored copy is cast.
            if (player.m_6144_()) {
                // Only players that pass isValidCopyTarget and already have a last used jutsu can
                // be returned, so a null here means nobody in range qualifies.
                Player target = getPriorityTarget(player);
                if (target == null) {
                    sendFeedback(player, "No valid target to copy.", ChatFormatting.RED);
                    return;
                }

                ISharinganCopyable copyable = getLastCopyableJutsu(target);
                if (copyable == null) {
                    sendFeedback(player, target.m_7755_().getString() + " has no copyable jutsu stored.", ChatFormatting.RED);
                    return;
                }

                // The new copy replaces any jutsu stored earlier; only one is held at a time.
                storeCopiedJutsu(player, copyable);
                LegendsAbilities.setAbility(player, this, copyDuration, getDefaultCost(), this.damage, copyCooldown, (float) getRange(player));
                sendFeedback(player, "Copied: " + getCopyableName(copyable), ChatFormatting.AQUA);
            } else {
                ISharinganCopyable copyable = getStoredCopiedJutsu(player);
                if (copyable == null) {
                    sendFeedback(player, "No jutsu copied. Sneak while using to copy a target.", ChatFormatting.RED);
                    return;
                }

                LegendsAssignableAbility ability = copyable.getLegendsAbility();
                sendFeedback(player, "Using copied jutsu: " + getCopyableName(copyable), ChatFormatting.LIGHT_PURPLE);
                // Cooldown is set before activation, so it applies even when the copied jutsu then
                // fails, such as for lack of chakra.
                setCooldown(player, performCooldown, true);
                setMaxCooldown(player, performCooldown, true);
                // A false result means no custom handler exists for this jutsu, so the generic
                // path adds the ability to the player and calls its own onActivate with an empty
                // keybind map.
                if (!tryActivateCopiedJutsu(player, copyable, ability))
                {
                    LegendsAbilities.addAbility(player, ability, -1);
                    ability.onActivate(player, Map.of());
                }
            }

            // The pulse sound plays only on the logical client, where the player can be a
            // LocalPlayer; the server side skips it.
            if (player.m_9236_().f_46443_ && player instanceof LocalPlayer localPlayer) {
                playClientSound(localPlayer, 1f, false);
            }
        } else if (player instanceof ServerPlayer serverPlayer)
        {
            serverPlayer.m_213846_(Component.m_237113_("Sharingan 3rd Tomoe or Above must be Activated").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
        }
    }

    private void storeCopiedJutsu(Player player, ISharinganCopyable ability) {
        AnimePlayerUtil.getCapability(player).ifPresent(cap -> {
            cap.setCopiedJutsu(ability);

            // Only the server pushes the change to all clients; on the client the value is just
            // set locally.
            if (!player.m_9236_().f_46443_) {
                cap.syncToAll();
            }
        });
    }

    private ISharinganCopyable getStoredCopiedJutsu(Player player) {
        // A missing capability is treated the same as having nothing stored.
        IAnime cap = AnimePlayerUtil.getCapability(player).orElse(null);
        return cap != null ? cap.copiedJutsu() : null;
    }

    private ISharinganCopyable getLastCopyableJutsu(Player player) {
        IAnime cap = AnimePlayerUtil.getCapability(player).orElse(null);
        return cap != null ? cap.lastUsedJutsu() : null;
    }

    /**
     * Tries three ways in order: the player under the crosshair, then the best-scoring player
     * inside the look cone, then the nearest remaining candidate by squared distance.
     */
    private Player getPriorityTarget(Player player) {
        Player targeted = getTargetedPlayer(player);
        if (targeted != null) {
            return targeted;
        }

        // The search area is the caster's bounding box grown by 50 on each side, a box rather than
        // a sphere, and the filter keeps only valid targets with a last used jutsu.
        List<Player> nearby = player.m_9236_().m_6443_(
                Player.class,
                player.m_20191_().m_82400_(getRange(player)),
                target -> isValidCopyTarget(player, target) && getLastCopyableJutsu(target) != null
        );

        Player lookedAt = nearby.stream()
                .filter(target -> isWithinCopyCone(player, target))
                .min(Comparator.comparingDouble(target -> getCopyTargetScore(player, target)))
                .orElse(null);
        if (lookedAt != null) {
            return lookedAt;
        }

        // Fallback when nobody is in the cone; compares squared distances, which gives the same
        // order as true distances.
        return nearby.stream()
                .min(Comparator.comparingDouble(player::m_20280_))
                .orElse(null);
    }

    private Player getTargetedPlayer(Player player) {
        HitResult hitResult = EntityHelper.getPosLookingAt(player, getRange(player));
        // Block hits and misses both yield null, so the nearby search takes over.
        if (hitResult == null || hitResult.m_6662_() != HitResult.Type.ENTITY) {
            return null;
        }

        Entity hitEntity = ((EntityHitResult) hitResult).m_82443_();
        if (hitEntity instanceof Player target && isValidCopyTarget(player, target) && getLastCopyableJutsu(target) != null) {
            return target;
        }

        return null;
    }

    private boolean isValidCopyTarget(Player player, Player target) {
        // Rejects the caster, dead players, allies and players out of line of sight.
        return target != player
                && target.m_6084_()
                && !player.m_7307_(target)
                && player.m_142582_(target);
    }

    private boolean isWithinCopyCone(Player player, Player target) {
        // Both vectors are normalised, so the dot product is the cosine of the angle between look
        // direction and target; 0.55 allows about 57 degrees off-centre.
        Vec3 toTarget = target.m_146892_().m_82546_(player.m_146892_()).m_82541_();
        double dot = player.m_20154_().m_82541_().m_82526_(toTarget);
        return dot >= 0.55D;
    }

    // Lower is better: favours targets close to the look direction, then nearer ones
    private double getCopyTargetScore(Player player, Player target) {
        Vec3 toTarget = target.m_146892_().m_82546_(player.m_146892_()).m_82541_();
        double dot = player.m_20154_().m_82541_().m_82526_(toTarget);
        // The second term uses squared distance; for example a target at cosine 0.9 and 10 blocks
        // scores 0.1 × 20 + 100 × 0.02 = 4.
        return (1.0D - dot) * 20.0D + player.m_20280_(target) * 0.02D;
    }

    private String getCopyableName(ISharinganCopyable ability) {
        return ability.getLegendsAbility().getAbbreviatedName();
    }

    /**
     * Only Lightning Beast Tracking Fang has a dedicated handler; every other copy returns false
     * to use the generic path.
     */
    private boolean tryActivateCopiedJutsu(Player player, ISharinganCopyable copyable, LegendsAssignableAbility ability) {
        if (copyable instanceof LightningBeastTrackingFangAbility lightningAbility)
        {
            return activateCopiedLightningBeastTrackingFang(player, lightningAbility);
        }

        return false;
    }

    private boolean activateCopiedLightningBeastTrackingFang(Player player, LightningBeastTrackingFangAbility ability) {
        // Mana must exceed the jutsu's attribute cost by more than 3; for a cost of 10, mana of 13
        // or less is refused.
        if (AttributeHelper.getMana(player) <= ability.getAttributeCost(player) + 3)
        {
            if (player instanceof ServerPlayer serverPlayer)
            {
                serverPlayer.m_213846_(Component.m_237113_("Not enough chakra.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            // Returns true even when refused, so the caller does not fall back to the generic
            // activation.
            return true;
        }

        AnimationHelper.playAnimation(player, AnimeAnimations.BEAST_TRACKING_FANG);
        LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
        // Mana use and the scheduled sequence run on the server only; the animation and first
        // hand-sign sound above run on both sides.
        if (!player.m_9236_().f_46443_)
        {
            // Charges the jutsu's default cost, while the check above used its attribute cost for
            // this player.
            AttributeHelper.consumeManaAndSync(player, ability.getDefaultCost());

            AnimePlayerUtil.getCapability(player).ifPresent(cap -> {
                // Hand-sign sounds at delays 3, 5, 7, 8 and 10, the cast sound at 12, and the
                // launch at 15, all counted from this activation.
                scheduleBeastTrackingFangCopyTick(cap, 3, scheduledPlayer -> LegendsSounds.playSoundAtEntity(scheduledPlayer, AnimeSounds.HAND_SIGN, 1.0F, 1.0F));
                scheduleBeastTrackingFangCopyTick(cap, 5, scheduledPlayer -> LegendsSounds.playSoundAtEntity(scheduledPlayer, AnimeSounds.HAND_SIGN, 1.0F, 1.0F));
                scheduleBeastTrackingFangCopyTick(cap, 7, scheduledPlayer -> LegendsSounds.playSoundAtEntity(scheduledPlayer, AnimeSounds.HAND_SIGN, 1.0F, 1.0F));
                scheduleBeastTrackingFangCopyTick(cap, 8, scheduledPlayer -> LegendsSounds.playSoundAtEntity(scheduledPlayer, AnimeSounds.HAND_SIGN, 1.0F, 1.0F));
                scheduleBeastTrackingFangCopyTick(cap, 10, scheduledPlayer -> LegendsSounds.playSoundAtEntity(scheduledPlayer, AnimeSounds.HAND_SIGN, 1.0F, 1.0F));
                scheduleBeastTrackingFangCopyTick(cap, 12, scheduledPlayer -> LegendsSounds.playSoundAtEntity(scheduledPlayer, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F));
                scheduleBeastTrackingFangCopyTick(cap, 15, scheduledPlayer -> {
                    LegendsSounds.playSoundAtEntity(scheduledPlayer, AnimeSounds.CHIDORI, 0.7F, 1.0F);
                    BeastTrackingFangEntity projectile = new BeastTrackingFangEntity(scheduledPlayer.m_9236_(), scheduledPlayer, 20.0D);
                    // The target is chosen at launch time, not at cast time, so the player's aim
                    // at tick 15 decides the lock-on.
                    LivingEntity trackedTarget = findBeastTrackingFangTarget(scheduledPlayer);
                    if (trackedTarget != null) {
                        projectile.setTrackedTarget(trackedTarget);
                    }
                    // Fired along the player's current pitch and yaw at speed 3.5 with no
                    // inaccuracy.
                    projectile.m_37251_(scheduledPlayer, scheduledPlayer.m_146909_(), scheduledPlayer.m_146908_(), 0.0F, 3.5F, 0.0F);
                    scheduledPlayer.m_9236_().m_7967_(projectile);
                    LegendsSounds.playSoundAtEntity(scheduledPlayer, SoundEvents.f_12090_, 1.0F, 1.0F);
                });
                // Schedules the same particle burst once for each delay from 15 to 19; the lambda
                // does not use i.
                for (int i = 15; i < 20; ++i)
                {
                    scheduleBeastTrackingFangCopyTick(cap, i, scheduledPlayer -> {
                        RenderHelper.spawnParticleAtEntity(scheduledPlayer, ParticleTypes.f_175830_, 4, 1.0D, 0.4F, 0.4F, 0.4F, 0.8D, true);
                        RenderHelper.spawnParticleAtEntity(scheduledPlayer, (ParticleOptions) LegendsParticles.LIGHTNING.get(), 4, 1.0D, 0.4F, 0.4F, 0.4F, 0.8D, true);
                    });
                }
            });
        }
        return true;
    }

    /**
     * Passes the action and delay straight to the capability, which runs the action with the
     * player once the delay has passed.
     */
    private void scheduleBeastTrackingFangCopyTick(IAnime cap, int tickDelay, Consumer<Player> action) {
        cap.scheduleDelayedTickEvent(action, tickDelay);
    }

    private LivingEntity findBeastTrackingFangTarget(Player player) {
        // A valid living entity under the crosshair within the lock-on range wins outright before
        // any cone search.
        HitResult hitResult = EntityHelper.getPosLookingAt(player, beastTrackingFangLockOnRange);
        if (hitResult instanceof EntityHitResult entityHitResult
                && entityHitResult.m_82443_() instanceof LivingEntity livingTarget
                && isValidBeastTrackingFangTarget(player, livingTarget)) {
            return livingTarget;
        }

        Vec3 eyePosition = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        AABB searchBox = player.m_20191_().m_82400_(beastTrackingFangLockOnRange);

        LivingEntity bestTarget = null;
        double bestScore = Double.MAX_VALUE;

        for (LivingEntity candidate : player.m_9236_().m_6443_(
                LivingEntity.class,
                searchBox,
                target -> isValidBeastTrackingFangTarget(player, target)
        )) {
            Vec3 toTarget = candidate.m_146892_().m_82546_(eyePosition);
            double distance = toTarget.m_82553_();
            // The search box reaches past the lock-on range at its corners, so far candidates are
            // dropped here; near-zero distances are skipped because normalising a zero vector
            // gives no direction.
            if (distance > beastTrackingFangLockOnRange || distance < 0.0001D) {
                continue;
            }

            Vec3 direction = toTarget.m_82541_();
            double lookDot = look.m_82526_(direction);
            // Candidates outside the cone defined by beastTrackingFangLockOnConeCos are ignored.
            if (lookDot < beastTrackingFangLockOnConeCos) {
                continue;
            }

            // Unlike the copy score this uses true distance; a target at cosine 0.8 and 10 blocks
            // scores 0.2 × 20 + 10 × 0.35 = 7.5, and the lowest score wins.
            double score = (1.0D - lookDot) * 20.0D + distance * 0.35D;
            if (score < bestScore) {
                bestScore = score;
                bestTarget = candidate;
            }
        }

        // Null when no candidate survives, and the projectile then launches without a tracked
        // target.
        return bestTarget;
    }

    private boolean isValidBeastTrackingFangTarget(Player player, LivingEntity target) {
        // Rejects the caster, dead entities, spectators and invisible entities.
        if (target == player || !target.m_6084_() || target.m_5833_() || target.m_20145_()) {
            return false;
        }
        if (player.m_7307_(target)) {
            return false;
        }
        // Marker armor stands are excluded, but ordinary armor stands can still be targeted.
        if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) {
            return false;
        }
        // Animals tamed by the caster are never locked onto.
        if (target instanceof TamableAnimal tamable && tamable.m_269323_() == player) {
            return false;
        }
        return player.m_142582_(target);
    }

    private void sendFeedback(Player player, String message, ChatFormatting color) {
        // The true flag shows the message in the action bar rather than in chat.
        player.m_5661_(Component.m_237113_(message).m_130940_(color), true);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void playClientSound(LocalPlayer player, float pitch, boolean isEndingSound) {
        // The ending flag selects the whispering sound; otherwise the Sharingan pulse plays, which
        // is the only case onActivate uses.
        if (isEndingSound) {
            Minecraft.m_91087_().m_91106_().m_120367_(
                    new ClientSoundInstance(AnimeSounds.WHISPERING, player, 1f, pitch, 100)
            );
        } else {
            Minecraft.m_91087_().m_91106_().m_120367_(
                    new ClientSoundInstance(AnimeSounds.SHARINGAN_PULSE, player, 0.8f, pitch, 120)
            );
        }
    }
}
