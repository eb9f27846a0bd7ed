// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A thrown snowball: a harmless hit, then gone. */
public class Snowball extends ThrowableItemProjectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }
    public Snowball(Level level, LivingEntity shooter) { super(EntityType.f_20477_, shooter, level); }
    @Override protected Item m_7881_() { return Items.f_41852_; }
    /**
     * Always deals 0 here, unlike Minecraft, which deals 3 to blazes.
     */
    @Override protected void m_5790_(EntityHitResult hit) { hit.m_82443_().m_6469_(m_269291_().m_269299_(this, m_19749_()), 0.0F); }
    @Override protected void m_6532_(HitResult hit) { super.m_6532_(hit); if (!m_9236_().f_46443_) m_146870_(); }
}
