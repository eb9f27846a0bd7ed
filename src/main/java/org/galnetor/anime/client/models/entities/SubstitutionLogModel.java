/*
 * Defines the model for the substitution log. createBodyLayer builds a mesh with one part named
 * "Log" on a 64 by 64 texture and adds no boxes to it. The constructor fetches that part from the
 * baked root by the same name. m_7695_ draws only that part with the caller's pose, buffer, light,
 * overlay and colour. The type bound limits the model to SubstitutionLogEntity and its subclasses.
 */
package org.galnetor.anime.client.models.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.jutsu.SubstitutionLogEntity;

/**
 * Model of the substitution log, drawn by SubstitutionLogRenderer. One plain part; the log's
 * geometry is art and is not defined here.
 */
public class SubstitutionLogModel<T extends SubstitutionLogEntity> extends EntityModel<T> {
	/**
	 * Key "anime:substitution_log" with layer "main". The root passed to the constructor must be
	 * baked from createBodyLayer under this key.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anime", "substitution_log"), "main");
	private final ModelPart Log;

	public SubstitutionLogModel(ModelPart root) {
		// This must match the "Log" name used in createBodyLayer, or the part is not found.
		this.Log = root.m_171324_("Log");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();
		// The pivot is offset 24 units along y, with x and z at zero. No boxes are added.
		partdefinition.m_171599_("Log", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
		return LayerDefinition.m_171565_(meshdefinition, 64, 64);
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Only one part exists, so drawing it draws the whole model.
		Log.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
