// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, DamageScaling scaling, float exhaustion, DamageEffects effects) {
    public DamageType(String msgId, float exhaustion) { this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion, DamageEffects.HURT); }

}
