/*
 * Adds optional geometry-shader support to ShaderInstance. While the constructor runs, the
 * redirected createProgram call first loads a program named by the shader JSON's "geometry" entry,
 * then creates the program as before. When attachToProgram returns, that geometry program is
 * attached as well, so it must have been loaded by the constructor first.
 */
package org.galnetor.anime.mixin.client;

import com.google.gson.JsonObject;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.shaders.Program;
import com.mojang.blaze3d.shaders.ProgramManager;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.util.GsonHelper;

import org.galnetor.anime.client.IProgramType;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ShaderInstance.class)
public abstract class ShaderInstanceMixin {

    /**
     * Stays null when the JSON has no "geometry" entry, which makes the attach step do nothing.
     */
    @Unique
    private Program anime$geometryShader;

    /**
     * Shadow stub: the mixin links calls to the real static method, so this body never runs.
     */
    @Shadow
    private static Program m_173340_(ResourceProvider resourceProvider, Program.Type programType, String string) {
        return null;
    }

    @Redirect(method = "<init>(Lnet/minecraft/server/packs/resources/ResourceProvider;Lnet/minecraft/resources/ResourceLocation;Lcom/mojang/blaze3d/vertex/VertexFormat;)V", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/shaders/ProgramManager;createProgram()I"))
    private int createGeometryShader(@Local(ordinal = 0) ResourceProvider resourceProvider, @Local(ordinal = 0) JsonObject json) throws IOException {
        if (json.has("geometry")) {
            String s = GsonHelper.m_13906_(json, "geometry");
            // The cast through Object lets the compiler accept casting the enum constant to an
            // interface it does not declare.
            anime$geometryShader = m_173340_(resourceProvider, ((IProgramType)(Object)Program.Type.FRAGMENT).getGeometryType(), s);
        }
        // Still creates and returns the program id, so the constructor continues as it would
        // without the redirect.
        return ProgramManager.m_85577_();
    }

    @Inject(method = "attachToProgram", at = @At("RETURN"))
    private void attachGeoShader(CallbackInfo ci) {
        if (anime$geometryShader != null) {
            anime$geometryShader.m_166610_((ShaderInstance)(Object)this);
        }
    }
}
