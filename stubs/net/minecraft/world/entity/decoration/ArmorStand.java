// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Rotations;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private boolean marker;
    private Rotations head = new Rotations(0, 0, 0), body = new Rotations(0, 0, 0), leftArm = new Rotations(-10, 0, -10),
            rightArm = new Rotations(-15, 0, 10), leftLeg = new Rotations(-1, 0, -1), rightLeg = new Rotations(1, 0, 1);
    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }
    public ArmorStand(Level level, double x, double y, double z) { this(EntityType.f_20529_, level); m_6034_(x, y, z); }
    public Rotations m_31680_() { return head; }
    public Rotations m_31685_() { return body; }
    public Rotations m_31688_() { return leftArm; }
    public Rotations m_31689_() { return rightArm; }
    public Rotations m_31691_() { return leftLeg; }
    public Rotations m_31694_() { return rightLeg; }
    public boolean m_31677_() { return marker; }
    @Override public boolean m_6087_() { return !marker && super.m_6087_(); }
    /**
     * Only the Invisible and Marker flags are saved here; the game's armour stand also saves its
     * pose, equipment, size, arms and base plate.
     */
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128379_("Invisible", m_20145_()); tag.m_128379_("Marker", marker); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); m_6842_(tag.m_128471_("Invisible")); marker = tag.m_128471_("Marker"); }
}
