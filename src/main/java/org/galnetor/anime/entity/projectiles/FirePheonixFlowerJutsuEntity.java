/*
 * Runs a fire projectile that ends in one of four ways: by age, on m_20069_, on contact, or on
 * landing. Each tick first checks age and m_20069_, then a close-range sweep for living targets
 * while inGroundTime is 0, then a larger landing burst; if none of these end it, the inherited
 * tick runs. Damage comes from AnimeDamageSources.fireJutsu, and explosions respect the
 * disableAbilityGrief rule. The tick and the entity-hit callback each apply their own damage,
 * explosion and particle logic.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.utils.DamageHelper;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.EntityHitResult;

import org.galnetor.anime.client.animation.entities.FirePheonixFlowerJutsuDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

public class FirePheonixFlowerJutsuEntity extends AbstractLegendsArrow implements IChakraProjectile {

    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;

    /**
     * Created in every constructor, so it is never null; the tick calls idle() on it each tick
     * while the projectile is airborne.
     */
    public final FirePheonixFlowerJutsuDispatcher dispatcher;

    /**
     * Constructor taking only a type and level; it leaves base damage at whatever the superclass
     * sets.
     */
    public FirePheonixFlowerJutsuEntity(EntityType<? extends FirePheonixFlowerJutsuEntity> entityType, Level level) {
        super((EntityType) entityType, level);
        dispatcher = new FirePheonixFlowerJutsuDispatcher(this);
    }

    /**
     * Sets the spawned projectile's base damage, which every damage call in this class reads
     * through getBaseDamage().
     */
    public FirePheonixFlowerJutsuEntity(Level level, LivingEntity owner, double baseDamage){
        super(AnimeEntities.FIRE_PHEONIX_FLOWER_JUTSU.get(), owner, level);
        this.m_20242_(true);
        setBaseDamage(baseDamage);
        dispatcher = new FirePheonixFlowerJutsuDispatcher(this);
    }

    /**
     * Spawns at an explicit position and, unlike the owner-based constructor, never sets base
     * damage.
     */
    public FirePheonixFlowerJutsuEntity(Level level, LivingEntity entity, double x, double y, double z) {
        super(AnimeEntities.FIRE_PHEONIX_FLOWER_JUTSU.get(), x, y, z, entity, level);
        this.m_20242_(true);
        dispatcher = new FirePheonixFlowerJutsuDispatcher(this);
    }

    /**
     * Returns a stack of Items.f_41852_, which does not depend on the projectile.
     */
    protected @NotNull ItemStack getPickupItem() {
        return new ItemStack(Items.f_41852_);
    }

    @Override
    public boolean m_6087_() {
        return false;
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

    @Override
    public void m_8119_() {

        Entity shooter = m_19749_();

        // Age limit: once f_19797_ passes 100 the projectile goes before any collision or damage
        // logic runs.
        if(f_19797_ > 100) {
            m_146870_();
            return;
        }

        if (!isInGround()) {
            dispatcher.idle();

            // Each of the five particles gets a small random velocity: a random r becomes (r -
            // 0.5) * 0.1, so r = 0.8 gives 0.03. The vertical part is shifted down by a further
            // 0.01.
            for (int i = 0; i < 5; i++) {
                float velX = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                float velY = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
                float velZ = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                this.m_9236_().m_7106_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_(), this.m_20189_(), velX, velY, velZ);
            }
        }

        // Ends here without damage or an explosion, so the later branches never see this tick.
        if(m_20069_()){
            m_5496_(SoundEvents.f_12031_, 1.0F, 1.0F);
            for (int i = 0; i < 5; i++) {
                float velX = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                float velY = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
                float velZ = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                this.m_9236_().m_7106_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_(), this.m_20189_(), velX, velY, velZ);
            }

            this.m_146870_();
            return;
        }

        // Close-range sweep, run only while inGroundTime is 0: the box is grown by 1 block. The
        // sweep only runs when the owner is a Player; otherwise this branch does nothing.
        if (inGroundTime == 0) {
            float radius = 1.0f;
            if (m_19749_() instanceof Player owner) {
                List<LivingEntity> entities = m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(radius));
                for (LivingEntity candidate : entities) {
                    // A candidate must not be the owner, must be in line of sight and not allied
                    // by m_7307_. An armor stand only passes when m_31677_ is false.
                    if (candidate != owner && AnimeEntityHelper.hasLineOfSight(this, candidate) && !owner.m_7307_(candidate) &&
                            (!(candidate instanceof ArmorStand stand) || !stand.m_31677_())) {

                        // The effect and the 0.5 explosion only happen when the hit lands and
                        // f_46443_ is false. The projectile is removed for the first qualifying
                        // candidate either way, so at most one entity is hit per sweep.
                        if (candidate.m_6469_(AnimeDamageSources.fireJutsu(candidate.m_9236_(), candidate, owner, 40, true, false), (float) getBaseDamage())
                                && !m_9236_().f_46443_) {
                            LegendsAbilities.addEffect(candidate, MobEffects.f_19597_, 40, 2);

                            float explRadius = 0.5f;
                            // The shooter is named as the explosion source, falling back to this
                            // projectile when there is none. With disableAbilityGrief on, the
                            // interaction is NONE instead of BLOCK.
                            m_9236_().m_254849_(
                                    Objects.requireNonNullElse(shooter, this),
                                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                                    explRadius,
                                    LegendsGameRules.isEnabled(m_9236_(), LegendsGameRules.disableAbilityGrief)
                                            ? Level.ExplosionInteraction.NONE
                                            : Level.ExplosionInteraction.BLOCK
                            );
                        }

                        this.m_146870_();
                        return;
                    }
                }
            }
        }

        // Landing burst. The explosion and block placement run only where f_46443_ is false;
        // particles and area damage are not limited that way.
        if (isInGround()) {
            if(!m_9236_().f_46443_){
                float explRadius = 0.5f;
                m_9236_().m_254849_(
                        Objects.requireNonNullElse(shooter, this),
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        explRadius,
                        LegendsGameRules.isEnabled(m_9236_(), LegendsGameRules.disableAbilityGrief)
                                ? Level.ExplosionInteraction.NONE
                                : Level.ExplosionInteraction.BLOCK
                );

                if(!LegendsGameRules.isEnabled(m_9236_(), LegendsGameRules.disableAbilityGrief)) {
                    int fireRadius = 1;
                    // Visits the 3x3x3 cube of 27 positions around the floored position. It places
                    // Blocks.f_50083_ with flag 11 in each one that m_46859_ accepts or that is
                    // flammable on its upper face.
                    for (int x = -fireRadius; x <= fireRadius; x++) {
                        for (int y = -fireRadius; y <= fireRadius; y++) {
                            for (int z = -fireRadius; z <= fireRadius; z++) {
                                int fx = (int) Math.floor(this.m_20185_() + x);
                                int fy = (int) Math.floor(this.m_20186_() + y);
                                int fz = (int) Math.floor(this.m_20189_() + z);
                                BlockPos firePos = new BlockPos(fx, fy, fz);

                                if (this.m_9236_().m_46859_(firePos) || this.m_9236_().m_8055_(firePos).isFlammable(this.m_9236_(), firePos, Direction.UP)) {
                                    this.m_9236_().m_7731_(firePos, Blocks.f_50083_.m_49966_(), 11);
                                }
                            }
                        }
                    }
                }
            }

            for (int i = 0; i < 5; i++) {
                float velX = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                float velY = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
                float velZ = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                this.m_9236_().m_7106_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_(), this.m_20189_(), velX, velY, velZ);
            }

            // The radius is 3, so the landing damage reaches farther than the 1-block sweep. It
            // damages every qualifying candidate rather than stopping at the first one, using the
            // fireJutsu flags false, true instead of true, false.
            int radius = 3;
            if (m_19749_() instanceof Player owner) {
                List<LivingEntity> entities = m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(radius));
                for (LivingEntity candidate : entities) {
                    if (candidate != owner && AnimeEntityHelper.hasLineOfSight(this, candidate) && !owner.m_7307_(candidate) &&
                            (!(candidate instanceof ArmorStand stand) || !stand.m_31677_())) {
                        candidate.m_6469_(AnimeDamageSources.fireJutsu(owner.m_9236_(), candidate, owner, 40, false, true), (float) getBaseDamage());
                    }
                }
            }

            this.m_146870_();
            return;
        }

        // Reached only when no branch above ended the tick; the inherited arrow tick then advances
        // the projectile.
        super.m_8119_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity shooter = this.m_19749_();

        // m_20254_(5) is applied to any living target other than a present shooter, before the
        // owner check. A projectile without a living owner still does this but skips all damage.
        if(target instanceof LivingEntity livingTarget) {
            if (shooter != null && target != shooter) {
                livingTarget.m_20254_(5);
            }
        }

        if (!(shooter instanceof LivingEntity owner)) {
            return;
        }

        // When the target is the owner, nothing further happens and the projectile is not removed.
        if(target != owner){
            DamageSource source = AnimeDamageSources.fireJutsu(owner.m_9236_(), this, owner, 40, true, false);
            SoundEvent soundevent = SoundEvents.f_11892_;

            // If the hurt call fails, the explosion and enchantment hooks are skipped. Particles,
            // sound and removal still follow.
            if (target.m_6469_(source, (float)getBaseDamage())) {
                // For targets of type f_20566_, the early return also skips the particles, sound
                // and removal.
                if (target.m_6095_() == EntityType.f_20566_) {
                    return;
                }

                if (target instanceof LivingEntity livingTarget) {
                    EnchantmentHelper.m_44823_(livingTarget, shooter);
                    EnchantmentHelper.m_44896_(owner, livingTarget);
                    DamageHelper.knockback(livingTarget, owner, 0.5f);

                    if(!m_9236_().f_46443_) {
                        float explosionRadius = 2.5f;
                        // Here shooter is already known to be a living owner, so the fallback to
                        // this projectile never applies. The radius of 2.5 is five times the
                        // tick's 0.5 blasts.
                        m_9236_().m_254849_(
                                Objects.requireNonNullElse(shooter, this),
                                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                                explosionRadius,
                                LegendsGameRules.isEnabled(m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK
                        );
                    }

                    this.doPostHurtEffects(livingTarget);
                }

            }

            for (int i = 0; i < 10; i++) {
                float velX = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                float velY = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
                float velZ = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                this.m_9236_().m_7106_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_(), this.m_20189_(), velX, velY, velZ);
            }

            this.m_5496_(soundevent, 0.8F, 1.0F);
            this.m_146870_();
        }
    }

    @Override
    public void m_37251_(Entity shooter, float pitch, float yaw, float roll, float velocity, float inaccuracy) {
        // Turns pitch and yaw in degrees into a direction by multiplying by 0.017453292 for
        // radians. Roll is added to pitch only for the vertical component. The result goes to
        // m_6686_ together with velocity and inaccuracy.
        float x = -Mth.m_14031_(yaw * 0.017453292F) * Mth.m_14089_(pitch * 0.017453292F);
        float y = -Mth.m_14031_((pitch + roll) * 0.017453292F);
        float z = Mth.m_14089_(yaw * 0.017453292F) * Mth.m_14089_(pitch * 0.017453292F);

        m_6686_(x, y, z, velocity, inaccuracy);
    }


    /**
     * Players can never collect this projectile.
     */
    protected boolean tryPickup(Player player) {
        return false;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_11892_;
    }

    @Override
    public void setSoundEvent(SoundEvent sound) {
        super.setSoundEvent(getDefaultHitGroundSoundEvent());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
    }
}
