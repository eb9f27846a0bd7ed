/*
 * Builds the custom render types for chakra and Byakugan drawing, each once, as static fields set
 * when the class is first loaded. The chakra cloak and the two Byakugan entity types read their
 * shaders from AnimeShaders through suppliers; the line, body and water types assemble their
 * states from shard constants they inherit by extending RenderStateShard. The nested
 * KuramaChakraPartRenderer is the only member that draws anything, handing a KuramaChakraObject to
 * that object's own renderer.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

import org.galnetor.anime.client.AnimeShaders;
import org.galnetor.anime.client.object.KuramaChakraObject;

public class AnimeRenderTypes {

    /**
     * All six types are built during class initialization, so an exception in any create method
     * stops the whole class from loading.
     */
    public static final RenderType CHAKRA_CLOAK_SHADER = createChakraCloakShader();
    public static final RenderType BYAKUGAN_CHAKRA_LINES = ByakuganLineRenderType.create();
    public static final RenderType BYAKUGAN_THROUGH_WALL_BODY = ByakuganBodyRenderType.create();
    public static final RenderType BYAKUGAN_WATER_SURFACE = ByakuganWaterSurfaceRenderType.create();
    public static final RenderType BYAKUGAN_ENTITY_MASK = ByakuganEntityMaskRenderType.create();
    public static final RenderType BYAKUGAN_ENTITY_DARK_BLUE = ByakuganEntityDarkRenderType.create();


    private static RenderType createChakraCloakShader() {
        RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                // Standard alpha transparency.
                .m_110685_(new RenderStateShard.TransparencyStateShard(
                        "translucent_transparency",
                        () -> {
                            RenderSystem.enableBlend();
                            // Color blends by source alpha while the stored alpha is the source
                            // alpha alone: a fragment with alpha 0.25 gives 0.25 of its color plus
                            // 0.75 of what is already there, and stores 0.25.
                            RenderSystem.blendFuncSeparate(
                                    GlStateManager.SourceFactor.SRC_ALPHA,
                                    GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                                    GlStateManager.SourceFactor.ONE,
                                    GlStateManager.DestFactor.ZERO
                            );
                        },
                        () -> {
                            // Resets blending after the cloak draws so later render types start
                            // from the default blend state.
                            RenderSystem.disableBlend();
                            RenderSystem.defaultBlendFunc();
                        }
                ))
                // No culling, so back faces of the cloak volume render too.
                .m_110661_(new RenderStateShard.CullStateShard(false))
                // Do not ignore vanilla dynamic lighting completely.
                .m_110671_(new RenderStateShard.LightmapStateShard(true))
                // Normal vanilla entity hurt overlay stays compatible.
                .m_110677_(new RenderStateShard.OverlayStateShard(true))
                .m_173292_(new RenderStateShard.ShaderStateShard(AnimeShaders::getChakraCloakShader))
                .m_110691_(false);

        // The cloak, entity mask and entity dark types share this vertex format and pass true for
        // both flags; the line type passes false for both, and the body and water types pass false
        // then true.
        return RenderType.m_173215_(
                "anime_chakra_cloak",
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS,
                256,
                true,
                true,
                state
        );
    }
    /**
     * Holds no state, so one instance can be shared; the pose, buffers and light come straight
     * from the caller.
     */
    public static class KuramaChakraPartRenderer {
        public void render(PoseStack poseStack, KuramaChakraObject object, MultiBufferSource bufferSource, int packedLight) {
            // Render and apply textures immediately
            object.getRenderer().render(object, poseStack, bufferSource, packedLight);
            // This ensures textures get applied before next render
            bufferSource.m_6299_(RenderType.m_110469_());
        }
    }

    /**
     * Extends RenderStateShard only so create() can name inherited shard constants directly; the
     * private constructor is never called here.
     */
    private static class ByakuganLineRenderType extends RenderStateShard {
        private ByakuganLineRenderType() { super("byakugan_line_state", () -> {}, () -> {}); }

        private static RenderType create() {
            RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                    .m_173292_(f_173095_)
                    .m_110673_(new RenderStateShard.LineStateShard(OptionalDouble.of(6.0)))
                    .m_110669_(f_110119_)
                    .m_110685_(f_110139_)
                    .m_110687_(f_110115_)
                    .m_110661_(f_110110_)
                    .m_110663_(f_110111_)
                    .m_110691_(false);

            return RenderType.m_173215_("anime_byakugan_chakra_lines", DefaultVertexFormat.f_166851_, VertexFormat.Mode.LINES, 256, false, false, state);
        }
    }

    private static class ByakuganBodyRenderType extends RenderStateShard {
        private ByakuganBodyRenderType() { super("byakugan_body_state", () -> {}, () -> {}); }

        private static RenderType create() {
            RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                    .m_173292_(f_173104_)
                    .m_110669_(f_110119_)
                    .m_110685_(f_110139_)
                    .m_110687_(f_110115_)
                    .m_110661_(f_110110_)
                    .m_110663_(f_110111_)
                    .m_110691_(false);

            return RenderType.m_173215_("anime_byakugan_through_wall_body", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true, state);
        }
    }

    private static class ByakuganWaterSurfaceRenderType extends RenderStateShard {
        private ByakuganWaterSurfaceRenderType() { super("byakugan_water_surface_state", () -> {}, () -> {}); }

        private static RenderType create() {
            // Identical to the through-wall body state except for the shard passed to m_110663_
            // (f_110113_ instead of f_110111_), so the water surface and body types differ only in
            // that one setting.
            RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173104_)
                        .m_110669_(f_110119_)
                        .m_110685_(f_110139_)
                        .m_110687_(f_110115_)
                        .m_110661_(f_110110_)
                        .m_110663_(f_110113_)
                        .m_110691_(false);

            return RenderType.m_173215_("anime_byakugan_water_surface", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true, state);
        }
    }

    /**
     * Same shape as ByakuganEntityDarkRenderType: both take a shader supplier from AnimeShaders,
     * use the f_110134_ transparency and turn lightmap and overlay on; only the shader and the
     * type name differ.
     */
    private static class ByakuganEntityMaskRenderType extends RenderStateShard {
        private ByakuganEntityMaskRenderType() { super("byakugan_entity_mask_state", () -> {}, () -> {}); }

        private static RenderType create() {
            RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                    .m_173292_(new ShaderStateShard(AnimeShaders::getByakuganEntityMaskShader))
                    .m_110685_(f_110134_)
                    .m_110687_(f_110115_)
                    .m_110661_(f_110110_)
                    .m_110663_(f_110111_)
                    .m_110671_(new LightmapStateShard(true))
                    .m_110677_(new OverlayStateShard(true))
                    .m_110691_(false);

            return RenderType.m_173215_("anime_byakugan_entity_mask", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true, state);
        }
    }

    private static class ByakuganEntityDarkRenderType extends RenderStateShard {
        private ByakuganEntityDarkRenderType() { super("byakugan_entity_dark_state", () -> {}, () -> {}); }

        private static RenderType create() {
            RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                    .m_173292_(new ShaderStateShard(AnimeShaders::getByakuganEntityDarkShader))
                    .m_110685_(f_110134_)
                    .m_110687_(f_110115_)
                    .m_110661_(f_110110_)
                    .m_110663_(f_110111_)
                    .m_110671_(new LightmapStateShard(true))
                    .m_110677_(new OverlayStateShard(true))
                    .m_110691_(false);

            return RenderType.m_173215_("anime_byakugan_entity_dark", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true, state);
        }
    }
}
