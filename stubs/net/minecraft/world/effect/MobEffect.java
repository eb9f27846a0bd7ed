// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final int color;
    String vanillaId;
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** Called each tick the effect is active when m_6584_ says so (vanilla poison: 1 damage above 1 health). */
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Only poison acts here; Minecraft's MobEffect also applies regeneration, wither, hunger,
        // saturation and instant health and harm.
        if (this == MobEffects.f_19614_ && entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
    }

    /**
     * Only poison returns true here; Minecraft also times regeneration, wither and hunger.
     */
    public boolean m_6584_(int duration, int amplifier) {
        if (this != MobEffects.f_19614_) return false;
        int interval = 25 >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }

    public String m_19481_() {
        if (descriptionId == null) {
            ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(this);
            // An effect without a key gets "effect.unregistered." plus its class name here;
            // Minecraft uses "effect.unregistered_sadface".
            if (key == null && vanillaId == null) return "effect.unregistered." + getClass().getSimpleName().toLowerCase();
            descriptionId = key != null ? "effect." + key.m_135827_() + "." + key.m_135815_() : "effect.minecraft." + vanillaId;
        }
        return descriptionId;
    }

    public Component m_19482_() { return Component.m_237115_(m_19481_()); }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), this::m_19481_, amount, operation));
        return this;
    }

    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance inst = map.m_22146_(e.getKey());
            if (inst != null) inst.m_22130_(e.getValue());
        }
    }

    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance inst = map.m_22146_(e.getKey());
            if (inst != null) {
                AttributeModifier m = e.getValue();
                inst.m_22130_(m);
                inst.m_22125_(new AttributeModifier(m.m_22209_(), this.m_19481_() + " " + amplifier, this.m_7048_(amplifier, m), m.m_22217_()));
            }
        }
    }

    public double m_7048_(int amplifier, AttributeModifier modifier) { return modifier.m_22218_() * (amplifier + 1); }

    @Override
    public String toString() { return m_19481_(); }
}
