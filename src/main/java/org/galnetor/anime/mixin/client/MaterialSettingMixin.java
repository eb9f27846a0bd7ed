/*
 * Sets Photon MaterialSetting's protected depthTest flag to true at the start of every pre call,
 * so any configured value is overwritten before pre uses it. Remapping is off because the target
 * is library code.
 */
package org.galnetor.anime.mixin.client;

import com.lowdragmc.photon.client.gameobject.emitter.data.MaterialSetting;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MaterialSetting.class, remap = false)
public abstract class MaterialSettingMixin {
    @Shadow
    protected boolean depthTest;

    @Inject(method = "pre", at = @At("HEAD"))
    private void anime$forceDepthTesting(CallbackInfo ci) {
        this.depthTest = true;
    }
}
