/*
 * Builds the mod's custom render types and holds the shader programs they draw with.
 * onRegisterShaders compiles six shader programs from resources and stores each in a static field
 * through its registration callback, then rebuilds the three render types. Each render type
 * reaches its shader only through a getter passed as a method reference, so building a render type
 * before the shaders exist is fine, but drawing with it is not. The getters throw until their
 * shader's callback has run, so every draw depends on a prior RegisterShadersEvent.
 */
package org.galnetor.anime.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterShadersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnimeShaders {

    /**
     * Set only by the callbacks in onRegisterShaders and null until then; it stays null if a
     * shader registered earlier in the same try block fails to load.
     */
    private static ShaderInstance chakraCloakShader;
    private static ShaderInstance chakraCloakArmShader;
    private static ShaderInstance auraShader;
    private static ShaderInstance circleAura;
    private static ShaderInstance byakuganEntityMaskShader;
    private static ShaderInstance byakuganEntityDarkShader;

    public static final Logger LOGGER = LoggerFactory.getLogger("Anime Mod: Shaders");

    /**
     * Built at class load. Construction never touches a shader field, because the ShaderStateShard
     * only holds AnimeShaders::getChakraCloakArmShader, so loading this class before shaders are
     * registered does not throw.
     */
    @OnlyIn(Dist.CLIENT)
    public static RenderType CHAKRA_CLOAK_ARM_SHADER = createChakraCloakShader();

    @OnlyIn(Dist.CLIENT)
    public static RenderType AURA = createAura();

    @OnlyIn(Dist.CLIENT)
    public static RenderType CIRCLE_AURA = createCircleAura();

    @OnlyIn(Dist.CLIENT)
    public static RenderType createChakraCloakShader(){
        // Alpha-blended Kurama arm texture, drawn double-sided (culling off) with lightmap and
        // overlay enabled.
        RenderType.CompositeState reqs = RenderType.CompositeState.m_110628_()
                .m_173290_(new RenderStateShard.TextureStateShard(new ResourceLocation("anime", "textures/chakra/kurama_arms.png"), false, false))
                .m_110685_(new RenderStateShard.TransparencyStateShard("translucent_transparency", () -> {

                    RenderSystem.m_69478_();
                    // Source-alpha blending for colour, while the alpha channel takes the source
                    // value outright (ONE, ZERO).
                    RenderSystem.m_69416_(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
                }, () -> {

                    // The second runnable is the clear step the shard runs after drawing, undoing
                    // the setup above so later batches are unaffected.
                    RenderSystem.m_69461_();
                    RenderSystem.m_69453_();

                }))
                .m_110661_(new RenderStateShard.CullStateShard(false))
                .m_110671_(new RenderStateShard.LightmapStateShard(true))
                .m_110677_(new RenderStateShard.OverlayStateShard(true))
                .m_173292_(new RenderStateShard.ShaderStateShard(AnimeShaders::getChakraCloakArmShader))
                .m_110691_(false);
        // The vertex format must match the one chakra_cloak_shader_arm is compiled with in
        // onRegisterShaders; 256 is the initial buffer size.
        return RenderType.m_173215_("anime_chakra_cloak_arm", DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS, 256, true, true, reqs);
    }

    @OnlyIn(Dist.CLIENT)
    public static RenderType createAura(){
        // Untextured, because the aura shader gets no texture shard. The write mask keeps colour
        // writes but turns off depth writes, so overlapping aura quads do not hide one another.
        RenderType.CompositeState reqs = RenderType.CompositeState.m_110628_()
                .m_110685_(new RenderStateShard.TransparencyStateShard("translucent_transparency", () -> {

                    RenderSystem.m_69478_();
                    // ONE, ONE is additive blending: colours are summed, so black adds nothing and
                    // stacked layers brighten. For example, a 0.3 red layer drawn twice over 0.2
                    // red gives 0.8.
                    RenderSystem.m_69408_(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
                }, () -> {

                    RenderSystem.m_69461_();
                    RenderSystem.m_69453_();

                }))
                .m_110661_(new RenderStateShard.CullStateShard(false))
                .m_110687_(new RenderStateShard.WriteMaskStateShard(true, false))
                .m_110671_(new RenderStateShard.LightmapStateShard(false))
                .m_110677_(new RenderStateShard.OverlayStateShard(false))
                .m_173292_(new RenderStateShard.ShaderStateShard(AnimeShaders::getAuraShader))
                .m_110691_(true);
        return RenderType.m_173215_("aura", DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS, 256, true, true, reqs);
    }

    @OnlyIn(Dist.CLIENT)
    public static RenderType createCircleAura(){
        // Same additive setup as createAura, but textured with aura.png and keeping the default
        // depth writes.
        RenderType.CompositeState reqs = RenderType.CompositeState.m_110628_()
                .m_173290_(new RenderStateShard.TextureStateShard(new ResourceLocation("anime", "textures/aura.png"), false, false))
                .m_110685_(new RenderStateShard.TransparencyStateShard("translucent_transparency", () -> {

                    RenderSystem.m_69478_();
                    RenderSystem.m_69408_(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
                }, () -> {

                    RenderSystem.m_69461_();
                    RenderSystem.m_69453_();

                }))
                .m_110661_(new RenderStateShard.CullStateShard(false))
                .m_110671_(new RenderStateShard.LightmapStateShard(false))
                .m_110677_(new RenderStateShard.OverlayStateShard(false))
                .m_173292_(new RenderStateShard.ShaderStateShard(AnimeShaders::getCircleAura))
                .m_110691_(true);
        // Uses the second vertex format and TRIANGLES, unlike the other two. Both must agree with
        // the position_color shader stored in circleAura, which is compiled with that same format.
        return RenderType.m_173215_("circle_aura", DefaultVertexFormat.f_85815_,
                VertexFormat.Mode.TRIANGLES, 256, true, true, reqs);
    }

    /**
     * Each ShaderInstance is built here from the resource provider, which is where the IOException
     * can arise. The lambda stores the finished program for its matching getter.
     */
    public static void onRegisterShaders(RegisterShadersEvent event) {
        try {
            event.registerShader(new ShaderInstance(event.getResourceProvider(), new ResourceLocation("anime", "chakra_cloak_shader"), DefaultVertexFormat.f_85812_), shader -> {
                chakraCloakShader = shader;
            });
            event.registerShader(new ShaderInstance(event.getResourceProvider(), new ResourceLocation("anime", "chakra_cloak_shader_arm"), DefaultVertexFormat.f_85812_), shader -> {
                chakraCloakArmShader = shader;
            });
            event.registerShader(new ShaderInstance(event.getResourceProvider(), new ResourceLocation("anime","aura"), DefaultVertexFormat.f_85812_), shader -> {
                auraShader = shader;
            });
            // The location has no namespace, so this is the game's own position_color program, not
            // a mod resource.
            event.registerShader(new ShaderInstance(event.getResourceProvider(), new ResourceLocation("position_color"), DefaultVertexFormat.f_85815_), shader -> {
                circleAura = shader; 
            });
            // Same format as the byakugan entity mask and dark render types in AnimeRenderTypes.
            event.registerShader(new ShaderInstance(event.getResourceProvider(), new ResourceLocation("anime", "byakugan_entity_mask"), DefaultVertexFormat.f_85812_), shader -> {
                byakuganEntityMaskShader = shader;
            });
            event.registerShader(new ShaderInstance(event.getResourceProvider(), new ResourceLocation("anime", "byakugan_entity_dark"), DefaultVertexFormat.f_85812_), shader -> {
                byakuganEntityDarkShader = shader;
            });
        } catch (IOException err) {
            // A failure skips the rest of the block. Every shader after the failing one stays null
            // and its getter will throw, while those registered before it are kept.
            LOGGER.warn(err.getMessage());
        }
        // Rebuilt after the try, so it runs whether or not a shader failed. The new render types
        // still hold only getter references.
        AURA = createAura();
        CIRCLE_AURA = createCircleAura();
        CHAKRA_CLOAK_ARM_SHADER = createChakraCloakShader();
    }

    public static ShaderInstance getChakraCloakShader() {
        // Null until the callback in onRegisterShaders has run. A draw before then, or after this
        // shader failed to load, fails here instead of drawing with no program.
        if (chakraCloakShader == null) {
            throw new IllegalArgumentException("Tried getting Chakra Cloak Shader before it was compiled");
        }
        return chakraCloakShader;
    }

    public static ShaderInstance getChakraCloakArmShader() {
        if (chakraCloakArmShader == null) {
            throw new IllegalArgumentException("Tried getting Chakra Cloak Shader before it was compiled");
        }
        return chakraCloakArmShader;
    }

    public static ShaderInstance getAuraShader() {
        if (auraShader == null) {
            throw new IllegalArgumentException("Tried getting Aura shader before it was compiled");
        }
        return auraShader;
    }

    public static ShaderInstance getCircleAura() {
        if (circleAura == null) {
            throw new IllegalArgumentException("Tried getting Sphere Aura shader before it was compiled");
        }
        return circleAura;
    }

    public static ShaderInstance getByakuganEntityMaskShader() {
        if (byakuganEntityMaskShader == null) {
            throw new IllegalArgumentException("Tried getting Byakugan Entity Mask shader before it was compiled");
        }
        return byakuganEntityMaskShader;
    }

    public static ShaderInstance getByakuganEntityDarkShader() {
        if (byakuganEntityDarkShader == null) {
            throw new IllegalArgumentException("Tried getting Byakugan Entity Dark shader before it was compiled");
        }
        return byakuganEntityDarkShader;
    }

}
