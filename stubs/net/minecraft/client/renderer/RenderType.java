// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** A named render type; its states are kept only as names. */
public abstract class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear); this.format = format; this.mode = mode;
    }
    public String toString() { return "RenderType[" + f_110133_ + ":" + format + "]"; }

    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int size, boolean crumbling, boolean sort, CompositeState state) {
        return new CompositeRenderType(name, format, mode, size, crumbling, sort, state);
    }
    /**
     * The texture argument is dropped and each call builds a new object, unlike Minecraft, which
     * binds the texture in the state and reuses one type per texture; two calls with one texture
     * give distinct types here.
     */
    private static RenderType entity(String name, Object texture) { return m_173215_(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false, CompositeState.m_110628_().m_110691_(true)); }
    private static RenderType plain(String name) { return m_173215_(name, DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 256, false, false, CompositeState.m_110628_().m_110691_(false)); }

    /**
     * Minecraft returns one shared constant for each of these chunk layers, but this stub builds a
     * new object per call.
     */
    public static RenderType m_110457_() { return plain("cutout"); }
    public static RenderType m_110466_() { return plain("translucent"); }
    public static RenderType m_110469_() { return plain("translucent_moving_block"); }
    public static RenderType m_110446_(ResourceLocation t) { return entity("entity_cutout", t); }
    public static RenderType m_110443_(ResourceLocation t, boolean outline) { return entity("entity_cutout_no_cull", t); }
    public static RenderType m_110458_(ResourceLocation t) { return entity("entity_cutout_no_cull", t); }
    public static RenderType m_110473_(ResourceLocation t) { return entity("entity_translucent", t); }
    public static RenderType m_110460_(ResourceLocation t, boolean outline) { return entity("entity_smooth_cutout", t); }
    public static RenderType m_110470_(ResourceLocation t) { return entity("entity_decal", t); }
    public static RenderType m_110431_(ResourceLocation t) { return entity("armor_cutout_no_cull", t); }
    public static RenderType m_110488_(ResourceLocation t) { return entity("eyes", t); }
    public static RenderType m_234338_(ResourceLocation t) { return entity("entity_translucent_emissive", t); }
    public static RenderType m_110494_(ResourceLocation t) { return entity("entity_shadow", t); }
    public static RenderType m_110502_() { return entity("lightning", null); }
    public static RenderType m_110504_() { return m_173215_("lines", DefaultVertexFormat.f_166850_, VertexFormat.Mode.LINES, 256, false, false, CompositeState.m_110628_().m_110691_(false)); }

    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;
        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int size, boolean crumbling, boolean sort, CompositeState state) {
            // Setup and clear do nothing here, whereas Minecraft's composite type applies and
            // resets its state shards around drawing.
            super(name, format, mode, size, crumbling, sort, () -> {}, () -> {}); this.state = state;
        }
    }

    public static final class CompositeState {
        final List<RenderStateShard> states;
        final boolean outline;
        private CompositeState(List<RenderStateShard> states, boolean outline) { this.states = states; this.outline = outline; }
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            private final List<RenderStateShard> states = new ArrayList<>();
            private CompositeStateBuilder add(RenderStateShard s) { states.add(s); return this; }
            public CompositeStateBuilder m_173290_(EmptyTextureStateShard s) { return add(s); }
            public CompositeStateBuilder m_173292_(ShaderStateShard s) { return add(s); }
            public CompositeStateBuilder m_110685_(TransparencyStateShard s) { return add(s); }
            public CompositeStateBuilder m_110663_(DepthTestStateShard s) { return add(s); }
            public CompositeStateBuilder m_110661_(CullStateShard s) { return add(s); }
            public CompositeStateBuilder m_110671_(LightmapStateShard s) { return add(s); }
            public CompositeStateBuilder m_110677_(OverlayStateShard s) { return add(s); }
            public CompositeStateBuilder m_110669_(LayeringStateShard s) { return add(s); }
            public CompositeStateBuilder m_110687_(WriteMaskStateShard s) { return add(s); }
            public CompositeStateBuilder m_110673_(LineStateShard s) { return add(s); }
            public CompositeState m_110691_(boolean outline) { return new CompositeState(List.copyOf(states), outline); }
        }
    }
}
