/*
 * Builds and draws a humanoid suit model with horns, jacket, collar, belt and shoe pieces.
 * createBodyLayer describes the mesh as named parts under a base humanoid mesh, and the
 * constructors turn it into a ModelPart tree, resize each filtered part to pScale and keep the six
 * top-level parts found by their string keys. Each frame m_6973_ applies the inherited pose and,
 * for armor stands, overwrites rotations from the stand's stored angles; m_7695_ then draws the
 * six parts with their children. renderArm runs copyPropertiesFrom before drawing one arm, so that
 * arm takes the other model's current pose.
 */
package org.galnetor.anime.client.models.suits.kawaki;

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

public class KawakiModel<T extends LivingEntity> extends LegendsHumanoidModel<T> {
	/**
	 * Pairs namespace "modid" and path "kawaki" with layer "main"; the first constructor fetches
	 * its root through this key, so createBodyLayer's result must be registered under this same
	 * location for that lookup to give this mesh.
	 */
	public final static ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("modid", "kawaki"), "main");
	/**
	 * The six top-level parts, fetched in the constructor by the keys "head", "body", "right_arm",
	 * "left_arm", "right_leg" and "left_leg"; m_7695_ draws only these, and their children come
	 * along through them.
	 */
	private final ModelPart Head;
	private final ModelPart Body;
	private final ModelPart RightArm;
	private final ModelPart LeftArm;
	private final ModelPart RightLeg;
	private final ModelPart LeftLeg;

	/**
	 * pEntity is never read; the root comes from the game's model set through LAYER_LOCATION, and
	 * the work is passed to the ModelPart constructor.
	 */
	public KawakiModel(Entity pEntity, float pScale) {
		this(Minecraft.m_91087_().m_167973_().m_171103_(KawakiModel.LAYER_LOCATION), pScale);
	}

	public KawakiModel(ModelPart pRoot, float pScale) {
		// RenderType::m_110446_ is handed to the parent as the render type factory for this model.
		super(pRoot, RenderType::m_110446_);
		// Every part from m_171331_ that passes the m_171326_ filter is cast to ILegendsModelPart,
		// which throws ClassCastException for a part that does not implement it; with pScale 0.25
		// each such part gets CubeDeformation(0.25).
		pRoot.m_171331_().filter(modelPart -> !modelPart.m_171326_())
				.forEach(part -> ((ILegendsModelPart) part).setSize(new CubeDeformation(pScale)));
		// These keys must match the child names given to partdefinition in createBodyLayer.
		this.Head = pRoot.m_171324_("head");
		this.Body = pRoot.m_171324_("body");
		this.RightArm = pRoot.m_171324_("right_arm");
		this.LeftArm = pRoot.m_171324_("left_arm");
		this.RightLeg = pRoot.m_171324_("right_leg");
		this.LeftLeg = pRoot.m_171324_("left_leg");
	}

	public static LayerDefinition createBodyLayer() {
		// Starts from the base humanoid mesh with zero deformation and zero y offset; the later
		// calls on partdefinition under the same keys supply this model's cubes for those entries.
		MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// Two 8x8x8 cubes: the inner one at texture (0, 0), and an outer one at (32, 0) inflated
		// by 0.5 and lowered by 0.25 around it.
		PartDefinition Head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(32, 0).m_171488_(-4.0F, -7.75F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Horn holds no cubes and only groups the eight horn pieces, lifting them by 24 on y; each
		// child's y sits near -31 to -34, so horn_r4 lands at -31.4429 + 24 = -7.4429, inside the
		// head's -8 to 0 span.
		PartDefinition Horn = Head.m_171599_("Horn", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

		// Each pose gives position then x, y and z rotation in radians, so 0.9557 is about 54.8
		// degrees; this cube has zero depth, so it is a flat 2x2 plane.
		Horn.m_171599_("horn_r1", CubeListBuilder.m_171558_().m_171514_(91, 98).m_171488_(-2.7253F, -0.9F, 0.1822F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.1031F, -34.3496F, 2.4092F, -0.2971F, -0.3939F, 0.9557F));

		Horn.m_171599_("horn_r2", CubeListBuilder.m_171558_().m_171514_(83, 102).m_171488_(-1.5F, -0.65F, -0.5F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5117F, -34.0345F, 2.7482F, -0.2272F, -0.2413F, 0.8653F));

		Horn.m_171599_("horn_r3", CubeListBuilder.m_171558_().m_171514_(81, 91).m_171488_(0.2307F, -0.375F, -0.8798F, 4.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.1031F, -34.3496F, 2.4092F, -0.1694F, -0.2845F, 0.6438F));

		Horn.m_171599_("horn_r4", CubeListBuilder.m_171558_().m_171514_(63, 103).m_171488_(-1.8F, -2.0F, -2.25F, 4.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.985F, -31.4429F, 4.0914F, -0.1157F, -0.1851F, 0.1629F));

		Horn.m_171599_("horn_r5", CubeListBuilder.m_171558_().m_171514_(52, 91).m_171488_(-1.375F, -0.875F, -1.7F, 2.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(5.2675F, -32.2989F, 2.211F, -0.008F, 0.0522F, -0.6129F));

		Horn.m_171599_("horn_r6", CubeListBuilder.m_171558_().m_171514_(62, 95).m_171488_(-2.6F, -0.45F, 0.35F, 5.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.5931F, -33.2841F, 1.7107F, -0.1383F, 0.1303F, -0.1372F));

		Horn.m_171599_("horn_r7", CubeListBuilder.m_171558_().m_171514_(73, 80).m_171488_(-1.875F, -0.2F, -3.25F, 3.0F, 2.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(5.1519F, -31.9347F, -1.6243F, 0.1456F, -0.084F, 0.7569F));

		Horn.m_171599_("horn_r8", CubeListBuilder.m_171558_().m_171514_(63, 88).m_171488_(-1.5F, -1.575F, -1.0F, 3.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.3098F, -30.2606F, -4.0F, 0.1778F, -0.1704F, 0.6164F));

		// Besides the 8x12x4 torso, a flat 7x10 plane sits at z -2.25, a quarter unit in front of
		// the torso's front face at z -2.
		PartDefinition Body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(69, 49).m_171488_(-3.5F, 1.0F, -2.25F, 7.0F, 10.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Jacket pieces come in pairs that match across x: position x and the y and z rotations
		// flip sign, as Jacket1_r1 at 3.2718 against Jacket1_r6 at -3.2718, and the positive-x
		// member wraps its cube in m_171480_ and m_171555_(false).
		Body.m_171599_("Jacket1_r1", CubeListBuilder.m_171558_().m_171514_(52, 34).m_171480_().m_171488_(-0.925F, -6.5F, -2.25F, 2.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.2718F, 6.6745F, -0.35F, 0.0435F, 0.0038F, 0.0F));

		Body.m_171599_("Jacket1_r2", CubeListBuilder.m_171558_().m_171514_(6, 64).m_171488_(-1.95F, -2.7F, 0.275F, 3.0F, 5.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5504F, 7.7603F, -3.2147F, 0.0367F, -0.4386F, 0.1335F));

		Body.m_171599_("Jacket1_r3", CubeListBuilder.m_171558_().m_171514_(6, 64).m_171480_().m_171488_(-1.05F, -2.7F, 0.275F, 3.0F, 5.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.5504F, 7.7603F, -3.2147F, 0.0367F, 0.4386F, -0.1335F));

		Body.m_171599_("Jacket1_r4", CubeListBuilder.m_171558_().m_171514_(6, 57).m_171480_().m_171488_(-1.35F, -2.45F, -0.625F, 3.0F, 5.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.8376F, 2.7011F, -2.7739F, 0.036F, 0.4395F, 0.0F));

		Body.m_171599_("Jacket1_r5", CubeListBuilder.m_171558_().m_171514_(6, 57).m_171488_(-1.65F, -2.45F, -0.625F, 3.0F, 5.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.8376F, 2.7011F, -2.7739F, 0.036F, -0.4395F, 0.0F));

		Body.m_171599_("Jacket1_r6", CubeListBuilder.m_171558_().m_171514_(52, 34).m_171488_(-1.075F, -6.5F, -2.25F, 2.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.2718F, 6.6745F, -0.35F, 0.0435F, -0.0038F, 0.0F));

		Body.m_171599_("Jacket1_r7", CubeListBuilder.m_171558_().m_171514_(37, 34).m_171480_().m_171488_(-0.925F, -1.65F, -1.2F, 2.0F, 13.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.4468F, 6.4995F, -0.375F, 0.1307F, 0.0038F, -0.1308F));

		// A single centered 8x18x1 back panel, tilted 0.1309 rad (about 7.5 degrees) on x, so it
		// has no mirrored twin.
		Body.m_171599_("Jacket6_r1", CubeListBuilder.m_171558_().m_171514_(2, 34).m_171488_(-4.0F, -6.8F, 0.2F, 8.0F, 18.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 6.425F, 1.675F, 0.1309F, 0.0F, 0.0F));

		Body.m_171599_("Jacket1_r8", CubeListBuilder.m_171558_().m_171514_(25, 36).m_171480_().m_171488_(-1.0102F, -6.475F, -1.25F, 2.0F, 13.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(4.1602F, 11.3686F, -1.1242F, 0.0435F, 0.0038F, -0.1308F));

		Body.m_171599_("Jacket1_r9", CubeListBuilder.m_171558_().m_171514_(25, 36).m_171488_(-0.9898F, -6.475F, -1.25F, 2.0F, 13.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.1602F, 11.3686F, -1.1242F, 0.0435F, -0.0038F, 0.1308F));

		Body.m_171599_("Jacket1_r10", CubeListBuilder.m_171558_().m_171514_(37, 34).m_171488_(-1.075F, -1.65F, -1.2F, 2.0F, 13.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.4468F, 6.4995F, -0.375F, 0.1307F, -0.0038F, 0.1308F));

		// Collar pieces sit behind the neck at z near 4, each tilted back by about 0.26 rad (15
		// degrees) on x.
		Body.m_171599_("Collar8_r1", CubeListBuilder.m_171558_().m_171514_(6, 78).m_171488_(-2.49F, 0.15F, -3.0F, 7.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, -0.275F, 3.975F, 0.2618F, 0.0F, 0.0F));

		Body.m_171599_("Collar7_r1", CubeListBuilder.m_171558_().m_171514_(28, 96).m_171488_(-0.5F, -2.0F, -0.5F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.65F, -1.1267F, 4.3719F, -0.258F, -0.045F, -0.1687F));

		Body.m_171599_("Collar7_r2", CubeListBuilder.m_171558_().m_171514_(10, 96).m_171488_(-3.5F, -2.0F, -0.5F, 7.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -1.1767F, 4.3719F, -0.2618F, 0.0F, 0.0F));

		// Collar6_r1 holds two cubes in one builder, each with its own texture offset; Collar6_r2
		// below lists the same two cubes in the other order, with negated x position and y and z
		// rotations.
		Body.m_171599_("Collar6_r1", CubeListBuilder.m_171558_().m_171514_(3, 103).m_171480_().m_171488_(-0.5F, -2.5F, -2.7F, 1.0F, 4.0F, 7.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(28, 109).m_171480_().m_171488_(-1.5F, 0.25F, -3.0F, 1.0F, 2.0F, 6.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(4.9614F, -0.4881F, 0.2F, -0.0682F, -0.2962F, 0.4482F));

		Body.m_171599_("Collar7_r3", CubeListBuilder.m_171558_().m_171514_(28, 96).m_171480_().m_171488_(-0.5F, -2.0F, -0.5F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.65F, -1.1267F, 4.3719F, -0.258F, 0.045F, 0.1687F));

		Body.m_171599_("Collar6_r2", CubeListBuilder.m_171558_().m_171514_(28, 109).m_171488_(0.5F, 0.25F, -3.0F, 1.0F, 2.0F, 6.0F, new CubeDeformation(0.0F))
				.m_171514_(3, 103).m_171488_(-0.5F, -2.5F, -2.7F, 1.0F, 4.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.9614F, -0.4881F, 0.2F, -0.0682F, 0.2962F, -0.4482F));

		// Belt holds no cubes and places its two children near the torso's lower front, turned
		// 0.3491 rad (20 degrees) on y; both children inherit that turn on top of their own poses.
		PartDefinition Belt = Body.m_171599_("Belt", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.4996F, 10.3911F, -1.9937F, 0.0F, 0.3491F, 0.0F));

		Belt.m_171599_("belt_r1", CubeListBuilder.m_171558_().m_171514_(55, 60).m_171488_(0.2324F, -0.3932F, -0.4453F, 3.0F, 1.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.3195F, 2.2292F, 0.2454F, -0.448F, -0.3717F, 0.6319F));

		// With a zero position, belt_r2 sits at the Belt pivot itself and only rotates there.
		Belt.m_171599_("belt_r2", CubeListBuilder.m_171558_().m_171514_(51, 60).m_171480_().m_171488_(-0.3227F, -0.2526F, 0.0821F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.0691F, -0.4427F, -0.7848F));

		// Along with the 4x12x4 arm, five thin pieces shell the top two units of the arm: front at
		// z -2.25, back at z 1.25, two sides and a top at y -2.25; texture (36, 71) serves both
		// front and back.
		partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(36, 71).m_171488_(-3.0F, -2.0F, -2.25F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(49, 68).m_171488_(-3.25F, -2.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(59, 69).m_171488_(0.15F, -2.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(33, 64).m_171488_(-3.0F, -2.25F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(36, 71).m_171488_(-3.0F, -2.0F, 1.25F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Matches the right arm with x shifted by +2, so the base spans x -1 to 3 instead of -3 to
		// 1, and each cube is wrapped in m_171480_ and m_171555_(false).
		partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(57, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(36, 71).m_171480_().m_171488_(-1.0F, -2.0F, -2.25F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(49, 68).m_171480_().m_171488_(2.25F, -2.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(59, 69).m_171480_().m_171488_(-1.15F, -2.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(33, 64).m_171480_().m_171488_(-1.0F, -2.25F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(36, 71).m_171480_().m_171488_(-1.0F, -2.0F, 1.25F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// A 3x1x2 sole piece at y 11.1 reaches z -3.5, a unit and a half past the leg's front face
		// at z -2.
		PartDefinition RightLeg = partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(6, 116).m_171488_(-1.5F, 11.1F, -3.5F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// The two shoe pieces on each leg mirror each other: x 0.8 against -0.8, with y and z
		// rotations of opposite sign.
		RightLeg.m_171599_("Shoe82_r1", CubeListBuilder.m_171558_().m_171514_(17, 124).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.8F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));

		RightLeg.m_171599_("Shoe83_r1", CubeListBuilder.m_171558_().m_171514_(17, 124).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.8F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));

		// Tilted -1.1345 rad (about -65 degrees) on x, so the 2x1x1 toe cube leans forward at the
		// foot's front.
		RightLeg.m_171599_("toes3_r1", CubeListBuilder.m_171558_().m_171514_(25, 110).m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 11.3017F, -2.2188F, -1.1345F, 0.0F, 0.0F));

		PartDefinition LeftLeg = partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(69, 32).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(6, 116).m_171480_().m_171488_(-1.5F, 11.1F, -3.5F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Uses the same pose as toes3_r1, and Shoe82_r2 and Shoe8_r1 below repeat the right leg's
		// shoe poses, so both feet match.
		LeftLeg.m_171599_("toes_r1", CubeListBuilder.m_171558_().m_171514_(25, 110).m_171480_().m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 11.3017F, -2.2188F, -1.1345F, 0.0F, 0.0F));

		LeftLeg.m_171599_("Shoe82_r2", CubeListBuilder.m_171558_().m_171514_(17, 124).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.8F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));

		LeftLeg.m_171599_("Shoe8_r1", CubeListBuilder.m_171558_().m_171514_(17, 124).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.8F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));

		// The texture is 160x160, so every texture offset above must keep its cube's faces inside
		// it; the highest, (17, 124), leaves room.
		return LayerDefinition.m_171565_(meshdefinition, 160, 160);
	}

	@Override
	public void m_6973_(T pEntity, float pLimbSwing, float pLimbSwingAmount, float pAgeInTicks,
						float pNetHeadYaw, float pHeadPitch) {
		// The parent pose runs first, so other entities keep the inherited animation, and the
		// armor stand branch below overwrites it afterward.
		super.m_6973_(pEntity, pLimbSwing, pLimbSwingAmount, pAgeInTicks, pNetHeadYaw, pHeadPitch);
		// Armor stands drive the part rotations from their stored poses
		if (pEntity instanceof ArmorStand armorStand) {
			// 0.017453292 is pi over 180, turning the stand's stored degrees into radians;
			// f_102808_ then gets a fixed pivot of (0, 1, 0).
			this.f_102808_.f_104203_ = 0.017453292F * armorStand.m_31680_().m_123156_();
			this.f_102808_.f_104204_ = 0.017453292F * armorStand.m_31680_().m_123157_();
			this.f_102808_.f_104205_ = 0.017453292F * armorStand.m_31680_().m_123158_();
			this.f_102808_.m_104227_(0.0F, 1.0F, 0.0F);
			// These parts use the same degree factor, so a stored 90 yields 1.5708.
			this.f_102810_.f_104203_ = 0.017453292F * (float) armorStand.m_31685_().m_123156_();
			this.f_102810_.f_104204_ = 0.017453292F * (float) armorStand.m_31685_().m_123157_();
			this.f_102810_.f_104205_ = 0.017453292F * (float) armorStand.m_31685_().m_123158_();
			this.f_102812_.f_104203_ = 0.017453292F * (float) armorStand.m_31688_().m_123156_();
			this.f_102812_.f_104204_ = 0.017453292F * (float) armorStand.m_31688_().m_123157_();
			this.f_102812_.f_104205_ = 0.017453292F * (float) armorStand.m_31688_().m_123158_();
			this.f_102811_.f_104203_ = 0.017453292F * (float) armorStand.m_31689_().m_123156_();
			this.f_102811_.f_104204_ = 0.017453292F * (float) armorStand.m_31689_().m_123157_();
			this.f_102811_.f_104205_ = 0.017453292F * (float) armorStand.m_31689_().m_123158_();
			this.f_102814_.f_104203_ = 0.017453292F * (float) armorStand.m_31691_().m_123156_();
			this.f_102814_.f_104204_ = 0.017453292F * (float) armorStand.m_31691_().m_123157_();
			this.f_102814_.f_104205_ = 0.017453292F * (float) armorStand.m_31691_().m_123158_();
			// These two parts get fixed pivots at x 1.9 and -1.9 with y 11, overriding whatever
			// pivot the parent pose left them.
			this.f_102814_.m_104227_(1.9F, 11.0F, 0.0F);
			this.f_102813_.f_104203_ = 0.017453292F * (float) armorStand.m_31694_().m_123156_();
			this.f_102813_.f_104204_ = 0.017453292F * (float) armorStand.m_31694_().m_123157_();
			this.f_102813_.f_104205_ = 0.017453292F * (float) armorStand.m_31694_().m_123158_();
			this.f_102813_.m_104227_(-1.9F, 11.0F, 0.0F);
			// f_102809_ copies f_102808_ only after f_102808_ has its final angles and pivot; run
			// earlier, it would copy the parent pose instead.
			f_102809_.m_104315_(f_102808_);
		}
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
						float red, float green, float blue, float alpha) {
		// Draws the six stored parts in turn with the same light, overlay and color; the horns,
		// jacket, collar, belt and shoes are drawn with their parent parts.
		Head.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		Body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		RightArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		RightLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Copies six state fields, then the pose of seven parts through m_104315_, the same call
	 * m_6973_ uses to match f_102809_ to f_102808_.
	 */
	public void copyPropertiesFrom(HumanoidModel<T> humanoidModel) {
		this.f_102608_ = humanoidModel.f_102608_;
		this.f_102609_ = humanoidModel.f_102609_;
		this.f_102610_ = humanoidModel.f_102610_;
		this.f_102815_ = humanoidModel.f_102815_;
		this.f_102816_ = humanoidModel.f_102816_;
		this.f_102817_ = humanoidModel.f_102817_;
		this.f_102808_.m_104315_(humanoidModel.f_102808_);
		this.f_102809_.m_104315_(humanoidModel.f_102809_);
		this.f_102810_.m_104315_(humanoidModel.f_102810_);
		this.f_102811_.m_104315_(humanoidModel.f_102811_);
		this.f_102812_.m_104315_(humanoidModel.f_102812_);
		this.f_102813_.m_104315_(humanoidModel.f_102813_);
		this.f_102814_.m_104315_(humanoidModel.f_102814_);
	}

	@Override
	public void renderArm(EntityModelSet entityModelSet, HumanoidArm humanoidArm, PoseStack poseStack,
						  VertexConsumer vertexConsumer, int packedLight, HumanoidModel<T> humanoidModel, float red, float green, float blue) {
		// Copying first makes the drawn arm take the passed model's current pose; entityModelSet
		// is not read.
		this.copyPropertiesFrom(humanoidModel);
		// RIGHT draws f_102811_ and any other value draws f_102812_, both with overlay
		// OverlayTexture.f_118083_ and alpha fixed at 1.
		if (humanoidArm == HumanoidArm.RIGHT)
			this.f_102811_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1);
		else
			this.f_102812_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1);
	}

}
