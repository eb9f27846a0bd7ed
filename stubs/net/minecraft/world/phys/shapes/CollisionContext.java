// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext m_82749_() { return new CollisionContext() { }; }
    static CollisionContext m_82750_(Entity e) { return new CollisionContext() { }; }
}
