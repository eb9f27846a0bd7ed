// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;

    /**
     * pos is dropped here; Minecraft keeps it as the source position.
     */
    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 pos) {
        this.type = type;
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) { this(type, directEntity, causingEntity, null); }

    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    @Nullable
    public Entity m_7640_() { return directEntity; }

    @Nullable
    public Entity m_7639_() { return causingEntity; }

    public String m_19385_() { return type.m_203334_().msgId(); }

    /**
     * Adds ".player" whenever an entity is set; Minecraft adds it only for the victim's kill
     * credit when no entity is set.
     */
    public Component m_6157_(LivingEntity victim) {
        String key = "death.attack." + this.m_19385_();
        Entity killer = causingEntity != null ? causingEntity : directEntity;
        return killer != null ? Component.m_237110_(key + ".player", victim.m_5446_(), killer.m_5446_()) : Component.m_237110_(key, victim.m_5446_());
    }

    public Holder<DamageType> m_269150_() { return type; }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203565_(key); }

    /** Answered from data/<ns>/tags/damage_type/<id>.json on the class path. */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203656_(tag); }

    @Override
    public String toString() { return "DamageSource (" + type.m_203543_().map(k -> k.m_135782_().toString()).orElse(m_19385_()) + ")"; }
}
