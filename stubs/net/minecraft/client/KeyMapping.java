// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

/** A key binding whose state the host sets: m_7249_ (setDown) and click() (one press to consume). */
public class KeyMapping {
    private final String name, category;
    private final int key;
    private boolean down;
    private int clickCount;
    public KeyMapping(String name, int key, String category) { this.name = name; this.key = key; this.category = category; }
    public boolean m_90857_() { return down; }
    public boolean m_90859_() { if (clickCount == 0) return false; clickCount--; return true; }
    public void m_7249_(boolean down) { this.down = down; }
    /** Host entry: one press (counted for consumeClick), leaving the key down until m_7249_(false). */
    public void click() { clickCount++; down = true; }
    public Component m_90863_() { return Component.m_237113_(name.substring(name.lastIndexOf('.') + 1).toUpperCase()); }
    public String toString() { return name; }
}
