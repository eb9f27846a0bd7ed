/*
 * Binds the shared humanoid suit model to the "anime:saitama_clothes" layer. Either constructor
 * ends in HumanoidSuitModel with a root and a size.
 */
package org.galnetor.anime.client.models.suits.saitama;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.galnetor.anime.client.models.suits.HumanoidSuitModel;

/**
 * Saitama casual clothes (CasualClothesAbility) armor model: the plain humanoid suit model under its own layer.
 */
public class SaitamaClothesModel<T extends LivingEntity> extends HumanoidSuitModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anime", "saitama_clothes"), "main");

    public SaitamaClothesModel(Entity entity, float size) {
        // The entity is unused. The client's baked root for LAYER_LOCATION is fetched, and size is
        // forwarded unchanged.
        this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), size);
    }

    public SaitamaClothesModel(ModelPart root, float size) {
        super(root, size);
    }
}
