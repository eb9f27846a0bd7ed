// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

/** Named render states; setup/clear run nothing here since nothing is drawn. */
public abstract class RenderStateShard {
    protected final String f_110133_;
    private final Runnable setup, clear;
    public RenderStateShard(String name, Runnable setup, Runnable clear) { f_110133_ = name; this.setup = setup; this.clear = clear; }
    public String toString() { return f_110133_; }

    /**
     * The state runnables here are all empty, unlike Minecraft, where they switch blending and
     * view offset on and off.
     */
    protected static final TransparencyStateShard f_110134_ = new TransparencyStateShard("no_transparency", () -> {}, () -> {});
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency", () -> {}, () -> {});
    /**
     * These suppliers give null here, unlike Minecraft, where each returns a shader from the game
     * renderer.
     */
    protected static final ShaderStateShard f_173095_ = new ShaderStateShard(() -> null);
    protected static final ShaderStateShard f_173104_ = new ShaderStateShard(() -> null);
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    protected static final DepthTestStateShard f_110111_ = new DepthTestStateShard("always", 519);
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=", 515);
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);
    protected static final LayeringStateShard f_110119_ = new LayeringStateShard("view_offset_z_layering", () -> {}, () -> {});

    public static class BooleanStateShard extends RenderStateShard {
        protected final boolean enabled;
        /**
         * toString gives only the name, unlike Minecraft, which adds the enabled flag in brackets.
         */
        public BooleanStateShard(String name, Runnable setup, Runnable clear, boolean enabled) { super(name, setup, clear); this.enabled = enabled; }
    }
    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }
    public static class ShaderStateShard extends RenderStateShard {
        private final java.util.Optional<Supplier<ShaderInstance>> shader;
        public ShaderStateShard(Supplier<ShaderInstance> shader) { super("shader", () -> {}, () -> {}); this.shader = java.util.Optional.of(shader); }
        public ShaderStateShard() { super("shader", () -> {}, () -> {}); shader = java.util.Optional.empty(); }
    }
    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard() { super("texture", () -> {}, () -> {}); }
    }
    public static class TextureStateShard extends EmptyTextureStateShard {
        private final ResourceLocation texture;
        /**
         * Blur and mipmap are ignored and the texture is never bound, unlike Minecraft, which
         * binds it with them on setup.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) { this.texture = texture; }
    }
    public static class LightmapStateShard extends BooleanStateShard {
        public LightmapStateShard(boolean on) { super("lightmap", () -> {}, () -> {}, on); }
    }
    public static class OverlayStateShard extends BooleanStateShard {
        public OverlayStateShard(boolean on) { super("overlay", () -> {}, () -> {}, on); }
    }
    public static class CullStateShard extends BooleanStateShard {
        public CullStateShard(boolean on) { super("cull", () -> {}, () -> {}, on); }
    }
    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String name, int func) { super("depth_test", () -> {}, () -> {}); }
    }
    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean color, boolean depth) { super("write_mask_state", () -> {}, () -> {}); }
    }
    public static class LayeringStateShard extends RenderStateShard {
        public LayeringStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }
    public static class OutputStateShard extends RenderStateShard {
        public OutputStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }
    public static class TexturingStateShard extends RenderStateShard {
        public TexturingStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }
    public static class LineStateShard extends RenderStateShard {
        public LineStateShard(OptionalDouble width) { super("line_width", () -> {}, () -> {}); }
    }
}
