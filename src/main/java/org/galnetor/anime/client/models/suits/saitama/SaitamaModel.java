/*
 * Defines an armored humanoid model that adds suit cubes on top of the standard head, body, arm
 * and leg parts, and supplies a fixed cape texture and cape settings. createBodyLayer builds the
 * mesh once, and a constructor then receives the baked root, either directly or by looking it up
 * under LAYER_LOCATION. The constructor applies one size to the parts and keeps six named children
 * for drawing. Each frame, m_6973_ poses the parts, with armor stands taking their stored angles,
 * and m_7695_ draws the six kept parts. renderArm first copies another model's state through
 * copyPropertiesFrom, then draws a single arm.
 */
package org.galnetor.anime.client.models.suits.saitama;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.client.renders.ILegendsModelPart;
import com.tihyo.legends.utils.Vector2f;
import com.tihyo.legends.utils.interfaces.ICape;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;

public class SaitamaModel<T extends LivingEntity> extends LegendsHumanoidModel<T> implements ICape {
	/**
	 * Key the entity constructor uses to fetch the baked root part for this model.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("modid", "saitama"), "main");
	/**
	 * Returned unchanged by getCapeTexture, whatever the entity.
	 */
	private final ResourceLocation CAPE =new ResourceLocation("anime", "textures/suits/saitama/cape.png");
	/**
	 * Each of these six holds the root child with the matching lower-case name, and m_7695_ draws
	 * exactly these six.
	 */
	private final ModelPart Head;
	private final ModelPart Body;
	private final ModelPart RightArm;
	private final ModelPart LeftArm;
	private final ModelPart RightLeg;
	private final ModelPart LeftLeg;

	/**
	 * The entity argument is not read; the root is baked from the client's entity model set under
	 * LAYER_LOCATION and passed, with the same size, to the other constructor.
	 */
	public SaitamaModel(Entity entity, float size) {
		this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), size);
	}

	public SaitamaModel(ModelPart root, float size) {
		super(root, RenderType::m_110446_);
		// Every part in the tree that passes the filter is cast to ILegendsModelPart and given a
		// CubeDeformation built from size, so one value inflates the whole suit; a size of 0 gives
		// a zero deformation.
		root.m_171331_().filter((modelPart) -> !modelPart.m_171326_()).forEach((part) -> {
			((ILegendsModelPart)part).setSize(new CubeDeformation(size));
		});
		// These names are the lower-case parts that createBodyLayer takes from the base humanoid
		// mesh, so they must stay in step with it.
		this.Head = root.m_171324_("head");
		this.Body = root.m_171324_("body");
		this.RightArm = root.m_171324_("right_arm");
		this.LeftArm = root.m_171324_("left_arm");
		this.RightLeg = root.m_171324_("right_leg");
		this.LeftLeg = root.m_171324_("left_leg");
	}

	/**
	 * Builds the static mesh: starts from the standard humanoid parts and hangs one extra child
	 * under each, holding that limb's suit cubes, so the suit follows the limb's pose.
	 */
	public static LayerDefinition createBodyLayer() {
		// Zero deformation and zero y offset give unscaled base parts; any scaling comes later
		// from the constructor's size.
		MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// Two 8x8x8 cubes share one box, but the second is inflated by 0.5 on each side, so it
		// spans -4.5 to 4.5 and wraps the first as an outer shell, with its own texture area at
		// 32,0.
		PartDefinition Head = partdefinition.m_171597_("head").m_171599_("Head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(32, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.m_171419_(0F, 0F,0F));

		// The brow children come in left-right pairs: each pair mirrors the x pivot (2.0 and -2.0)
		// and flips the signs of the y and z rotations, while the x rotation stays equal.
		PartDefinition SeriousSeriousBrow2_r1 = Head.m_171599_("SeriousSeriousBrow2_r1", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171480_().m_171488_(-1.45F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.0F, -4.5F, -4.25F, 0.3969F, 0.0097F, -0.094F));

		PartDefinition SeriousSeriousBrow1_r1 = Head.m_171599_("SeriousSeriousBrow1_r1", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171488_(-1.55F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -4.5F, -4.25F, 0.3969F, -0.0097F, 0.094F));

		PartDefinition SeriousBrow2_r1 = Head.m_171599_("SeriousBrow2_r1", CubeListBuilder.m_171558_().m_171514_(15, 72).m_171480_().m_171488_(-1.45F, -0.2F, 0.25F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.0F, -4.5F, -4.25F, 0.4151F, -0.0322F, -0.349F));

		PartDefinition SeriousBrow1_r1 = Head.m_171599_("SeriousBrow1_r1", CubeListBuilder.m_171558_().m_171514_(15, 72).m_171488_(-1.55F, -0.2F, 0.25F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -4.5F, -4.25F, 0.4151F, 0.0322F, 0.349F));

		// Base 8x12x4 box plus detail cubes, most added twice at mirrored x; for example the
		// 4-wide cube at -4.025 covers -4.025 to -0.025, and its twin at 0.025 covers 0.025 to
		// 4.025, leaving a 0.05 gap at the centre.
		PartDefinition Body = partdefinition.m_171597_("body").m_171599_("Body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 52).m_171488_(-4.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 52).m_171480_().m_171488_(0.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 65).m_171488_(-4.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 65).m_171480_().m_171488_(2.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(14, 52).m_171488_(-4.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(14, 52).m_171480_().m_171488_(3.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(31, 58).m_171488_(-2.1F, 8.5F, -2.4F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(31, 58).m_171480_().m_171488_(1.1F, 8.5F, -2.4F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(37, 58).m_171488_(-1.5F, 8.5F, -2.7F, 3.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(31, 71).m_171488_(-4.0F, 9.0F, -2.45F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(31, 71).m_171488_(-4.0F, 9.0F, 1.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(36, 78).m_171488_(-4.25F, 9.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(36, 78).m_171480_().m_171488_(3.25F, 9.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(16, 68).m_171488_(-0.5F, 0.325F, -2.725F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(2, 114).m_171480_().m_171488_(-7.0788F, -1.1712F, -2.375F, 2.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(43, 112).m_171480_().m_171488_(-6.3038F, -0.3962F, -2.7F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(2, 114).m_171488_(5.0788F, -1.1712F, -2.375F, 2.0F, 2.0F, 5.0F, new CubeDeformation(0.0F))
				.m_171514_(43, 112).m_171488_(5.3038F, -0.3962F, -2.7F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(28, 99).m_171488_(-5.0F, -1.3712F, 1.625F, 10.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// These children pair up the same way, with pivots at x 1.3 and -1.3 and the y and z
		// rotation signs flipped; rotations are in radians, so 0.0873 is about 5 degrees and
		// 0.1745 about 10.
		PartDefinition Ab8_r1 = Body.m_171599_("Ab8_r1", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171480_().m_171488_(1.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.1745F));

		PartDefinition Ab7_r1 = Body.m_171599_("Ab7_r1", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171488_(-2.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.1745F));

		PartDefinition Ab6_r1 = Body.m_171599_("Ab6_r1", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171480_().m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, -0.48F));

		PartDefinition Ab5_r1 = Body.m_171599_("Ab5_r1", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, 0.48F));

		// This pair pivots nearer the centre, at x ±0.613, and turns only about y, by ±0.2182,
		// about 12.5 degrees.
		PartDefinition Ab4_r1 = Body.m_171599_("Ab4_r1", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171480_().m_171488_(-0.875F, -0.725F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.613F, 6.7357F, -1.7844F, 0.0F, 0.2182F, 0.0F));

		PartDefinition Ab3_r1 = Body.m_171599_("Ab3_r1", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171488_(-1.125F, -0.725F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.613F, 6.7357F, -1.7844F, 0.0F, -0.2182F, 0.0F));

		PartDefinition Ab2_r1 = Body.m_171599_("Ab2_r1", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171480_().m_171488_(-1.75F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.2182F));

		PartDefinition Ab1_r1 = Body.m_171599_("Ab1_r1", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171488_(-2.25F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.2182F));

		// Outer piece pivoting at x 7.7423 and tilted about z by 0.3491, about 20 degrees;
		// Body7_r1 below is its mirror at -7.7423 with the tilt negated.
		PartDefinition Body15_r1 = Body.m_171599_("Body15_r1", CubeListBuilder.m_171558_().m_171514_(19, 115).m_171488_(-0.975F, -0.625F, -2.5F, 2.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(7.7423F, -0.2599F, 0.15F, 0.0F, 0.0F, 0.3491F));

		// Body10, Body9 and CapeBack4 share the pivot at x 4.5788, and their mirrors Body5, Body4
		// and CapeBack3 share -4.5788; within a side they differ only in cubes and z tilt.
		PartDefinition Body10_r1 = Body.m_171599_("Body10_r1", CubeListBuilder.m_171558_().m_171514_(16, 86).m_171488_(0.325F, 0.425F, -0.525F, 4.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.5788F, 0.3288F, -2.325F, 0.0F, 0.0F, -0.2182F));

		PartDefinition Body9_r1 = Body.m_171599_("Body9_r1", CubeListBuilder.m_171558_().m_171514_(0, 100).m_171488_(-0.25F, -1.75F, -0.55F, 1.0F, 3.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.5788F, 0.3288F, -2.325F, 0.0F, 0.0F, 0.0873F));

		PartDefinition Body7_r1 = Body.m_171599_("Body7_r1", CubeListBuilder.m_171558_().m_171514_(19, 115).m_171480_().m_171488_(-1.025F, -0.625F, -2.5F, 2.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-7.7423F, -0.2599F, 0.15F, 0.0F, 0.0F, -0.3491F));

		// Both cubes start at z 4.7 or 4.95, well behind the base body box, which ends at z 2.0.
		PartDefinition CapeBack4_r1 = Body.m_171599_("CapeBack4_r1", CubeListBuilder.m_171558_().m_171514_(0, 123).m_171488_(0.65F, -1.375F, 4.7F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 123).m_171488_(0.675F, -0.875F, 4.95F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.5788F, 0.3288F, -2.325F, 0.0F, 0.0F, 0.1309F));

		PartDefinition CapeBack3_r1 = Body.m_171599_("CapeBack3_r1", CubeListBuilder.m_171558_().m_171514_(0, 123).m_171480_().m_171488_(-3.65F, -1.375F, 4.7F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 123).m_171480_().m_171488_(-3.675F, -0.875F, 4.95F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-4.5788F, 0.3288F, -2.325F, 0.0F, 0.0F, -0.1309F));

		PartDefinition Body5_r1 = Body.m_171599_("Body5_r1", CubeListBuilder.m_171558_().m_171514_(16, 86).m_171480_().m_171488_(-4.325F, 0.425F, -0.525F, 4.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-4.5788F, 0.3288F, -2.325F, 0.0F, 0.0F, 0.2182F));

		PartDefinition Body4_r1 = Body.m_171599_("Body4_r1", CubeListBuilder.m_171558_().m_171514_(0, 100).m_171480_().m_171488_(-0.75F, -1.75F, -0.55F, 1.0F, 3.0F, 7.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-4.5788F, 0.3288F, -2.325F, 0.0F, 0.0F, -0.0873F));

		// Pair pivoting at x ±2.5864 with z tilt ±0.1745; each 5-wide cube is centred on its
		// pivot, spanning -2.5 to 2.5.
		PartDefinition Body3_r1 = Body.m_171599_("Body3_r1", CubeListBuilder.m_171558_().m_171514_(15, 63).m_171480_().m_171488_(-2.5F, -0.525F, -0.5F, 5.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-2.5864F, 0.5031F, -2.2F, 0.0F, 0.0F, 0.1745F));

		PartDefinition Body2_r1 = Body.m_171599_("Body2_r1", CubeListBuilder.m_171558_().m_171514_(15, 63).m_171488_(-2.5F, -0.525F, -0.5F, 5.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.5864F, 0.5031F, -2.2F, 0.0F, 0.0F, -0.1745F));

		// Each of these two children holds two cubes under one pivot at x ±1.3069, y 4.4901,
		// tilted about z by ±0.48, about 27.5 degrees.
		PartDefinition Pec8_r1 = Body.m_171599_("Pec8_r1", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171480_().m_171488_(-1.175F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 60).m_171480_().m_171488_(0.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, 0.48F));

		PartDefinition Pec6_r1 = Body.m_171599_("Pec6_r1", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171488_(-1.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 60).m_171488_(-0.825F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, -0.48F));

		// The base box spans x -3 to 1, against -1 to 3 for the left arm. The four extra cubes
		// from y 4.25 to 9.25 wrap it on every side: front z -2.25, back z 1.25, and sides at x
		// -3.25 and 0.25.
		PartDefinition RightArm = partdefinition.m_171597_("right_arm").m_171599_("RightArm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 92).m_171488_(-3.0F, 4.25F, -2.25F, 4.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 92).m_171488_(-3.0F, 4.25F, 1.25F, 4.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 80).m_171488_(-3.25F, 4.25F, -2.0F, 1.0F, 5.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 80).m_171488_(0.25F, 4.25F, -2.0F, 1.0F, 5.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(28, 34).m_171488_(-3.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Mirror of the right arm with each x range reflected; for example, the side cube at -3.25
		// to -2.25 becomes 2.25 to 3.25.
		PartDefinition LeftArm = partdefinition.m_171597_("left_arm").m_171599_("LeftArm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 92).m_171480_().m_171488_(-1.0F, 4.25F, -2.25F, 4.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 92).m_171480_().m_171488_(-1.0F, 4.25F, 1.25F, 4.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 80).m_171480_().m_171488_(2.25F, 4.25F, -2.0F, 1.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 80).m_171480_().m_171488_(-1.25F, 4.25F, -2.0F, 1.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(28, 34).m_171480_().m_171488_(2.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// The extras wrap the lower leg from y 6 to 12 on all four sides. They add a 4x1x4 cap
		// from y 11.1 to 12.1, just past the 12-unit base box.
		PartDefinition RightLeg = partdefinition.m_171597_("right_leg").m_171599_("RightLeg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(63, 74).m_171488_(-2.0F, 6.0F, -2.25F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(63, 74).m_171488_(-2.0F, 6.0F, 1.25F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(77, 71).m_171488_(-2.25F, 6.0F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(77, 71).m_171480_().m_171488_(1.25F, 6.0F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(60, 86).m_171488_(-2.0F, 11.1F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(33, 45).m_171488_(-2.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Repeats the right leg, but the one-sided upper cube moves from x -2.5 to -1.5 over to
		// 1.5 to 2.5.
		PartDefinition LeftLeg = partdefinition.m_171597_("left_leg").m_171599_("LeftLeg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(63, 74).m_171480_().m_171488_(-2.0F, 6.0F, -2.25F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(63, 74).m_171480_().m_171488_(-2.0F, 6.0F, 1.25F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(77, 71).m_171480_().m_171488_(1.25F, 6.0F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(77, 71).m_171488_(-2.25F, 6.0F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(60, 86).m_171480_().m_171488_(-2.0F, 11.1F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(33, 45).m_171480_().m_171488_(1.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		// The 160 by 160 texture size must hold every texture offset used above, whose rows reach
		// 123.
		return LayerDefinition.m_171565_(meshdefinition, 160, 160);
	}

	/**
	 * Runs the superclass pose first; for an armor stand it then overwrites the rotations of six
	 * parts from the stand's stored angles, and the pivots of three. f_102809_ then copies
	 * f_102808_, so whatever the superclass set for these is replaced.
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

		// Armor stands drive the parts from their stored pose instead of the animation
		if (entity instanceof ArmorStand) {
			ArmorStand armorstand = (ArmorStand) entity;
			// Stored angles are in degrees and the part fields take radians, so each is scaled by
			// PI/180; for example, 45 gives about 0.785.
			this.f_102808_.f_104203_ = ((float)Math.PI / 180F) * armorstand.m_31680_().m_123156_();
			this.f_102808_.f_104204_ = ((float)Math.PI / 180F) * armorstand.m_31680_().m_123157_();
			this.f_102808_.f_104205_ = ((float)Math.PI / 180F) * armorstand.m_31680_().m_123158_();
			// Pivots are reset as well as rotations, so this part and the two legs below sit at
			// fixed points, the legs at x ±1.9, y 11.
			this.f_102808_.m_104227_(0.0F, 1.0F, 0.0F);
			this.f_102810_.f_104203_ = ((float)Math.PI / 180F) * armorstand.m_31685_().m_123156_();
			this.f_102810_.f_104204_ = ((float)Math.PI / 180F) * armorstand.m_31685_().m_123157_();
			this.f_102810_.f_104205_ = ((float)Math.PI / 180F) * armorstand.m_31685_().m_123158_();
			this.f_102812_.f_104203_ = ((float)Math.PI / 180F) * armorstand.m_31688_().m_123156_();
			this.f_102812_.f_104204_ = ((float)Math.PI / 180F) * armorstand.m_31688_().m_123157_();
			this.f_102812_.f_104205_ = ((float)Math.PI / 180F) * armorstand.m_31688_().m_123158_();
			this.f_102811_.f_104203_ = ((float)Math.PI / 180F) * armorstand.m_31689_().m_123156_();
			this.f_102811_.f_104204_ = ((float)Math.PI / 180F) * armorstand.m_31689_().m_123157_();
			this.f_102811_.f_104205_ = ((float)Math.PI / 180F) * armorstand.m_31689_().m_123158_();
			this.f_102814_.f_104203_ = ((float)Math.PI / 180F) * armorstand.m_31691_().m_123156_();
			this.f_102814_.f_104204_ = ((float)Math.PI / 180F) * armorstand.m_31691_().m_123157_();
			this.f_102814_.f_104205_ = ((float)Math.PI / 180F) * armorstand.m_31691_().m_123158_();
			this.f_102814_.m_104227_(1.9F, 11.0F, 0.0F);
			this.f_102813_.f_104203_ = ((float)Math.PI / 180F) * armorstand.m_31694_().m_123156_();
			this.f_102813_.f_104204_ = ((float)Math.PI / 180F) * armorstand.m_31694_().m_123157_();
			this.f_102813_.f_104205_ = ((float)Math.PI / 180F) * armorstand.m_31694_().m_123158_();
			this.f_102813_.m_104227_(-1.9F, 11.0F, 0.0F);
			// Copies f_102808_'s final pose into f_102809_, so it has to come after f_102808_ is
			// set above.
			this.f_102809_.m_104315_(this.f_102808_);
		}

	}

	/**
	 * Draws only the six parts the constructor kept, each with the children added in
	 * createBodyLayer, using the caller's light, overlay and colour.
	 */
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		Head.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		Body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		RightArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		RightLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Takes another model's state: six scalar fields are assigned and seven parts copy the other
	 * model's pose, so a following draw matches that model's animation.
	 */
	public void copyPropertiesFrom(HumanoidModel<T> model) {
		this.f_102608_ = model.f_102608_;
		this.f_102609_ = model.f_102609_;
		this.f_102610_ = model.f_102610_;
		this.f_102815_ = model.f_102815_;
		this.f_102816_ = model.f_102816_;
		this.f_102817_ = model.f_102817_;
		this.f_102808_.m_104315_(model.f_102808_);
		this.f_102809_.m_104315_(model.f_102809_);
		this.f_102810_.m_104315_(model.f_102810_);
		this.f_102811_.m_104315_(model.f_102811_);
		this.f_102812_.m_104315_(model.f_102812_);
		this.f_102813_.m_104315_(model.f_102813_);
		this.f_102814_.m_104315_(model.f_102814_);
	}

	/**
	 * Copies baseModel's state first so the arm is posed like the base model, then draws only the
	 * requested arm with the default overlay and full alpha; entityModelSet is not read.
	 */
	@Override
	public void renderArm(EntityModelSet entityModelSet, HumanoidArm side, PoseStack poseStack, VertexConsumer buffer, int packedLight, HumanoidModel<T> baseModel, float red, float green, float blue) {
		this.copyPropertiesFrom(baseModel);

		// Any side other than RIGHT draws f_102812_.
		if (side== HumanoidArm.RIGHT) {
			this.f_102811_.m_104306_(poseStack, buffer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0f);
		} else {
			this.f_102812_.m_104306_(poseStack, buffer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0f);
		}
	}

	/**
	 * Same texture for every entity; the argument is not read.
	 */
	public ResourceLocation getCapeTexture(LivingEntity livingEntity) {
		return CAPE;
	}

	/**
	 * Fixed modifier of 0.4 and 0, the same on every call.
	 */
	public Vector2f getCapeScaleModifier() {
		return new Vector2f(0.4F,0);
	}

	/**
	 * Constant 0.06 whatever the entity.
	 */
	public float getCapeBackOffset(LivingEntity entity) {
		return 0.06f;
	}
}
