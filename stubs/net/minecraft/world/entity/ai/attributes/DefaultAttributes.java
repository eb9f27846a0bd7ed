// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModLoader;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static AttributeSupplier fallback;

    /** The type's set (Forge's EntityAttributeCreationEvent fills them); players get the player set, types without one a plain mob set. */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = ModLoader.ENTITY_ATTRIBUTES.get(type);
        if (s != null) return s;
        if (type == EntityType.f_20532_) return SUPPLIERS.computeIfAbsent(type, t -> Player.m_36340_().m_22265_());
        if (fallback == null) fallback = Mob.m_21552_().m_22268_(Attributes.f_22281_, 2.0).m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22284_, 0.0).m_22268_(Attributes.f_22285_, 0.0).m_22268_(Attributes.f_22280_, 0.4)
                .m_22268_(Attributes.f_22283_, 4.0).m_22266_(Attributes.f_22282_).m_22265_();
        return fallback;
    }
}
