/*
 * Defines a short-lived clone that mirrors its owner's name and equipment, walks straight ahead on
 * each server tick, climbs over solid blocks, and then bursts. The burst, cloneDie, has three
 * triggers: the tick counter reaching 30, a single hit of 5.0 or more, and the death override.
 * Both the burst and the melee attack use resolveSubstitutionOwner, so an owner found only by its
 * UUID still counts. When no owner resolves, the burst hurts nobody and the clone never attacks.
 */
package org.galnetor.anime.entity.jutsu;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.NinjaGuardEntity;

/**
 * Lightning Shadow Clone — a shadow clone that mirrors its owner's appearance and, when it dies,
 * shocks, slows, staggers and grounds hostile entities within 5 blocks.
 */
public class LightningShadowCloneEntity extends ShadowCloneEntity {

    /**
     * The other two constructors both start here; the "until_death" value of 300 is written into
     * persistent data only when the level's f_46443_ flag is false.
     */
    public LightningShadowCloneEntity(EntityType<? extends LightningShadowCloneEntity> type, Level level) {
        super(type, level);

        this.f_21364_ = 0;
        this.m_21557_(false);

        if (!this.m_9236_().f_46443_) {
            this.getPersistentData().m_128405_("until_death", 300);
        }
    }

    /**
     * Mirroring happens only if the owner can be resolved at construction time, so a UUID with no
     * loaded entity yields a clone with default looks and empty slots.
     */
    public LightningShadowCloneEntity(EntityType<? extends LightningShadowCloneEntity> type, Level level, UUID playerUUID) {
        this(type, level);
        this.m_21816_(playerUUID);
        this.m_7105_(true);

        // Mirror appearance, held items and armor from the owner.
        LivingEntity owner = this.resolveSubstitutionOwner();
        if (owner != null) {
            this.copyAppearanceFrom(owner);
        }
    }

    /** Creates a clone owned by and mirroring the given entity. */
    public LightningShadowCloneEntity(EntityType<? extends LightningShadowCloneEntity> type, Level level, LivingEntity owner) {
        this(type, level);
        // The owner must be non-null here, since its UUID is read directly; unlike the UUID form,
        // mirroring always runs.
        this.m_21816_(owner.m_20148_());
        this.m_7105_(true);
        this.copyAppearanceFrom(owner);
    }

    /**
     * Sets the clone's name from the owner's m_5446_ value and fills all six equipment slots, each
     * through copyAppearanceItem so that armor can receive the guard tags.
     */
    private void copyAppearanceFrom(LivingEntity owner) {
        this.m_6593_(owner.m_5446_());
        this.m_20340_(true);
        this.m_8061_(EquipmentSlot.HEAD, copyAppearanceItem(owner, EquipmentSlot.HEAD));
        this.m_8061_(EquipmentSlot.CHEST, copyAppearanceItem(owner, EquipmentSlot.CHEST));
        this.m_8061_(EquipmentSlot.LEGS, copyAppearanceItem(owner, EquipmentSlot.LEGS));
        this.m_8061_(EquipmentSlot.FEET, copyAppearanceItem(owner, EquipmentSlot.FEET));
        this.m_8061_(EquipmentSlot.MAINHAND, copyAppearanceItem(owner, EquipmentSlot.MAINHAND));
        this.m_8061_(EquipmentSlot.OFFHAND, copyAppearanceItem(owner, EquipmentSlot.OFFHAND));
    }

    /**
     * Reads the owner's stack for one slot. Armor taken from a NinjaGuardEntity whose isKakashi()
     * is true gets two boolean tags: "ninja_guard_clone" set to true and "ninja_guard_sharingan"
     * copying isSharinganRevealed(). Empty stacks and the two hand slots, whose type is not ARMOR,
     * come back untagged.
     */
    private ItemStack copyAppearanceItem(LivingEntity owner, EquipmentSlot slot) {
        ItemStack stack = owner.m_6844_(slot).m_41777_();
        if (!stack.m_41619_()
                && slot.m_20743_() == EquipmentSlot.Type.ARMOR
                && owner instanceof NinjaGuardEntity guard
                && guard.isKakashi()) {
            stack.m_41784_().m_128379_("ninja_guard_clone", true);
            stack.m_41784_().m_128379_("ninja_guard_sharingan", guard.isSharinganRevealed());
        }
        return stack;
    }

    /**
     * Finds the owner in two steps: getOwner() first, then a lookup of the stored owner UUID in
     * the ServerLevel. Returns null on a non-server level, when no UUID is stored, when no entity
     * has that UUID, or when the entity found is not a LivingEntity.
     */
    private LivingEntity resolveSubstitutionOwner() {
        LivingEntity playerOwner = this.getOwner();
        if (playerOwner != null) return playerOwner;
        UUID ownerUUID = this.m_21805_();
        if (ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            var entity = serverLevel.m_8791_(ownerUUID);
            return entity instanceof LivingEntity living ? living : null;
        }
        return null;
    }

    @Override
    protected boolean canSurviveWithoutPlayerOwner() {
        return true;
    }

    /**
     * The f_22281_ value set to 14 here is the damage m_7327_ deals per hit.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0.7F)
                .m_22268_(Attributes.f_22276_, 5.0F)
                .m_22268_(Attributes.f_22284_, 0.2)
                .m_22268_(Attributes.f_22281_, 14.0F)
                .m_22268_(Attributes.f_22278_, 1.0F)
                .m_22268_(Attributes.f_22283_, 1.0F);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_) {
            return super.m_6469_(source, amount);
        }
        // Hits of 5.0 or more bypass the base handler: a 4.5 hit goes to super as usual, while a
        // 5.0 hit triggers the burst and reports the damage as taken.
        if (amount >= 5.0F) {
            this.cloneDie();
            return true;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * The area damage and particles run only when f_46443_ is false, but removal and the sound run
     * in every case.
     */
    private void cloneDie() {
        if (!this.m_9236_().f_46443_) {
            LivingEntity owner = this.resolveSubstitutionOwner();

            // The box starts as the clone's block cell and grows by 5.0 on each side, giving 11
            // blocks across (1 + 2 × 5).
            AABB areaOfEffect = new AABB(this.m_20183_()).m_82400_(5.0);
            List<LivingEntity> entitiesInRange = this.m_9236_().m_45976_(LivingEntity.class, areaOfEffect);
            for (LivingEntity entity : entitiesInRange) {
                // Targets are filtered in order: nothing is hit when no owner resolves. The clone
                // itself, the owner, entities allied with the owner in either direction, entities
                // that a NinjaGuardEntity owner's m_6779_ rejects, and other lightning clones are
                // all skipped.
                if (owner == null || entity == this || entity == owner) continue;
                if (entity.m_7307_(owner) || owner.m_7307_(entity)) continue;
                if (owner instanceof NinjaGuardEntity guard && !guard.m_6779_(entity)) continue;
                if (entity instanceof LightningShadowCloneEntity) continue;

                // Each remaining target takes 10.0 damage credited to the owner. The sounds and
                // the three effects follow only when that damage call returns true, so a target
                // that ignores the hit is neither slowed, staggered nor grounded.
                if (entity.m_6469_(AnimeDamageSources.shockJutsu(owner.m_9236_(), entity, owner, 40, false, true), 10.0F)) {
                    LegendsSounds.playSoundAtEntity(this, LegendsSounds.ELECTRIC_IMPACT, 1.0F, 1.0F);
                    LegendsSounds.playSoundAtEntity(this, LegendsSounds.ELECTROCUTED, 1.0F, 1.0F);

                    if (!entity.m_9236_().f_46443_) {
                        LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 40, 10);
                        LegendsAbilities.addEffect(entity, (MobEffect) LegendsAbilities.STAGGERED.get(), 20, 10);
                        LegendsAbilities.addEffect(entity, (MobEffect) LegendsAbilities.GROUNDED.get(), 40, 10);
                    }
                }
            }

            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(
                        (SimpleParticleType) LegendsParticles.LIGHTNING.get(),
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        25, 1.0, 2.0, 1.0, 0.5
                );
            }
        }

        this.m_146870_();
        // Pitch is 1.0 plus a fifth of the difference between two random draws; draws of 0.9 and
        // 0.1 give 0.8 × 0.2 + 1.0 = 1.16.
        this.m_5496_(LegendsSounds.ELECTROCUTED, this.m_6121_(), (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F + 1.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // Normalising (0, 0, 0.5) gives (0, 0, 1), straight ahead; moveRelative turns it by
            // the clone's yaw, so the probe block is half a block ahead along its facing.
            Vec3 moveDirection = new Vec3(0.0, 0.0, 0.5).m_82541_();
            // Worked example: with yaw 0 the rotation angle is 0, the direction stays (0, 0, 1),
            // and the probe lands at the clone's x, y and z + 0.5.
            Vec3 probeDirection = moveDirection.m_82524_(-this.m_146908_() * ((float) Math.PI / 180F));

            BlockPos targetPos = BlockPos.m_274561_(
                    this.m_20185_() + probeDirection.f_82479_ * 0.5,
                    this.m_20186_(),
                    this.m_20189_() + probeDirection.f_82481_ * 0.5
            );

            BlockState blockState = this.m_9236_().m_8055_(targetPos);

            // Move forward, or climb when the block ahead is solid.
            if (!blockState.m_280555_()) {
                this.m_19920_(0.2F, moveDirection);
            } else {
                // The climb vector keeps the forward 0.5 and adds an upward 1.0, so the clone
                // rises while still pushing ahead.
                this.m_19920_(0.2F, new Vec3(0.0, 1.0, 0.5));
            }

            // Once f_19797_ reaches 30, the clone bursts on its own without needing to be hit.
            if (this.f_19797_ >= 30) {
                this.cloneDie();
            }
        }
    }

    @Override
    public void m_6667_(DamageSource cause) {
        // Death goes straight to the burst and never to the inherited handler, so a clone killed
        // by any cause still shocks nearby foes.
        this.cloneDie();
    }

    @Override
    public boolean m_7327_(Entity targetEntity) {
        // The resolved owner is the damage source. The method returns false before the
        // dispatcher's attack call when the target is the clone or its owner, or when no owner
        // resolves.
        LivingEntity attacker = this.resolveSubstitutionOwner();
        if (targetEntity == this || targetEntity == attacker) return false;
        if (attacker == null) return false;

        this.dispatcher.attack();
        boolean flag = targetEntity.m_6469_(
                AnimeDamageSources.shockJutsu(attacker.m_9236_(), targetEntity, attacker, 5, false, false),
                (float) this.m_21133_(Attributes.f_22281_)
        );
        // m_19970_ runs only when the hit lands, that is, when the damage call returns true.
        if (flag) {
            this.m_19970_(this, targetEntity);
        }
        return flag;
    }
}
