/*
 * Contract for an aura whose color, radius and active state are looked up per living entity and
 * equipment slot, plus a fury flag.
 */
package org.galnetor.anime.util.interfaces;

import java.awt.Color;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public interface IAura {
    Color getColor(LivingEntity entity, EquipmentSlot slot);
    /**
     * Returned as a Vec3, so the radius can differ along each axis.
     */
    Vec3 getRadius(LivingEntity entity, EquipmentSlot slot);

    boolean isActive(LivingEntity entity, EquipmentSlot slot);

    boolean isFury();
}
