// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager extends ResourceProvider {
    enum Empty implements ResourceManager {
        INSTANCE;
        @Override public Optional<Resource> m_213713_(ResourceLocation id) { return Optional.empty(); }
    }
}
