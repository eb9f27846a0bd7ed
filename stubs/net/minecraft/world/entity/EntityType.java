// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ = Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20719_().m_20699_(0.0F, 0.0F).m_20712_("lightning_bolt");
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    public static final EntityType<Villager> f_20492_ = Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("villager");
    public static final EntityType<WanderingTrader> f_20494_ = Builder.<WanderingTrader>m_20704_(WanderingTrader::new, MobCategory.CREATURE).m_20699_(0.6F, 1.95F).m_20712_("wandering_trader");
    public static final EntityType<Stray> f_20481_ = Builder.<Stray>m_20704_(Stray::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F).m_20712_("stray");
    public static final EntityType<Blaze> f_20551_ = Builder.<Blaze>m_20704_(Blaze::new, MobCategory.MONSTER).m_20719_().m_20699_(0.6F, 1.8F).m_20712_("blaze");
    public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    public static final EntityType<ArmorStand> f_20529_ = Builder.<ArmorStand>m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F).m_20712_("armor_stand");
    public static final EntityType<Zombie> f_20501_ = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie");
    public static final EntityType<Snowball> f_20477_ = Builder.<Snowball>m_20704_(Snowball::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("snowball");
    // Vanilla mobs the pack only names by type: plain mobs of the right size here.
    public static final EntityType<Mob> f_20566_ = plain("enderman", MobCategory.MONSTER, 0.6F, 2.9F);
    public static final EntityType<Mob> f_20555_ = plain("chicken", MobCategory.CREATURE, 0.4F, 0.7F);
    public static final EntityType<Mob> f_20510_ = plain("pig", MobCategory.CREATURE, 0.9F, 0.9F);
    public static final EntityType<Mob> f_20557_ = plain("cow", MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<Mob> f_20520_ = plain("sheep", MobCategory.CREATURE, 0.9F, 1.3F);
    public static final EntityType<Mob> f_20517_ = plain("rabbit", MobCategory.CREATURE, 0.4F, 0.5F);
    public static final EntityType<Mob> f_20553_ = plain("cat", MobCategory.CREATURE, 0.6F, 0.7F);
    public static final EntityType<Mob> f_20499_ = plain("wolf", MobCategory.CREATURE, 0.6F, 0.85F);
    public static final EntityType<Mob> f_20452_ = plain("fox", MobCategory.CREATURE, 0.6F, 0.7F);
    public static final EntityType<Mob> f_147035_ = plain("goat", MobCategory.CREATURE, 0.9F, 1.3F);
    public static final EntityType<Mob> f_20457_ = plain("horse", MobCategory.CREATURE, 1.3965F, 1.6F);
    public static final EntityType<Mob> f_20466_ = plain("llama", MobCategory.CREATURE, 0.9F, 1.87F);
    public static final EntityType<Mob> f_20508_ = plain("parrot", MobCategory.CREATURE, 0.5F, 0.9F);
    public static final EntityType<Mob> f_217012_ = plain("frog", MobCategory.CREATURE, 0.5F, 0.5F);
    public static final EntityType<Mob> f_20507_ = plain("panda", MobCategory.CREATURE, 1.3F, 1.25F);
    public static final EntityType<Mob> f_243976_ = plain("camel", MobCategory.CREATURE, 1.7F, 2.375F);
    public static final EntityType<Mob> f_20513_ = plain("pillager", MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Mob> f_20493_ = plain("vindicator", MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Mob> f_20568_ = plain("evoker", MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Mob> f_20459_ = plain("illusioner", MobCategory.MONSTER, 0.6F, 1.95F);

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final String builtId;
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, EntityDimensions dimensions, String builtId) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.builtId = builtId;
    }

    private static EntityType<Mob> plain(String id, MobCategory category, float w, float h) {
        return Builder.<Mob>m_20704_((type, level) -> new Mob(type, level) { }, category).m_20699_(w, h).m_20712_(id);
    }

    /** Registry key (Forge registry first, else the id it was built with). */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // Falling back to the built id happens only in this stub; vanilla asks the built-in entity
        // registry alone for the key.
        return key != null ? key : ResourceLocation.parse(type.builtId);
    }

    @Nullable
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    public EntityDimensions m_20680_() { return dimensions; }

    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation key = m_20613_(this);
            descriptionId = "entity." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    public ResourceLocation m_20677_() {
        ResourceLocation key = m_20613_(this);
        return ResourceLocation.fromNamespaceAndPath(key.m_135827_(), "entities/" + key.m_135815_());
    }

    public Component m_20676_() { return Component.m_237115_(m_20675_()); }

    @Override
    public String toString() { return m_20675_(); }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    /** Category, summonability, fire immunity, tracking and update intervals are taken and not needed here. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * The category is dropped, so a type here carries none; vanilla keeps it for getCategory
         * and spawn limits.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>((type, level) -> null); }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20698_() { return this; }

        public Builder<T> m_20719_() { return this; }

        public Builder<T> m_20702_(int range) { return this; }

        // Forge additions
        public Builder<T> setTrackingRange(int range) { return this; }

        public Builder<T> setUpdateInterval(int interval) { return this; }

        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) { return this; }

        /** Accepted: the client makes its copies with the type's factory (the pack's client factories build the same entity). */
        public Builder<T> setCustomClientFactory(BiFunction<Object, Level, T> clientFactory) { return this; }

        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, dimensions, id); }
    }
}
