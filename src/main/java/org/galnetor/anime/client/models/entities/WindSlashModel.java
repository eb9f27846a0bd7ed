/*
 * Client entity model of a flat slash shape: a wide zero-height slab named EnergySlash with two
 * child groups, Left and Right, each holding several narrow turned boxes. createBodyLayer defines
 * the whole tree on a 128 by 128 texture. The constructor keeps the EnergySlash root, and
 * rendering draws that root, which carries its children with it. The animation hook is empty, so
 * the pose never changes after the layer is built.
 */
package org.galnetor.anime.client.models.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class WindSlashModel<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anime", "wind_slash"), "main");
	/**
	 * Root of the tree; rendering this one part also draws Left, Right and every box under them.
	 */
	private final ModelPart EnergySlash;
	public WindSlashModel(ModelPart root) {
		this.EnergySlash = root.m_171324_("EnergySlash");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// The sizes 34, 0 and 28 give a box of zero height, a flat sheet spanning x from -17 to 17
		// at y -14.5, under a pose at y 24.
		PartDefinition EnergySlash = partdefinition.m_171599_("EnergySlash", CubeListBuilder.m_171558_().m_171514_(-28, 0).m_171488_(-17.0F, -14.5F, -4.75F, 34.0F, 0.0F, 28.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

		// Left and Right hold no boxes of their own; they only add an x offset of 0.075 or -0.075
		// and a small opposite turn (0.0436 against -0.0436) that their children inherit.
		PartDefinition Left = EnergySlash.m_171599_("Left", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.075F, -14.5F, -6.0F, 0.0F, 0.0436F, 0.0F));

		// Each Left box mirrors a Right box across x: here -21.775 plus the size 13 ends at
		// -8.775, the negation of Slash14_r1's start at 8.775, and the pose values flip sign
		// (-3.5334 and 1.1345 against 3.5334 and -1.1345).
		PartDefinition Slash13_r1 = Left.m_171599_("Slash13_r1", CubeListBuilder.m_171558_().m_171514_(0, 75).m_171480_().m_171488_(-21.775F, -0.925F, -6.75F, 13.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-3.5334F, 0.0F, -0.7591F, 0.0F, 1.1345F, 0.0F));

		PartDefinition Slash11_r1 = Left.m_171599_("Slash11_r1", CubeListBuilder.m_171558_().m_171514_(0, 75).m_171480_().m_171488_(-11.025F, -0.95F, 0.0F, 15.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(23, 48).m_171480_().m_171488_(-11.275F, -0.475F, 0.5F, 15.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-3.5334F, 0.0F, -0.7591F, 0.0F, 0.48F, 0.0F));

		// Slash6, Slash5 and Slash3 share the pivot (-11.895, 0.025, 6.7857) and differ only in
		// their turn and box, so they fan out from one point.
		PartDefinition Slash6_r1 = Left.m_171599_("Slash6_r1", CubeListBuilder.m_171558_().m_171514_(34, 55).m_171480_().m_171488_(-0.325F, -0.4F, -1.225F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(2, 49).m_171480_().m_171488_(0.325F, -0.45F, -1.275F, 1.0F, 1.0F, 12.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-11.895F, 0.025F, 6.7857F, 0.0F, -0.6109F, 0.0F));

		PartDefinition Slash5_r1 = Left.m_171599_("Slash5_r1", CubeListBuilder.m_171558_().m_171514_(32, 53).m_171480_().m_171488_(-1.075F, -0.425F, -1.225F, 1.0F, 1.0F, 8.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-11.895F, 0.025F, 6.7857F, 0.0F, -0.5236F, 0.0F));

		PartDefinition Slash3_r1 = Left.m_171599_("Slash3_r1", CubeListBuilder.m_171558_().m_171514_(3, 49).m_171480_().m_171488_(-2.025F, -0.475F, -1.225F, 1.0F, 1.0F, 12.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-11.895F, 0.025F, 6.7857F, 0.0F, -0.3927F, 0.0F));

		// Right repeats Left with x and the turns negated; its boxes skip the m_171480_ and
		// m_171555_(false) calls that wrap each Left box.
		PartDefinition Right = EnergySlash.m_171599_("Right", CubeListBuilder.m_171558_(), PartPose.m_171423_(-0.075F, -14.5F, -6.0F, 0.0F, -0.0436F, 0.0F));

		PartDefinition Slash14_r1 = Right.m_171599_("Slash14_r1", CubeListBuilder.m_171558_().m_171514_(0, 75).m_171488_(8.775F, -0.925F, -6.75F, 13.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5334F, 0.0F, -0.7591F, 0.0F, -1.1345F, 0.0F));

		PartDefinition Slash12_r1 = Right.m_171599_("Slash12_r1", CubeListBuilder.m_171558_().m_171514_(0, 75).m_171488_(-3.975F, -0.975F, 0.0F, 15.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(22, 42).m_171488_(-3.725F, -0.5F, 0.5F, 15.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5334F, 0.0F, -0.7591F, 0.0F, -0.48F, 0.0F));

		PartDefinition Slash10_r1 = Right.m_171599_("Slash10_r1", CubeListBuilder.m_171558_().m_171514_(34, 55).m_171488_(-0.675F, -0.4F, -1.225F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
		.m_171514_(2, 49).m_171488_(-1.325F, -0.45F, -1.275F, 1.0F, 1.0F, 12.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(11.895F, 0.025F, 6.7857F, 0.0F, 0.6109F, 0.0F));

		PartDefinition Slash9_r1 = Right.m_171599_("Slash9_r1", CubeListBuilder.m_171558_().m_171514_(32, 53).m_171488_(0.075F, -0.425F, -1.225F, 1.0F, 1.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(11.895F, 0.025F, 6.7857F, 0.0F, 0.5236F, 0.0F));

		PartDefinition Slash7_r1 = Right.m_171599_("Slash7_r1", CubeListBuilder.m_171558_().m_171514_(3, 49).m_171488_(1.025F, -0.475F, -1.225F, 1.0F, 1.0F, 12.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(11.895F, 0.025F, 6.7857F, 0.0F, 0.3927F, 0.0F));
		return LayerDefinition.m_171565_(meshdefinition, 128, 128);
	}
	/**
	 * Empty, so every frame renders the rest pose defined in createBodyLayer.
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

	}


	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		EnergySlash.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
