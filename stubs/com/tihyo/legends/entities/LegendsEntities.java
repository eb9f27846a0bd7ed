// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.entities;

import com.tihyo.legends.entities.projectiles.SonicShockwaveProjectile;
import com.tihyo.legends.entities.projectiles.ThrowingKnifeEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LegendsEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "legendsmod");

    public static final RegistryObject<EntityType<ThrowingKnifeEntity>> THROWING_KNIFE = ENTITIES.register("throwing_knife",
            () -> EntityType.Builder.<ThrowingKnifeEntity>m_20704_(ThrowingKnifeEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("throwing_knife"));
    public static final RegistryObject<EntityType<SonicShockwaveProjectile>> SONIC_SHOCKWAVE = ENTITIES.register("sonic_shockwave",
            () -> EntityType.Builder.<SonicShockwaveProjectile>m_20704_(SonicShockwaveProjectile::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("sonic_shockwave"));
}
