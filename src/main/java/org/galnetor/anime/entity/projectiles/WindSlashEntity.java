/*
 * Wind projectile steered by its owner. In m_8119_ it resets its motion every tick to the owner's
 * look direction at speed 3.5, then damages and debuffs qualifying living entities within 1 block
 * of its box. Its life is bounded by an until_death counter in persistent data, set to 100 by the
 * chakra constructor and decremented while m_5776_ is false. m_5842_ or any block hit ends it at
 * once. Direct entity hits in m_5790_ apply the same air damage and three effects, using the
 * damage read from m_36789_.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsDamageSource;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

public class WindSlashEntity extends NoArrowAbstractArrow {

    /**
     * Decremented on each tick that passes the early checks; nothing in this class resets it.
     */
    public int soundCooldown = 0;
    /**
     * Written to and read from the max_ticks tag; a loaded value replaces the default of 20.
     */
    private int maxTicks = 20;
    /**
     * Never reassigned here, so getRotOffset always returns 0.
     */
    private int rotOffset = 0;
    private boolean dealtDamage;


    public WindSlashEntity(EntityType<? extends WindSlashEntity> entityType, Level world) {
        super(entityType, world);
    }

    /**
     * Only this constructor seeds until_death with 100, and only when m_5776_ is false; the other
     * constructors leave the key unset.
     */
    public WindSlashEntity(Level worldIn, LivingEntity shooter, double chakraCost) {
        super(AnimeEntities.WIND_SLASH.get(), shooter, worldIn);
        this.m_36781_(chakraCost);
        if(!this.m_9236_().m_5776_()) {
            this.getPersistentData().m_128405_("until_death", 100);
        }
    }

    public WindSlashEntity(EntityType<? extends WindSlashEntity> splitEntityType, LivingEntity shooter, Level level) {
        super(splitEntityType, shooter, level);
    }

    public WindSlashEntity(Level worldIn, double x, double y, double z) {
        super(AnimeEntities.WIND_SLASH.get(), x, y, z, worldIn);
    }

    @Override
    public void m_7380_(@Nonnull CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("max_ticks", this.maxTicks);
    }

    @Override
    public void m_7378_(@Nonnull CompoundTag compound) {
        super.m_7378_(compound);
        // On load the stored max_ticks replaces the default of 20.
        this.maxTicks = compound.m_128451_("max_ticks");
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
        // The superclass tick runs before every check here, so it still runs on the tick the slash
        // is ended.
        super.m_8119_();
        Entity owner = this.m_19749_();

        // When m_5842_ holds the slash is discarded before the countdown or any damage.
        if(this.m_5842_()) {
            this.m_146870_();
            return;
        }

        soundCooldown--;

        // m_20242_(true) is reapplied on every tick rather than once in a constructor.
        this.m_20242_(true);

        if(!this.m_9236_().m_5776_()) {
            // Countdown from the seeded 100: the value reaches 0 on the 100th decrement, and the
            // slash is then discarded.
            this.getPersistentData().m_128405_("until_death", this.getPersistentData().m_128451_("until_death") - 1);
            if(this.getPersistentData().m_128451_("until_death") <= 0) {
                this.m_146870_();
                return;
            }
        }

        // Make it move forward
        if(owner != null) {
            // Motion is overwritten, not added to, using the owner's normalised look vector times
            // 3.5, so a look of (0, 0, 1) gives (0, 0, 3.5). With no owner the slash keeps its
            // previous motion.
            Vec3 lookingDir = owner.m_20154_().m_82541_();
            float speed = 3.5f; // You can adjust this value
            this.m_20334_(lookingDir.f_82479_ * speed, lookingDir.f_82480_ * speed, lookingDir.f_82481_ * speed);
        }

        double boxSize = 1.0;
        // Get all entities inside the bounding box region
        if(this.m_19749_() instanceof LivingEntity livingOwner) {
            // The filters match the water bullet's, with m_7307_ checked on the living owner.
            // Nothing here marks an entity as already hit, so one that stays in range is processed
            // again on each tick.
            for (LivingEntity livingEntity : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(boxSize))) {
                if (livingEntity != livingOwner && AnimeEntityHelper.hasLineOfSight(this, livingEntity) && !livingOwner.m_7307_(livingEntity) && !(livingEntity instanceof ArmorStand armorStand && armorStand.m_31677_())) {
                    // Damage is attempted only when f_46443_ is false; the effects follow only if
                    // m_6469_ returns true.
                    if(!livingEntity.m_9236_().f_46443_ && livingEntity.m_6469_(LegendsDamageSource.air(livingEntity.m_9236_(), livingEntity, livingOwner, 40, true, false), (float) this.m_36789_())) {
                        // Effects: MobEffects.f_19597_ for 40 at level 4, GROUNDED for 40 at 10,
                        // and STAGGERED for 20 at 1.
                        LegendsAbilities.addEffect(livingEntity, MobEffects.f_19597_, 40, 4);
                        LegendsAbilities.addEffect(livingEntity, LegendsAbilities.GROUNDED.get(), 40, 10);
                        LegendsAbilities.addEffect(livingEntity, LegendsAbilities.STAGGERED.get(), 20, 1);
                    }
                }
            }
        }
    }

    public int getRotOffset() {
        return rotOffset;
    }

    @Override
    protected void m_8060_(@NotNull BlockHitResult hitResult) {
        // Any block hit discards the slash without calling the superclass.
        this.m_146870_();
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
    }

    @Nonnull
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void m_5790_(@Nonnull EntityHitResult hitResult) {
        Entity owner = this.m_19749_();
        Entity entityHit = hitResult.m_82443_();
        // Unlike the tick sweep, a direct hit has no line-of-sight or armor-stand filter. Damage
        // is attempted on either side, the effects do not depend on m_6469_ succeeding, and the
        // slash is not discarded here.
        if(owner instanceof LivingEntity livingOwner && entityHit instanceof LivingEntity entityHitLiving && !livingOwner.m_7307_(entityHitLiving)) {
            entityHitLiving.m_6469_(LegendsDamageSource.air(entityHitLiving.m_9236_(), entityHitLiving, livingOwner, 40, true, false), (float) this.m_36789_());
            if(!entityHitLiving.m_9236_().f_46443_) {
                LegendsAbilities.addEffect(entityHitLiving, MobEffects.f_19597_, 40, 4);
                LegendsAbilities.addEffect(entityHitLiving, LegendsAbilities.GROUNDED.get(), 40, 10);
                LegendsAbilities.addEffect(entityHitLiving, LegendsAbilities.STAGGERED.get(), 20, 1);
            }
        }
    }
}
