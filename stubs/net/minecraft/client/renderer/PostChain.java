// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** A post chain whose json is not read; passes and temp targets are kept, processing draws nothing. */
public class PostChain implements AutoCloseable {
    private final RenderTarget screenTarget;
    private final ResourceLocation location;
    private final List<PostPass> passes = new ArrayList<>();
    private final Map<String, RenderTarget> targets = new HashMap<>();
    public int processed;
    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget screenTarget, ResourceLocation location) throws IOException {
        this.screenTarget = screenTarget; this.location = location;
    }
    /**
     * Makes a screen-sized target for an unknown name, unlike Minecraft, which returns only
     * targets declared in the json and null otherwise.
     */
    public RenderTarget m_110036_(String name) { return targets.computeIfAbsent(name, n -> new TextureTarget(screenTarget.f_83915_, screenTarget.f_83916_, true, false)); }
    public PostPass m_110042_(String name, RenderTarget in, RenderTarget out) throws IOException { PostPass p = new PostPass(name, in, out); passes.add(p); return p; }
    public void m_110025_(int width, int height) { for (RenderTarget t : targets.values()) t.m_83941_(width, height, false); }
    public void m_110023_(float partialTick) { processed++; for (PostPass p : passes) p.m_110065_(partialTick); }
    public void close() { passes.forEach(PostPass::close); passes.clear(); }
}
