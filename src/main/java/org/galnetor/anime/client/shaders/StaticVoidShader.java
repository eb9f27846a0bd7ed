/*
 * Builds and updates a one-pass post chain whose pass program is "anime:" plus getName(), so
 * ShackleStakesShader, which only overrides getName, loads "anime:shackle_stakes" with the same
 * Progress and Time uniforms. remakeShader follows the Byakugan pattern without extra samplers:
 * close the old chain, load the blank base, create the pass into swap, then blit swap back.
 */
package org.galnetor.anime.client.shaders;

import com.mojang.blaze3d.shaders.AbstractUniform;
import com.tihyo.legends.LegendsMod;
import com.tihyo.legends.client.shaders.LegendsShader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Single-pass post effect driven by progress and world time uniforms.
 */
public class StaticVoidShader extends LegendsShader {

    private PostPass staticVoidPass;
    private AbstractUniform progressUniform;
    private AbstractUniform timeUniform;

    public String getName() {
        return "static_void";
    }

    @Override
    public void adjustShader(float progress) {
        if (progressUniform != null) {
            progressUniform.m_5985_(Mth.m_14036_(progress, 0.0f, 1.0f));
        }
        if (timeUniform != null) {
            var mc = Minecraft.m_91087_();
            // Time is m_46467_ of f_91073_ plus the m_91296_ value, e.g. 1200 and 0.25 give
            // 1200.25; with no f_91073_ it is 0.
            float time = mc.f_91073_ == null ? 0.0f : mc.f_91073_.m_46467_() + mc.m_91296_();
            timeUniform.m_5985_(time);
        }
    }

    @Override
    public void remakeShader(Minecraft mc) {
        if (postChain != null) {
            postChain.close();
            postChain = null;
        }

        ResourceLocation emptyChain = ResourceLocation.fromNamespaceAndPath("anime", "shaders/blank.json");

        try {
            postChain = new PostChain(mc.m_91097_(), mc.m_91098_(), mc.m_91385_(), emptyChain);
            // The pass output and the later blit input are both looked up under the same "swap"
            // name.
            PostPass pass = postChain.m_110042_("anime:" + getName(), mc.m_91385_(), postChain.m_110036_("swap"));
            staticVoidPass = pass;
            progressUniform = pass.m_110074_().m_108960_("Progress");
            timeUniform = pass.m_110074_().m_108960_("Time");
            postChain.m_110042_("blit", postChain.m_110036_("swap"), mc.m_91385_());
            postChain.m_110025_(mc.m_91268_().m_85441_(), mc.m_91268_().m_85442_());
        } catch (Exception exception) {
            // All cached handles are cleared so adjustShader skips its writes and postChain
            // null-checks report no effect.
            LegendsMod.LOGGER.warn("Failed to load " + getName() + " shader", exception);
            if (postChain != null) {
                postChain.close();
            }
            postChain = null;
            staticVoidPass = null;
            progressUniform = null;
            timeUniform = null;
        }
    }

    public int maxTicks() {
        return 6;
    }
}
