/*
 * Builds the Byakugan post chain, feeds its uniforms and owns a separate entity-mask target.
 * remakeShader closes any earlier chain and loads the empty blank.json base. It then creates the
 * anime:byakugan_vision pass from the m_91385_ target into the chain's "swap" target, binds two
 * extra samplers and caches two uniforms before adding a blit from swap back. adjustShader only
 * writes through those cached uniforms. The mask is read through a supplier, so
 * prepareEntityMaskTarget can create or replace it after the chain is built.
 */
package org.galnetor.anime.client.shaders;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.tihyo.legends.LegendsMod;
import com.tihyo.legends.client.shaders.LegendsShader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Byakugan post effect: one pass that reads the scene depth and an entity mask,
 * followed by a blit back to the main target.
 */
public class ByakuganVisionShader extends LegendsShader {

    private PostPass byakuganVision;
    private PostPass blit;
    private AbstractUniform progressUniform;
    private AbstractUniform inWaterUniform;

    private RenderTarget entityMaskTarget;
    /**
     * -1 means no mask exists yet; no window size equals it, so the first prepareEntityMaskTarget
     * call always builds the target.
     */
    private int entityMaskWidth = -1;
    private int entityMaskHeight = -1;

    public String getName() {
        return "byakugan_vision";
    }

    @Override
    public void adjustShader(float progress) {
        progress = Mth.m_14036_(progress, 0.0f, 1.0f);
        // The uniforms are null before the first successful remakeShader and after a failed one,
        // so adjusting is then a no-op.
        if (progressUniform != null) {
            progressUniform.m_5985_(progress);
        }
        if (inWaterUniform != null) {
            var mc = Minecraft.m_91087_();
            inWaterUniform.m_142617_(mc.f_91074_ != null && mc.f_91074_.m_5842_() ? 1 : 0);
        }
    }

    @Override
    public void remakeShader(Minecraft mc) {
        // The old chain is closed and cleared first, so a rebuild never keeps two chains and a
        // failure below leaves none.
        if (postChain != null) {
            postChain.close();
            postChain = null;
        }

        // The base chain is empty; the passes are added to it below.
        ResourceLocation emptyChain = ResourceLocation.fromNamespaceAndPath("anime", "shaders/blank.json");

        try {
            postChain = new PostChain(mc.m_91097_(), mc.m_91098_(), mc.m_91385_(), emptyChain);

            RenderTarget swap = postChain.m_110036_("swap");

            byakuganVision = postChain.m_110042_("anime:byakugan_vision", mc.m_91385_(), swap);
            // Both samplers take suppliers that are evaluated when read, not now: depth comes from
            // whatever m_91385_ returns at that moment, and the mask yields 0 until
            // prepareEntityMaskTarget has created it.
            byakuganVision.m_110069_(
                "DiffuseDepthSampler",
                () -> mc.m_91385_().m_83980_(),
                displayWidth,
                displayHeight
            );
            byakuganVision.m_110069_(
                "EntityMaskSampler",
                () -> entityMaskTarget != null ? entityMaskTarget.m_83975_() : 0,
                displayWidth,
                displayHeight
            );
            progressUniform = byakuganVision.m_110074_().m_108960_("Progress");
            inWaterUniform = byakuganVision.m_110074_().m_108960_("InWater");

            blit = postChain.m_110042_("blit", swap, mc.m_91385_());

            postChain.m_110025_(mc.m_91268_().m_85441_(), mc.m_91268_().m_85442_());
        } catch (Exception e) {
            // Every cached handle is cleared so adjustShader and callers that null-check postChain
            // see no effect rather than a half-built chain.
            LegendsMod.LOGGER.warn("Failed to load " + getName() + " shader", e);
            if (postChain != null) {
                postChain.close();
            }
            postChain = null;
            byakuganVision = null;
            blit = null;
            progressUniform = null;
            inWaterUniform = null;
        }
    }

    /**
     * The mask is rebuilt only when missing or when the m_91268_ size differs from the recorded
     * one; going from 1920x1080 to 1280x720 frees the old target with m_83930_ and makes a new
     * one, while an unchanged size reuses it.
     */
    public RenderTarget prepareEntityMaskTarget(Minecraft mc) {
        int width = mc.m_91268_().m_85441_();
        int height = mc.m_91268_().m_85442_();
        if (entityMaskTarget == null || entityMaskWidth != width || entityMaskHeight != height) {
            if (entityMaskTarget != null) {
                entityMaskTarget.m_83930_();
            }
            entityMaskTarget = new TextureTarget(width, height, true, Minecraft.f_91002_);
            entityMaskTarget.m_83931_(0.0f, 0.0f, 0.0f, 0.0f);
            entityMaskWidth = width;
            entityMaskHeight = height;
        }
        entityMaskTarget.m_83954_(Minecraft.f_91002_);
        return entityMaskTarget;
    }

    public int maxTicks() {
        return 10;
    }
}
