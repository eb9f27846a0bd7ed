/*
 * Holds the three Anime post effects and rebuilds them on every resource reload. The constructor
 * creates each shader and stores itself in a static field, so getInstance returns null before any
 * manager exists and the most recently constructed one afterwards. A reload calls remakeShader on
 * the effects in a fixed order, handing each the same Minecraft instance the manager was built
 * with.
 */
package org.galnetor.anime.client.shaders;

import com.tihyo.legends.client.shaders.LegendsShader;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import org.jetbrains.annotations.NotNull;

/**
 * Rebuilds every Anime post-chain effect on resource reload.
 */
public class AnimeShaderManager implements ResourceManagerReloadListener {

    private static AnimeShaderManager INSTANCE;

    private final Minecraft mc;

    public final LegendsShader byakuganVisionShader;
    public final LegendsShader staticVoidShader;
    public final LegendsShader shackleStakesShader;

    public AnimeShaderManager(@NotNull Minecraft mc) {
        INSTANCE = this;
        this.mc = mc;

        this.byakuganVisionShader = new ByakuganVisionShader();
        this.staticVoidShader = new StaticVoidShader();
        this.shackleStakesShader = new ShackleStakesShader();
    }

    @Override
    public void m_6213_(@NotNull ResourceManager resourceManager) {
        // Make sure the main render target has a stencil buffer before the chains are rebuilt.
        if (!this.mc.m_91385_().isStencilEnabled()) {
            this.mc.m_91385_().enableStencil();
        }

        byakuganVisionShader.remakeShader(this.mc);
        staticVoidShader.remakeShader(this.mc);
        shackleStakesShader.remakeShader(this.mc);
    }

    /**
     * May return null, so callers such as StaticVoidClientState null-check the result before
     * touching any shader.
     */
    public static AnimeShaderManager getInstance() {
        return INSTANCE;
    }
}
