// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    protected final Type f_265916_; // type
    protected final ArmorMaterial f_40384_; // material
    protected final int f_40383_; // defense
    protected final float f_40385_; // toughness

    public ArmorItem(ArmorMaterial material, Type type, Item.Properties p) {
        super(p.m_41499_(material.m_266425_(type)));
        this.f_40384_ = material; this.f_265916_ = type;
        this.f_40383_ = material.m_7366_(type); this.f_40385_ = material.m_6651_();
    }

    /** getType */
    public Type m_266204_() { return f_265916_; }
    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() { return f_265916_.m_266308_(); }
    /** getMaterial */
    public ArmorMaterial m_40401_() { return f_40384_; }
    /** getDefense */
    public int m_40404_() { return f_40383_; }
    /** getToughness */
    public float m_40405_() { return f_40385_; }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"), CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"), BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;
        Type(EquipmentSlot slot, String name) { this.slot = slot; this.name = name; }
        /** getSlot */
        public EquipmentSlot m_266308_() { return slot; }
        /** getName */
        public String m_266355_() { return name; }
    }
}
