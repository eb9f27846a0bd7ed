/*
 * Defines a humanoid wearable model whose geometry is built in code and whose pose comes from an
 * armor stand or from another humanoid model. createBodyLayer starts from the standard humanoid
 * mesh and re-declares head, body, arms and legs with extra cubes and child parts. The
 * constructors read that definition back through LAYER_LOCATION, inflate the parts by the given
 * size, and keep handles to the six named roots that m_7695_ draws. Posing comes either from the
 * overridden angle setup, which replaces the superclass angles with armor-stand rotations, or from
 * copyPropertiesFrom, which renderArm calls before drawing a single arm.
 */
package org.galnetor.anime.client.models.suits.boruto;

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

/**
 * The type parameter is handed straight to the superclass and reused by copyPropertiesFrom and
 * renderArm, so the context model passed there must be typed for the same entity class.
 */
public class BorutoModel<T extends LivingEntity> extends LegendsHumanoidModel<T> {
	/**
	 * Key under which the first constructor fetches the baked root, so the layer built by
	 * createBodyLayer has to be registered under this exact location, namespace "modid" and layer
	 * name "main", for that lookup to match.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation((new ResourceLocation("modid", "boruto")), "main");
	/**
	 * Handles to the six root parts fetched by name in the constructor; m_7695_ draws these, and
	 * each brings its child parts (horn, headband, necklace, belt, collar and shoe pieces) along
	 * with it.
	 */
	private final ModelPart Head;
	private final ModelPart Body;
	private final ModelPart RightArm;
	private final ModelPart LeftArm;
	private final ModelPart RightLeg;
	private final ModelPart LeftLeg;

	/**
	 * Fetches the baked root for LAYER_LOCATION from the running client's model set and delegates
	 * with the same size, so it needs a live client whose layers have already been baked.
	 */
	public BorutoModel(Entity entity,float size) {
		this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION),size);
	}
	
	/**
	 * Order here is superclass setup with the render type factory, then resizing, then the named
	 * lookups; the lookups read the same root that was resized.
	 */
	public BorutoModel(ModelPart root,float size) {
        super(root, RenderType::m_110446_);
        // Each part in the stream from root for which m_171326_ returns false gets its own new
        // CubeDeformation built from size, through a cast that throws ClassCastException for any
        // such part not implementing ILegendsModelPart.
        root.m_171331_().filter((modelPart) -> !modelPart.m_171326_()).forEach((modelPart) -> {
        	((ILegendsModelPart)modelPart).setSize(new CubeDeformation(size));
        });
        // These names must match the children declared directly on the root in createBodyLayer;
        // renaming a child there without changing it here breaks the lookup.
        this.Head = root.m_171324_("head");
		this.Body = root.m_171324_("body");
		this.RightArm = root.m_171324_("right_arm");
		this.LeftArm = root.m_171324_("left_arm");
		this.RightLeg = root.m_171324_("right_leg");
		this.LeftLeg = root.m_171324_("left_leg");
	}

	/**
	 * Each cube is given as a texture offset, then origin x, y, z, then size x, y, z and a
	 * deformation; each child is placed by a pose relative to its parent's pivot. For example the
	 * head's first cube, origin (-4, -8, -4) and size 8, spans x -4 to 4 and y -8 to 0.
	 */
	public static LayerDefinition createBodyLayer() {
		// The stock humanoid mesh comes first with no deformation, and head, body, arms and legs
		// are declared again below under the same names so the constructor's lookups find the
		// shapes defined here.
		MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition partdefinition = meshdefinition.m_171576_();

		// Both head cubes are 8 units on a side, but the second has deformation 0.5 and starts
		// 0.75 higher, so it forms an outer shell; its texture starts at (33, 0), beside the first
		// cube's area.
		PartDefinition Head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_()
				.m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(33, 0).m_171488_(-4.0F, -8.75F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Horn holds no cubes itself; it only provides a pivot at (-2.25, -5.25, -4) on the head,
		// and its two children are rotated from there.
		PartDefinition Horn = Head.m_171599_("Horn", CubeListBuilder.m_171558_(), PartPose.m_171419_(-2.25F, -5.25F, -4.0F));

		// The pose's three extra values are this child's rotation; horn_r1 and horn_r2 lean in
		// opposite Z directions (0.1705 versus -0.2533).
		Horn.m_171599_("horn_r1", CubeListBuilder.m_171558_().m_171514_(83, 71).m_171488_(-0.975F, -3.5F, -0.475F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(75, 71).m_171488_(-1.0F, -2.0F, -0.5F, 2.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.5F, -5.8113F, -0.2847F, -0.215F, 0.0376F, 0.1705F));

		Horn.m_171599_("horn_r2", CubeListBuilder.m_171558_().m_171514_(74, 62).m_171488_(-1.5F, -3.0F, -0.5F, 3.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.75F, -1.8113F, -0.2847F, 0.2533F, 0.067F, -0.2533F));

		// The pose lowers the headband pivot by 24 while its cubes sit near y -31 to -29, so in
		// head space they land at about -7 to -5, e.g. -31 + 24 = -7, inside the head box's -8 to
		// 0 range.
		PartDefinition Headband = Head.m_171599_("Headband", CubeListBuilder.m_171558_().m_171514_(0, 84).m_171488_(-4.0F, -31.0F, -4.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(7, 76).m_171488_(-4.0F, -31.0F, 3.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 91).m_171488_(-4.0F, -29.5F, -4.2F, 8.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 67).m_171488_(-4.2F, -29.5F, -4.025F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 67).m_171480_().m_171488_(3.2F, -29.5F, -4.025F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(16, 60).m_171488_(3.25F, -31.0F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
		.m_171514_(16, 60).m_171488_(-4.25F, -31.0F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
		.m_171514_(21, 82).m_171488_(-1.0F, -30.5F, 3.75F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 61).m_171488_(-2.5F, -30.75F, -4.45F, 5.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

		// Both tails hang from the same point (0, -29.5, 4.25) at the back of the band with Z
		// rotations of -0.5236 and +0.5236, so they splay out symmetrically.
		Headband.m_171599_("Headband11_r1", CubeListBuilder.m_171558_().m_171514_(1, 77).m_171480_().m_171488_(-0.25F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, -0.5236F));

		Headband.m_171599_("Headband10_r1", CubeListBuilder.m_171558_().m_171514_(1, 77).m_171488_(-0.75F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, 0.5236F));

		// One pose carries both side pieces: the second cube starts at x 6.875 against the first's
		// -0.475, reaching the other side of the head.
		Headband.m_171599_("Headband6_r1", CubeListBuilder.m_171558_().m_171514_(7, 68).m_171488_(-0.475F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
		.m_171514_(7, 68).m_171480_().m_171488_(6.875F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-3.7F, -29.75F, -1.025F, 0.1745F, 0.0F, 0.0F));

		// Around the plain 8x12x4 torso sit thin slabs just outside it, for example the back slab
		// from z 1.5 to 2.5 while the torso ends at z 2, and side slabs at x 3.25 and -4.25 that
		// overlap the torso's edges at ±4.
		PartDefinition Body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(37, 43).m_171488_(-4.0F, 0.25F, -2.5F, 2.0F, 12.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(45, 43).m_171480_().m_171488_(2.0F, 0.25F, -2.5F, 2.0F, 12.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(0, 43).m_171488_(-4.0F, 0.25F, 1.5F, 8.0F, 12.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(23, 40).m_171488_(3.25F, 0.25F, -2.0F, 1.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(23, 40).m_171480_().m_171488_(-4.25F, 0.25F, -2.0F, 1.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(70, 49).m_171488_(-3.0F, 0.25F, -2.25F, 6.0F, 11.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// The necklace beads come in mirrored pairs; necklace_r3 and necklace_r4 share y and z
		// while their x offset and Y and Z rotations flip sign (1.6158, -0.4066, 0.4507 against
		// -1.6158, 0.4066, -0.4507).
		Body.m_171599_("necklace_r1", CubeListBuilder.m_171558_().m_171514_(46, 74).m_171480_().m_171488_(-0.575F, -0.5F, -0.11F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.5F, 2.35F, -1.75F, 0.103F, -0.3449F, -0.0462F));

		Body.m_171599_("necklace_r2", CubeListBuilder.m_171558_().m_171514_(46, 74).m_171488_(-0.425F, -0.5F, -0.11F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5F, 1.425F, -1.75F, -0.103F, 0.3449F, -0.0462F));

		Body.m_171599_("necklace_r3", CubeListBuilder.m_171558_().m_171514_(47, 69).m_171480_().m_171488_(-0.125F, -1.475F, -0.275F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.6158F, 1.0895F, -1.808F, -0.035F, -0.4066F, 0.4507F));

		Body.m_171599_("necklace_r4", CubeListBuilder.m_171558_().m_171514_(47, 69).m_171488_(-0.875F, -1.475F, -0.275F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.6158F, 1.0895F, -1.808F, -0.035F, 0.4066F, -0.4507F));

		Body.m_171599_("necklace_r5", CubeListBuilder.m_171558_().m_171514_(52, 69).m_171488_(-1.665F, -0.5F, -0.185F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5F, 1.425F, -1.75F, 0.2618F, 0.0F, 0.3054F));

		Body.m_171599_("necklace_r6", CubeListBuilder.m_171558_().m_171514_(52, 69).m_171480_().m_171488_(-0.335F, -0.5F, -0.185F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.5F, 1.425F, -1.75F, 0.2618F, 0.0F, -0.3054F));

		Body.m_171599_("necklace_r7", CubeListBuilder.m_171558_().m_171514_(50, 74).m_171480_().m_171488_(-0.575F, -0.5F, -0.11F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.5F, 1.425F, -1.75F, -0.103F, -0.3449F, 0.0462F));

		Body.m_171599_("necklace_r8", CubeListBuilder.m_171558_().m_171514_(46, 76).m_171488_(-0.425F, -0.5F, -0.11F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5F, 2.35F, -1.75F, 0.103F, 0.3449F, 0.0462F));

		// The pouch pivot sits at y 11.24, near the torso's lower edge at 12, and at z 3, behind
		// the back face at z 2.
		Body.m_171599_("POUCH_r1", CubeListBuilder.m_171558_().m_171514_(56, 77).m_171488_(-2.5F, -1.5F, -1.0F, 4.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.76F, 11.24F, 3.0F, 0.0F, 0.0F, -0.0873F));

		// Each belt piece has one size of 0.0, making it a flat plane rather than a box; the
		// rotations slant the strips around the waist.
		Body.m_171599_("belt_r1", CubeListBuilder.m_171558_().m_171514_(56, 60).m_171488_(0.0F, -0.5F, -1.0F, 0.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.6751F, 15.3863F, -0.5689F, -0.0654F, 0.0443F, -0.522F));

		Body.m_171599_("belt_r2", CubeListBuilder.m_171558_().m_171514_(60, 68).m_171488_(-1.5F, -0.5F, 0.0F, 3.0F, 1.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.6539F, 14.6475F, 2.1388F, 0.118F, -0.5604F, -0.7353F));

		Body.m_171599_("belt_r3", CubeListBuilder.m_171558_().m_171514_(55, 60).m_171488_(-1.5F, -0.5F, 0.0F, 2.0F, 1.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.71F, 14.6698F, -2.3936F, -0.0351F, 0.5704F, -0.5807F));

		Body.m_171599_("belt_r4", CubeListBuilder.m_171558_().m_171514_(47, 60).m_171488_(-0.5F, -1.775F, 0.0F, 1.0F, 5.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.9753F, 12.2135F, 2.6954F, 0.0677F, -0.1678F, 1.0356F));

		Body.m_171599_("belt_r5", CubeListBuilder.m_171558_().m_171514_(51, 60).m_171488_(-0.5F, -2.0F, 0.0F, 1.0F, 6.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.6607F, 11.6785F, -2.225F, -0.1278F, -0.1076F, 0.7905F));

		Body.m_171599_("belt_r6", CubeListBuilder.m_171558_().m_171514_(40, 72).m_171488_(-0.5F, -2.0F, 0.0F, 1.0F, 5.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.8893F, 12.6036F, -2.525F, -0.2028F, 0.0649F, 0.4016F));

		// Collar pieces follow the same pairing as the necklace: each r1/r2 pair negates the x
		// offset and the Y and Z rotations.
		Body.m_171599_("Collar8_r1", CubeListBuilder.m_171558_().m_171514_(2, 98).m_171488_(-4.49F, 0.15F, -3.0F, 9.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.025F, 3.675F, 0.2618F, 0.0F, 0.0F));

		Body.m_171599_("Collar7_r1", CubeListBuilder.m_171558_().m_171514_(7, 116).m_171488_(-4.5F, -1.5F, -0.55F, 9.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.425F, 3.85F, -0.0436F, 0.0F, 0.0F));

		Body.m_171599_("Collar6_r1", CubeListBuilder.m_171558_().m_171514_(31, 122).m_171480_().m_171488_(-0.5F, -2.0F, -4.26F, 1.0F, 3.0F, 8.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(0, 122).m_171480_().m_171488_(-0.475F, -2.0F, -4.25F, 1.0F, 3.0F, 8.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(4.5F, 0.0F, 0.5F, 0.0F, 0.0F, 0.1745F));

		Body.m_171599_("Collar6_r2", CubeListBuilder.m_171558_().m_171514_(31, 122).m_171488_(-0.5F, -2.0F, -4.26F, 1.0F, 3.0F, 8.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 122).m_171488_(-0.525F, -2.0F, -4.25F, 1.0F, 3.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.5F, 0.0F, 0.5F, 0.0F, 0.0F, -0.1745F));

		Body.m_171599_("Collar2_r1", CubeListBuilder.m_171558_().m_171514_(2, 104).m_171480_().m_171488_(-1.125F, -0.225F, -1.5F, 2.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(2, 108).m_171480_().m_171488_(-1.125F, -0.25F, -1.5F, 2.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.5F, 0.7345F, -2.4941F, -0.311F, -0.3477F, 0.0317F));

		Body.m_171599_("Collar2_r2", CubeListBuilder.m_171558_().m_171514_(2, 108).m_171488_(-0.875F, -0.25F, -1.5F, 2.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
		.m_171514_(2, 104).m_171488_(-0.875F, -0.225F, -1.5F, 2.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.7345F, -2.4941F, -0.311F, 0.3477F, -0.0317F));

		Body.m_171599_("Collar1_r1", CubeListBuilder.m_171558_().m_171514_(22, 110).m_171488_(-1.065F, -1.926F, -0.49F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(15, 110).m_171488_(-1.075F, -1.925F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.85F, -0.075F, -3.9F, 0.1862F, 0.3666F, -0.0913F));

		Body.m_171599_("Collar1_r2", CubeListBuilder.m_171558_().m_171514_(15, 110).m_171480_().m_171488_(-0.925F, -1.925F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(22, 110).m_171480_().m_171488_(-0.935F, -1.926F, -0.49F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.85F, -0.075F, -3.9F, 0.1862F, -0.3666F, 0.0913F));

		// No variable is kept for the right arm because nothing attaches to it; its sleeve panels
		// are 8 tall from y -2, covering the top 8 of the arm's 12 units.
		partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(34, 91).m_171488_(-3.0F, -2.0F, -2.25F, 4.0F, 8.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(47, 88).m_171488_(-3.25F, -2.0F, -2.0F, 1.0F, 8.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(57, 89).m_171488_(0.15F, -2.0F, -2.0F, 1.0F, 8.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(31, 84).m_171488_(-3.0F, -2.25F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(34, 91).m_171488_(-3.0F, -2.0F, 1.25F, 4.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// The left arm repeats the right arm's cubes reflected across x: the base box spans x -1
		// to 3 instead of -3 to 1, and the outer panel at -3.25 on the right becomes 2.25 here.
		PartDefinition LeftArm = partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(57, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(34, 91).m_171480_().m_171488_(-1.0F, -2.0F, -2.25F, 4.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(47, 88).m_171480_().m_171488_(2.25F, -2.0F, -2.0F, 1.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(57, 89).m_171480_().m_171488_(-1.15F, -2.0F, -2.0F, 1.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(31, 84).m_171480_().m_171488_(-1.0F, -2.25F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(34, 91).m_171480_().m_171488_(-1.0F, -2.0F, 1.25F, 4.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Shoulder is an empty child that only adds a pivot at (3.5, -0.5, -2.5) on the left arm.
		LeftArm.m_171599_("Shoulder", CubeListBuilder.m_171558_(), PartPose.m_171419_(3.5F, -0.5F, -2.5F));

		// The third cube, 4x2x4 at y 8 with deformation 0.01, matches the leg's width but is grown
		// slightly so its faces lie just outside the leg's own faces there.
		PartDefinition RightLeg = partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(4, 136).m_171488_(-1.5F, 11.1F, -3.5F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 37).m_171488_(-2.0F, 8.0F, -2.0F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.01F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// The two shoe pieces mirror each other across x at ±0.8 with opposite Y and Z rotations,
		// and the left leg uses the same pair of poses.
		RightLeg.m_171599_("Shoe8_r1", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.8F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));

		RightLeg.m_171599_("Shoe8_r2", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.8F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));

		RightLeg.m_171599_("toes_r1", CubeListBuilder.m_171558_().m_171514_(23, 130).m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 11.3017F, -2.2188F, -1.1345F, 0.0F, 0.0F));

		// The left leg declares only its base box and toe cap; its toe and two shoe pieces are
		// added below as children, posed like the right leg's.
		PartDefinition LeftLeg = partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(57, 32).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(4, 136).m_171480_().m_171488_(-1.5F, 11.1F, -3.5F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		LeftLeg.m_171599_("toes_r2", CubeListBuilder.m_171558_().m_171514_(23, 130).m_171480_().m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 11.3017F, -2.2188F, -1.1345F, 0.0F, 0.0F));

		LeftLeg.m_171599_("Shoe8_r3", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.8F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));

		LeftLeg.m_171599_("Shoe8_r4", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.8F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));
		// The two 160 values must cover the texture offsets used above, the largest being (15,
		// 144) and (4, 136).
		return LayerDefinition.m_171565_(meshdefinition, 160, 160);
	}

	/**
	 * The superclass sets the angles for every entity first; only armor stands then get every limb
	 * overwritten below.
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);	
		// Runs after the super call so these values replace the angles it just set. All angles
		// convert degrees to radians, e.g. 90 × 0.017453292 ≈ 1.571.
		if(entity instanceof ArmorStand armorStand){
			// Each part takes its three angles from the armor stand's own rotation for that part,
			// read through its three getters in order.
			this.f_102808_.f_104203_ = 0.017453292f * armorStand.m_31680_().m_123156_();
			this.f_102808_.f_104204_ = 0.017453292f * armorStand.m_31680_().m_123157_();
			this.f_102808_.f_104205_ = 0.017453292f * armorStand.m_31680_().m_123158_();
			// The head pivot is reset to (0, 1, 0) so a stand's head turns about a fixed point,
			// whatever position the superclass left it at.
			this.f_102808_.m_104227_(0.0f, 1.0F, 0.0f);
			//body
			this.f_102810_.f_104203_ = 0.017453292f * armorStand.m_31685_().m_123156_();
			this.f_102810_.f_104204_ = 0.017453292f * armorStand.m_31685_().m_123157_();
			this.f_102810_.f_104205_ = 0.017453292f * armorStand.m_31685_().m_123158_();
			//left arm
			this.f_102812_.f_104203_ = 0.017453292f * armorStand.m_31688_().m_123156_();
			this.f_102812_.f_104204_ = 0.017453292f * armorStand.m_31688_().m_123157_();
			this.f_102812_.f_104205_ = 0.017453292f * armorStand.m_31688_().m_123158_();
			//right arm
			this.f_102811_.f_104203_ = 0.017453292f * armorStand.m_31689_().m_123156_();
			this.f_102811_.f_104204_ = 0.017453292f * armorStand.m_31689_().m_123157_();
			this.f_102811_.f_104205_ = 0.017453292f * armorStand.m_31689_().m_123158_();
			//left leg
			this.f_102814_.f_104203_ = 0.017453292f * armorStand.m_31691_().m_123156_();
			this.f_102814_.f_104204_ = 0.017453292f * armorStand.m_31691_().m_123157_();
			this.f_102814_.f_104205_ = 0.017453292f * armorStand.m_31691_().m_123158_();
			// The legs get fixed pivots mirrored across x, the left at 1.9 and the right at -1.9,
			// both at y 11.
			this.f_102814_.m_104227_(1.9f, 11.0F, 0.0f);
			//right leg
			this.f_102813_.f_104203_ = 0.017453292f * armorStand.m_31694_().m_123156_();
			this.f_102813_.f_104204_ = 0.017453292f * armorStand.m_31694_().m_123157_();
			this.f_102813_.f_104205_ = 0.017453292f * armorStand.m_31694_().m_123158_();
			this.f_102813_.m_104227_(-1.9f, 11.0F, 0.0f);
			//Copy angles
			this.f_102809_.m_104315_(this.f_102808_);
		}
	}

	/**
	 * Draws exactly the six root handles in this order with the caller's light, overlay and
	 * colour; any other child of root, such as one left from the base mesh, is not drawn here.
	 */
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		Head.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		Body.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		RightArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		RightLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
	
    /**
     * Makes this model match model: six scalar fields are assigned directly, then the seven
     * superclass parts take their pose from the matching parts of model through m_104315_.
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
     * The context model's pose is copied first so the drawn arm follows it; only the arm on the
     * requested side is drawn, with overlay OverlayTexture.f_118083_ and alpha fixed at 1.0.
     */
    @Override
	public void renderArm(EntityModelSet entityModelSet,HumanoidArm side, PoseStack poseStack,
			VertexConsumer vertexConsumer, int packedLight,HumanoidModel<T> contextModel,
			float r, float g, float b) {
        this.copyPropertiesFrom(contextModel);
		// Any side other than HumanoidArm.RIGHT draws f_102812_, the part the armor-stand code
		// above poses as the left arm.
		if (side == HumanoidArm.RIGHT) {
			this.f_102811_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, r, g, b, 1.0F);
		} else {
			this.f_102812_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, r, g, b, 1.0F);
		}
	}
}
