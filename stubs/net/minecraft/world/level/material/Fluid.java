// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.material;

public class Fluid {
    final String name;
    private final FluidState state;
    Fluid(String name) { this.name = name; state = new FluidState(this); }
    public FluidState m_76145_() { return state; }
    @Override public String toString() { return name; }
}
