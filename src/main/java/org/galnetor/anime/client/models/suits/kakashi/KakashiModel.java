/*
 * Builds and drives a client-side humanoid suit model. createBodyLayer describes the mesh on a 160
 * by 160 texture. The constructors take a baked root part, resize its parts and keep six top-level
 * parts. configureForGuard switches head sub-parts for a NinjaGuardEntity. m_6973_ runs the
 * inherited pose step and, for armor stands, overrides part rotations with the stand's pose values
 * converted from degrees to radians. m_7695_ draws the six kept parts, while renderArm first
 * copies pose state from another HumanoidModel through copyPropertiesFrom and then draws a single
 * arm. Part names written in createBodyLayer must match the strings looked up in the constructor
 * and in configureForGuard, or those lookups find nothing to assign.
 */
package org.galnetor.anime.client.models.suits.kakashi;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.client.renders.ILegendsModelPart;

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

import org.galnetor.anime.entity.NinjaGuardEntity;

/**
 * Generic over LivingEntity so the same model can serve any living wearer; the
 * NinjaGuardEntity-specific switching is kept in configureForGuard rather than in the pose step.
 */
public class KakashiModel<T extends LivingEntity> extends LegendsHumanoidModel<T> {
	/**
	 * Key made of namespace "modid", path "kakashi" and layer "main"; the entity constructor
	 * fetches its root part by this key, so the definition from createBodyLayer has to be
	 * reachable under exactly this key before that constructor runs.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("modid", "kakashi"), "main");
	/**
	 * Kept separately because configureForGuard reaches the Mask, Hair, HeadbandDown and
	 * HeadbandUp sub-parts through this part.
	 */
	private final ModelPart Head;
	/**
	 * The body, arm and leg fields are drawn by m_7695_ in the same order as these declarations;
	 * each is taken from the root by the name given in createBodyLayer.
	 */
	private final ModelPart Body;
	private final ModelPart RightArm;
	private final ModelPart LeftArm;
	private final ModelPart RightLeg;
	private final ModelPart LeftLeg;

	/**
	 * Convenience constructor that obtains the root ModelPart for LAYER_LOCATION from the running
	 * client and delegates to the root-based constructor with the same size; the entity argument
	 * plays no part in building the model.
	 */
	public KakashiModel(Entity entity, float size) {
		this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), size);
	}

	/**
	 * Main constructor: hands the root and a render-type function to the superclass, resizes the
	 * parts, then keeps references to the six top-level parts.
	 */
	public KakashiModel(ModelPart root, float size) {
		super(root, RenderType::m_110446_);
		// Every part yielded by m_171331_ that passes the m_171326_ filter gets its own
		// CubeDeformation built from size, so a size of 0.5 reaches each of them alike; the cast
		// requires each such part to implement ILegendsModelPart, otherwise a ClassCastException
		// ends construction.
		root.m_171331_().filter(part -> !part.m_171326_()).forEach(
				modelPart -> ((ILegendsModelPart) modelPart).setSize(new CubeDeformation(size)));
		// The six names match the children added to the root in createBodyLayer; a part renamed
		// there must be renamed here too, or this lookup no longer finds it.
		this.Head = root.m_171324_("head");
		this.Body = root.m_171324_("body");
		this.RightArm = root.m_171324_("right_arm");
		this.LeftArm = root.m_171324_("left_arm");
		this.RightLeg = root.m_171324_("right_leg");
		this.LeftLeg = root.m_171324_("left_leg");
	}

	/**
	 * Builds the whole mesh: starts from the standard humanoid mesh, then defines head, body, arms
	 * and legs with their decorative sub-parts, and wraps the result at a 160 by 160 texture size.
	 */
	public static LayerDefinition createBodyLayer() {
		// Base humanoid mesh with no cube deformation and a zero offset; the parts below are added
		// to its root under the same names the constructor reads back.
		MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);

		PartDefinition partdefinition = meshdefinition.m_171576_();

		// Plain 8x8x8 head cube from (-4, -8, -4), so it spans x -4 to 4, y -8 to 0 and z -4 to 4;
		// every head decoration below is placed relative to this part.
		PartDefinition Head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Each m_171480_ call is cancelled by the m_171555_(false) right after its cube, so the
		// flag affects only that one cube and not the cubes that follow in the same builder.
		Head.m_171599_("Flak_r1", CubeListBuilder.m_171558_().m_171514_(42, 46).m_171480_().m_171488_(-4.5F, 1.425F, -3.15F, 9.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(48, 53).m_171480_().m_171488_(-4.5F, -1.825F, -0.65F, 9.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, -1.5F, 4.25F, -0.0436F, 0.0F, 0.0F));

		// Flak_r2 and Flak_r3 are a mirror pair: pivots at x 3.25 and -3.25, z rotations of
		// -0.0436 and +0.0436 radians (about 2.5 degrees each way), the right one flagged with
		// m_171480_.
		Head.m_171599_("Flak_r2", CubeListBuilder.m_171558_().m_171514_(31, 46).m_171480_().m_171488_(0.75F, -2.0F, -0.5F, 1.0F, 4.0F, 6.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.25F, -1.25F, -1.0F, 0.0F, 0.0F, -0.0436F));

		Head.m_171599_("Flak_r3", CubeListBuilder.m_171558_().m_171514_(31, 46).m_171488_(-1.75F, -2.0F, -0.5F, 1.0F, 4.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.25F, -1.25F, -1.0F, 0.0F, 0.0F, 0.0436F));

		// Mask is a group with its own cubes plus two rotated children; its pivot sits at x -0.5,
		// which shifts every mask cube half a unit toward negative x.
		PartDefinition Mask = Head.m_171599_("Mask", CubeListBuilder.m_171558_().m_171514_(14, 96).m_171488_(-0.5F, -1.475F, -4.65F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(4, 100).m_171488_(-3.5F, -0.5F, -4.675F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(27, 96).m_171488_(-3.5F, 0.6F, -4.55F, 8.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
		.m_171514_(4, 106).m_171488_(3.7F, -0.5F, -4.55F, 1.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
		.m_171514_(4, 106).m_171488_(-3.7F, -0.5F, -4.55F, 1.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-0.5F, -1.5F, 0.5F));

		// Mask_r1 and Mask_r2 sit symmetric about the head centre once the Mask pivot is added:
		// 3.0 + (-0.5) = 2.5 and -2.0 + (-0.5) = -2.5, with z rotations of +0.3491 and -0.3491
		// radians (about 20 degrees).
		Mask.m_171599_("Mask_r1", CubeListBuilder.m_171558_().m_171514_(3, 96).m_171480_().m_171488_(-1.575F, 0.05F, -0.475F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.0F, -0.975F, -4.15F, 0.0F, 0.0F, 0.3491F));

		Mask.m_171599_("Mask_r2", CubeListBuilder.m_171558_().m_171514_(3, 96).m_171488_(-1.425F, 0.05F, -0.475F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -0.975F, -4.15F, 0.0F, 0.0F, -0.3491F));

		// HeadbandDown pivots at y -5.2472, so a cube starting at y -1.7528 begins at -5.2472 -
		// 1.7528 = -7.0 in head space, one unit below the top of the 8-high head cube.
		PartDefinition HeadbandDown = Head.m_171599_("HeadbandDown", CubeListBuilder.m_171558_().m_171514_(21, 89).m_171488_(3.275F, -0.5028F, -4.1877F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 67).m_171488_(-4.2F, -0.2528F, -3.9377F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(16, 60).m_171488_(-4.25F, -1.7528F, -3.9127F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
		.m_171514_(21, 82).m_171488_(-1.0F, -1.2528F, 3.8373F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -5.2472F, -0.0873F));

		// The children below mostly tilt about a single axis by small angles, such as 0.1309
		// radians (about 7.5 degrees), so the band follows the head surface.
		HeadbandDown.m_171599_("HeadbandSteel_r1", CubeListBuilder.m_171558_().m_171514_(0, 61).m_171488_(-2.5F, -0.475F, -0.5F, 5.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.5028F, -3.8627F, 0.0F, 0.0F, 0.1309F));

		// Headband11_r1 and Headband10_r1 share one pivot and use zero-depth cubes, giving flat
		// strips; their y and z rotations carry opposite signs, so the two strips splay apart
		// symmetrically.
		HeadbandDown.m_171599_("Headband11_r1", CubeListBuilder.m_171558_().m_171514_(1, 77).m_171480_().m_171488_(-0.25F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, -0.2528F, 4.3373F, 0.2444F, 0.0653F, -0.5199F));

		HeadbandDown.m_171599_("Headband10_r1", CubeListBuilder.m_171558_().m_171514_(1, 77).m_171488_(-0.75F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.2528F, 4.3373F, 0.2444F, -0.0653F, 0.5199F));

		HeadbandDown.m_171599_("Headband7_r1", CubeListBuilder.m_171558_().m_171514_(27, 63).m_171488_(-0.525F, -1.25F, 3.4F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(16, 60).m_171488_(-0.5F, -1.225F, -3.9F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.75F, 0.2472F, -0.1377F, 0.0873F, 0.0F, 0.0F));

		HeadbandDown.m_171599_("Headband6_r1", CubeListBuilder.m_171558_().m_171514_(15, 60).m_171488_(-0.475F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.7F, -0.5028F, -0.9377F, 0.1745F, 0.0F, 0.0F));

		HeadbandDown.m_171599_("Headband4_r1", CubeListBuilder.m_171558_().m_171514_(4, 66).m_171480_().m_171488_(-0.475F, -0.25F, -3.325F, 1.0F, 2.0F, 7.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.7F, 0.4972F, -0.9377F, 0.4363F, 0.0F, 0.0F));

		HeadbandDown.m_171599_("Headband2_r1", CubeListBuilder.m_171558_().m_171514_(30, 87).m_171488_(-0.575F, -1.45F, -0.5F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(27, 90).m_171488_(-3.575F, -0.45F, -0.5F, 6.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.3839F, 1.8795F, -3.6127F, 0.0F, 0.0F, 0.48F));

		HeadbandDown.m_171599_("Headband2_r2", CubeListBuilder.m_171558_().m_171514_(0, 91).m_171488_(-4.0F, 0.05F, -0.525F, 8.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.2472F, -3.6127F, 0.0F, 0.0F, 0.1309F));

		HeadbandDown.m_171599_("Headband1_r1", CubeListBuilder.m_171558_().m_171514_(7, 76).m_171488_(-4.2F, -0.8F, -0.5F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.7528F, 3.8373F, 0.0F, 0.0F, 0.0436F));

		HeadbandDown.m_171599_("Headband_r1", CubeListBuilder.m_171558_().m_171514_(0, 84).m_171488_(-4.075F, -0.475F, -0.5F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.7528F, -3.6627F, 0.0F, 0.0F, 0.1309F));

		// HeadbandUp offsets its pivot by 24 on y to balance cube coordinates near -30: a cube at
		// y -31 lands at -31 + 24 = -7 in head space, the same top edge HeadbandDown uses.
		PartDefinition HeadbandUp = Head.m_171599_("HeadbandUp", CubeListBuilder.m_171558_().m_171514_(113, 99).m_171488_(-4.0F, -31.0F, -4.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(120, 91).m_171488_(-4.0F, -31.0F, 3.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(113, 106).m_171488_(-4.0F, -29.5F, -4.2F, 8.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(113, 82).m_171488_(-4.2F, -29.5F, -4.025F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(113, 82).m_171480_().m_171488_(3.2F, -29.5F, -4.025F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(129, 75).m_171488_(3.25F, -31.0F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
		.m_171514_(129, 75).m_171488_(-4.25F, -31.0F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
		.m_171514_(134, 97).m_171488_(-1.0F, -30.5F, 3.75F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(113, 76).m_171488_(-2.5F, -30.75F, -4.45F, 5.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

		// Children of HeadbandUp carry the same large negative y values; with the parent's 24, a
		// pivot of -29.5 ends up at -5.5 relative to the head.
		HeadbandUp.m_171599_("Headband11_r2", CubeListBuilder.m_171558_().m_171514_(114, 92).m_171480_().m_171488_(-0.25F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, -0.5236F));

		HeadbandUp.m_171599_("Headband10_r2", CubeListBuilder.m_171558_().m_171514_(114, 92).m_171488_(-0.75F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, 0.5236F));

		// Holds two cubes mirrored about x = 0: with the pivot at -3.7, the first spans -3.7 -
		// 0.475 = -4.175 to -3.175 and the second -3.7 + 6.875 = 3.175 to 4.175.
		HeadbandUp.m_171599_("Headband6_r2", CubeListBuilder.m_171558_().m_171514_(120, 83).m_171488_(-0.475F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
		.m_171514_(120, 83).m_171480_().m_171488_(6.875F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-3.7F, -29.75F, -1.025F, 0.1745F, 0.0F, 0.0F));

		// Hair has no cubes of its own, only the hair_r children below, so configureForGuard can
		// switch the whole set through this one part's flag.
		PartDefinition Hair = Head.m_171599_("Hair", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -1.5F, 4.25F));

		// Hair children are placed relative to the Hair pivot at (0, -1.5, 4.25); a child pivot at
		// z -7.0 ends up at 4.25 - 7.0 = -2.75 in head space.
		Hair.m_171599_("hair_r1", CubeListBuilder.m_171558_().m_171514_(81, 94).m_171488_(-3.075F, -0.425F, 4.5F, 6.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(81, 94).m_171488_(-3.075F, -0.425F, -1.0F, 6.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0F, -6.5F, -7.0F, 0.0F, 0.0F, -0.1222F));

		Hair.m_171599_("hair_r2", CubeListBuilder.m_171558_().m_171514_(75, 87).m_171488_(-0.4F, -1.75F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.1276F, -8.8964F, -5.6F, -0.0852F, 0.0189F, -0.2539F));

		Hair.m_171599_("hair_r3", CubeListBuilder.m_171558_().m_171514_(75, 87).m_171488_(-0.675F, -2.0F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.7575F, -8.3394F, -3.1F, 0.043F, -0.0076F, -0.2532F));

		Hair.m_171599_("hair_r4", CubeListBuilder.m_171558_().m_171514_(72, 84).m_171488_(-0.575F, -1.85F, -2.0F, 1.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5274F, -7.8836F, -4.35F, 0.0F, 0.0F, 0.0087F));

		Hair.m_171599_("hair_r5", CubeListBuilder.m_171558_().m_171514_(75, 87).m_171488_(-0.75F, -1.0F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.7759F, -6.8346F, -3.85F, 0.0F, 0.0F, -0.4712F));

		Hair.m_171599_("hair_r6", CubeListBuilder.m_171558_().m_171514_(71, 83).m_171488_(-0.625F, -1.5F, -2.5F, 1.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.6536F, -6.8606F, -4.35F, 0.0F, 0.0F, -0.2094F));

		Hair.m_171599_("hair_r7", CubeListBuilder.m_171558_().m_171514_(78, 87).m_171488_(-1.25F, -0.5F, -0.5F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.6451F, -11.6197F, -4.5F, 0.0873F, 0.0435F, -0.2929F));

		Hair.m_171599_("hair_r8", CubeListBuilder.m_171558_().m_171514_(85, 97).m_171488_(-0.275F, -1.075F, -0.675F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(7.1173F, -8.1319F, -4.2813F, -0.0174F, -0.0335F, 0.7055F));

		Hair.m_171599_("hair_r9", CubeListBuilder.m_171558_().m_171514_(79, 86).m_171488_(-1.35F, -0.175F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(7.4936F, -10.1329F, -4.4567F, -0.0136F, -0.0468F, 0.5742F));

		Hair.m_171599_("hair_r10", CubeListBuilder.m_171558_().m_171514_(77, 86).m_171488_(-1.65F, 0.325F, -1.001F, 4.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(5.6314F, -10.6559F, -4.5F, 0.0669F, 0.0561F, -0.6875F));

		Hair.m_171599_("hair_r11", CubeListBuilder.m_171558_().m_171514_(73, 89).m_171488_(-2.0F, -1.25F, -1.0F, 4.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(5.6314F, -10.6559F, -4.5F, 0.0873F, 0.0F, 0.0087F));

		// hair_r12, hair_r13 and hair_r14 share the pivot (-0.106, -9.6379, -4.5) and differ only
		// in z rotation (0.7941, 0.7069, 1.8413 radians), so they fan out from one point.
		Hair.m_171599_("hair_r12", CubeListBuilder.m_171558_().m_171514_(73, 86).m_171488_(-0.5F, -4.0F, -1.0F, 1.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.106F, -9.6379F, -4.5F, 0.0F, 0.0F, 0.7941F));

		Hair.m_171599_("hair_r13", CubeListBuilder.m_171558_().m_171514_(74, 87).m_171488_(-1.25F, -2.25F, 0.25F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(74, 87).m_171488_(-1.25F, -2.25F, -1.25F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(72, 85).m_171488_(-2.25F, -0.75F, -1.5F, 2.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.106F, -9.6379F, -4.5F, 0.0F, 0.0F, 0.7069F));

		Hair.m_171599_("hair_r14", CubeListBuilder.m_171558_().m_171514_(73, 86).m_171488_(-0.75F, 1.25F, -1.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.106F, -9.6379F, -4.5F, 0.0F, 0.0F, 1.8413F));

		Hair.m_171599_("hair_r15", CubeListBuilder.m_171558_().m_171514_(73, 87).m_171488_(-1.0F, -0.5F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(5.5195F, -6.6912F, -4.4007F, 0.1837F, 0.0308F, -0.2147F));

		Hair.m_171599_("hair_r16", CubeListBuilder.m_171558_().m_171514_(72, 86).m_171488_(-1.5F, -0.5F, -1.0F, 3.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.3415F, -7.6101F, -4.5F, 0.2182F, 0.0F, 0.3578F));

		Hair.m_171599_("hair_r17", CubeListBuilder.m_171558_().m_171514_(71, 85).m_171488_(-2.0F, 0.25F, -1.5F, 4.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.73F, -10.9506F, -4.5F, 0.0F, 0.0F, -0.1222F));

		// hair_r18 and hair_r19 likewise share a pivot and differ only in size and z rotation,
		// forming a layered block.
		Hair.m_171599_("hair_r18", CubeListBuilder.m_171558_().m_171514_(71, 84).m_171488_(-2.5F, -2.4F, -2.0F, 8.0F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.0982F, -7.761F, -4.5F, 0.0F, 0.0F, -0.4712F));

		Hair.m_171599_("hair_r19", CubeListBuilder.m_171558_().m_171514_(70, 83).m_171488_(-3.75F, -1.4F, -2.5F, 8.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.0982F, -7.761F, -4.5F, 0.0F, 0.0F, -0.2967F));

		Hair.m_171599_("hair_r20", CubeListBuilder.m_171558_().m_171514_(77, 87).m_171488_(-0.35F, -2.75F, -0.5F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.9935F, -8.9059F, -6.4875F, -0.2843F, 0.1241F, 0.1612F));

		Hair.m_171599_("hair_r21", CubeListBuilder.m_171558_().m_171514_(77, 87).m_171488_(-0.75F, -3.0F, -0.5F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.2045F, -8.0644F, -6.6393F, -0.3279F, 0.1241F, 0.1612F));

		Hair.m_171599_("hair_r22", CubeListBuilder.m_171558_().m_171514_(77, 87).m_171488_(-2.6371F, -1.3155F, -0.5837F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.0538F, -8.6022F, -2.3515F, 0.5622F, -0.0647F, -0.0158F));

		Hair.m_171599_("hair_r23", CubeListBuilder.m_171558_().m_171514_(77, 87).m_171488_(-0.7662F, -2.3023F, -0.4788F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.0538F, -8.6022F, -2.3515F, 0.5021F, -0.1502F, 0.1373F));

		Hair.m_171599_("hair_r24", CubeListBuilder.m_171558_().m_171514_(77, 87).m_171488_(1.4838F, -3.0527F, -0.5029F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.0538F, -8.6022F, -2.3515F, 0.4585F, -0.1502F, 0.1373F));

		Hair.m_171599_("hair_r25", CubeListBuilder.m_171558_().m_171514_(77, 87).m_171488_(-1.75F, -1.75F, -0.5F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.9428F, -8.2644F, -6.426F, -0.3873F, 0.0665F, -0.0043F));

		// hair_r26 reuses the pivot of hair_r1 at (1.0, -6.5, -7.0) with a slightly steeper z
		// rotation, -0.1658 against -0.1222.
		Hair.m_171599_("hair_r26", CubeListBuilder.m_171558_().m_171514_(70, 82).m_171488_(-4.125F, -1.675F, -0.25F, 6.0F, 2.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0F, -6.5F, -7.0F, 0.0F, 0.0F, -0.1658F));

		Hair.m_171599_("hair_r27", CubeListBuilder.m_171558_().m_171514_(87, 95).m_171488_(-1.0F, -0.5F, -0.75F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.2623F, -7.1997F, -1.9886F, 0.2188F, -0.0137F, 0.5889F));

		Hair.m_171599_("hair_r28", CubeListBuilder.m_171558_().m_171514_(87, 95).m_171488_(-0.5614F, -1.091F, -0.4875F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.2534F, -6.344F, -1.4875F, 0.2392F, 0.1075F, -0.4147F));

		Hair.m_171599_("hair_r29", CubeListBuilder.m_171558_().m_171514_(87, 95).m_171488_(-0.75F, -1.5F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.347F, -5.4883F, -0.9864F, 0.2435F, 0.0971F, -0.3721F));

		Hair.m_171599_("hair_r30", CubeListBuilder.m_171558_().m_171514_(87, 95).m_171488_(-1.5134F, -1.3068F, -0.2375F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.2534F, -6.344F, -7.0125F, -0.221F, 0.1414F, 0.5602F));

		Hair.m_171599_("hair_r31", CubeListBuilder.m_171558_().m_171514_(87, 95).m_171488_(-0.25F, -2.0F, -0.25F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.222F, -5.2627F, -3.25F, -0.1268F, -0.0327F, -0.3383F));

		Hair.m_171599_("hair_r32", CubeListBuilder.m_171558_().m_171514_(80, 95).m_171488_(-0.5F, -1.5F, 0.0F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.222F, -5.2627F, -3.25F, -0.1291F, -0.0215F, -0.2517F));

		Hair.m_171599_("hair_r33", CubeListBuilder.m_171558_().m_171514_(87, 95).m_171488_(-0.5614F, -1.091F, -1.0125F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.5284F, -6.344F, -5.5375F, 0.0F, 0.0F, -0.4276F));

		Hair.m_171599_("hair_r34", CubeListBuilder.m_171558_().m_171514_(87, 95).m_171488_(-0.75F, -1.5F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.622F, -5.3877F, -5.8F, 0.0F, 0.0F, -0.2967F));

		Hair.m_171599_("hair_r35", CubeListBuilder.m_171558_().m_171514_(87, 95).m_171488_(-0.5614F, -1.091F, -0.5125F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.2534F, -6.344F, -7.0125F, -0.2392F, -0.1075F, -0.4147F));

		Hair.m_171599_("hair_r36", CubeListBuilder.m_171558_().m_171514_(90, 96).m_171488_(-0.75F, -1.5F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.347F, -5.4883F, -7.5136F, -0.3783F, -0.0865F, -0.3296F));

		Hair.m_171599_("hair_r37", CubeListBuilder.m_171558_().m_171514_(84, 95).m_171488_(-0.5F, -1.25F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.0811F, -5.5977F, -8.197F, -0.1547F, -0.0916F, -0.5494F));

		Hair.m_171599_("hair_r38", CubeListBuilder.m_171558_().m_171514_(82, 95).m_171488_(-2.0F, -0.5F, -0.55F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.4506F, -6.2562F, -0.525F, 0.1983F, -0.0916F, 0.305F));

		Hair.m_171599_("hair_r39", CubeListBuilder.m_171558_().m_171514_(84, 95).m_171488_(-0.5F, -1.25F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.7689F, -5.2727F, -0.428F, 0.1547F, 0.0916F, -0.5494F));

		Hair.m_171599_("hair_r40", CubeListBuilder.m_171558_().m_171514_(82, 95).m_171488_(-2.0F, -0.5F, -0.45F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.9506F, -6.4062F, -8.1F, -0.1983F, 0.0916F, 0.305F));

		Hair.m_171599_("hair_r41", CubeListBuilder.m_171558_().m_171514_(89, 94).m_171488_(-0.5F, -1.25F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.2689F, -5.4227F, -8.197F, -0.1547F, -0.0916F, -0.5494F));

		Hair.m_171599_("hair_r42", CubeListBuilder.m_171558_().m_171514_(83, 95).m_171488_(-1.0F, -0.5F, -0.45F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.3994F, -6.5812F, -8.1F, -0.1983F, 0.0916F, 0.305F));

		// Body keeps the standard 8x12x4 torso cube and layers clothing cubes over it; the second
		// belt cube starts at -4.49, 9.49 instead of -4.5, 9.5, so the two overlapping belt cubes
		// do not share faces exactly.
		PartDefinition Body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(1, 34).m_171488_(-4.0F, 0.75F, -2.25F, 8.0F, 9.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(44, 77).m_171488_(-3.75F, 2.75F, -2.75F, 3.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(44, 77).m_171480_().m_171488_(0.75F, 2.75F, -2.75F, 3.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(0, 47).m_171488_(-4.5F, 9.5F, -2.75F, 9.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 54).m_171488_(-4.49F, 9.49F, -0.25F, 9.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
		.m_171514_(21, 34).m_171488_(-4.25F, 0.75F, -2.0F, 1.0F, 9.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(21, 34).m_171480_().m_171488_(3.25F, 0.75F, -2.0F, 1.0F, 9.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(58, 33).m_171488_(-4.0F, -0.25F, 1.25F, 8.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Single pouch cube tilted -0.0873 radians (about 5 degrees) about z, pivoted at the lower
		// back of the torso (y 11.24, z 3.0).
		Body.m_171599_("POUCH_r1", CubeListBuilder.m_171558_().m_171514_(57, 77).m_171488_(-1.5F, -1.5F, -1.0F, 3.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.76F, 11.24F, 3.0F, 0.0F, 0.0F, -0.0873F));

		// Flak_r4 and Flak_r5 form a mirror pair at x 3.25 and -3.25 with z rotations of +0.1309
		// and -0.1309, the first flagged with m_171480_.
		Body.m_171599_("Flak_r4", CubeListBuilder.m_171558_().m_171514_(33, 35).m_171480_().m_171488_(-0.75F, -1.25F, -0.5F, 4.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.25F, 0.5F, -2.0F, 0.0F, 0.0F, 0.1309F));

		Body.m_171599_("Flak_r5", CubeListBuilder.m_171558_().m_171514_(33, 35).m_171488_(-3.25F, -1.25F, -0.5F, 4.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.25F, 0.5F, -2.0F, 0.0F, 0.0F, -0.1309F));

		// Right arm: the standard 4x12x4 arm cube spans x -3 to 1 (centre -1), plus bands and
		// cuffs placed around it at the same y levels, 3.5, 6.75 and about 8.5.
		partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(33, 60).m_171488_(-3.0F, 3.5F, -2.3F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(33, 60).m_171488_(-3.0F, 3.5F, 1.3F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(39, 66).m_171488_(-3.3F, 3.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(39, 66).m_171488_(0.3F, 3.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(58, 68).m_171480_().m_171488_(0.15F, 6.75F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(58, 68).m_171488_(-3.25F, 6.75F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(32, 80).m_171488_(-3.15F, 8.75F, -1.5F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
		.m_171514_(32, 76).m_171488_(-3.14F, 8.25F, -1.51F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
		.m_171514_(52, 62).m_171488_(-3.0F, 6.75F, 1.25F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(52, 62).m_171488_(-3.0F, 6.75F, -2.25F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Left arm mirrors the right about the arm centres: the main cube spans -1 to 3 (centre
		// 1), and the right-arm band at -3.3 to -2.3, which lies -1.3 to -2.3 from its centre,
		// reappears here at 2.3 to 3.3, which is 1.3 to 2.3 from centre 1.
		partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(32, 76).m_171480_().m_171488_(2.14F, 8.25F, -1.51F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(39, 66).m_171480_().m_171488_(-1.3F, 3.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(39, 66).m_171480_().m_171488_(2.3F, 3.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(33, 60).m_171480_().m_171488_(-1.0F, 3.5F, 1.3F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(33, 60).m_171480_().m_171488_(-1.0F, 3.5F, -2.3F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(52, 62).m_171480_().m_171488_(-1.0F, 6.75F, 1.25F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(58, 68).m_171480_().m_171488_(2.25F, 6.75F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(58, 68).m_171488_(-1.15F, 6.75F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(52, 62).m_171480_().m_171488_(-1.0F, 6.75F, -2.25F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(32, 80).m_171480_().m_171488_(2.15F, 8.75F, -1.5F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Right leg: the standard 4x12x4 cube spans y 0 to 12; the strap cubes near y 8.4 to 8.5
		// and the foot cubes at y 11.1 and 11.125 sit on it, the latter reaching forward to z
		// -3.425.
		PartDefinition RightLeg = partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(83, 47).m_171488_(-0.525F, 5.5012F, -2.5246F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
		.m_171514_(52, 115).m_171488_(-2.925F, 0.5F, -1.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(79, 67).m_171480_().m_171488_(1.15F, 0.0194F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(36, 129).m_171488_(-2.0F, 8.4F, 1.625F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(35, 119).m_171488_(-2.5F, 8.425F, -2.5F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
		.m_171514_(35, 119).m_171488_(1.5F, 8.425F, -2.5F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
		.m_171514_(36, 129).m_171488_(-2.0F, 8.4F, -2.625F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(6, 141).m_171488_(0.75F, 11.125F, -3.4F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(4, 136).m_171488_(-1.75F, 11.1F, -3.425F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(21, 138).m_171488_(-2.0F, 8.5F, 1.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(29, 139).m_171488_(1.2F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(29, 139).m_171488_(-2.35F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(21, 138).m_171488_(-2.0F, 8.5F, -2.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Shoe7_r1 and toes_r1 tilt about x by -0.6981 and -1.1345 radians (about 40 and 65
		// degrees), sloping the toe cap down at the front of the foot.
		RightLeg.m_171599_("Shoe7_r1", CubeListBuilder.m_171558_().m_171514_(22, 133).m_171488_(-1.5F, -0.35F, -0.575F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 10.6F, -1.925F, -0.6981F, 0.0F, 0.0F));

		RightLeg.m_171599_("toes_r1", CubeListBuilder.m_171558_().m_171514_(23, 130).m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 11.3017F, -2.4688F, -1.1345F, 0.0F, 0.0F));

		RightLeg.m_171599_("Shoe8_r1", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));

		RightLeg.m_171599_("Shoe9_r1", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.0F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));

		// Pants_r1 and Pants_r5 sit at z +1.8156 and -1.8156 with x rotations of +0.0436 and
		// -0.0436, so the back and front panels flare out equally.
		RightLeg.m_171599_("Pants_r1", CubeListBuilder.m_171558_().m_171514_(85, 58).m_171488_(-2.0F, -3.5F, -0.625F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 3.534F, 1.8156F, 0.0436F, 0.0F, 0.0F));

		RightLeg.m_171599_("Tool1_r1", CubeListBuilder.m_171558_().m_171514_(56, 107).m_171488_(-0.5F, -1.0F, -0.9125F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(56, 107).m_171488_(-0.5F, -1.0F, -0.0875F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.65F, 1.3F, -0.0125F, 0.0F, 0.0F, 0.1309F));

		RightLeg.m_171599_("Pants_r2", CubeListBuilder.m_171558_().m_171514_(79, 67).m_171488_(-0.325F, -3.5F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.8433F, 3.5194F, 0.0F, 0.0F, 0.0F, 0.0436F));

		RightLeg.m_171599_("Pants_r3", CubeListBuilder.m_171558_().m_171514_(79, 39).m_171480_().m_171488_(-3.55F, -0.675F, -0.5F, 2.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(4.0F, 6.0262F, -2.0496F, 0.0F, 0.0F, -0.0436F));

		RightLeg.m_171599_("Pants_r4", CubeListBuilder.m_171558_().m_171514_(79, 39).m_171488_(-2.5F, -0.5F, -0.5F, 2.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 6.0262F, -2.0496F, 0.0F, 0.0F, 0.0436F));

		RightLeg.m_171599_("Pants_r5", CubeListBuilder.m_171558_().m_171514_(85, 58).m_171488_(-2.0F, -3.5F, -0.375F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 3.534F, -1.8156F, -0.0436F, 0.0F, 0.0F));

		// Left leg repeats the right leg's cube set with m_171480_ on most cubes; side pieces move
		// to mirrored x positions, for example 1.35 here against -2.35 on the right leg.
		PartDefinition LeftLeg = partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(83, 47).m_171480_().m_171488_(-0.475F, 5.5012F, -2.5246F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(29, 139).m_171480_().m_171488_(1.35F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(29, 139).m_171480_().m_171488_(-2.2F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(21, 138).m_171480_().m_171488_(-2.0F, 8.5F, 1.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(4, 136).m_171480_().m_171488_(-1.25F, 11.1F, -3.425F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(6, 141).m_171480_().m_171488_(-1.75F, 11.125F, -3.4F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(36, 129).m_171480_().m_171488_(-2.0F, 8.4F, -2.625F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(35, 119).m_171480_().m_171488_(-2.5F, 8.425F, -2.5F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(35, 119).m_171480_().m_171488_(1.5F, 8.425F, -2.5F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(36, 129).m_171480_().m_171488_(-2.0F, 8.4F, 1.625F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(66, 56).m_171488_(-2.15F, 0.0194F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(21, 138).m_171480_().m_171488_(-2.0F, 8.5F, -2.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// The left-leg children mirror the right leg's: Shoe9_r2 takes the pose Shoe8_r1 has on
		// the right leg, Shoe8_r2 takes that of Shoe9_r1, and Pants_r10 sits at x -4.0 where
		// Pants_r3 sits at 4.0.
		LeftLeg.m_171599_("Pants_r6", CubeListBuilder.m_171558_().m_171514_(72, 47).m_171480_().m_171488_(-2.0F, -3.5F, -0.375F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 3.534F, -1.8156F, -0.0436F, 0.0F, 0.0F));

		LeftLeg.m_171599_("Pants_r7", CubeListBuilder.m_171558_().m_171514_(66, 56).m_171480_().m_171488_(-0.675F, -3.5F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.8433F, 3.5194F, 0.0F, 0.0F, 0.0F, -0.0436F));

		LeftLeg.m_171599_("Pants_r8", CubeListBuilder.m_171558_().m_171514_(72, 47).m_171480_().m_171488_(-2.0F, -3.5F, -0.625F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 3.534F, 1.8156F, 0.0436F, 0.0F, 0.0F));

		LeftLeg.m_171599_("Shoe9_r2", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));

		LeftLeg.m_171599_("Shoe8_r2", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.0F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));

		LeftLeg.m_171599_("toes_r2", CubeListBuilder.m_171558_().m_171514_(23, 130).m_171480_().m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 11.3017F, -2.4688F, -1.1345F, 0.0F, 0.0F));

		LeftLeg.m_171599_("Shoe7_r2", CubeListBuilder.m_171558_().m_171514_(22, 133).m_171480_().m_171488_(-1.5F, -0.35F, -0.575F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 10.6F, -1.925F, -0.6981F, 0.0F, 0.0F));

		LeftLeg.m_171599_("Pants_r9", CubeListBuilder.m_171558_().m_171514_(79, 39).m_171480_().m_171488_(0.5F, -0.5F, -0.5F, 2.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 6.0262F, -2.0496F, 0.0F, 0.0F, -0.0436F));

		LeftLeg.m_171599_("Pants_r10", CubeListBuilder.m_171558_().m_171514_(79, 39).m_171488_(1.55F, -0.675F, -0.5F, 2.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.0F, 6.0262F, -2.0496F, 0.0F, 0.0F, 0.0436F));

		// The sheet must hold every texture offset used above; these run up to 144 on the second
		// coordinate (the shoe pieces) and about 140 on the first, so 160 by 160 is needed.
		return LayerDefinition.m_171565_(meshdefinition, 160, 160);
	}

	/**
	 * Pose step: the inherited logic runs first, and for armor stands its rotations are then
	 * overwritten from the stand's stored pose.
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Must come first; placed after the armor-stand block, the inherited logic would overwrite
		// the stand's rotations.
		super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		// Any other entity keeps whatever pose the inherited call produced.
		if (entity instanceof final ArmorStand armorStand) {
			// Each of the three components is multiplied by 0.017453292 (pi/180), turning degrees
			// into radians, so a stand value of 45 becomes about 0.785.
			f_102808_.f_104203_ = 0.017453292F * armorStand.m_31680_().m_123156_();
			f_102808_.f_104204_ = 0.017453292F * armorStand.m_31680_().m_123157_();
			f_102808_.f_104205_ = 0.017453292F * armorStand.m_31680_().m_123158_();
			// m_104227_ is given (0, 1, 0) for f_102808_ here, and mirrored values for the two leg
			// parts further down.
			f_102808_.m_104227_(0.0F, 1.0F, 0.0F);
			// This factor matches the head's. For the same input of 90, it gives about 1.571 here
			// and for both legs, as for the head.
			f_102810_.f_104203_ = 0.017453292F * armorStand.m_31685_().m_123156_();
			f_102810_.f_104204_ = 0.017453292F * armorStand.m_31685_().m_123157_();
			f_102810_.f_104205_ = 0.017453292F * armorStand.m_31685_().m_123158_();
			// Both arm groups use the same factor, so 90 becomes about 1.571.
			f_102812_.f_104203_ = 0.017453292F * armorStand.m_31688_().m_123156_();
			f_102812_.f_104204_ = 0.017453292F * armorStand.m_31688_().m_123157_();
			f_102812_.f_104205_ = 0.017453292F * armorStand.m_31688_().m_123158_();
			f_102811_.f_104203_ = 0.017453292F * armorStand.m_31689_().m_123156_();
			f_102811_.f_104204_ = 0.017453292F * armorStand.m_31689_().m_123157_();
			f_102811_.f_104205_ = 0.017453292F * armorStand.m_31689_().m_123158_();
			f_102814_.f_104203_ = 0.017453292F * armorStand.m_31691_().m_123156_();
			f_102814_.f_104204_ = 0.017453292F * armorStand.m_31691_().m_123157_();
			f_102814_.f_104205_ = 0.017453292F * armorStand.m_31691_().m_123158_();
			// The two leg parts get mirror-image x values, 1.9 and -1.9, at the same height of 11.
			f_102814_.m_104227_(1.9F, 11.0F, 0.0F);
			f_102813_.f_104203_ = 0.017453292F * armorStand.m_31694_().m_123156_();
			f_102813_.f_104204_ = 0.017453292F * armorStand.m_31694_().m_123157_();
			f_102813_.f_104205_ = 0.017453292F * armorStand.m_31694_().m_123158_();
			f_102813_.m_104227_(-1.9F, 11.0F, 0.0F);
			// Runs after f_102808_ has its final rotations and position, so f_102809_ copies the
			// finished values; placed earlier, it would copy the pose left by the inherited step.
			f_102809_.m_104315_(f_102808_);
		}

	}

	/**
	 * Sets the f_104207_ flag of four head sub-parts from the guard's two states. Non-Kakashi:
	 * Hair and HeadbandDown false, HeadbandUp true. Kakashi with the Sharingan hidden: Hair and
	 * HeadbandDown true, HeadbandUp false. Kakashi with it revealed: Hair and HeadbandUp true,
	 * HeadbandDown false.
	 */
	public void configureForGuard(NinjaGuardEntity guard) {
		boolean kakashi = guard.isKakashi();
		// Is false whenever kakashi is false, so isSharinganRevealed only matters for Kakashi
		// guards.
		boolean sharinganVisible = kakashi && guard.isSharinganRevealed();
		// Mask is set true on every call, so it cannot stay false from some earlier change.
		this.Head.m_171324_("Mask").f_104207_ = true;
		this.Head.m_171324_("Hair").f_104207_ = kakashi;
		// HeadbandDown and HeadbandUp receive exact complements, since !kakashi ||
		// sharinganVisible equals !(kakashi && !sharinganVisible); exactly one of the two is true
		// after each call.
		this.Head.m_171324_("HeadbandDown").f_104207_ = kakashi && !sharinganVisible;
		this.Head.m_171324_("HeadbandUp").f_104207_ = !kakashi || sharinganVisible;
	}

	/**
	 * Draws the six parts kept by the constructor, passing the same stack, consumer, light,
	 * overlay and colour to each.
	 */
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay,
			float red, float green, float blue, float alpha) {
		// Each part is drawn with the same arguments, so a tint or alpha applies equally to head,
		// body, arms and legs.
		Head.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		Body.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		RightArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		RightLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Copies state from another HumanoidModel so this model draws in the same pose; renderArm
	 * calls it before drawing.
	 */
	public void copyPropertiesFrom(HumanoidModel<T> model) {
		// Six scalar fields are assigned directly from the source model.
		this.f_102608_ = model.f_102608_;
		this.f_102609_ = model.f_102609_;
		this.f_102610_ = model.f_102610_;
		this.f_102815_ = model.f_102815_;
		this.f_102816_ = model.f_102816_;
		this.f_102817_ = model.f_102817_;
		// Seven part fields take the source's matching parts through m_104315_, the same call
		// m_6973_ uses to match f_102809_ to f_102808_.
		this.f_102808_.m_104315_(model.f_102808_);
		this.f_102809_.m_104315_(model.f_102809_);
		this.f_102810_.m_104315_(model.f_102810_);
		this.f_102811_.m_104315_(model.f_102811_);
		this.f_102812_.m_104315_(model.f_102812_);
		this.f_102813_.m_104315_(model.f_102813_);
		this.f_102814_.m_104315_(model.f_102814_);
	}

	/**
	 * Draws one arm on its own: the pose is copied from the given HumanoidModel first, then only
	 * the chosen arm part is drawn.
	 */
	@Override
	public void renderArm(EntityModelSet entityModelSet, HumanoidArm humanoidArm, PoseStack poseStack, VertexConsumer vertexConsumer,
			int i, HumanoidModel<T> humanoidModel, float red, float green, float blue) {
		// Without this copy the arm would keep this model's last pose instead of the pose of the
		// humanoidModel passed in.
		this.copyPropertiesFrom(humanoidModel);
		// Only RIGHT selects f_102811_; any other value, including LEFT or null, falls to the else
		// branch and draws f_102812_.
		if (humanoidArm == HumanoidArm.RIGHT) {
			// Passes i where m_7695_ passes packedLight, uses the fixed OverlayTexture constant
			// instead of a caller-supplied overlay, and draws with alpha fixed at 1.0.
			this.f_102811_.m_104306_(poseStack, vertexConsumer, i, OverlayTexture.f_118083_, red, green, blue, 1.0F);
		} else {
			this.f_102812_.m_104306_(poseStack, vertexConsumer, i, OverlayTexture.f_118083_, red, green, blue, 1.0F);
		}
	}
}
