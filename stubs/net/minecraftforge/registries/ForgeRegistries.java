// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.Function;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = make("block");
    public static final IForgeRegistry<Item> ITEMS = make("item");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type");
    /**
     * This class sets no filler of the game's own entries for menus, POI types or attributes, so
     * here they hold only mod entries, while in Forge they also hold the game's.
     */
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu");
    public static final IForgeRegistry<PoiType> POI_TYPES = make("point_of_interest_type");
    public static final IForgeRegistry<VillagerProfession> VILLAGER_PROFESSIONS = make("villager_profession");
    public static final IForgeRegistry<Attribute> ATTRIBUTES = make("attribute");

    // The game's own entries (the constants of its holder classes) join the registries under minecraft:<id>.
    static {
        ((ForgeRegistry<Block>) BLOCKS).vanilla = () -> {
            Blocks.VANILLA.forEach((id, block) -> BLOCKS.register(new ResourceLocation(id), block));
            return true;
        };
        ((ForgeRegistry<Item>) ITEMS).vanilla = () -> Items.f_41852_ != null; // Items registers itself
        vanilla(ENTITY_TYPES, EntityType.class, EntityType.class, v -> EntityType.m_20613_((EntityType<?>) v));
        vanilla(MOB_EFFECTS, MobEffects.class, MobEffect.class, v -> {
            String d = ((MobEffect) v).m_19481_();
            return d.startsWith("effect.minecraft.") ? new ResourceLocation("minecraft", d.substring(17)) : null;
        });
        vanilla(SOUND_EVENTS, SoundEvents.class, SoundEvent.class, v -> ((SoundEvent) v).m_11660_());
        // Particle types always fall back to an id made from the field name, not the id the game
        // registered them under as in Forge.
        vanilla(PARTICLE_TYPES, ParticleTypes.class, ParticleType.class, v -> null);
        vanilla(VILLAGER_PROFESSIONS, VillagerProfession.class, VillagerProfession.class, v -> new ResourceLocation("minecraft", ((VillagerProfession) v).f_35600_()));
    }

    private static <V> IForgeRegistry<V> make(String name) {
        return RegistryManager.ACTIVE.getRegistry(new ResourceLocation("minecraft", name));
    }

    // Each public static constant of the type in the holder, under the id it knows (else minecraft:<field name>).
    @SuppressWarnings("unchecked")
    private static <V> void vanilla(IForgeRegistry<V> registry, Class<?> holder, Class<?> type, Function<Object, ResourceLocation> id) {
        ((ForgeRegistry<V>) registry).vanilla = () -> {
            boolean complete = true;
            for (Field f : holder.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || !type.isAssignableFrom(f.getType())) continue;
                try {
                    Object v = f.get(null);
                    if (v == null) { complete = false; continue; }
                    ResourceLocation key = id.apply(v);
                    registry.register(key != null ? key : new ResourceLocation("minecraft", f.getName()), (V) v);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return complete;
        };
    }
}
