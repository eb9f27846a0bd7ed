// Stand-in for Just Enough Resources (jeresources): plain, only what the anime pack calls; registrations are kept so the host can print them.
package jeresources.api;

import net.minecraft.world.level.Level;

public interface IJERAPI {
    IMobRegistry getMobRegistry();
    Level getLevel();
}
