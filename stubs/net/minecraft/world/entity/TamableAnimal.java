// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNERUUID_ID = SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.f_135041_);
    /**
     * Plain fields here, while the real class keeps both flags in synced entity data, so clients
     * see them.
     */
    private boolean tame, orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_OWNERUUID_ID, Optional.empty());
    }

    @Nullable
    @Override
    public UUID m_21805_() { return this.f_19804_.m_135370_(DATA_OWNERUUID_ID).orElse(null); }

    public void m_21816_(@Nullable UUID owner) { this.f_19804_.m_135381_(DATA_OWNERUUID_ID, Optional.ofNullable(owner)); }

    public boolean m_21824_() { return tame; }

    public void m_7105_(boolean tame) { this.tame = tame; }

    public boolean m_21827_() { return orderedToSit; }

    public boolean m_21830_(LivingEntity entity) { return entity == this.m_269323_(); }

    @Override
    public boolean m_6779_(LivingEntity target) { return !this.m_21830_(target) && super.m_6779_(target); }

    @Override
    public boolean m_7307_(Entity other) {
        if (this.m_21824_()) {
            LivingEntity owner = this.m_269323_();
            if (other == owner) return true;
            if (owner != null) return owner.m_7307_(other);
        }
        return super.m_7307_(other);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.m_21805_() != null) tag.m_128362_("Owner", this.m_21805_());
        tag.m_128379_("Sitting", orderedToSit);
        tag.m_128379_("Tame", tame);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) this.m_21816_(tag.m_128342_("Owner"));
        this.orderedToSit = tag.m_128471_("Sitting");
        // The real class takes tameness from whether an owner was read, not from a Tame key.
        this.tame = tag.m_128471_("Tame");
    }
}
