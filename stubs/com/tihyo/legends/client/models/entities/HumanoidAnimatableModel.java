// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.models.entities;

import java.util.function.Function;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** A humanoid mob model driven by animations (client). */
public class HumanoidAnimatableModel<T extends LivingEntity> extends HumanoidModel<T> {
    public HumanoidAnimatableModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) { super(root, renderType); }

    public HumanoidAnimatableModel(ModelPart root) { super(root); }
}
