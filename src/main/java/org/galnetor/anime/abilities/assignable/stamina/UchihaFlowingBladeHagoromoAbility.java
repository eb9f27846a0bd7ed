/*
 * Runs a timed sword technique that needs a specific sword in the main hand. onActivate registers
 * the run with LegendsAbilities, and update then drives it each tick: on the client it toggles two
 * particle effects, and on the server it deflects nearby hostile projectiles, fires chakra slash
 * projectiles and deals repeated blade hits. Each successful hit stores a 600-tick "Raijin" mark
 * in both the player's and the target's persistent NBT. getMarkedTarget and clearMarkedTarget read
 * and remove that shared mark, and clearMarkedTarget tells the owning client by packet.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.jutsu.SubstitutionLogEntity;
import org.galnetor.anime.entity.projectiles.HagoromoChakraSlashEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncHagoromoRaijinMark;
import org.galnetor.anime.util.AnimeSounds;

/**
 * While active, getRestrictiveState reports true, so the restriction interface sees the ability as
 * running.
 */
public class UchihaFlowingBladeHagoromoAbility extends LegendsAssignableAbility implements IRestictiveAbility {

    private static final ResourceLocation CHAKRA_AURA = ResourceLocation.fromNamespaceAndPath("legendsmod", "purple_lightning_aura");
    private static final ResourceLocation HAGOROMO_SLASHES = ResourceLocation.fromNamespaceAndPath("anime", "hagoromo_frontal_slashes");
    private static final String CHAKRA_AURA_EFFECT_KEY = "uchiha_flowing_blade_hagoromo_aura";
    private static final String HAGOROMO_EFFECT_KEY = "hagoromo_aura";
    private static final String TAG_MARKED_TARGET = "anime.hagoromo_raijin_target";
    private static final String TAG_MARKED_TARGET_DIMENSION = "anime.hagoromo_raijin_target_dimension";
    private static final String TAG_MARK_EXPIRES = "anime.hagoromo_raijin_mark_expires";
    private static final String TAG_MARK_OWNER = "anime.hagoromo_raijin_mark_owner";
    /**
     * Fixed player UUID whose owner gets stronger values in onActivate.
     */
    private static final UUID BORUTO = UUID.fromString("3f2a9c10-5b7e-4d21-9c84-6e0f1a2b3c4d");

    private float damage = 6;
    private double range = 6D;
    /**
     * Ticks. With cooldown at 40 + 280 = 320, the cooldown figure includes the 40-tick active
     * window.
     */
    private int duration = 40;
    private int cooldown = duration + 280;

    public UchihaFlowingBladeHagoromoAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory category, AbilityType type, int cost) {
        super(name, mobEffectCategory, category, type, cost);
    }

    @Override
    public String getAbbreviatedName() {
        return "Hagoromo";
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        // The casts to int drop fractions, so the book shows the base values and not the
        // per-player values set at activation.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + (int) damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + (int) range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Continuously channel chakra around your blade, greatly"
                + " increasing its sharpness and durability. Will do chain sword attacks in front of you,"
                + " dealing damage, penetrating through damage reduction, and sending out multiple Chakra"
                + " Slash Projectiles. Hitting enemies with Hagoromo will place a Raijin Mark on them, which"
                + " will allow you to teleport them next time you use Flying Thunder God. The Raijin Mark will"
                + " last 30 seconds, keeping in mind the distance of the target before teleporting to them."));
        return list;
    }

    public SoundEvent getCastSound(LivingEntity livingEntity) {
        return AnimeSounds.JUTSU_CAST;
    }

    @Override
    public void onActivate(Player player, Map<Integer,Boolean> items) {
        ItemStack heldItem = player.m_21205_();
        // An empty hand or any other item cancels the cast before anything is registered. Only a
        // ServerPlayer is sent the chat warning, so the client-side call returns silently.
        if (heldItem.m_41619_() || heldItem.m_41720_() != AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get()) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Must have weapon equipped to perform task.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        // For the BORUTO UUID, setAbility gets damage 10, cooldown 200 and range 9 instead of 6,
        // 320 and 6.
        if (player.m_20148_().equals(BORUTO)) {
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage + 4, cooldown - 120, (float) range + 3);
        } else {
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, (float) range);
        }

        AnimationHelper.playAnimation(player, AnimeAnimations.UCHIHA_HAGOROMO);
        LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 1, 1);
        // The mob effect is applied only on the server, for the same 40 ticks the ability runs, at
        // amplifier 10.
        if (!player.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(player, MobEffects.f_19613_, duration, 10);
        }
    }

    @Override
    public double getRange(LivingEntity player) {
        // Always returns the base 6, even for the BORUTO player, so the search boxes and distance
        // checks below use 6 for everyone.
        return range;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        LivingEntity livingEntity = event.getEntity();

        // Client branch. The effects are restarted each tick while active and stopped once
        // inactive, so they never outlive the ability.
        if (livingEntity instanceof Player player && player.m_9236_().f_46443_) {
            if (isActive(player)) {
                PhotonEffectHelper.startEffect(player, CHAKRA_AURA_EFFECT_KEY, CHAKRA_AURA, 2);
                PhotonEffectHelper.startEffect(player, HAGOROMO_EFFECT_KEY, HAGOROMO_SLASHES, 2);
            } else {
                PhotonEffectHelper.stopEffect(player, CHAKRA_AURA_EFFECT_KEY);
                PhotonEffectHelper.stopEffect(player, HAGOROMO_EFFECT_KEY);
            }
        }

        // Everything after this runs only on the server, for an active player.
        if (!(livingEntity instanceof Player player) || !isActive(player) || player.m_9236_().f_46443_) {
            return;
        }

        int tick = getCurrentTick(player);
        // Swing sounds play on every third tick value (0, 3, 6, ...).
        if (tick % 3 == 0) {
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.SIDE_SWING, 1, 1);
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWORD_SLASH, 1, 1);
        }

        // Deflection and slashes run on each tick from 5 to 35 inclusive. The hit pulse runs when
        // (tick - 5) is a multiple of 5, giving 7 pulses at ticks 5, 10, ..., 35.
        if (tick >= 5 && tick <= 35) {
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                reflectProjectiles(serverLevel, player);
                spawnChakraSlashProjectiles(serverLevel, player, tick);
            }

            if ((tick - 5) % 5 == 0) {
                hitTargets(player);
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.SLASH, 0.8f, 1);
            }
        }
    }

    private void hitTargets(Player player) {
        // AOE targets are added first, then frontal ones. The set drops an entity found by both
        // searches, so each entity is damaged at most once per pulse.
        Set<LivingEntity> targets = new LinkedHashSet<>();
        targets.addAll(findAoeTargets(player));
        targets.addAll(findFrontTargets(player));

        for (LivingEntity target : targets) {
            // Clearing the hurt cooldown lets a pulse land even though the previous one hit only 5
            // ticks earlier.
            resetInvulnerability(target);
            DamageSource source = AnimeDamageSources.hagoromoBlade(
                    target.m_9236_(),
                    target,
                    player,
                    40,
                    false,
                    true
            );

            // The mark and bleed are applied only when the hurt call reports that damage was
            // taken. When several targets are hit, markTarget runs for each, and the last one in
            // set order stays as the player's mark.
            if (target.m_6469_(source, getDamage(player))) {
                markTarget(player, target);

                if (EntityHelper.hasBlood(target)) {
                    EntityHelper.setBleeding(target, 40);
                }

                LegendsSounds.playSoundAtEntity(target, LegendsSounds.SWORD_SLASH, 1.5f, 1);
                LegendsSounds.playSoundAtEntity(target, LegendsSounds.BLEED, 1.5f, 1);
            }
        }
    }

    private static List<LivingEntity> findAoeTargets(Player player) {
        // Box is the player's bounding box grown by 3 blocks on every axis, so it reaches behind
        // the player as well as in front.
        AABB aoe = player.m_20191_().m_82400_(3);
        List<LivingEntity> targets = new ArrayList<>();

        for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, aoe)) {
            if (isValidTarget(player, target)) {
                targets.add(target);
            }
        }

        return targets;
    }

    private List<LivingEntity> findFrontTargets(Player player) {
        Vec3 eye = player.m_20299_(1F);
        Vec3 direction = player.m_20154_().m_82541_();
        // Box is the player's bounds stretched 6 blocks along the look direction, then grown by 2,
        // as a cheap first pass before the exact checks below.
        AABB search = player.m_20191_().m_82369_(direction.m_82490_(getRange(player))).m_82400_(2);
        List<LivingEntity> targets = new ArrayList<>();

        for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, search)) {
            if (!isValidTarget(player, target)) {
                continue;
            }

            Vec3 toTarget = target.m_20299_(1F).m_82546_(eye);
            double distance = toTarget.m_82553_();
            // Distances are measured eye to eye. A target at almost zero distance is skipped
            // because normalizing that vector would be meaningless.
            if (distance < 1.0E-4D || distance > getRange(player)) {
                continue;
            }

            // Dot product of unit vectors. 0.05 keeps almost the whole front half. Example: a
            // target 4 blocks straight ahead gives 1.0 and is kept, while one directly to the side
            // gives 0 and is skipped.
            if (toTarget.m_82541_().m_82526_(direction) < 0.05D) {
                continue;
            }

            // Ray from eye to target eye against block colliders, ignoring fluids. Any block hit
            // means a wall is in the way.
            BlockHitResult block = player.m_9236_().m_45547_(new ClipContext(
                    eye,
                    target.m_20299_(1F),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    player
            ));
            if (block.m_6662_() == HitResult.Type.BLOCK) {
                continue;
            }

            targets.add(target);
        }

        return targets;
    }

    private static boolean isValidTarget(Player player, LivingEntity target) {
        // Excludes the caster, dead entities, allies, substitution logs, armor stands with the
        // checked flag set and animals tamed by the caster. Players are excluded only when one of
        // the three checked states applies.
        return target != player
                && target.m_6084_()
                && !player.m_7307_(target)
                && !(target instanceof SubstitutionLogEntity)
                && !(target instanceof ArmorStand armorStand && armorStand.m_31677_())
                && !(target instanceof TamableAnimal tamableAnimal && tamableAnimal.m_269323_() == player)
                && (!(target instanceof Player targetPlayer)
                || (!targetPlayer.m_20145_() && !targetPlayer.m_7500_() && !targetPlayer.m_5833_()));
    }

    private void reflectProjectiles(ServerLevel level, Player player) {
        Vec3 eye = player.m_146892_();
        Vec3 direction = player.m_20154_().m_82541_();
        // Box is the player's bounds grown by the range. A projectile inside it is kept if it is
        // within 3 blocks of the player, or within range of the eye and in the same front
        // half-space used by findFrontTargets.
        AABB search = player.m_20191_().m_82400_(getRange(player));

        for (Projectile projectile : level.m_6443_(Projectile.class, search, proj -> isReflectableProjectile(player, proj))) {
            Vec3 toProjectile = projectile.m_20182_().m_82546_(eye);
            double distance = toProjectile.m_82553_();
            boolean inAoe = player.m_20270_(projectile) <= 3;
            boolean inFront = distance <= getRange(player)
                    && (distance < 1.0E-4D || toProjectile.m_82541_().m_82526_(direction) >= 0.05D);

            if (!inAoe && !inFront) {
                continue;
            }

            Entity owner = projectile.m_19749_();
            // Aims at the owner's vertical midpoint. Without an owner, it aims 8 velocity lengths
            // back along the current path.
            Vec3 target = owner != null
                    ? owner.m_20182_().m_82520_(0, owner.m_20206_() * 0.5D, 0)
                    : projectile.m_20182_().m_82549_(projectile.m_20184_().m_82490_(-8.0D));
            Vec3 reflectedDirection = target.m_82546_(projectile.m_20182_());
            // If the projectile already sits at the aim point, the player's look direction is used
            // so the shot does not get a near-zero vector.
            if (reflectedDirection.m_82556_() < 1.0E-4D) {
                reflectedDirection = direction;
            }
            // Taking ownership makes the caster the new owner. From then on,
            // isReflectableProjectile rejects the projectile, so it is not bounced again on later
            // ticks.
            projectile.m_5602_(player);
            projectile.m_6686_(reflectedDirection.f_82479_, reflectedDirection.f_82480_, reflectedDirection.f_82481_, 3.0F, 0.0F);
            // Marks the motion as changed so the new velocity takes effect after the direct shoot
            // call.
            projectile.f_19812_ = true;
            projectile.f_19864_ = true;
        }
    }

    private static boolean isReflectableProjectile(Player player, Projectile projectile) {
        Entity owner = projectile.m_19749_();
        // Projectiles with no owner, the caster's own, allies', or those owned by the caster's
        // tamed animals are left alone.
        return projectile.m_6084_()
                && owner != null
                && owner != player
                && !player.m_7307_(owner)
                && !(owner instanceof TamableAnimal tamableAnimal && tamableAnimal.m_269323_() == player);
    }

    private void spawnChakraSlashProjectiles(ServerLevel level, Player player, int tick) {
        // Fires on tick values 5, 8, ..., 35 inside the 5 to 35 window: 11 volleys of 3, or 33
        // slashes per cast.
        if (tick % 3 != 2) {
            return;
        }

        Vec3 direction = player.m_20154_().m_82541_();
        // The cross product with world up gives the player's horizontal right-hand axis. It is
        // zero when looking straight up or down, so the X axis is used instead.
        Vec3 side = direction.m_82537_(new Vec3(0, 1, 0));
        if (side.m_82556_() < 1.0E-4D) {
            side = new Vec3(1, 0, 0);
        } else {
            side = side.m_82541_();
        }

        int slashProjCount = 3;
        for (int i = 0; i < slashProjCount; i++) {
            // Per slash: a sideways offset in [-2.125, 2.125), a height of 0.55 to 2.4 above the
            // feet, and a forward offset of 1.25 to 2.1 blocks.
            double horizontal = (level.f_46441_.m_188500_() - 0.5D) * 4.25D;
            double vertical = 0.55D + level.f_46441_.m_188500_() * 1.85D;
            Vec3 start = player.m_20182_()
                    .m_82549_(direction.m_82490_(1.25D + level.f_46441_.m_188500_() * 0.85D))
                    .m_82549_(side.m_82490_(horizontal))
                    .m_82520_(0, vertical, 0);
            // The small random sideways (±0.09) and vertical (±0.06) tilt spreads the slashes
            // before normalizing. Speed 3 with zero inaccuracy then keeps that exact heading.
            Vec3 slashDirection = direction
                    .m_82549_(side.m_82490_((level.f_46441_.m_188500_() - 0.5D) * 0.18D))
                    .m_82520_(0, (level.f_46441_.m_188500_() - 0.5D) * 0.12D, 0)
                    .m_82541_();

            // Each slash carries the same per-player damage as the melee hits.
            HagoromoChakraSlashEntity projectile = new HagoromoChakraSlashEntity(level, player, getDamage(player));
            projectile.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
            projectile.m_6686_(slashDirection.f_82479_, slashDirection.f_82480_, slashDirection.f_82481_, 3.0F, 0.0F);
            level.m_7967_(projectile);
        }
    }

    private static void resetInvulnerability(LivingEntity living) {
        living.f_19802_ = 0;
        living.f_20916_ = 0;
    }

    public static void markTarget(Player player, LivingEntity target) {
        // Marks are written only on the server, and never for the caster or a dead target.
        if (target == player || target.m_9236_().f_46443_ || !target.m_6084_()) {
            return;
        }

        // The expiry is an absolute game time 600 ticks ahead, 30 seconds at 20 ticks per second.
        // Both sides store the same value.
        long expires = target.m_9236_().m_46467_() + 600L;
        ResourceLocation dimension = target.m_9236_().m_46472_().m_135782_();

        CompoundTag playerData = player.getPersistentData();
        // The player holds a single mark, so a new hit overwrites the stored target, dimension and
        // expiry.
        playerData.m_128362_(TAG_MARKED_TARGET, target.m_20148_());
        playerData.m_128359_(TAG_MARKED_TARGET_DIMENSION, dimension.toString());
        playerData.m_128356_(TAG_MARK_EXPIRES, expires);

        CompoundTag targetData = target.getPersistentData();
        targetData.m_128362_(TAG_MARK_OWNER, player.m_20148_());
        targetData.m_128356_(TAG_MARK_EXPIRES, expires);

        // The client is told about the new mark by entity id only when caster and target share a
        // dimension, because the id means nothing in another level.
        if (player instanceof ServerPlayer serverPlayer && player.m_9236_().m_46472_().equals(target.m_9236_().m_46472_())) {
            AnimeNetworking.sendToPlayer(new ClientPacketSyncHagoromoRaijinMark(target.m_19879_(), 600), serverPlayer);
        }
    }

    @Nullable
    public static LivingEntity getMarkedTarget(Player player) {
        CompoundTag data = player.getPersistentData();
        // A missing tag of any of the three kinds counts as no mark. Nothing is cleared in that
        // case.
        if (!data.m_128403_(TAG_MARKED_TARGET) || !data.m_128441_(TAG_MARKED_TARGET_DIMENSION) || !data.m_128441_(TAG_MARK_EXPIRES)) {
            return null;
        }

        // Expiry is compared with the player's own level time and is checked before the
        // server-only part, so an expired mark is also removed on a client copy.
        if (player.m_9236_().m_46467_() > data.m_128454_(TAG_MARK_EXPIRES)) {
            clearMarkedTarget(player);
            return null;
        }

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return null;
        }

        // The stored dimension string is parsed back into a level key. A string that does not
        // parse, or a level that is not loaded, drops the mark.
        ResourceLocation dimension = ResourceLocation.m_135820_(data.m_128461_(TAG_MARKED_TARGET_DIMENSION));
        if (dimension == null) {
            clearMarkedTarget(player);
            return null;
        }

        ServerLevel targetLevel = serverPlayer.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
        if (targetLevel == null) {
            clearMarkedTarget(player);
            return null;
        }

        // The UUID lookup works only while the entity is loaded in that level. An unloaded,
        // non-living or dead entity drops the mark.
        Entity entity = targetLevel.m_8791_(data.m_128342_(TAG_MARKED_TARGET));
        if (!(entity instanceof LivingEntity target) || !target.m_6084_()) {
            clearMarkedTarget(player);
            return null;
        }

        CompoundTag targetData = target.getPersistentData();
        // The target must still name this player as mark owner. If another caster marked it since,
        // this player's mark is discarded.
        if (!targetData.m_128403_(TAG_MARK_OWNER) || !player.m_20148_().equals(targetData.m_128342_(TAG_MARK_OWNER))) {
            clearMarkedTarget(player);
            return null;
        }

        return target;
    }

    public static void clearMarkedTarget(Player player) {
        CompoundTag data = player.getPersistentData();
        // Only on the server, and only while a target tag exists, is the target side looked up and
        // the client told to clear its mark with id -1.
        if (data.m_128403_(TAG_MARKED_TARGET) && player instanceof ServerPlayer serverPlayer) {
            ResourceLocation dimension = ResourceLocation.m_135820_(data.m_128461_(TAG_MARKED_TARGET_DIMENSION));
            if (dimension != null) {
                ServerLevel targetLevel = serverPlayer.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
                if (targetLevel != null) {
                    Entity entity = targetLevel.m_8791_(data.m_128342_(TAG_MARKED_TARGET));
                    // The target's tags are removed only if it still names this player as owner,
                    // so another caster's later mark on the same entity survives.
                    if (entity instanceof LivingEntity target
                            && target.getPersistentData().m_128403_(TAG_MARK_OWNER)
                            && player.m_20148_().equals(target.getPersistentData().m_128342_(TAG_MARK_OWNER))) {
                        target.getPersistentData().m_128473_(TAG_MARK_OWNER);
                        target.getPersistentData().m_128473_(TAG_MARK_EXPIRES);
                    }
                }
            }
            AnimeNetworking.sendToPlayer(new ClientPacketSyncHagoromoRaijinMark(-1, 0), serverPlayer);
        }

        // The player's three tags are removed in every case, even when the target could not be
        // found.
        data.m_128473_(TAG_MARKED_TARGET);
        data.m_128473_(TAG_MARKED_TARGET_DIMENSION);
        data.m_128473_(TAG_MARK_EXPIRES);
    }

    public boolean getRestrictiveState(LivingEntity livingEntity) {
        return isActive(livingEntity);
    }
}
