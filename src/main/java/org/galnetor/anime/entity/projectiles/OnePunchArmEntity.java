/*
 * A projectile built on AbstractLegendsArrow that the shooter cannot pick up and that never lives
 * past 20 ticks of f_19797_. Each m_8119_ call runs in a fixed order: it steers along the
 * shooter's look for the first four ticks and records a nearby target, then checks the age limit.
 * After that it explodes if in ground, then strikes the first eligible living entity within one
 * block when the owner is a Player. Only when none of these removes the projectile does it fall
 * through to the inherited m_8119_. Direct entity hits go through m_5790_, which adds damage, an
 * effect and an explosion at the target.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.client.animation.entities.OnePunchArmDispatcher;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;

public class OnePunchArmEntity extends AbstractLegendsArrow {
    private float opacity = 1.0F;
    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;
    /**
     * Assigned once in m_8119_, from tick 4 on while still null, or from outside through
     * setTarget; nothing in this class clears it.
     */
    private LivingEntity target;
    public final OnePunchArmDispatcher dispatcher;

    public OnePunchArmEntity(EntityType<? extends OnePunchArmEntity> type, Level level) {
        super(type, level);
        this.dispatcher = new OnePunchArmDispatcher(this);
    }

    /**
     * Both shooter constructors call m_20242_(true) before building the dispatcher; the type-only
     * constructor does not.
     */
    public OnePunchArmEntity(Level worldIn, LivingEntity shooter, double x, double y, double z) {
        super(AnimeEntities.ONE_PUNCH_ARM.get(), x, y, z, shooter, worldIn);
        m_20242_(true);
        this.dispatcher = new OnePunchArmDispatcher(this);
    }
    /**
     * The damage given here becomes the base damage used as the amount in both the m_8119_ sweep
     * and m_5790_.
     */
    public OnePunchArmEntity(Level worldIn, LivingEntity shooter, double damage) {
        super(AnimeEntities.ONE_PUNCH_ARM.get(), shooter, worldIn);
        m_20242_(true);
        setBaseDamage(damage);
        this.dispatcher = new OnePunchArmDispatcher(this);
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return AnimeSounds.NORMAL_PUNCH;
    }

    /**
     * The argument is ignored, so any sound a caller sets is replaced by NORMAL_PUNCH.
     */
    @Override
    public void setSoundEvent(SoundEvent soundIn) {
        super.setSoundEvent(this.getDefaultHitGroundSoundEvent());
    }
    public int getRotateTicks() {
        return rotateTicks;
    }

    public int getPrevRotateTicks() {
        return prevRotateTicks;
    }

    public int getRotOffset() {
        return rotOffset;
    }

    protected boolean tryPickup(Player player) {
        return false;
    }

    public float getOpacity(){
        return this.opacity;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    protected ItemStack getPickupItem() {
        return new ItemStack(AnimeItems.EXPLOSIVE_KUNAI.get());
    }

    public LivingEntity getTarget(){
        return this.target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void m_8119_() {
        Entity entity = m_19749_();
        if(entity instanceof LivingEntity shooter) {
            // For f_19797_ 0 to 3, velocity is reset each tick to the shooter's normalised look
            // times 3, e.g. look (0, 0, 1) gives (0, 0, 3); from tick 4 the motion is left to the
            // inherited code.
            if (this.f_19797_ < 4) {
                Vec3 look = entity.m_20154_().m_82541_();
                float speed = 3.0F;
                this.m_20334_(look.f_82479_ * speed, look.f_82480_ * speed, look.f_82481_ * speed);
            }
            // The box grows by 5 on each side; the owner and this entity (compared by m_19879_)
            // are excluded, and the first list element wins, which is query order, not nearest.
            if(this.f_19797_ > 3 && this.getTarget() == null){
                List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(5.0), entity1 ->
                        entity1 != this.m_19749_() && entity1.m_19879_() != this.m_19879_());
                if(!targets.isEmpty()){
                    this.setTarget(targets.get(0));
                }
            }
        }


        // The age check runs after steering but before any hit test, so a projectile at f_19797_
        // 21 is removed without dealing damage.
        if(this.f_19797_ > 20){
            this.m_146870_();
            return;
        }

        if(this.isInGround()) {
            Entity owner = this.m_19749_();
            // Counting from 0, the increment makes the test pass on the first tick in ground, so
            // the explosion never waits.
            ++this.inGroundTime;
            if (this.inGroundTime > 0) {
                if (!this.m_9236_().f_46443_) {
                    float power = 1.25F;
                    // Only the side with f_46443_ false explodes, using the owner as source when
                    // present, else this projectile; the game rule picks NONE or BLOCK
                    // interaction. Both sides still remove the entity below.
                    this.m_9236_().m_254849_(Objects.requireNonNullElse(owner, this),
                            this.m_20185_(), this.m_20186_(), this.m_20189_(), power, LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK);
                }
                this.m_146870_();
                return;
            }
        }

        // The sweep box grows by 1 in every direction around the current position.
        double reach = 1f;
        if(this.m_19749_() instanceof Player player){
            for (LivingEntity living : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(reach))){
                if(living == player) continue;
                if(AnimeEntityHelper.hasLineOfSight(this, living)){
                    if(player.m_7307_(living)) continue;
                    if(living instanceof ArmorStand armorStand){
                        if(armorStand.m_31677_()){
                            continue;
                        }
                    }
                    // On a side where f_46443_ is true the loop just moves on, so the projectile
                    // is not removed there. On the other side the first entity reaching this point
                    // is struck, the effect is added only when m_6469_ returns true, and the
                    // projectile is removed either way.
                    if(this.inGroundTime == 0 && !living.m_9236_().f_46443_) {
                        if(living.m_6469_(LegendsDamageSource.bludgeoning(living.m_9236_(), living, player, 40, true, false), (float)this.getBaseDamage())) {
                            LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 5);
                        }
                        this.m_146870_();
                        return;
                    }
                }
            }
        }
        // Reached only when nothing above removed the projectile this tick.
        super.m_8119_();
    }

    @Nullable
    protected EntityHitResult findHitEntity(Vec3 startVec, Vec3 endVec) {
        return super.findHitEntity(startVec, endVec);
    }

    /**
     * Angles in degrees are turned into a unit direction for m_6686_; x and z are summed for the
     * vertical part. With x = y = z = 0 the direction is (0, 0, 1), and with x = -90 it is (0, 1,
     * 0).
     */
    public void m_37251_(Entity shooter, float x, float y, float z, float velocity, float inaccuracy) {
        float f = -Mth.m_14031_(y * ((float)Math.PI / 180F)) * Mth.m_14089_(x * ((float)Math.PI / 180F));
        float f1 = -Mth.m_14031_((x + z) * ((float)Math.PI / 180F));
        float f2 = Mth.m_14089_(y * ((float)Math.PI / 180F)) * Mth.m_14089_(x * ((float)Math.PI / 180F));
        this.m_6686_(f, f1, f2, velocity, inaccuracy);
    }

    /**
     * Does nothing unless the owner is a LivingEntity. If m_6469_ returns false, the sound still
     * plays but the projectile is not removed here.
     */
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();
        if(owner instanceof LivingEntity shooter) {
            DamageSource damageSource = LegendsDamageSource.bludgeoning(shooter.m_9236_(), this, shooter, 40, true, false);
            if(target.m_6469_(damageSource, (float)this.getBaseDamage())) {
                // This early return skips the sound below as well as the living-entity effects.
                if (target.m_6095_() == EntityType.f_20566_) {
                    return;
                }

                if (target instanceof LivingEntity targetEntity) {
                    EnchantmentHelper.m_44823_(targetEntity, owner);
                    EnchantmentHelper.m_44896_(shooter, targetEntity);
                    if(!targetEntity.m_9236_().f_46443_) {
                        LegendsAbilities.addEffect(targetEntity, MobEffects.f_19597_, 40, 5);
                    }
                    float power = 1.0F;
                    // This explosion is centred on the target, uses this projectile as source and
                    // never breaks blocks; unlike the ground explosion it is not limited to
                    // f_46443_ false.
                    this.m_9236_().m_254849_(this, targetEntity.m_20185_(), targetEntity.m_20186_(), targetEntity.m_20189_(), power, Level.ExplosionInteraction.NONE);
                    this.m_146870_();
                    // doPostHurtEffects runs after m_146870_, so it gets the target even though
                    // the projectile is already marked removed.
                    this.doPostHurtEffects(targetEntity);
                }
            }
            target.m_5496_(AnimeSounds.NORMAL_PUNCH, 1.0F, 1.0F);
        }
    }

    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }
}
