/*
 * Implements a player-owned combat clone whose behaviour is chosen by a Type ordinal kept in
 * synced entity data and saved as "CloneType" in NBT. The owner constructor looks up the owner
 * through getOwner and, if found, copies its name and equipment onto the clone. On the server,
 * each tick first discards ownerless clones. On the first tick it registers the clone with the
 * owner's IAnime capability and starts the dispatcher animation for its Type, and later ticks end
 * it through poof. Melee hits go through m_7327_ and RASENGAN hits through rasenganDash, while
 * m_7307_ and m_6779_ keep the owner and sibling clones from being targeted.
 */
package org.galnetor.anime.entity.jutsu;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.entities.ShadowCloneDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.ai.CustomFollowOwnerGoal;
import org.galnetor.anime.entity.ai.TargetNonOwnerTeamPlayerGoal;
import org.galnetor.anime.util.AnimeSounds;

/**
 * A clone owned by a player (by UUID). It lives for its type's lifetime in ticks, or until the
 * persistent "until_death" countdown a subclass seeds runs out, and vanishes without its owner.
 */
public class ShadowCloneEntity extends TamableAnimal {
    /**
     * Holds the Type ordinal so clients see the same type as the server; because getCloneType
     * indexes Type.values() with it, reordering the enum constants changes the meaning of every
     * synced and saved value.
     */
    public static final EntityDataAccessor<Integer> DATA_CLONE_TYPE = SynchedEntityData.m_135353_(ShadowCloneEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Drives the clone's animations; it is created in the base constructor, so every construction
     * path has one before the first tick calls into it.
     */
    public final ShadowCloneDispatcher dispatcher;
    /**
     * Fallback heading for rasenganDash when there is no live target; if this is null and there is
     * no target, the dash leaves motion unchanged.
     */
    private Vec3 storedDashDirection;

    public ShadowCloneEntity(EntityType<? extends ShadowCloneEntity> type, Level level) {
        super(type, level);
        this.dispatcher = new ShadowCloneDispatcher(this);
    }

    public ShadowCloneEntity(Level level, UUID owner, Type type) {
        // MULTI picks the multi-clone entity type and every other Type picks the plain one; the
        // ordinal is written afterwards, so either entity type can carry any Type.
        this(type == Type.MULTI ? AnimeEntities.MULTI_SHADOW_CLONE.get() : AnimeEntities.SHADOW_CLONE.get(), level);
        this.m_21816_(owner);
        this.m_7105_(true);
        this.f_19804_.m_135381_(DATA_CLONE_TYPE, type.ordinal());
        // getOwner searches the level's players for the UUID, so a caster who is not present
        // yields null and the name and equipment stay unset.
        Player player = this.getOwner();
        if (player != null) {
            this.m_6593_(player.m_5446_());
            this.m_20340_(true);
            // Each equipment slot receives the owner's item for that slot, passed through
            // m_41777_, so the clone mirrors the caster's gear as it was at construction.
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                this.m_8061_(slot, player.m_6844_(slot).m_41777_());
            }
        }
    }

    /**
     * These are the base Mob attributes plus four overrides; the f_22281_ value, 6.0, is the
     * damage m_7327_ reads for each melee hit.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0.35F)
                .m_22268_(Attributes.f_22276_, 20.0F)
                .m_22268_(Attributes.f_22281_, 6.0F)
                .m_22268_(Attributes.f_22277_, 32.0F);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the synced slot with 0, meaning NORMAL, until the owner constructor or m_7378_
        // overwrites it.
        this.f_19804_.m_135372_(DATA_CLONE_TYPE, 0);
    }

    @Override
    protected void m_8099_() {
        // Movement goals go in f_21345_ and targeting goals in f_21346_; within each set the lower
        // number takes precedence, so floating comes before attacking and attacking comes before
        // following the owner.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2, true));
        this.f_21345_.m_25352_(2, new CustomFollowOwnerGoal(this, 1.0, 6.0F, 3.0F));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new TargetNonOwnerTeamPlayerGoal(this));
        // The last-resort targeting goal picks only mobs that implement Enemy, and only after
        // retaliation and TargetNonOwnerTeamPlayerGoal.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false, target -> target instanceof Enemy));
    }

    public Player getOwner() {
        UUID owner = this.m_21805_();
        // Returns null when no owner UUID is set or when no player with that UUID is in this
        // level, so callers must handle both cases.
        return owner == null ? null : this.m_9236_().m_46003_(owner);
    }

    public Type getCloneType() {
        // Indexes the enum by the synced ordinal; m_7378_ clamps loaded values so this lookup
        // stays within Type.values().
        return Type.values()[this.f_19804_.m_135370_(DATA_CLONE_TYPE)];
    }

    public void setStoredDashDirection(Vec3 direction) {
        this.storedDashDirection = direction;
    }

    public boolean isRasenganActive() {
        Type type = this.getCloneType();
        // True for the three rasengan variants, whose lifetimes are 40, 26 and 20 ticks.
        return type == Type.RASENGAN || type == Type.RASENGAN_LEFT || type == Type.GIANT_RASENGAN;
    }

    /**
     * Player-owned clones vanish once the owner is gone; subclasses may outlive that.
     */
    protected boolean canSurviveWithoutPlayerOwner() {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only on the server and only while m_213877_ is false.
        if (this.m_9236_().f_46443_ || this.m_213877_()) {
            return;
        }
        Player owner = this.getOwner();
        // Ownerless clones are discarded at once unless a subclass overrides
        // canSurviveWithoutPlayerOwner; for those subclasses, owner stays null for the rest of the
        // tick.
        if (owner == null && !this.canSurviveWithoutPlayerOwner()) {
            this.m_146870_();
            return;
        }
        Type type = this.getCloneType();
        // On the first tick the clone is added to the owner's capability list (skipped if already
        // listed) and the one-shot animation for its Type fires; NORMAL, SUBSTITUTION and MULTI
        // fall to the empty default.
        if (this.f_19797_ == 1) {
            IAnime cap = owner == null ? null : AnimeCap.getCap(owner);
            if (cap != null && !cap.getShadowClones().contains(this)) {
                cap.addShadowClone(this);
            }
            switch (type) {
                case RASENGAN -> this.dispatcher.rasengan();
                case RASENGAN_LEFT -> this.dispatcher.rasenganLeft();
                case GIANT_RASENGAN -> this.dispatcher.giantRasengan();
                case LAUNCH -> this.dispatcher.uzumakiBarrage();
                case UZUMAKI_2K_BARRAGE -> this.dispatcher.twoKBarrage();
                case BORUTO_STREAM -> this.dispatcher.borutoStream();
                default -> { }
            }
        }
        // RASENGAN clones dash from f_19797_ 6 onward; with a lifetime of 40 they have counts 6 to
        // 39 to land the hit before the lifetime check poofs them.
        if (type == Type.RASENGAN && this.f_19797_ > 5) {
            this.rasenganDash(owner);
        }
        CompoundTag data = this.getPersistentData();
        // The countdown runs only when the key exists: a stored 3 becomes 2, then 1, then 0, and
        // the clone poofs on that third tick whatever its Type lifetime.
        if (data.m_128441_("until_death")) {
            int left = data.m_128451_("until_death") - 1;
            data.m_128405_("until_death", left);
            if (left <= 0) {
                this.poof();
                return;
            }
        }
        // For example, a NORMAL clone poofs once f_19797_ reaches 400 and a LAUNCH clone at 20.
        if (this.f_19797_ >= type.lifetime) {
            this.poof();
        }
    }

    /**
     * Rushes the target (or along the stored direction) and hits it once with the rasengan.
     */
    private void rasenganDash(Player owner) {
        LivingEntity target = this.m_5448_();
        // A target counts only while m_6084_ holds; otherwise the clone flies along
        // storedDashDirection and cannot land the hit.
        boolean live = target != null && target.m_6084_();
        // Toward a live target, the direction is the normalized offset from clone to target,
        // recomputed every tick so the dash homes in; it is scaled to length 1.2 before being
        // applied.
        Vec3 dir = live ? target.m_20182_().m_82546_(this.m_20182_()).m_82541_() : this.storedDashDirection;
        if (dir != null) {
            this.m_20256_(dir.m_82490_(1.2));
        }
        if (live && this.m_20280_(target) < 4.0) {
            // The clone itself becomes the attacker when no owner is resolved, which is only
            // reachable for subclasses that survive without one.
            LivingEntity attacker = owner != null ? owner : this;
            // Only the barrage sends rasengan clones; the hit deals the damage it gave its caster.
            target.m_6469_(AnimeDamageSources.chakra(this.m_9236_(), target, attacker, 20, false, false), AnimeAbilities.SC_RASENGAN_BARRAGE.get().getDamage(attacker));
            this.poof();
        }
    }

    /**
     * Ends the clone with particles (only in a ServerLevel), a sound and m_146870_; the pitch is
     * 1.0 plus 0.2 times the difference of two random draws.
     */
    private void poof() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 15, 0.5, 1.8, 0.5, 0.1F);
        }
        this.m_5496_(AnimeSounds.CLONE_DIE, this.m_6121_(), (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F + 1.0F);
        this.m_146870_();
    }

    @Override
    public boolean m_7327_(Entity target) {
        Player owner = this.getOwner();
        // Ownerless clones and swings at the owner deal nothing; otherwise the damage source names
        // the owner and the amount is the clone's f_22281_ attribute.
        if (owner == null || target == owner) {
            return false;
        }
        this.dispatcher.attack();
        boolean hit = target.m_6469_(AnimeDamageSources.shadowClone(this.m_9236_(), target, owner, 0, false, false), (float) this.m_21133_(Attributes.f_22281_));
        if (hit) {
            // Follow-up hit effects run only when the damage call reports success.
            this.m_19970_(this, target);
        }
        return hit;
    }

    @Override
    public boolean m_7307_(Entity entity) {
        UUID owner = this.m_21805_();
        // Matches the owner by UUID and any other ShadowCloneEntity with the same owner UUID, so
        // one caster's clones never count each other as foes; anything else falls back to the
        // inherited check.
        if (owner != null && (owner.equals(entity.m_20148_())
                || entity instanceof ShadowCloneEntity clone && owner.equals(clone.m_21805_()))) {
            return true;
        }
        return super.m_7307_(entity);
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Uses m_7307_ to veto the owner and sibling clones before applying the inherited target
        // rules.
        return !this.m_7307_(target) && super.m_6779_(target);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        super.m_142687_(reason);
        // After the inherited removal, the clone leaves the owner's capability list, on the server
        // only; if the owner cannot be resolved, the list is left untouched.
        Player owner = this.m_9236_().f_46443_ ? null : this.getOwner();
        IAnime cap = owner == null ? null : AnimeCap.getCap(owner);
        if (cap != null) {
            cap.removeShadowClone(this);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("CloneType", this.getCloneType().ordinal());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        int type = tag.m_128451_("CloneType");
        // Out-of-range ordinals fall back to 0 (NORMAL): with nine constants, a stored 9 or -1
        // loads as NORMAL.
        this.f_19804_.m_135381_(DATA_CLONE_TYPE, type >= 0 && type < Type.values().length ? type : 0);
    }

    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        // Returns null, so no AgeableMob is produced from a partner.
        return null;
    }

    /**
     * The synced ordinal; the lifetime is in ticks.
     */
    public enum Type {
        NORMAL(400),
        RASENGAN(40),
        RASENGAN_LEFT(26),
        SUBSTITUTION(40),
        GIANT_RASENGAN(20),
        MULTI(300),
        LAUNCH(20),
        UZUMAKI_2K_BARRAGE(30),
        BORUTO_STREAM(20);

        /**
         * Compared against f_19797_ in m_8119_; the clone poofs on the tick the counter reaches
         * this value.
         */
        private final int lifetime;

        Type(int lifetime) {
            this.lifetime = lifetime;
        }
    }
}
