// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0, 0, "mainhand"), OFFHAND(Type.HAND, 1, 5, "offhand"), FEET(Type.ARMOR, 0, 1, "feet"),
    LEGS(Type.ARMOR, 1, 2, "legs"), CHEST(Type.ARMOR, 2, 3, "chest"), HEAD(Type.ARMOR, 3, 4, "head");

    private final Type type;
    private final int index, filterFlag;
    private final String name;

    EquipmentSlot(Type type, int index, int filterFlag, String name) {
        this.type = type;
        this.index = index;
        this.filterFlag = filterFlag;
        this.name = name;
    }

    public Type m_20743_() { return type; }

    public int m_20749_() { return index; }

    public enum Type { HAND, ARMOR }
}
