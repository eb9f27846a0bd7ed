// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** No enchantments exist here, so their hit effects do nothing. */
public final class EnchantmentHelper {
    private EnchantmentHelper() {}
    /** doPostHurtEffects */
    public static void m_44823_(LivingEntity target, Entity attacker) {}
    /** doPostDamageEffects */
    public static void m_44896_(LivingEntity attacker, Entity target) {}
}
