/*
 * Binds the shared humanoid suit model to the "anime:sexy_jutsu" layer. Either constructor ends in
 * HumanoidSuitModel with a root and a size.
 */
package org.galnetor.anime.client.models.suits.sexy_jutsu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.galnetor.anime.client.models.suits.HumanoidSuitModel;

/**
 * Sexy Jutsu (SexyJutsuAbility) armor model: the plain humanoid suit model under its own layer.
 */
public class SexyJutsuModel<T extends LivingEntity> extends HumanoidSuitModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anime", "sexy_jutsu"), "main");

    public SexyJutsuModel(Entity entity, float size) {
        // The entity is never read. The root is the client's baked layer for LAYER_LOCATION, and
        // size passes through unchanged.
        this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), size);
    }

    public SexyJutsuModel(ModelPart root, float size) {
        super(root, size);
    }
}
