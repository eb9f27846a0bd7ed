/*
 * Villagers whose persistent data holds a true AnimeDragonMerchant flag get false from canRestock,
 * and their restock does nothing, so their trades are never replenished. Villagers without the
 * flag run both methods unchanged.
 */
package org.galnetor.anime.mixin.common;

import net.minecraft.world.entity.npc.Villager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Villager.class)
public class DragonBallMerchantMixin {
    @Inject(method = "canRestock", at = @At("HEAD"), cancellable = true)
    private void anime$oneTimeDragonBallOffer(CallbackInfoReturnable<Boolean> callback) {
        if (((Villager) (Object) this).getPersistentData().m_128471_("AnimeDragonMerchant")) {
            callback.setReturnValue(false);
        }
    }

    /**
     * The flag is checked again here, so restock stays a no-op even when it runs without a
     * canRestock check.
     */
    @Inject(method = "restock", at = @At("HEAD"), cancellable = true)
    private void anime$preventDragonBallRestock(CallbackInfo callback) {
        if (((Villager) (Object) this).getPersistentData().m_128471_("AnimeDragonMerchant")) {
            callback.cancel();
        }
    }
}
