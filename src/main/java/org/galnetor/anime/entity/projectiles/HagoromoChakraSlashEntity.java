/*
 * Player-owned projectile that, each tick, re-applies m_20242_(true), counts a lifetime kept in
 * persistent data down from MAX_LIFETIME where f_46443_ is false, and sweeps living entities near
 * its box. The sweep in m_8119_ and the contact path in m_5790_ share isValidTarget, the same
 * hagoromoBlade damage source, the impact effect and UchihaFlowingBladeHagoromoAbility.markTarget.
 * A trail effect is started on the first tick under SLASH_PROJECTILE_EFFECT_KEY and stopped under
 * that key in m_142687_. The lifetime tag is written to and read from saved data, so the countdown
 * carries across a save and load.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.galnetor.anime.abilities.assignable.stamina.UchihaFlowingBladeHagoromoAbility;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class HagoromoChakraSlashEntity extends NoArrowAbstractArrow implements IChakraProjectile {
    /**
     * Trail effect, started a single time on tick 1 where f_46443_ is true;
     * SLASH_PROJECTILE_EFFECT_KEY is the handle later used to stop it.
     */
    private static final ResourceLocation SLASH_PROJECTILE_FX =
            ResourceLocation.fromNamespaceAndPath("anime", "hagoromo_slash_projectile");

    /**
     * Played on a target each time m_6469_ returns true, in either the sweep or the contact path.
     */
    private static final ResourceLocation IMPACT_FX =
            ResourceLocation.fromNamespaceAndPath("anime", "hagoromo_slash_impact");

    private static final String SLASH_PROJECTILE_EFFECT_KEY = "hagoromo_slash_projectile";
    private static final String TAG_LIFETIME = "hagoromo_lifetime";
    /**
     * Ticks remaining, lowered by one per tick where f_46443_ is false: starting at 40, the 40th
     * such tick stores 0 and calls m_146870_.
     */
    private static final int MAX_LIFETIME = 40;

    /**
     * Type-only constructor; unlike the shooter constructor it writes no TAG_LIFETIME, so the
     * countdown uses only what m_7378_ restores into persistent data.
     */
    public HagoromoChakraSlashEntity(
            EntityType<? extends HagoromoChakraSlashEntity> type,
            Level level) {
        super(type, level);
        m_20242_(true);
    }

    /**
     * Main constructor: takes the type from AnimeEntities, passes damage to m_36781_ and seeds the
     * lifetime at MAX_LIFETIME.
     */
    public HagoromoChakraSlashEntity(Level level, LivingEntity shooter, double damage) {
        super(AnimeEntities.HAGOROMO_CHAKRA_SLASH.get(), shooter, level);
        this.m_20242_(true);
        this.m_36781_(damage);
        this.getPersistentData().m_128405_(TAG_LIFETIME, MAX_LIFETIME);
    }

    @NotNull
    @Override
    protected ItemStack m_7941_() {
        return new ItemStack(Items.f_41852_);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // m_20242_(true) is re-applied every tick after super.m_8119_, not only in the
        // constructors.
        this.m_20242_(true);

        if (this.m_9236_().f_46443_ && this.f_19797_ == 1) {
            PhotonEffectHelper.startEntityEffect(
                    this,
                    SLASH_PROJECTILE_EFFECT_KEY,
                    SLASH_PROJECTILE_FX,
                    2);
        }

        if (!this.m_9236_().f_46443_) {
            // Read, lower by one and write back; this runs only where f_46443_ is false, so the
            // other side never calls m_146870_ because of the lifetime.
            int lifetime = this.getPersistentData().m_128451_(TAG_LIFETIME) - 1;
            this.getPersistentData().m_128405_(TAG_LIFETIME, lifetime);

            if (lifetime <= 0) {
                this.m_146870_();
            }
        }

        // The sweep runs only while f_36704_ is 0 and only for a Player owner. It checks line of
        // sight and also applies isValidTarget, so it rejects the same targets as the contact path.
        if (this.f_36704_ == 0) {
            // Sweep radius, passed to m_82400_ on the m_20191_ box.
            float range = 1.5F;

            if (this.m_19749_() instanceof Player ownerPlayer) {
                List<LivingEntity> nearbyEntities =
                        this.m_9236_().m_45976_(
                                LivingEntity.class,
                                this.m_20191_().m_82400_(range));

                for (LivingEntity living : nearbyEntities) {
                    // The owner, m_7307_ and armor-stand checks here are also made inside
                    // isValidTarget; the line-of-sight check from AnimeEntityHelper is the filter
                    // the contact path does not have.
                    if (living == ownerPlayer)
                        continue;

                    if (!isValidTarget(ownerPlayer, living))
                        continue;

                    if (!AnimeEntityHelper.hasLineOfSight(this, living))
                        continue;

                    if (ownerPlayer.m_7307_(living))
                        continue;

                    if (living instanceof ArmorStand armorStand
                            && armorStand.m_31677_()) {
                        continue;
                    }

                    // Same hagoromoBlade arguments as the contact path, except that the level
                    // comes from the owner rather than the target; MAX_LIFETIME (40) is passed as
                    // the int argument.
                    if (living.m_6469_(
                            AnimeDamageSources.hagoromoBlade(
                                    ownerPlayer.m_9236_(),
                                    living,
                                    ownerPlayer,
                                    MAX_LIFETIME,
                                    true,
                                    false),
                            (float) this.m_36789_())) {
                        PhotonEffectHelper.playEntityEffect(
                                living,
                                IMPACT_FX,
                                2);

                        UchihaFlowingBladeHagoromoAbility.markTarget(ownerPlayer, living);
                        // Louder than the contact path's hit sound: 2.5F against 0.8F.
                        this.m_5496_(
                                AnimeSounds.SLASH,
                                2.5F,
                                1.0F);
                    }

                    // m_146870_ is called for each entity that passes every filter, whether or not
                    // m_6469_ returned true, and the loop still goes on to the remaining entities.
                    this.m_146870_();
                }
            }
        }
    }

    /**
     * Returns without calling m_146870_ when the owner is not a Player, the hit is not a
     * LivingEntity or isValidTarget rejects it, so only a valid target reaches the m_146870_ at
     * the end.
     */
    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        Entity owner = this.m_19749_();
        Entity hit = hitResult.m_82443_();

        if (!(owner instanceof Player player)
                || !(hit instanceof LivingEntity target)) {
            return;
        }

        if (!isValidTarget(player, target)) {
            return;
        }

        // Damage, effect, marking and sound run only where the target's level has f_46443_ false;
        // the m_146870_ below runs on both sides.
        if (!target.m_9236_().f_46443_) {
            boolean damaged = target.m_6469_(
                    AnimeDamageSources.hagoromoBlade(
                            target.m_9236_(),
                            target,
                            player,
                            MAX_LIFETIME,
                            true,
                            false),
                    (float) this.m_36789_());

            if (damaged) {
                PhotonEffectHelper.playEntityEffect(
                        target,
                        IMPACT_FX,
                        2);

                UchihaFlowingBladeHagoromoAbility.markTarget(player, target);
                this.m_5496_(
                        AnimeSounds.SLASH,
                        0.8F,
                        1.0F);
            }
        }

        this.m_146870_();
    }

    /**
     * A block hit of any kind ends the projectile with no damage or effect.
     */
    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        this.m_146870_();
    }

    /**
     * Where f_46443_ is true, stops the trail by the key used to start it, then lets the
     * superclass finish, whatever the RemovalReason.
     */
    @Override
    public void m_142687_(RemovalReason reason) {
        if (this.m_9236_().f_46443_) {
            PhotonEffectHelper.stopEntityEffect(
                    this,
                    SLASH_PROJECTILE_EFFECT_KEY);
        }

        super.m_142687_(reason);
    }

    /**
     * The spawn packet is built by Forge's NetworkHooks.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Shared filter for both damage paths: rejects the owner itself, targets failing m_6084_,
     * those the owner's m_7307_ accepts, armor stands with m_31677_ set, tamable animals whose
     * m_269323_ is the owner, and players for whom any of m_20145_, m_7500_ or m_5833_ holds;
     * every other living entity passes.
     */
    private static boolean isValidTarget(
            Player player,
            LivingEntity target) {

        if (target == player || !target.m_6084_()) {
            return false;
        }

        if (player.m_7307_(target)) {
            return false;
        }

        if (target instanceof ArmorStand armorStand
                && armorStand.m_31677_()) {
            return false;
        }

        if (target instanceof TamableAnimal tamableAnimal
                && tamableAnimal.m_269323_() == player) {
            return false;
        }

        if (target instanceof Player targetPlayer) {
            return !targetPlayer.m_20145_()
                    && !targetPlayer.m_7500_()
                    && !targetPlayer.m_5833_();
        }

        return true;
    }

    /**
     * Copies the lifetime from persistent data into the saved compound; m_7378_ does the reverse,
     * so a reloaded slash continues its countdown from the saved value.
     */
    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);

        compound.m_128405_(
                TAG_LIFETIME,
                this.getPersistentData().m_128451_(TAG_LIFETIME));
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);

        this.getPersistentData().m_128405_(
                TAG_LIFETIME,
                compound.m_128451_(TAG_LIFETIME));
    }
}
