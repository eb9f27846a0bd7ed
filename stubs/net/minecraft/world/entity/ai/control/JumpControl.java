// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl implements Control {
    protected final Mob f_24897_;
    protected boolean f_24898_;
    public JumpControl(Mob mob) { f_24897_ = mob; }
    public void m_24901_() { f_24898_ = true; }
    public void m_8124_() { f_24897_.m_6862_(f_24898_); f_24898_ = false; }
}
