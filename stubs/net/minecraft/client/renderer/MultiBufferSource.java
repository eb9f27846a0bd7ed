// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    static BufferSource m_109898_(BufferBuilder builder) { return new BufferSource(builder, Map.of()); }

    /** Hands out a consumer that keeps nothing; remembers which render types were asked for. */
    class BufferSource implements MultiBufferSource {
        protected final BufferBuilder f_109904_;
        public final Set<RenderType> requested = new LinkedHashSet<>();
        protected BufferSource(BufferBuilder builder, Map<RenderType, BufferBuilder> fixed) { f_109904_ = builder; }
        public VertexConsumer m_6299_(RenderType type) { requested.add(type); return f_109904_; }
        public void m_109912_(RenderType type) { }
    }
}
