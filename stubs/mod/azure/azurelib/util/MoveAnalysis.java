// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.util;

import net.minecraft.world.entity.Entity;

/** Tells whether the entity moved since the last update. */
public class MoveAnalysis {
    private final Entity entity;
    private double lastX, lastY, lastZ;
    private boolean horizontal;
    public MoveAnalysis(Entity entity) { this.entity = entity; lastX = entity.m_20185_(); lastY = entity.m_20186_(); lastZ = entity.m_20189_(); }
    public void update() {
        double x = entity.m_20185_(), y = entity.m_20186_(), z = entity.m_20189_();
        horizontal = Math.abs(x - lastX) > 1.0E-4 || Math.abs(z - lastZ) > 1.0E-4;
        lastX = x; lastY = y; lastZ = z;
    }
    public boolean isMovingHorizontally() { return horizontal; }
}
