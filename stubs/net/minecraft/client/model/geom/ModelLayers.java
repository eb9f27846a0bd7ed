// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/**
 * Only the six player layers are defined; the game's class holds layers for every vanilla entity
 * model.
 */
public class ModelLayers {
    public static final ModelLayerLocation f_171162_ = of("player", "main");
    public static final ModelLayerLocation f_171164_ = of("player", "inner_armor");
    public static final ModelLayerLocation f_171165_ = of("player", "outer_armor");
    public static final ModelLayerLocation f_171166_ = of("player_slim", "main");
    public static final ModelLayerLocation f_171167_ = of("player_slim", "inner_armor");
    public static final ModelLayerLocation f_171168_ = of("player_slim", "outer_armor");
    private static ModelLayerLocation of(String model, String layer) { return new ModelLayerLocation(new ResourceLocation("minecraft", model), layer); }
}
