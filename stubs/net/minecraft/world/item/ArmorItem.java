// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/**
 * Unlike the game's ArmorItem, wearing this gives no armour or toughness, and right-clicking it
 * does not equip it.
 */
public class ArmorItem extends Item {
    protected final Type f_265916_; // type
    protected final ArmorMaterial f_40384_; // material

    public ArmorItem(ArmorMaterial material, Type type, Item.Properties p) {
        super(p.m_41499_(material.m_266425_(type)));
        this.f_40384_ = material; this.f_265916_ = type;
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() { return f_265916_.m_266308_(); }
    /** getMaterial */
    public ArmorMaterial m_40401_() { return f_40384_; }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"), CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"), BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;
        Type(EquipmentSlot slot, String name) { this.slot = slot; this.name = name; }
        /** getSlot */
        public EquipmentSlot m_266308_() { return slot; }
    }
}
