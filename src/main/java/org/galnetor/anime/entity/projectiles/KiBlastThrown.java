/*
 * Flies a ki blast that deals ki damage either through the superclass entity-hit path or through
 * an area check around itself, and removes itself after a successful hit. Each m_8119_ call runs
 * the superclass tick first and returns early if m_213877_() is true. Otherwise it starts the
 * ki_blast effect while m_9236_().f_46443_ is true and removes the blast once f_19797_ passes 100
 * or inGroundTime is positive. It also damages at most one entity within 2 units when the owner is
 * a Player. The effect is keyed by the string ki_blast, which m_142687_ uses to stop it before the
 * superclass removal.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

public class KiBlastThrown extends AbstractLegendsArrow {

    /**
     * Effect id started in m_8119_ under the key ki_blast.
     */
    private final ResourceLocation effect = ResourceLocation.fromNamespaceAndPath("anime", "ki_blast");

    public int clientSideReturnTickCount;

    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;

    public KiBlastThrown(EntityType<? extends KiBlastThrown> type, Level world) {
        super(type, world);
    }

    public KiBlastThrown(Level level, LivingEntity thrower, double x, double y, double z) {
        super(AnimeEntities.KI_BLAST.get(), x, y, z, thrower, level);
        this.m_20242_(true);
    }

    /**
     * Base damage given here is used, cast to float, by both the area check and m_5790_.
     */
    public KiBlastThrown(Level level, LivingEntity thrower, double damage) {
        super(AnimeEntities.KI_BLAST.get(), thrower, level);
        this.m_20242_(true);
        this.setBaseDamage(damage);
    }

    @NotNull
    protected ItemStack getPickupItem() {
        return new ItemStack(Items.f_41852_);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    public int getRotateTicks() {
        return this.rotateTicks;
    }

    public int getPrevRotateTicks(){
        return this.prevRotateTicks;
    }

    public int getRotOffset() {
        return rotOffset;
    }

    @Override
    public void m_8119_() {
        // The superclass tick runs first, so the checks below see its results; if m_213877_ is
        // then true, the rest is skipped.
        super.m_8119_();
        if (this.m_213877_()) return;

        if(this.m_9236_().f_46443_){
            // Called on every m_8119_ call while f_46443_ is true, not just once.
            PhotonEffectHelper.startEntityEffect(this, "ki_blast", effect, 0);
        }

        if(f_19797_ > 100) {
            this.m_146870_();
        }else{
            // Any positive inGroundTime ends the blast at once.
            if(this.inGroundTime > 0) {
                this.m_146870_();
                return;
            }

            float rangeOfContactEffect = 2f;
            if(this.m_19749_() instanceof Player ownerPlayer) {
                // Unlike m_5790_, this path uses the victim as the damage source's entity and
                // needs the owner to be a Player.
                for (LivingEntity entity : m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(rangeOfContactEffect))) {
                    if(entity != ownerPlayer && AnimeEntityHelper.hasLineOfSight(this, entity)) {
                        if(!ownerPlayer.m_7307_(entity) && !(entity instanceof ArmorStand armorStand && armorStand.m_31677_())) {
                            if(entity instanceof TamableAnimal tamableEntity) {
                                // Tame animals whose m_269323_() is the owner are left alone.
                                if(tamableEntity.m_269323_() == ownerPlayer) continue;
                            }
                            // Damage is tried only when f_46443_ is false; the first entity for
                            // which m_6469_ returns true removes the blast, so this loop damages
                            // at most one entity per call.
                            if(!entity.m_9236_().f_46443_ && entity.m_6469_(AnimeDamageSources.ki(entity.m_9236_(), entity, ownerPlayer, 40, true, false), (float) this.getBaseDamage())){
                                this.m_146870_();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Stops the effect under the same key it was started with, before the superclass removal.
        if(this.m_9236_().f_46443_){
            PhotonEffectHelper.stopEntityEffect(this, "ki_blast");
        }
        super.m_142687_(reason);
    }

    /**
     * While true, findHitEntity reports no entity, so the superclass path never reaches m_5790_.
     */
    private boolean returning;

    @Override
    @Nullable
    protected EntityHitResult findHitEntity(Vec3 startVec, Vec3 endVec) {
        return this.returning ? null : super.findHitEntity(startVec, endVec);
    }

    /**
     * Does nothing when the owner is not a LivingEntity, leaving the blast in flight. Otherwise
     * both sounds play and the blast is removed, whether or not m_6469_ succeeded.
     */
    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        Entity entity = hitResult.m_82443_();
        Entity owner = this.m_19749_();
        if(owner instanceof LivingEntity) {
            DamageSource damagesource = AnimeDamageSources.ki(this.m_9236_(), this, (LivingEntity) owner, 40, true, false);
            SoundEvent hitSound = SoundEvents.f_12323_;
            SoundEvent endingSound = LegendsSounds.HEAT_VISION_END;
            if (entity.m_6469_(damagesource, (float) this.getBaseDamage())) {
                // When the damaged entity's type is EntityType.f_20566_, the method returns before
                // the sounds and m_146870_, so the blast stays.
                if (entity.m_6095_() == EntityType.f_20566_) {
                    return;
                }

                if (entity instanceof LivingEntity livingentity1) {
                    // Enchantment post-hurt handling runs in both directions between victim and
                    // owner, and then doPostHurtEffects runs.
                    EnchantmentHelper.m_44823_(livingentity1, owner);
                    EnchantmentHelper.m_44896_((LivingEntity) owner, livingentity1);
                    this.doPostHurtEffects(livingentity1);
                }
            }

            this.m_5496_(hitSound, 0.8F, 1.0F);
            this.m_5496_(endingSound, 1.0F, 1.0F);
            this.m_146870_();
        }
    }

    /**
     * Angles are in degrees and multiplied by PI/180; the shooter is not read, and the results go
     * to m_6686_.
     */
    @Override
    public void m_37251_(Entity shooter, float x, float y, float z, float velocity, float inaccuracy) {
        float f = -Mth.m_14031_(y * ((float)Math.PI / 180F)) * Mth.m_14089_(x * ((float)Math.PI / 180F));
        float f1 = -Mth.m_14031_((x + z) * ((float)Math.PI / 180F));
        float f2 = Mth.m_14089_(y * ((float)Math.PI / 180F)) * Mth.m_14089_(x * ((float)Math.PI / 180F));
        this.m_6686_((double)f, (double)f1, (double)f2, velocity, inaccuracy);
    }

    protected boolean tryPickup(Player player) {
        return true;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return LegendsSounds.HEAT_VISION_END;
    }

    /**
     * The argument is ignored; HEAT_VISION_END is always set.
     */
    @Override
    public void setSoundEvent(SoundEvent soundEvent) {
        super.setSoundEvent(getDefaultHitGroundSoundEvent());
    }

    /**
     * Only superclass data is read.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }

    /**
     * The superclass despawn tick is skipped while pickup is ALLOWED.
     */
    @Override
    public void tickDespawn() {
        if (this.pickup != Pickup.ALLOWED) {
            super.tickDespawn();
        }

    }
}
