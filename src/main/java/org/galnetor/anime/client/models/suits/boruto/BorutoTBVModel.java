/*
 * Builds a humanoid outfit model with many extra decorative parts, including a layered cloak whose
 * angle and visibility follow the wearer. createBodyLayer describes the part tree and its texture
 * layout. A constructor binds the six top-level parts by name from a baked root and resizes each
 * part through ILegendsModelPart. Each frame, m_6973_ runs the base pose and, for armor stands,
 * replaces rotations with the stand's stored pose; m_7695_ then updates the cloak parts for a
 * client player wearer before drawing the six top-level parts. renderArm copies pose state from
 * another humanoid model before drawing one arm, and getNaturalWindSwing adds a real-time wobble
 * to the cloak angle.
 */
package org.galnetor.anime.client.models.suits.boruto;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.events.LegendsClientBusEvents;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.client.renders.ILegendsModelPart;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.PlayerHelper;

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
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.abilities.AnimeAbilities;

/**
 * Keeps its own references to the six top-level parts, and m_7695_ draws through these references;
 * every other part in the tree is reached as a child of one of them.
 */
public class BorutoTBVModel<T extends LivingEntity> extends LegendsHumanoidModel<T> {

	/**
	 * Wearer given to the first constructor; it stays null when the model is built from a
	 * ModelPart directly. In that case a null reference fails every instanceof test, so m_7695_
	 * skips the cloak update and getNaturalWindSwing returns 0.
	 */
	private Entity entity;
	/**
	 * Key the first constructor uses to resolve its baked root part through the client instance.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("modid", "boruto_tbv"), "main");
	/**
	 * The strings used to fill these six fields in the constructor must match the names given to
	 * m_171599_ in createBodyLayer.
	 */
	private final ModelPart Head;
	private final ModelPart Body;
	private final ModelPart RightArm;
	private final ModelPart LeftArm;
	private final ModelPart RightLeg;
	private final ModelPart LeftLeg;

	/**
	 * Resolves the root by LAYER_LOCATION and delegates, so sizing and part binding happen first;
	 * it then stores entity, which is the only place entity is set.
	 */
	public BorutoTBVModel(Entity entity, float size) {
		this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), size);
		this.entity = entity;
	}

	/**
	 * Passes RenderType::m_110446_ to the base class and applies tSize as a CubeDeformation to the
	 * parts of root.
	 */
	public BorutoTBVModel(ModelPart root, float tSize) {
		super(root, RenderType::m_110446_);
		// Walks the parts from m_171331_, skips those for which m_171326_ is true, and casts each
		// remaining one to ILegendsModelPart; a part that does not implement that interface throws
		// ClassCastException here, during construction.
		root.m_171331_().filter(modelPart -> !modelPart.m_171326_())
				.forEach(part -> ((ILegendsModelPart) part).setSize(new CubeDeformation(tSize)));
		// Renaming head, body, right_arm, left_arm, right_leg or left_leg in createBodyLayer
		// requires the same change here, or these lookups no longer match.
		this.Head = root.m_171324_("head");
		this.Body = root.m_171324_("body");
		this.RightArm = root.m_171324_("right_arm");
		this.LeftArm = root.m_171324_("left_arm");
		this.RightLeg = root.m_171324_("right_leg");
		this.LeftLeg = root.m_171324_("left_leg");
	}

	/**
	 * Static and free of instance state, so it can run before any model instance exists.
	 */
	public static LayerDefinition createBodyLayer() {
		// Starts from the mesh returned by HumanoidModel.m_170681_ and then attaches the parts
		// whose names the constructor looks up.
		MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0f);
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// The second Head cube repeats the first's extents, with y moved from -8 to -8.75,
		// CubeDeformation 0.5 instead of 0, and texture offset (33, 0).
		PartDefinition Head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_()
				.m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(33, 0).m_171488_(-4.0F, -8.75F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)),
				PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Horn holds no cubes, only a pose, so its two children move together relative to Head.
		PartDefinition Horn = Head.m_171599_("Horn", CubeListBuilder.m_171558_(), PartPose.m_171419_(-2.25F, -5.25F, -4.0F));

		// Local variable names here and below are never read, and some differ from the registered
		// string (cube_r3 registers as innercape_r1, cube_r6 as cube_r1); only the strings matter
		// to m_171324_ lookups such as those in m_7695_.
		PartDefinition cube_r1 = Horn.m_171599_("horn_r1", CubeListBuilder.m_171558_().m_171514_(83, 71).m_171488_(-0.975F, -3.5F, -0.475F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(75, 71).m_171488_(-1.0F, -2.0F, -0.5F, 2.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.5F, -5.8113F, -0.2847F, -0.215F, 0.0376F, 0.1705F));

		PartDefinition cube_r2 = Horn.m_171599_("horn_r2", CubeListBuilder.m_171558_().m_171514_(74, 62).m_171488_(-1.5F, -3.0F, -0.5F, 3.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.75F, -1.8113F, -0.2847F, 0.2533F, 0.067F, -0.2533F));

		// Headband's pose passes 24 for y while its cubes pass y starts from -31 to -29.5, so the
		// two sum to -7 to -5.5, the same range as the -8 to 0 y span of Head's first cube.
		PartDefinition Headband = Head.m_171599_("Headband", CubeListBuilder.m_171558_().m_171514_(0, 84).m_171488_(-4.0F, -31.0F, -4.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(7, 76).m_171488_(-4.0F, -31.0F, 3.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 91).m_171488_(-4.0F, -29.5F, -4.2F, 8.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 67).m_171488_(-4.2F, -29.5F, -4.025F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 67).m_171480_().m_171488_(3.2F, -29.5F, -4.025F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(16, 60).m_171488_(3.25F, -31.0F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(16, 60).m_171488_(-4.25F, -31.0F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(21, 82).m_171488_(-1.0F, -30.5F, 3.75F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(1, 61).m_171488_(-2.5F, -30.75F, -4.45F, 5.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

		// Headband11_r1 and Headband10_r1 share a pivot and mirror each other. Their z rotations
		// are -0.5236 and 0.5236 (about 30 degrees each way), their x starts are -0.25 and -0.75,
		// and only the first calls m_171480_.
		PartDefinition Headband11_r1 = Headband.m_171599_("Headband11_r1", CubeListBuilder.m_171558_().m_171514_(1, 77).m_171480_().m_171488_(-0.25F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, -0.5236F));

		PartDefinition Headband10_r1 = Headband.m_171599_("Headband10_r1", CubeListBuilder.m_171558_().m_171514_(1, 77).m_171488_(-0.75F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, 0.5236F));

		// The two cubes of Headband6_r1 share every value except x, which is -0.475 and 6.875,
		// 7.35 apart; only the second is wrapped in m_171480_ and m_171555_(false).
		PartDefinition Headband6_r1 = Headband.m_171599_("Headband6_r1", CubeListBuilder.m_171558_().m_171514_(7, 68).m_171488_(-0.475F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
				.m_171514_(7, 68).m_171480_().m_171488_(6.875F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-3.7F, -29.75F, -1.025F, 0.1745F, 0.0F, 0.0F));

		// Body keeps a single base cube; everything else on the torso hangs off it as children, so
		// each child follows Body's pose.
		PartDefinition Body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		PartDefinition pants_r1 = Body.m_171599_("pants_r1", CubeListBuilder.m_171558_().m_171514_(98, 42).m_171488_(-1.0F, -3.0F, -0.5F, 2.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.191F, 4.7873F, -1.55F, -0.0038F, 0.0435F, -0.7418F));

		PartDefinition pants_r2 = Body.m_171599_("pants_r2", CubeListBuilder.m_171558_().m_171514_(87, 43).m_171488_(-1.5F, -2.5F, -0.45F, 2.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.5363F, 3.9855F, -1.625F, 0.0F, -0.0873F, 0.48F));

		PartDefinition pants_r3 = Body.m_171599_("pants_r3", CubeListBuilder.m_171558_().m_171514_(86, 51).m_171488_(-2.0F, -2.5F, -0.475F, 4.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.975F, 8.0F, -1.65F, 0.0F, -0.0436F, 0.0F));

		PartDefinition pants_r4 = Body.m_171599_("pants_r4", CubeListBuilder.m_171558_().m_171514_(51, 46).m_171488_(-4.0F, -1.0F, -0.5F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 11.25F, -1.725F, 0.0873F, 0.0F, 0.0F));

		// sword_r1 and sword_r2 share the same pivot but differ in rotation and in x start (0.275
		// and -0.125), so they fan out from one point.
		PartDefinition sword_r1 = Body.m_171599_("sword_r1", CubeListBuilder.m_171558_().m_171514_(81, 35).m_171488_(0.275F, -1.575F, -0.95F, 0.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.3386F, 11.9355F, -1.9696F, -0.6337F, -0.32F, -0.1497F));

		PartDefinition sword_r2 = Body.m_171599_("sword_r2", CubeListBuilder.m_171558_().m_171514_(81, 35).m_171488_(-0.125F, -1.575F, -0.95F, 0.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.3386F, 11.9355F, -1.9696F, -0.5517F, 0.4978F, -0.0405F));

		PartDefinition sword_r3 = Body.m_171599_("sword_r3", CubeListBuilder.m_171558_().m_171514_(77, 36).m_171488_(-0.825F, -3.75F, 0.85F, 1.0F, 12.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.7413F, 13.6913F, -0.5747F, 0.6157F, 0.0719F, 0.0135F));

		PartDefinition sword_r4 = Body.m_171599_("sword_r4", CubeListBuilder.m_171558_().m_171514_(69, 38).m_171488_(-0.975F, -0.6F, -0.775F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.975F, 11.6F, -0.725F, 0.6109F, 0.0F, 0.0F));

		// Jacket1_r1 and Jacket1_r4, like Jacket1_r2 and Jacket1_r5, are mirror pairs. Each pair
		// negates the x offset and the y and z rotations, and only the positive-x member calls
		// m_171480_.
		PartDefinition Jacket1_r1 = Body.m_171599_("Jacket1_r1", CubeListBuilder.m_171558_().m_171514_(52, 34).m_171480_().m_171488_(-0.925F, -6.5F, -2.325F, 2.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.2718F, 6.6745F, -0.35F, 0.0435F, 0.0038F, 0.0F));

		PartDefinition Jacket1_r2 = Body.m_171599_("Jacket1_r2", CubeListBuilder.m_171558_().m_171514_(36, 33).m_171488_(-1.075F, -1.65F, -2.2F, 2.0F, 9.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.4468F, 6.4995F, -0.375F, 0.1307F, -0.0038F, 0.1308F));

		PartDefinition Jacket1_r3 = Body.m_171599_("Jacket1_r3", CubeListBuilder.m_171558_().m_171514_(49, 36).m_171488_(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3374F, 3.6289F, -2.8502F, 0.0436F, 0.0019F, -0.1308F));

		PartDefinition Jacket1_r4 = Body.m_171599_("Jacket1_r4", CubeListBuilder.m_171558_().m_171514_(52, 34).m_171488_(-1.075F, -6.5F, -2.325F, 2.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.2718F, 6.6745F, -0.35F, 0.0435F, -0.0038F, 0.0F));

		PartDefinition Jacket1_r5 = Body.m_171599_("Jacket1_r5", CubeListBuilder.m_171558_().m_171514_(36, 33).m_171480_().m_171488_(-0.925F, -1.65F, -2.2F, 2.0F, 9.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.4468F, 6.4995F, -0.375F, 0.1307F, 0.0038F, -0.1308F));

		PartDefinition Jacket6_r1 = Body.m_171599_("Jacket6_r1", CubeListBuilder.m_171558_().m_171514_(17, 34).m_171488_(-4.0F, -7.5F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 7.3038F, 2.4371F, 0.1178F, 0.0F, 0.0F));

		// CloakBody is an empty group whose flag f_104207_ m_7695_ rewrites each frame. Its child
		// back carries innercape_r1, RightCloak and LeftCloak, so the angle m_7695_ writes on back
		// moves all three together.
		PartDefinition CloakBody = Body.m_171599_("CloakBody", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -1.0F, -0.55F));
		PartDefinition cloak_r1 = CloakBody.m_171599_("cloak_r1", CubeListBuilder.m_171558_().m_171514_(37, 105).m_171488_(-4.3F, -1.575F, -3.15F, 8.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.95F, 1.9F, -0.075F, 0.0F, 0.0F, 0.0873F));
		PartDefinition cloak_r2 = CloakBody.m_171599_("cloak_r2", CubeListBuilder.m_171558_().m_171514_(4, 97).m_171488_(-4.5F, -2.0F, -4.0F, 10.0F, 4.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.0F, 2.15F, 0.5F, 0.0F, 0.0F, -0.0873F));
		PartDefinition back = CloakBody.m_171599_("back", CubeListBuilder.m_171558_(), PartPose.m_171423_(1.05F, 1.9F, 2.05F, -0.0436F, 0.0F, 0.0F));
		// The two cubes nearly coincide, but the first uses CubeDeformation -0.01 and texture
		// offset (127, 80) and the second uses 0 and (94, 80), so the inset keeps their faces
		// apart. innercloak_r1 and innercloak_r2 below repeat this pattern.
		PartDefinition cube_r3 = back.m_171599_("innercape_r1", CubeListBuilder.m_171558_().m_171514_(127, 80).m_171488_(-6.515F, -9.5F, -0.675F, 14.0F, 19.0F, 2.0F, new CubeDeformation(-0.01F)).m_171514_(94, 80).m_171488_(-6.5F, -8.5F, -0.625F, 14.0F, 18.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, 8.5F, 0.5F, 0.1528F, -0.0433F, -0.0051F));
		PartDefinition RightCloak = back.m_171599_("RightCloak", CubeListBuilder.m_171558_(), PartPose.m_171423_(-1.7583F, 2.3341F, -5.5236F, 0.0F, -0.0436F, 0.0F));
		PartDefinition cube_r4 = RightCloak.m_171599_("innercloak_r1", CubeListBuilder.m_171558_().m_171514_(99, 50).m_171488_(-2.325F, -3.825F, 0.0F, 8.0F, 18.0F, 6.0F, new CubeDeformation(-0.01F)).m_171514_(31, 77).m_171488_(-2.275F, -3.825F, 0.0F, 8.0F, 18.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.0841F, 1.6713F, 0.2736F, 0.089F, -0.0062F, -0.2177F));
		PartDefinition LeftCloak = back.m_171599_("LeftCloak", CubeListBuilder.m_171558_(), PartPose.m_171423_(-3.8009F, 0.237F, -2.55F, 0.0F, 0.0436F, -0.0436F));
		PartDefinition cube_r5 = LeftCloak.m_171599_("innercloak_r2", CubeListBuilder.m_171558_().m_171514_(131, 50).m_171488_(-5.7F, -3.65F, 0.9F, 8.0F, 18.0F, 6.0F, new CubeDeformation(-0.01F)).m_171514_(63, 77).m_171488_(-5.7F, -3.65F, 0.9F, 8.0F, 18.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.6F, 3.775F, -3.225F, 0.089F, 0.0062F, 0.2177F));

		// shapes only groups the three Jacket1_r6 to Jacket1_r8 pieces under one pivot on Body.
		PartDefinition shapes = Body.m_171599_("shapes", CubeListBuilder.m_171558_(), PartPose.m_171419_(-3.3374F, 5.5289F, -2.8502F));

		PartDefinition Jacket1_r6 = shapes.m_171599_("Jacket1_r6", CubeListBuilder.m_171558_().m_171514_(62, 29).m_171488_(-1.0F, -2.0F, 0.0F, 2.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(6.7F, -1.3F, 0.0F, 0.0436F, 0.0019F, 0.0001F));

		PartDefinition Jacket1_r7 = shapes.m_171599_("Jacket1_r7", CubeListBuilder.m_171558_().m_171514_(57, 27).m_171488_(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.2F, 1.5F, 0.2F, 0.0436F, 0.0019F, 0.1747F));

		PartDefinition Jacket1_r8 = shapes.m_171599_("Jacket1_r8", CubeListBuilder.m_171558_().m_171514_(57, 30).m_171488_(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0436F, 0.0019F, 0.1747F));

		// necklace groups twelve small pieces. Most come in pairs that negate the y and z
		// rotations, with m_171480_ on one side.
		PartDefinition necklace = Body.m_171599_("necklace", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.5F, 2.35F, -1.75F));

		PartDefinition necklace_r1 = necklace.m_171599_("necklace_r1", CubeListBuilder.m_171558_().m_171514_(51, 72).m_171480_().m_171488_(-0.575F, -0.5F, -0.11F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.0F, -0.925F, 0.0F, -0.103F, -0.3449F, 0.0462F));

		PartDefinition necklace_r2 = necklace.m_171599_("necklace_r2", CubeListBuilder.m_171558_().m_171514_(58, 65).m_171480_().m_171488_(-0.335F, -0.5F, -0.185F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.0F, 0.775F, 0.0F, 0.2618F, 0.0F, -0.3054F));

		PartDefinition necklace_r3 = necklace.m_171599_("necklace_r3", CubeListBuilder.m_171558_().m_171514_(52, 69).m_171480_().m_171488_(-0.335F, -0.5F, -0.185F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.0F, -0.925F, 0.0F, 0.2618F, 0.0F, -0.3054F));

		PartDefinition necklace_r4 = necklace.m_171599_("necklace_r4", CubeListBuilder.m_171558_().m_171514_(52, 69).m_171488_(-1.665F, -0.5F, -0.185F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.925F, 0.0F, 0.2618F, 0.0F, 0.3054F));

		PartDefinition necklace_r5 = necklace.m_171599_("necklace_r5", CubeListBuilder.m_171558_().m_171514_(63, 68).m_171488_(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.4626F, 1.2789F, -0.3002F, 0.0436F, 0.0019F, 0.0F));

		PartDefinition necklace_r6 = necklace.m_171599_("necklace_r6", CubeListBuilder.m_171558_().m_171514_(58, 65).m_171488_(-1.665F, -0.5F, -0.185F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.775F, 0.0F, 0.2618F, 0.0F, 0.3054F));

		PartDefinition necklace_r7 = necklace.m_171599_("necklace_r7", CubeListBuilder.m_171558_().m_171514_(58, 67).m_171488_(-0.875F, -2.475F, -0.275F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.1158F, 0.4395F, -0.058F, -0.035F, 0.4066F, -0.4507F));

		PartDefinition necklace_r8 = necklace.m_171599_("necklace_r8", CubeListBuilder.m_171558_().m_171514_(47, 69).m_171488_(-0.875F, -1.475F, -0.275F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.1158F, -1.2605F, -0.058F, -0.035F, 0.4066F, -0.4507F));

		PartDefinition necklace_r9 = necklace.m_171599_("necklace_r9", CubeListBuilder.m_171558_().m_171514_(47, 69).m_171480_().m_171488_(-0.125F, -1.475F, -0.275F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.1158F, -1.2605F, -0.058F, -0.035F, -0.4066F, 0.4507F));

		PartDefinition necklace_r10 = necklace.m_171599_("necklace_r10", CubeListBuilder.m_171558_().m_171514_(47, 72).m_171488_(-0.425F, -0.5F, -0.11F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.925F, 0.0F, -0.103F, 0.3449F, -0.0462F));

		PartDefinition necklace_r11 = necklace.m_171599_("necklace_r11", CubeListBuilder.m_171558_().m_171514_(47, 72).m_171480_().m_171488_(-0.575F, -0.5F, -0.11F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.0F, 0.0F, 0.0F, 0.103F, -0.3449F, -0.0462F));

		PartDefinition necklace_r12 = necklace.m_171599_("necklace_r12", CubeListBuilder.m_171558_().m_171514_(47, 74).m_171488_(-0.425F, -0.5F, -0.11F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.103F, 0.3449F, 0.0462F));

		// Collar is an empty group whose flag m_7695_ sets together with CloakBody's, so the
		// collar pieces below appear and disappear with the cloak.
		PartDefinition Collar = Body.m_171599_("Collar", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.5389F, -3.4543F));

		PartDefinition Collar1_r1 = Collar.m_171599_("Collar1_r1", CubeListBuilder.m_171558_().m_171514_(87, 119).m_171480_().m_171488_(-2.2F, -0.35F, -0.5F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.926F, -1.15F, -0.575F, 0.1087F, -0.1653F, -0.2534F));

		PartDefinition Collar6_r1 = Collar.m_171599_("Collar6_r1", CubeListBuilder.m_171558_().m_171514_(72, 131).m_171480_().m_171488_(0.025F, -0.775F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(4.1996F, -1.0346F, 3.7043F, 0.0F, 0.0F, -0.3054F));

		PartDefinition Collar1_r2 = Collar.m_171599_("Collar1_r2", CubeListBuilder.m_171558_().m_171514_(87, 119).m_171488_(-1.8F, -0.35F, -0.5F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.926F, -1.15F, -0.575F, 0.1087F, 0.1653F, 0.2534F));

		PartDefinition Collar6_r2 = Collar.m_171599_("Collar6_r2", CubeListBuilder.m_171558_().m_171514_(72, 131).m_171488_(-1.025F, -0.775F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.1996F, -1.0346F, 3.7043F, 0.0F, 0.0F, 0.3054F));

		PartDefinition Collar7_r1 = Collar.m_171599_("Collar7_r1", CubeListBuilder.m_171558_().m_171514_(79, 125).m_171488_(-4.5F, -0.925F, -0.325F, 9.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.9661F, 7.2544F, 0.1745F, 0.0F, 0.0F));

		PartDefinition Collar8_r1 = Collar.m_171599_("Collar8_r1", CubeListBuilder.m_171558_().m_171514_(74, 107).m_171488_(-4.49F, -0.175F, -2.625F, 9.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.5639F, 7.1293F, 0.2618F, 0.0F, 0.0F));

		PartDefinition Collar1_r3 = Collar.m_171599_("Collar1_r3", CubeListBuilder.m_171558_().m_171514_(75, 117).m_171480_().m_171488_(-1.5F, -0.825F, -0.6F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.4363F, 0.0F, 0.0F));

		// Right arm, left arm and both legs all use a zero pose here; armor stands get leg
		// positions from m_104227_ in m_6973_.
		PartDefinition RightArm = partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		PartDefinition cube_r6 = RightArm.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(49, 30).m_171488_(0.0F, -0.55F, -1.5F, 0.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.025F, 8.75F, 0.075F, -0.7854F, 0.0F, 0.0F));

		PartDefinition cuff_r1 = RightArm.m_171599_("cuff_r1", CubeListBuilder.m_171558_().m_171514_(40, 65).m_171488_(-2.0F, -1.0F, -0.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, 4.25F, 1.6F, -0.1309F, 0.0F, 0.0F));

		PartDefinition cuff_r2 = RightArm.m_171599_("cuff_r2", CubeListBuilder.m_171558_().m_171514_(52, 56).m_171480_().m_171488_(-1.0F, -0.9F, -0.175F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.225F, 4.25F, -1.825F, 0.0F, 0.0F, 0.1309F));

		PartDefinition cuff_r3 = RightArm.m_171599_("cuff_r3", CubeListBuilder.m_171558_().m_171514_(52, 56).m_171488_(0.0F, -0.9F, -0.175F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.2F, 4.25F, -1.825F, 0.0F, 0.0F, -0.1309F));

		PartDefinition cuff_r4 = RightArm.m_171599_("cuff_r4", CubeListBuilder.m_171558_().m_171514_(40, 59).m_171488_(-2.0F, -1.0F, -0.575F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, 4.25F, -1.75F, 0.1309F, 0.0F, 0.0F));

		// Left arm cubes are all wrapped in m_171480_ and m_171555_(false) except the last (-1.125
		// x start), while the matching right-arm pieces are separate rotated children.
		PartDefinition LeftArm = partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(0, 34).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(15, 53).m_171480_().m_171488_(-1.0F, 7.5F, -2.125F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(15, 53).m_171480_().m_171488_(-1.0F, 7.5F, 1.125F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(8, 52).m_171480_().m_171488_(2.125F, 7.5F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(8, 52).m_171488_(-1.125F, 7.5F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		PartDefinition cuff_r5 = LeftArm.m_171599_("cuff_r5", CubeListBuilder.m_171558_().m_171514_(40, 59).m_171480_().m_171488_(-2.0F, -1.0F, -0.575F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.0F, 4.25F, -1.75F, 0.1309F, 0.0F, 0.0F));

		PartDefinition cuff_r6 = LeftArm.m_171599_("cuff_r6", CubeListBuilder.m_171558_().m_171514_(52, 56).m_171480_().m_171488_(-1.0F, -0.9F, -0.175F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.2F, 4.25F, -1.825F, 0.0F, 0.0F, 0.1309F));

		PartDefinition cuff_r7 = LeftArm.m_171599_("cuff_r7", CubeListBuilder.m_171558_().m_171514_(52, 56).m_171488_(0.0F, -0.9F, -0.175F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.225F, 4.25F, -1.825F, 0.0F, 0.0F, -0.1309F));

		PartDefinition cuff_r8 = LeftArm.m_171599_("cuff_r8", CubeListBuilder.m_171558_().m_171514_(40, 65).m_171480_().m_171488_(-2.0F, -1.0F, -0.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.0F, 4.25F, 1.6F, -0.1309F, 0.0F, 0.0F));

		// Besides the 4x12x4 base, the leg carries four cubes at y 5.975 around its sides and a
		// 3x1x2 cube at y 11.1. LeftLeg repeats this with every cube wrapped in m_171480_.
		PartDefinition RightLeg = partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.1F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(4, 136).m_171488_(-1.6F, 11.1F, -3.5F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
				.m_171514_(36, 120).m_171488_(-2.375F, 5.975F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(36, 129).m_171488_(-2.1F, 5.975F, 1.3F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(36, 129).m_171488_(-2.1F, 5.975F, -2.3F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(36, 120).m_171488_(1.175F, 5.975F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		PartDefinition Shoe8_r1 = RightLeg.m_171599_("Shoe8_r1", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.7F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));

		PartDefinition pants_r5 = RightLeg.m_171599_("pants_r5", CubeListBuilder.m_171558_().m_171514_(7, 122).m_171488_(-2.0F, -1.0F, -0.85F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.1F, 1.0F, 1.925F, 0.0436F, 0.0F, 0.0F));

		PartDefinition pants_r6 = RightLeg.m_171599_("pants_r6", CubeListBuilder.m_171558_().m_171514_(20, 117).m_171480_().m_171488_(1.05F, -0.925F, -0.075F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-0.1F, 1.0F, -1.925F, 0.0F, 0.0F, -0.0436F));

		PartDefinition pants_r7 = RightLeg.m_171599_("pants_r7", CubeListBuilder.m_171558_().m_171514_(20, 117).m_171488_(-2.05F, -0.925F, -0.075F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.1F, 1.0F, -1.925F, 0.0F, 0.0F, 0.0436F));

		PartDefinition pants_r8 = RightLeg.m_171599_("pants_r8", CubeListBuilder.m_171558_().m_171514_(7, 122).m_171488_(-2.0F, -1.0F, -0.15F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.1F, 1.0F, -1.925F, -0.0436F, 0.0F, 0.0F));

		PartDefinition toes_r1 = RightLeg.m_171599_("toes_r1", CubeListBuilder.m_171558_().m_171514_(23, 130).m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.1F, 11.3017F, -2.2188F, -1.1345F, 0.0F, 0.0F));

		PartDefinition Shoe8_r2 = RightLeg.m_171599_("Shoe8_r2", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.9F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));

		PartDefinition LeftLeg = partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-1.9F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(36, 120).m_171480_().m_171488_(-2.175F, 5.975F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(36, 129).m_171480_().m_171488_(-1.9F, 5.975F, -2.3F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(36, 129).m_171480_().m_171488_(-1.9F, 5.975F, 1.3F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(36, 120).m_171480_().m_171488_(1.375F, 5.975F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(4, 136).m_171480_().m_171488_(-1.4F, 11.1F, -3.5F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		PartDefinition Shoe8_r3 = LeftLeg.m_171599_("Shoe8_r3", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.9F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));

		PartDefinition toes_r2 = LeftLeg.m_171599_("toes_r2", CubeListBuilder.m_171558_().m_171514_(23, 130).m_171480_().m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.1F, 11.3017F, -2.2188F, -1.1345F, 0.0F, 0.0F));

		PartDefinition pants_r9 = LeftLeg.m_171599_("pants_r9", CubeListBuilder.m_171558_().m_171514_(7, 122).m_171480_().m_171488_(-2.0F, -1.0F, -0.15F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.1F, 1.0F, -1.925F, -0.0436F, 0.0F, 0.0F));

		PartDefinition pants_r10 = LeftLeg.m_171599_("pants_r10", CubeListBuilder.m_171558_().m_171514_(20, 117).m_171480_().m_171488_(1.05F, -0.925F, -0.075F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.1F, 1.0F, -1.925F, 0.0F, 0.0F, -0.0436F));

		PartDefinition pants_r11 = LeftLeg.m_171599_("pants_r11", CubeListBuilder.m_171558_().m_171514_(20, 117).m_171488_(-2.05F, -0.925F, -0.075F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.1F, 1.0F, -1.925F, 0.0F, 0.0F, 0.0436F));

		PartDefinition pants_r12 = LeftLeg.m_171599_("pants_r12", CubeListBuilder.m_171558_().m_171514_(7, 122).m_171480_().m_171488_(-2.0F, -1.0F, -0.85F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.1F, 1.0F, 1.925F, 0.0436F, 0.0F, 0.0F));

		PartDefinition Shoe8_r4 = LeftLeg.m_171599_("Shoe8_r4", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.7F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));
		// Every m_171514_ offset in this method stays within 0..131 horizontally and 0..144
		// vertically, below the two 160 values passed here.
		return LayerDefinition.m_171565_(meshdefinition, 160, 160);
	}

	/**
	 * Runs the base pose first; only armor stands are changed afterwards, so other entities keep
	 * the base result.
	 */
	@Override
	public void m_6973_(T pEntity, float pLimbSwing, float pLimbSwingAmount, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
		super.m_6973_(pEntity, pLimbSwing, pLimbSwingAmount, pAgeInTicks, pNetHeadYaw, pHeadPitch);

		if (pEntity instanceof ArmorStand as) {
			// 0.017453292F is π/180, which turns the stand's stored angles from degrees into
			// radians; for example, 90 becomes about 1.5708.
			this.f_102808_.f_104203_ = 0.017453292F * (float) as.m_31680_().m_123156_();
			this.f_102808_.f_104204_ = 0.017453292F * (float) as.m_31680_().m_123157_();
			this.f_102808_.f_104205_ = 0.017453292F * (float) as.m_31680_().m_123158_();
			// Only f_102808_, f_102814_ and f_102813_ receive m_104227_ values: (0, 1, 0), (1.9,
			// 11, 0) and (-1.9, 11, 0). f_102810_, f_102812_ and f_102811_ get rotations only.
			this.f_102808_.m_104227_(0.0F, 1.0F, 0.0F);
			this.f_102810_.f_104203_ = 0.017453292F * (float) as.m_31685_().m_123156_();
			this.f_102810_.f_104204_ = 0.017453292F * (float) as.m_31685_().m_123157_();
			this.f_102810_.f_104205_ = 0.017453292F * (float) as.m_31685_().m_123158_();
			this.f_102812_.f_104203_ = 0.017453292F * (float) as.m_31688_().m_123156_();
			this.f_102812_.f_104204_ = 0.017453292F * (float) as.m_31688_().m_123157_();
			this.f_102812_.f_104205_ = 0.017453292F * (float) as.m_31688_().m_123158_();
			this.f_102811_.f_104203_ = 0.017453292F * (float) as.m_31689_().m_123156_();
			this.f_102811_.f_104204_ = 0.017453292F * (float) as.m_31689_().m_123157_();
			this.f_102811_.f_104205_ = 0.017453292F * (float) as.m_31689_().m_123158_();
			this.f_102814_.f_104203_ = 0.017453292F * (float) as.m_31691_().m_123156_();
			this.f_102814_.f_104204_ = 0.017453292F * (float) as.m_31691_().m_123157_();
			this.f_102814_.f_104205_ = 0.017453292F * (float) as.m_31691_().m_123158_();
			this.f_102814_.m_104227_(1.9F, 11.0F, 0.0F);
			this.f_102813_.f_104203_ = 0.017453292F * (float) as.m_31694_().m_123156_();
			this.f_102813_.f_104204_ = 0.017453292F * (float) as.m_31694_().m_123157_();
			this.f_102813_.f_104205_ = 0.017453292F * (float) as.m_31694_().m_123158_();
			this.f_102813_.m_104227_(-1.9F, 11.0F, 0.0F);
			// Comes after every assignment above, so f_102809_ takes f_102808_'s state as set for
			// the armor stand.
			this.f_102809_.m_104315_(this.f_102808_);
		}
	}

	/**
	 * The cloak parts are children of Body, so their flag and angle must be written before
	 * Body.m_104306_ runs. Nothing resets them when entity is not an AbstractClientPlayer, so the
	 * last written values stay on the parts.
	 */
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		if (entity instanceof AbstractClientPlayer player) {
			// cloak flap angle, computed like the vanilla cape from the player's movement
			float pPartialTick = LegendsClientBusEvents.renderTick;
			// Each of d0, d1 and d2 is the difference of two m_14139_ results over the player's
			// paired fields for one axis. d0 and d2 feed f2, while d1 feeds f1.
			double d0 = Mth.m_14139_(pPartialTick, player.f_36102_, player.f_36105_) - Mth.m_14139_(pPartialTick, player.f_19854_, player.m_20185_());
			double d1 = Mth.m_14139_(pPartialTick, player.f_36103_, player.f_36106_) - Mth.m_14139_(pPartialTick, player.f_19855_, player.m_20186_());
			double d2 = Mth.m_14139_(pPartialTick, player.f_36104_, player.f_36075_) - Mth.m_14139_(pPartialTick, player.f_19856_, player.m_20189_());
			// Blends f_20884_ toward f_20883_ by the partial tick; with 10, 30 and 0.5 this gives
			// 20.
			float f = player.f_20884_ + (player.f_20883_ - player.f_20884_) * pPartialTick;
			// f is treated as degrees, and π/180 converts it before m_14031_ and m_14089_ produce
			// d3 and d4.
			double d3 = Mth.m_14031_(f * ((float)Math.PI / 180F));
			double d4 = -Mth.m_14089_(f * ((float)Math.PI / 180F));
			float f1 = (float)d1 * 10.0F;
			// Projects (d0, d2) onto (d3, d4) and scales the result by 100. For d0 = 0.02, d2 = 0,
			// d3 = 1, f2 is 2 before the m_14036_ call with bounds 0 and 150.
			float f2 = (float)(d0 * d3 + d2 * d4) * 100.0F;
			f2 = Mth.m_14036_(f2, 0.0F, 150.0F);
			// f3 scales f1 by an m_14179_ blend of f_36099_ and f_36100_, then weights the
			// m_14031_ term added on the next line.
			float f3 = Mth.m_14179_(pPartialTick, player.f_36099_, player.f_36100_) * f1;
			f1 += Mth.m_14031_(Mth.m_14179_(pPartialTick, player.f_19867_, player.f_19787_) * 6.0F) * 32.0F * f3;
			// One third of f2 is added, so an f2 of 90 contributes 30 before the m_14036_ call
			// with bounds 0 and 30.
			f1 += (f2)/3.0F;
			f1 = Mth.m_14036_(f1, 0F, 30F);
			// Maps f1 linearly. f1 = 0 gives ((6 × 0.95) + 6) × 0.1 - 1 = 0.17, and f1 = 30 gives
			// (34.2 + 6) × 0.1 - 1 = 3.02.
			float rotation = ((6.0F + f1) * 0.95F + 6.0F) * 0.1F - 1.0F;
			// Sets back's flag to the negation of isGliding, so the whole cape group under back is
			// switched off while gliding.
			Body.m_171324_("CloakBody").m_171324_("back").f_104207_ = !PlayerHelper.isGliding(player);
			// With m_20142_ true, fixed angles are used: 0.20 when flying, 1 otherwise. With
			// m_20142_ false, rotation is divided by 3.5 when flying and 2.4 otherwise, so
			// rotation 3.02 gives about 0.863 or 1.258.
			if (PlayerHelper.isFlying(player))
				Body.m_171324_("CloakBody").m_171324_("back").f_104203_ = player.m_20142_() ? 0.20f : (rotation / 3.5f);
			else Body.m_171324_("CloakBody").m_171324_("back").f_104203_ = player.m_20142_() ? 1f : (rotation / 2.4f);
			// Scales the angle by getNaturalWindSwing(1)/100 + 1. A swing of 0 leaves the angle
			// unchanged, and a swing of 3 multiplies it by 1.03.
			Body.m_171324_("CloakBody").m_171324_("back").f_104203_ *= getNaturalWindSwing(1) / 100f + 1;
			// CloakBody and Collar both get the negation of the same CLOAK_OFF check, so an active
			// CLOAK_OFF ability switches both off together.
			Body.m_171324_("CloakBody").f_104207_ = !EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.CLOAK_OFF.get());
			Body.m_171324_("Collar").f_104207_ = !EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.CLOAK_OFF.get());
		}
		// Draws the six top-level parts with identical arguments; children such as CloakBody and
		// Collar are only reached through Body.
		Head.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		Body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		RightArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		RightLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Copies six scalar fields and, via m_104315_, seven parts' state from pModel, so this model
	 * is drawn in pModel's pose; renderArm depends on this before drawing.
	 */
	public void copyPropertiesFrom(HumanoidModel<T> pModel) {
		this.f_102608_ = pModel.f_102608_;
		this.f_102609_ = pModel.f_102609_;
		this.f_102610_ = pModel.f_102610_;
		this.f_102815_ = pModel.f_102815_;
		this.f_102816_ = pModel.f_102816_;
		this.f_102817_ = pModel.f_102817_;
		this.f_102808_.m_104315_(pModel.f_102808_);
		this.f_102809_.m_104315_(pModel.f_102809_);
		this.f_102810_.m_104315_(pModel.f_102810_);
		this.f_102811_.m_104315_(pModel.f_102811_);
		this.f_102812_.m_104315_(pModel.f_102812_);
		this.f_102813_.m_104315_(pModel.f_102813_);
		this.f_102814_.m_104315_(pModel.f_102814_);
	}

	/**
	 * Syncs from model first, then draws one arm with OverlayTexture.f_118083_ and alpha fixed at
	 * 1; any armSide other than RIGHT draws f_102812_.
	 */
	@Override
	public void renderArm(EntityModelSet pVariantSet, HumanoidArm armSide, PoseStack stack, VertexConsumer buffer, int light, HumanoidModel<T> model, float red, float green, float blue) {
		copyPropertiesFrom(model);
		if (armSide == HumanoidArm.RIGHT)
			this.f_102811_.m_104306_(stack, buffer, light, OverlayTexture.f_118083_, red, green, blue, 1);
		else
			this.f_102812_.m_104306_(stack, buffer, light, OverlayTexture.f_118083_, red, green, blue, 1);
	}

	/**
	 * Returns highlightPixel × sin(alpha × 360 - time × multiplier) in degrees. The result is 0
	 * whenever highlightPixel stays 0, which happens when entity is not a Player or
	 * EntityHelper.isNotInSamePosition returns false.
	 */
	private float getNaturalWindSwing(int offsetinDegrees) {
		// Uses wall-clock milliseconds divided by 3, then takes the result modulo 360. time
		// therefore repeats every 1080 ms, independent of the game's partial tick.
		long time = System.currentTimeMillis()/3;
		time %= 360;
		// For the only call shown, offsetinDegrees = 1, so alpha is 0.5 and the phase term alpha ×
		// 360 is 180 degrees.
		float alpha = (offsetinDegrees+1)/4f;
		int highlightPixel = 0;
		double multiplier = 0;

		if (entity instanceof Player player) {
			// entity and player are the same object here, so d0 and d2 compare the player's fields
			// with its own position.
			double d0 = player.f_36105_-entity.m_20185_();
			double d2 = player.f_36075_-entity.m_20189_();
			// The f_20884_ terms cancel, so f equals f_20883_ up to float rounding, unlike the
			// partial-tick blend in m_7695_.
			float f = player.f_20884_ + player.f_20883_ - player.f_20884_;
			double d3 = Mth.m_14031_(f * ((float) Math.PI / 180F));
			double d4 = -Mth.m_14089_(f * ((float) Math.PI / 180F));
			if (EntityHelper.isNotInSamePosition(player)) {
				// The horizontal projection is divided by 4 and passed to m_14008_ with bounds 1
				// and 5. multiplier sets how fast the sine phase turns with time.
				multiplier = Mth.m_14008_((d0 * d3 + d2 * d4) / 4f, 1, 5);
				// Flying with m_20142_ true, or gliding, uses (int)(multiplier × 3), truncated:
				// 1.5 gives 4 and 5 gives 15. Other moving cases use a fixed 3, giving a factor of
				// 0.97 to 1.03 at the call site.
				if ((PlayerHelper.isFlying(player) && player.m_20142_()) || PlayerHelper.isGliding(player))
					highlightPixel = (int)(multiplier*3);
				else
					highlightPixel = 3;
			}
		}
		// With highlightPixel 15 the result lies between -15 and 15, which scales the cloak angle
		// in m_7695_ by a factor from 0.85 to 1.15.
		return (float) (highlightPixel*Math.sin(Math.toRadians(alpha*360- time*multiplier)));
	}
}
