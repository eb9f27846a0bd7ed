// Stand-in for playerAnimator (dev.kosmx.playerAnim): plain, only what the anime pack calls; poses nothing.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/** Layers made for each client player on first use (the id's factory, else an empty ModifierLayer). */
public final class PlayerAnimationFactory {
    public static final PlayerAnimationFactory ANIMATION_DATA_FACTORY = new PlayerAnimationFactory();
    private final Map<ResourceLocation, Map.Entry<Integer, Function<AbstractClientPlayer, IAnimation>>> factories = new LinkedHashMap<>();
    public void registerFactory(ResourceLocation id, int priority, Function<AbstractClientPlayer, IAnimation> factory) { factories.put(id, Map.entry(priority, factory)); }
    public Map.Entry<Integer, Function<AbstractClientPlayer, IAnimation>> get(ResourceLocation id) { return factories.get(id); }
}
