// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.util.profiling;

/** Timing sections; nothing is measured here. */
public interface ProfilerFiller {
    /** push */
    void m_6180_(String name);
    /** pop */
    void m_7238_();
}
