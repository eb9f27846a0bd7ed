// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.npc;

public final class VillagerType {
    public static final VillagerType f_35821_ = new VillagerType("plains"); // PLAINS
    private final String name;
    public VillagerType(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
