// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5);

    private final String name;
    private final int durabilityMultiplier;

    ArmorMaterials(String name, int durabilityMultiplier) {
        this.name = name; this.durabilityMultiplier = durabilityMultiplier;
    }

    public int m_266425_(ArmorItem.Type t) { return new int[]{11, 16, 15, 13}[3 - t.ordinal()] * durabilityMultiplier; }
    public String m_6082_() { return name; }
}
