/*
 * Thrown kunai that pulls its thrower toward where it lands: after the superclass handles an
 * entity or block hit, the cached owner's motion gets a pull toward the hit location. The owner is
 * kept in its own field, set by the shooter constructor and restored from OwnerUUID on a
 * ServerLevel. Each tick it advances the rotation counters, calls thrown() on the dispatcher at
 * tick 1, and discards itself when more than 40 from the owner while f_46443_ is false.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.galnetor.anime.client.animation.entities.WireKunaiEntityDispatcher;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class WireKunaiEntity extends AbstractLegendsArrow {

    /**
     * Kept apart from m_19749_; it stays null for the type-and-level constructor unless m_7378_
     * finds the owner, and while it is null hits cause no pull.
     */
    private LivingEntity owner;
    private LivingEntity targetEntity;

    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;

    public final WireKunaiEntityDispatcher dispatcher;

    public WireKunaiEntity(EntityType<? extends WireKunaiEntity> entityType, Level level) {
        super(entityType, level);
        this.dispatcher = new WireKunaiEntityDispatcher(this);
    }

    public WireKunaiEntity(Level level, LivingEntity shooter) {
        super(AnimeEntities.WIRE_KUNAI.get(), shooter, level);
        this.owner = shooter;
        this.dispatcher = new WireKunaiEntityDispatcher(this);
    }

    public int getRotateTicks() {
        return this.rotateTicks;
    }

    public int getPrevRotateTicks() {
        return this.prevRotateTicks;
    }

    public int getRotOffset() {
        return this.rotOffset;
    }

    public LivingEntity getCachedOwner() {
        return owner;
    }

    @Override
    protected void m_5790_(@Nonnull EntityHitResult result) {
        super.m_5790_(result);

        if (owner != null) {
            pullOwnerTowardKunai(owner, result.m_82450_());
        }
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return AnimeSounds.KUNAI_LAND;
    }

    @Override
    protected void m_8060_(@Nonnull BlockHitResult result) {
        super.m_8060_(result);

        if (owner != null) {
            pullOwnerTowardKunai(owner, result.m_82450_());
        }
    }

    /**
     * The pull is half the distance, capped at 8 when m_20096_ holds for the owner and 13
     * otherwise. So 20 away on m_20096_ gives 8, 30 away without it gives 13, and 4 away gives 2.
     */
    private void pullOwnerTowardKunai(LivingEntity owner, Vec3 kunaiLocation) {
        Vec3 ownerLocation = owner.m_20182_();
        Vec3 direction = kunaiLocation.m_82546_(ownerLocation);
        double distance = direction.m_82553_();

        // A zero distance returns early, so a zero vector never reaches m_82541_.
        if (distance == 0) return;

        Vec3 normalizedDirection = direction.m_82541_();

        double pullStrength;

        if (owner.m_20096_()) {
            pullStrength = Math.min(8, distance / 2.0);
        } else {
            pullStrength = Math.min(13, distance / 2.0);
        }

        // The pull is added to the owner's existing motion rather than replacing it.
        owner.m_20256_(owner.m_20184_().m_82549_(normalizedDirection.m_82490_(pullStrength)));

        // Within 0.5 the motion is replaced by Vec3.f_82478_, dropping both the earlier motion and
        // the pull just added.
        if (distance < 0.5) {
            owner.m_20256_(Vec3.f_82478_);
        }

        owner.f_19864_ = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        this.prevRotateTicks = this.rotateTicks;
        ++this.rotateTicks;

        // Fires thrown() once, on the tick where f_19797_ equals 1.
        if (this.f_19797_ == 1) {
            this.dispatcher.thrown();
        }

        if (this.owner != null) {
            if (!this.m_9236_().f_46443_) {
                // Distance is measured from the cached owner, and the check runs only while
                // f_46443_ is false.
                if (this.m_20270_(this.owner) > 40) {
                    this.m_146870_();
                }
            }
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);

        // Restores the owner only on a ServerLevel and only if m_8791_ returns a LivingEntity;
        // otherwise owner keeps its current value.
        if(compound.m_128403_("OwnerUUID") && this.m_9236_() instanceof ServerLevel)
            if(((ServerLevel) this.m_9236_()).m_8791_(compound.m_128342_("OwnerUUID")) instanceof LivingEntity livingOwner)
                this.owner = livingOwner;
    }

    @NotNull
    protected ItemStack getPickupItem() {
        return new ItemStack(AnimeItems.WIRE_KUNAI.get());
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);

        // OwnerUUID is written only when an owner is cached, which is the key m_7378_ checks for.
        if(this.owner != null)
            compound.m_128362_("OwnerUUID", this.owner.m_20148_());
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
    }

    @Nonnull
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
