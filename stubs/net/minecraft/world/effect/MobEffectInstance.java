// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public MobEffect m_19544_() { return effect; }

    public int m_19557_() { return duration; }

    public int m_19564_() { return amplifier; }

    public boolean m_267633_() { return duration == -1; }

    /** Merges a newer instance in: a higher amplifier or a longer duration wins. */
    public boolean m_19558_(MobEffectInstance other) {
        // A weaker but longer instance is dropped here; Minecraft keeps it hidden and resumes it
        // when the stronger one ends.
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && (other.m_267633_() || !m_267633_() && other.duration > duration)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient) { ambient = other.ambient; changed = true; }
        if (other.visible != visible) { visible = other.visible; changed = true; }
        if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
        return changed;
    }

    /** Ticks once; returns false when the effect has run out. */
    public boolean m_19552_(LivingEntity entity, Runnable onUpdate) {
        // onUpdate is never run here; Minecraft runs it when a hidden weaker instance takes over.
        if (m_267633_() || duration > 0) {
            if (effect.m_6584_(m_267633_() ? entity.f_19797_ : duration, amplifier)) effect.m_6742_(entity, amplifier);
            if (!m_267633_()) --duration;
        }
        return m_267633_() || duration > 0;
    }

    public CompoundTag m_19555_(CompoundTag tag) {
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        tag.m_128359_("forge:id", key != null ? key.toString() : effect.m_19481_());
        tag.m_128405_("Amplifier", amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }

    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.parse(tag.m_128461_("forge:id")));
        if (effect == null) return null;
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"), tag.m_128471_("Ambient"),
                tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
    }

    /**
     * Orders by amplifier, highest first; Minecraft orders by ambient flag, duration and the
     * effect's sort order.
     */
    @Override
    public int compareTo(MobEffectInstance o) { return Integer.compare(o.amplifier, amplifier); }

    @Override
    public String toString() {
        return effect.m_19481_() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + (m_267633_() ? "infinite" : duration);
    }
}
