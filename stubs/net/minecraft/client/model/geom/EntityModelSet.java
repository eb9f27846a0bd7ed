// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Bakes registered layer definitions; an unregistered layer throws, as in the game. */
public class EntityModelSet {
    /** Host: Forge's RegisterLayerDefinitions event is handed this map to fill. */
    public final Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions = new HashMap<>();
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /** The vanilla layers the pack bakes (LayerDefinitions.createRoots in the game). */
    public EntityModelSet() {
        for (boolean slim : new boolean[] {false, true}) {
            roots.put(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_, LayerDefinition.m_171565_(PlayerModel.m_170825_(CubeDeformation.f_171458_, slim), 64, 64));
            roots.put(slim ? ModelLayers.f_171167_ : ModelLayers.f_171164_, LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(0.5F), 0), 64, 32));
            roots.put(slim ? ModelLayers.f_171168_ : ModelLayers.f_171165_, LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(1.0F), 0), 64, 32));
        }
    }

    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition def = roots.get(location);
        if (def == null && layerDefinitions.containsKey(location)) roots.put(location, def = layerDefinitions.get(location).get());
        if (def == null) throw new IllegalArgumentException("No model for layer " + location);
        return def.m_171564_();
    }
}
