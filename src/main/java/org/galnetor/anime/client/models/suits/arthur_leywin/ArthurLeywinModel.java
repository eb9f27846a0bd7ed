/*
 * Binds the shared humanoid suit model to the "anime:arthur_leywin" layer. Either constructor ends
 * in HumanoidSuitModel with a root and a size.
 */
package org.galnetor.anime.client.models.suits.arthur_leywin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.galnetor.anime.client.models.suits.HumanoidSuitModel;

/**
 * Arthur Leywin suit armor model: the plain humanoid suit model under its own layer.
 */
public class ArthurLeywinModel<T extends LivingEntity> extends HumanoidSuitModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anime", "arthur_leywin"), "main");

    public ArthurLeywinModel(Entity entity, float size) {
        // The entity argument is not read. This constructor only fetches the baked root for
        // LAYER_LOCATION from the running client and passes size on.
        this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), size);
    }

    public ArthurLeywinModel(ModelPart root, float size) {
        super(root, size);
    }
}
