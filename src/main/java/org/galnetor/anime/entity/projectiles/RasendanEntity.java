/*
 * A chakra projectile built on AbstractLegendsArrow that the shooter cannot pick up; m_8119_ ends
 * its life after 100 ticks or at once when m_20069_ is true. Each tick it calls the dispatcher's
 * idle, then tests the position one velocity step ahead. Before landing, the first eligible living
 * entity within one block takes fire damage and triggers a size 3 explosion. In ground, it
 * explodes and deals shock damage to every eligible entity around it. Direct hits through m_5790_
 * deal chakra damage, add an effect, explode and remove the projectile. Each explosion in the
 * class uses the owner as source when present, else the projectile, and lets the
 * disableAbilityGrief game rule choose between NONE and BLOCK interaction.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;

import java.util.Objects;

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
import net.minecraft.world.phys.EntityHitResult;

import org.galnetor.anime.client.animation.entities.RasendanDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

public class RasendanEntity extends AbstractLegendsArrow implements IChakraProjectile {
    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;

    public final RasendanDispatcher dispatcher;

    public RasendanEntity(EntityType<? extends RasendanEntity> type, Level level) {
        super(type, level);
        this.dispatcher = new RasendanDispatcher(this);
    }

    public RasendanEntity(Level worldIn, LivingEntity shooter, double x, double y, double z) {
        super(AnimeEntities.RASENDAN.get(), x, y, z, shooter, worldIn);
        // Both shooter constructors call m_20242_(true); the type-only constructor does not.
        m_20242_(true);
        this.dispatcher = new RasendanDispatcher(this);
    }
    /**
     * The damage given here is the amount used by the fire, shock and chakra damage calls alike.
     */
    public RasendanEntity(Level worldIn, LivingEntity shooter, double damage) {
        super(AnimeEntities.RASENDAN.get(), shooter, worldIn);
        m_20242_(true);
        setBaseDamage(damage);
        this.dispatcher = new RasendanDispatcher(this);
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
        Entity owner = m_19749_();

        // Checked first, so a projectile past 100 ticks is removed before idle runs or any damage
        // is dealt.
        if(this.f_19797_ > 100){
            this.m_146870_();
            return;
        }
        // The call comes before the m_20069_ check, so even the tick on which the projectile is
        // removed for m_20069_ still gets an idle call.
        this.dispatcher.idle();

        if (this.m_20069_()) {
            this.m_146870_();
            return;
        }
        // The position is advanced by one m_20184_ step before the sweeps, so they test the new
        // position. For example, velocity (0, 0, 2) at z = 10 is tested at z = 12. The start
        // position is restored before the inherited tick, which does the real move.
        double startX = this.m_20185_();
        double startY = this.m_20186_();
        double startZ = this.m_20189_();
        this.m_6034_(this.m_20185_() + this.m_20184_().f_82479_, this.m_20186_() + this.m_20184_().f_82480_, this.m_20189_() + this.m_20184_().f_82481_);

        // The sweep runs only before the projectile has counted any ground time, and is centred on
        // the shifted position with the box grown by 1.
        if(this.inGroundTime == 0){
            float power = 1f;
            if(this.m_19749_() instanceof Player player) {
                for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(power))) {
                    if(entity == player) continue;
                    if(AnimeEntityHelper.hasLineOfSight(this, entity)){
                        if(player.m_7307_(entity)) continue;
                        if(entity instanceof ArmorStand armorStand){
                            if(armorStand.m_31677_()){
                                continue;
                            }
                        }
                        // The explosion happens only when m_6469_ accepts the damage, and only
                        // where f_46443_ is false.
                        if(entity.m_6469_(AnimeDamageSources.fireJutsu(entity.m_9236_(), entity, player, 60, true, false), (float)this.getBaseDamage())){
                            if(!entity.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 60, 10);
                            }
                            if(!this.m_9236_().f_46443_) {
                                float explosionPower = 3F;
                                this.m_9236_().m_254849_(Objects.requireNonNullElse(owner, this), this.m_20185_(), this.m_20186_(), this.m_20189_(), explosionPower, LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK);
                            }
                        }
                        // Removal follows the first in-sight, non-allied entity whether or not the
                        // damage was accepted, and also where f_46443_ is true.
                        this.m_146870_();
                        return;
                    }
                }
            }
        }

        // The start position is not restored on this path, so the explosion and shock sweep are
        // centred one velocity step ahead of where the projectile stood.
        if(this.isInGround()) {
            if (!this.m_9236_().f_46443_) {
                float explosionPower = 3F;
                this.m_9236_().m_254849_(Objects.requireNonNullElse(owner, this),
                        this.m_20185_(), this.m_20186_(), this.m_20189_(), explosionPower, LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK);
            }
            int power = 1;
            if(this.m_19749_() instanceof Player player) {
                // Unlike the flight sweep, this loop does not stop at the first entity: every
                // eligible entity in the box is damaged, and the return value of m_6469_ is
                // ignored.
                for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(power))) {
                    if(entity == player) continue;
                    if(AnimeEntityHelper.hasLineOfSight(this, entity)){
                        if(player.m_7307_(entity)) continue;
                        if(entity instanceof ArmorStand armorStand){
                            if(armorStand.m_31677_()){
                                continue;
                            }
                        }
                        entity.m_6469_(AnimeDamageSources.shockJutsu(entity.m_9236_(), entity, player, 100, false, true), (float)this.getBaseDamage());
                    }
                }
            }
            // Removal happens on both sides after the ground blast, so the ground path always ends
            // the projectile.
            this.m_146870_();
            return;
        }

        // Restoring the start position lets the inherited m_8119_ apply the real movement, so the
        // velocity is not added twice.
        this.m_6034_(startX, startY, startZ);
        super.m_8119_();
    }

    /**
     * Nothing happens unless the owner is a LivingEntity, and a hit on the shooter returns at once
     * with no damage, sound or removal.
     */
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();
        if (owner instanceof LivingEntity shooter) {
            if(target == shooter) return;
            DamageSource damageSource = AnimeDamageSources.chakra(this.m_9236_(), this, shooter, 100, true, false);
            SoundEvent target_soundevent = SoundEvents.f_11892_;
            if (target.m_6469_(damageSource, (float)this.getBaseDamage())) {
                // This early return also skips the sound and the removal below, so the projectile
                // keeps flying.
                if (target.m_6095_() == EntityType.f_20566_) {
                    return;
                }

                if (target instanceof LivingEntity targetEntity) {
                    EnchantmentHelper.m_44823_(targetEntity, owner);
                    EnchantmentHelper.m_44896_(shooter, targetEntity);
                    if(!targetEntity.m_9236_().f_46443_) {
                        LegendsAbilities.addEffect(targetEntity, MobEffects.f_19597_, 60, 10);
                    }
                    if(!this.m_9236_().f_46443_) {
                        float explosionPower = 3F;
                        this.m_9236_().m_254849_(Objects.requireNonNullElse(owner, this), this.m_20185_(), this.m_20186_(), this.m_20189_(), explosionPower, LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK);
                    }
                    // Runs only for living targets that accepted the damage, after the effect and
                    // the explosion.
                    this.doPostHurtEffects(targetEntity);
                }
            }
            // Sound and removal happen whether or not m_6469_ accepted the damage.
            this.m_5496_(target_soundevent, 0.8F, 1.0F);
            this.m_146870_();
        }
    }

    /**
     * Degrees become a unit direction for m_6686_, with x and z summed for the vertical part; x =
     * y = z = 0 gives (0, 0, 1) and x = -90 gives (0, 1, 0).
     */
    public void m_37251_(Entity shooter, float x, float y, float z, float velocity, float inaccuracy) {
        float f = -Mth.m_14031_(y * ((float)Math.PI / 180F)) * Mth.m_14089_(x * ((float)Math.PI / 180F));
        float f1 = -Mth.m_14031_((x + z) * ((float)Math.PI / 180F));
        float f2 = Mth.m_14089_(y * ((float)Math.PI / 180F)) * Mth.m_14089_(x * ((float)Math.PI / 180F));
        this.m_6686_(f, f1, f2, velocity, inaccuracy);
    }

    protected boolean tryPickup(Player player) {
        return false;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_11892_;
    }

    /**
     * The argument is ignored, so any sound a caller sets is replaced by SoundEvents.f_11892_.
     */
    @Override
    public void setSoundEvent(SoundEvent soundIn) {
        super.setSoundEvent(this.getDefaultHitGroundSoundEvent());
    }

    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
    }

    public void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
    }
}
