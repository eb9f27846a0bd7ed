// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

// Base of Entity: gatherCapabilities() (end of the constructor) posts AttachCapabilitiesEvent<B>
// on the game bus and keeps the providers attached; getCapability asks them in order.
public abstract class CapabilityProvider<B extends ICapabilityProvider> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private final List<ResourceLocation> names = new ArrayList<>();
    private final List<ICapabilityProvider> caps = new ArrayList<>();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) { this.baseClass = baseClass; }

    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : event.getCapabilities().entrySet()) {
            names.add(e.getKey());
            caps.add(e.getValue());
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider p : caps) {
            LazyOptional<T> r = p.getCapability(cap, side);
            if (r != null && r.isPresent()) return r;
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() { valid = false; }

    public void reviveCaps() { valid = true; }

    // The attached serializable providers' data by id (the entity's "ForgeCaps" tag; null when none); compound tags only.
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected final CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < caps.size(); i++)
            if (caps.get(i) instanceof INBTSerializable s) tag.m_128365_(names.get(i).toString(), (Tag) s.serializeNBT());
        return tag.m_128456_() ? null : tag;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected final void deserializeCaps(CompoundTag tag) {
        for (int i = 0; i < caps.size(); i++) {
            String key = names.get(i).toString();
            if (caps.get(i) instanceof INBTSerializable s && tag.m_128441_(key)) s.deserializeNBT(tag.m_128469_(key));
        }
    }
}
