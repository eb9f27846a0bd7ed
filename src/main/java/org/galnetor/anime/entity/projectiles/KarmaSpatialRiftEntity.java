/*
 * Runs a stationary rift whose m_8119_ zeroes its motion on every call and drives all behaviour
 * from the counter f_19797_. While that counter is at most 110, pullEntitiesTowardsCenter drags
 * eligible living entities near the rift toward it. Up to 120, entities within 3 units take damage
 * and effects, and an owner touching the rift is moved through randomTeleportPlayer. Past 120 the
 * rift calls m_146870_ and skips the superclass tick. Pulling, damage and teleporting all depend
 * on m_19749_() returning a Player, so an ownerless rift does none of them, and m_5790_ is empty,
 * so direct entity hits do nothing.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.utils.client.PhotonEffectHelper;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipBlockStateContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

public class KarmaSpatialRiftEntity extends AbstractLegendsArrow implements IIndestructibleEntity {

    /**
     * Effect id passed to PhotonEffectHelper.playEntityEffect once, when f_19797_ equals 2 and
     * m_9236_().f_46443_ is true.
     */
    private final static ResourceLocation PARTICLE = ResourceLocation.fromNamespaceAndPath("anime", "spatial_rift");

    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;

    public KarmaSpatialRiftEntity(EntityType<? extends KarmaSpatialRiftEntity> type, Level world) {
        super(type, world);
    }

    /**
     * Places the rift at the given coordinates with thrower as its source; unlike the damage
     * constructor, no base damage is set here.
     */
    public KarmaSpatialRiftEntity(Level level, LivingEntity thrower, double x, double y, double z) {
        super(AnimeEntities.KARMA_SPATIAL_RIFT.get(), x, y, z, thrower, level);
        this.m_20242_(true);
    }

    /**
     * The damage given here is what m_8119_ deals, cast to float, to each entity in the contact
     * box on every call.
     */
    public KarmaSpatialRiftEntity(Level level, LivingEntity thrower, double damage) {
        super(AnimeEntities.KARMA_SPATIAL_RIFT.get(), thrower, level);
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
        // Motion is zeroed and f_19812_ cleared at the start of every call, so the rift holds its
        // position before the superclass tick runs.
        this.m_20334_(0,0,0);
        this.f_19812_ = false;
        
        if(this.f_19797_ == 2 && this.m_9236_().f_46443_) PhotonEffectHelper.playEntityEffect(this, PARTICLE, 2);
        
        // Once past 120 the rift is removed, and super.m_8119_ is not called for that call.
        if(this.f_19797_ > 120) {
            this.m_146870_();
        }else{
            // Pulling stops after 110, leaving 10 calls where only contact damage applies,
            // together with the longer STAGGERED and stronger f_19597_ effects added below.
            if(this.f_19797_ <= 110) this.pullEntitiesTowardsCenter();
            float rangeOfContactEffect = 3f;
            if(this.m_19749_() instanceof Player ownerPlayer) {
                // The owner counts as touching when the rift's box, grown by 0.2, intersects the
                // owner's box; every call while touching makes a new teleport attempt.
                if(this.m_20191_().m_82400_(0.2).m_82381_(ownerPlayer.m_20191_())) {
                    // Effects are added only when the teleport reported success and the owner's
                    // level has f_46443_ false.
                    if(randomTeleportPlayer(ownerPlayer) && !ownerPlayer.m_9236_().f_46443_) {
                        LegendsAbilities.addEffect(ownerPlayer, MobEffects.f_19609_, 40, 1);
                        LegendsAbilities.addEffect(ownerPlayer, AnimeAbilities.INVINCIBLE_PORTAL.get(), 40, 1);
                    }
                }
                // Every entity passing the filters is damaged again on each call, with the owner
                // as the attacker of the damage source; allies under m_7307_ and armor stands with
                // m_31677_ true are left out.
                for(LivingEntity entity : m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(rangeOfContactEffect))) {
                    if(entity != ownerPlayer && AnimeEntityHelper.hasLineOfSight(this, entity)) {
                        if(!ownerPlayer.m_7307_(entity) && !(entity instanceof ArmorStand armorStand && armorStand.m_31677_())) {
                            // Effects are applied only when m_6469_ returns true, so a refused hit
                            // adds none.
                            if(entity.m_6469_(LegendsDamageSource.spatial(entity.m_9236_(), entity, ownerPlayer, 100, true, true), (float) this.getBaseDamage())){
                                if(!entity.m_9236_().f_46443_){
                                    LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 20, 8);
                                    LegendsAbilities.addEffect(entity, MobEffects.f_19613_, 20, 10);
                                    if(this.f_19797_ > 110) {
                                        LegendsAbilities.addEffect(entity, LegendsAbilities.STAGGERED.get(), 40, 1);
                                        LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 40, 10);
                                    }
                                }
                            }
                            if(this.f_19797_ > 150){
                                randomTeleportPlayer(entity);
                            }
                        }
                    }
                }
            }
            super.m_8119_();
        }
    }

    /**
     * Predicate for the block clip in randomTeleportPlayer: a state stops the clip when m_280555_
     * is true.
     */
    public boolean isColliding(BlockState state) {
        return (state.m_280555_());
    }

    /**
     * Tries up to 15 random spots and stops at the first where m_20984_ succeeds; returns false
     * when the level is not a ServerLevel or no candidate works. A candidate is skipped if the
     * clip from one unit above the entity reaches a block, or if it lies under 10 units away.
     * Horizontal offsets are (r - 0.5) * 25, so r = 0.9 gives +10 on that axis; the vertical
     * offset is m_188503_(19) - 8, passed through Mth.m_14008_ with bounds from m_141937_() and
     * m_143344_().
     */
    public boolean randomTeleportPlayer(LivingEntity livingEntity) {
        boolean success = false;

        if (livingEntity.m_9236_() instanceof ServerLevel serverLevel) {
            for(int i = 0; i < 15; ++i) {
                double x = livingEntity.m_20185_() + (livingEntity.m_217043_().m_188500_() - 0.5D) * 25;
                double y = Mth.m_14008_(livingEntity.m_20186_() + (double)(livingEntity.m_217043_().m_188503_(19) - 8), serverLevel.m_141937_(), serverLevel.m_141937_() + serverLevel.m_143344_() - 1);
                double z = livingEntity.m_20189_() + (livingEntity.m_217043_().m_188500_() - 0.5D) * 25;

                HitResult res = livingEntity.m_9236_().m_151353_(new ClipBlockStateContext(livingEntity.m_20182_().m_82520_(0, 1, 0), new Vec3(x, y, z), this::isColliding));
                if (res.m_6662_() != HitResult.Type.BLOCK) {
                    double distance = Math.sqrt(livingEntity.m_20275_(x, y, z));
                    if (distance >= 10) {
                        // The result of the last m_20984_ call is what gets returned.
                        success = livingEntity.m_20984_(x, y, z, false);
                        if(success) break;
                    }
                }
            }
        }
        return success;
    }

    /**
     * Acts only when the owner is a Player. Each call adds 0.3 times the direction to the entity's
     * current motion, so the pull builds up over successive calls. All armor stands are skipped
     * here, while the contact loop skips only those with m_31677_ true.
     */
    private void pullEntitiesTowardsCenter() {
        int rangeOfContactEffect = 10;
        Vec3 center = this.m_20182_();

        if(this.m_19749_() instanceof Player ownerPlayer) {
            for (LivingEntity entity : m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(rangeOfContactEffect))) {
                if(entity != this.m_19749_() && AnimeEntityHelper.hasLineOfSight(this, entity)) {
                    if(!ownerPlayer.m_7307_(entity) && !(entity instanceof ArmorStand)) {
                        if(entity instanceof TamableAnimal tamableEntity) {
                            // Tame animals for which m_21830_(ownerPlayer) is true are not pulled.
                            if(tamableEntity.m_21830_(ownerPlayer)) continue;
                        }
                        // Calculate the direction vector towards the center
                        Vec3 direction = center.m_82546_(entity.m_20182_()).m_82541_();
                        // Apply a force to move the entity towards the center
                        entity.m_20256_(entity.m_20184_().m_82549_(direction.m_82490_(0.3)));
                    }
                }
            }
        }
    }

    /**
     * Left empty so entity collisions do nothing; all damage comes from the contact loop in
     * m_8119_.
     */
    @Override
    protected void m_5790_(EntityHitResult hitResult) {
    }

    /**
     * The angles x, y and z are in degrees and are turned into radians by multiplying with PI/180.
     * The shooter is not read, and the three computed values go to m_6686_ along with velocity and
     * inaccuracy.
     */
    @Override
    public void m_37251_(Entity shooter, float x, float y, float z, float velocity, float inaccuracy) {
        float f = -Mth.m_14031_(y * ((float)Math.PI / 180F)) * Mth.m_14089_(x * ((float)Math.PI / 180F));
        float f1 = -Mth.m_14031_((x + z) * ((float)Math.PI / 180F));
        float f2 = Mth.m_14089_(y * ((float)Math.PI / 180F)) * Mth.m_14089_(x * ((float)Math.PI / 180F));
        this.m_6686_((double)f, (double)f1, (double)f2, velocity, inaccuracy);
    }

    protected boolean tryPickup(Player player) {
        return false;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_12287_;
    }

    /**
     * The argument is ignored; the value passed on is always getDefaultHitGroundSoundEvent().
     */
    @Override
    public void setSoundEvent(SoundEvent soundEvent) {
        super.setSoundEvent(getDefaultHitGroundSoundEvent());
    }

    /**
     * Only superclass data is read; rotateTicks, prevRotateTicks and rotOffset are not kept in the
     * tag.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }

    /**
     * Writes only superclass data; the rotation counters are not saved.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }
}
