// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_;
    public boolean f_35935_;
    public boolean f_35936_;
    public boolean f_35937_;
    public boolean f_146793_ = true;
    private float flyingSpeed = 0.05F;
    private float walkingSpeed = 0.1F;

    public float m_35942_() { return flyingSpeed; }

    public void m_35943_(float speed) { this.flyingSpeed = speed; }

    public float m_35947_() { return walkingSpeed; }

    public void m_35948_(float speed) { this.walkingSpeed = speed; }
}
