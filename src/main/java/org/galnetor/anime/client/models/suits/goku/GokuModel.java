/*
 * Builds a humanoid suit model with its own cube layout, poses it from armor stand data, and
 * animates a set of named hair strands before drawing. createBodyLayer declares the geometry as a
 * tree of parts under fixed names. A constructor takes the baked root, resizes its parts by a
 * scale value, looks up six body parts and the Hair group by those names, and registers eleven
 * strand groups with a GokuHairAnimator. Each frame, m_6973_ runs the superclass posing and, for
 * an armor stand, overwrites rotations with the stand's pose. m_7695_ then runs the hair animator
 * on the stored entity and draws the six parts, while renderArm copies another model's pose and
 * draws one arm.
 */
package org.galnetor.anime.client.models.suits.goku;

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
 * Generic over LivingEntity so m_6973_ receives the living entity being posed. The inherited
 * f_1028xx_ parts are the ones m_6973_, copyPropertiesFrom and renderArm work on, while the
 * private part fields below are the ones m_7695_ draws.
 */
public class GokuModel<T extends LivingEntity> extends LegendsHumanoidModel<T> {
	/**
	 * The first constructor reads the root part stored under this key (namespace anime, path goku,
	 * layer main), so a layer must be held under exactly this key before that constructor runs.
	 */
	public static final ModelLayerLocation LAYER_LOCATION =
			new ModelLayerLocation(new ResourceLocation("anime", "goku"), "main");

	/**
	 * Filled once in the constructor by looking up children of the root by name, so each name
	 * there must match one declared on the mesh root in createBodyLayer.
	 */
	private ModelPart modelHead;
	private ModelPart modelBody;
	private ModelPart modelRightArm;
	private ModelPart modelLeftArm;
	private ModelPart modelRightLeg;
	private ModelPart modelLeftLeg;
	/**
	 * Built once per model instance around the Hair group; m_7695_ calls it on every draw when a
	 * living entity is stored.
	 */
	private GokuHairAnimator hairAnimator;
	
	
	/**
	 * Entity whose state drives the hair animation. Only the first constructor and setEntity
	 * assign it, so a model made from a root part alone keeps it null and draws with no hair
	 * animation.
	 */
	private Entity entity;

	/**
	 * Fetches the root part for LAYER_LOCATION from the running client and delegates to the other
	 * constructor, so it works only once the client's model set holds that layer. The entity is
	 * assigned after delegation because this(...) must be the first statement.
	 */
	public GokuModel(Entity entity, float scale) {
		this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), scale);
		this.entity = entity;
	}
	
	
	/**
	 * Builds from an already baked root and leaves entity null, so hair is not animated until
	 * setEntity is called. The superclass receives RenderType::m_110446_ as its render type
	 * function.
	 */
	public GokuModel(ModelPart root, float scale) {
		super(root, RenderType::m_110446_);

		// Every part in the root's m_171331_ stream for which m_171326_ returns false gets the
		// same CubeDeformation built from scale. This happens before any part is looked up by
		// name. The double cast through Object relies on each such ModelPart also implementing
		// ILegendsModelPart at run time; otherwise the cast throws a ClassCastException during
		// construction.
		root.m_171331_().filter(modelPart -> !modelPart.m_171326_()).forEach((modelPart_) -> {
			((ILegendsModelPart) (Object) modelPart_).setSize(new CubeDeformation(scale));
		});
		
		// These six names are the ones createBodyLayer declares directly on the mesh root.
		this.modelHead = root.m_171324_("head");
		this.modelBody = root.m_171324_("body");
		this.modelRightArm = root.m_171324_("right_arm");
		this.modelLeftArm = root.m_171324_("left_arm");
		this.modelRightLeg = root.m_171324_("right_leg");
		this.modelLeftLeg = root.m_171324_("left_leg");
		// Hair is declared under head, not on the root, so it is found through modelHead. The
		// eleven strand groups are registered in one chain, each by the name it has under Hair in
		// createBodyLayer, with four values each. The values are symmetric: right strands pass
		// -1.00 last and left strands 1.00. Within a side the third value rises by 0.65 (2.10,
		// 2.75, 3.40 on the right and 4.15, 4.80, 5.45 on the left). Bottom, Mid and Top share
		// their first two values across sides (0.58/0.68, 0.72/0.78, 0.86/0.90).
		ModelPart hair = modelHead.m_171324_("Hair");
		this.hairAnimator = new GokuHairAnimator(hair, 1F, false)
				.addStrand(hair, "HairTop", 1.0F, 1.00F, 0.15F, -0.15F)
				.addStrand(hair, "HairTopForward", 0.92F, 0.95F, 0.85F, -0.45F)
				.addStrand(hair, "HairRightBottom", 0.58F, 0.68F, 2.10F, -1.00F)
				.addStrand(hair, "HairRightMid", 0.72F, 0.78F, 2.75F, -1.00F)
				.addStrand(hair, "HairRightTop", 0.86F, 0.90F, 3.40F, -1.00F)
				.addStrand(hair, "HairLeftBottom", 0.58F, 0.68F, 4.15F, 1.00F)
				.addStrand(hair, "HairLeftMid", 0.72F, 0.78F, 4.80F, 1.00F)
				.addStrand(hair, "HairLeftTop", 0.86F, 0.90F, 5.45F, 1.00F)
				.addStrand(hair, "HairFrontLeft", 0.48F, 0.62F, 1.55F, 1.00F)
				.addStrand(hair, "HairFrontMiddle", 0.52F, 0.65F, 3.05F, -0.10F)
				.addStrand(hair, "HairFrontRight", 0.48F, 0.62F, 4.55F, -1.00F);
	}

	/**
	 * Replaces the entity that m_7695_ hands to the hair animator. Passing null or a non-living
	 * entity makes the next draw skip hair animation instead of failing.
	 */
	public void setEntity(Entity entity) {
		this.entity = entity;
	}


	/**
	 * Starts from the standard humanoid mesh with no deformation and declares head, body,
	 * right_arm, left_arm, right_leg and left_leg again on its root with this suit's cubes. The
	 * names the constructor looks up therefore carry this layout.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// The head holds two 8 by 8 by 8 boxes at the same place. The second uses
		// CubeDeformation(0.5F), so it is 0.5 larger on every side and forms a shell around the
		// first.
		PartDefinition Head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
			.m_171514_(32, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// The two brows mirror each other. Brow_r1 sits at x 1 with z-rotation -0.3054 and a box
		// spanning 0 to 3, and Brow_r2 sits at x -1 with 0.3054 and a box spanning -3 to 0. Each
		// therefore reaches outward to x 4 or -4 from the centre.
		PartDefinition Brow_r1 = Head.m_171599_("Brow_r1", CubeListBuilder.m_171558_().m_171514_(46, 59).m_171480_().m_171488_(0.0F, -1.0F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.0F, -4.0F, -4.125F, 0.0F, 0.0F, -0.3054F));

		PartDefinition Brow_r2 = Head.m_171599_("Brow_r2", CubeListBuilder.m_171558_().m_171514_(46, 59).m_171488_(-3.0F, -1.0F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, -4.0F, -4.125F, 0.0F, 0.0F, 0.3054F));

		// Hair is an empty group at the head origin. All strand groups hang from it so they can be
		// found through it in the constructor.
		PartDefinition Hair = Head.m_171599_("Hair", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Hair_r1 is attached directly to Hair rather than to a strand group, so it is not one of
		// the parts registered with addStrand in the constructor.
		PartDefinition Hair_r1 = Hair.m_171599_("Hair_r1", CubeListBuilder.m_171558_().m_171514_(93, 100).m_171488_(-3.5F, -1.75F, -1.5F, 6.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.2436F, -7.4021F, -0.25F, 0.0631F, -0.3435F, -0.3164F));

		// Each strand group such as HairTop is built with an empty cube list and only a position.
		// Its geometry lives in the Hair_rN child, whose offset and rotation are relative to that
		// position, so moving the group carries its cube along.
		PartDefinition HairTop = Hair.m_171599_("HairTop", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.7125F, -9.1244F, -0.475F));

		// The strand cards have a zero third size (here 7 by 8 by 0), so they are flat planes
		// rather than solid boxes.
		PartDefinition Hair_r2 = HairTop.m_171599_("Hair_r2", CubeListBuilder.m_171558_().m_171514_(81, 77).m_171488_(-4.5F, -4.0F, 0.0F, 7.0F, 8.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5F, -2.25F, -0.025F, 0.0F, -0.3491F, -0.2182F));

		PartDefinition HairTopForward = Hair.m_171599_("HairTopForward", CubeListBuilder.m_171558_(), PartPose.m_171419_(-2.6765F, -8.1924F, -2.525F));

		PartDefinition Hair_r3 = HairTopForward.m_171599_("Hair_r3", CubeListBuilder.m_171558_().m_171514_(70, 77).m_171488_(-2.5F, -4.5F, 0.0F, 6.0F, 9.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.425F, 0.0F, -0.475F, 0.0F, -0.3054F, -0.7854F));

		// The right-side strands sit near x -4.0 and the left-side ones near x 4.0. Both sides are
		// stacked from Bottom (y about -2.5) to Top (y about -6.4). Their children turn in
		// opposite directions about y, for example 0.6512 for Hair_r4 against -0.6539 for Hair_r7.
		PartDefinition HairRightBottom = Hair.m_171599_("HairRightBottom", CubeListBuilder.m_171558_(), PartPose.m_171419_(-4.0216F, -2.4861F, 2.5102F));

		PartDefinition Hair_r4 = HairRightBottom.m_171599_("Hair_r4", CubeListBuilder.m_171558_().m_171514_(81, 102).m_171488_(-2.0F, -0.75F, 0.0F, 5.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.925F, 0.5F, 1.575F, -0.1266F, 0.6512F, -0.3853F));

		PartDefinition HairRightMid = Hair.m_171599_("HairRightMid", CubeListBuilder.m_171558_(), PartPose.m_171419_(-3.9906F, -4.2968F, 1.3682F));

		PartDefinition Hair_r5 = HairRightMid.m_171599_("Hair_r5", CubeListBuilder.m_171558_().m_171514_(98, 91).m_171480_().m_171488_(-3.0F, -1.25F, 0.0F, 6.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-2.25F, -0.25F, 1.75F, 0.042F, 0.6605F, -0.0048F));

		PartDefinition HairRightTop = Hair.m_171599_("HairRightTop", CubeListBuilder.m_171558_(), PartPose.m_171419_(-4.017F, -6.3882F, 0.095F));

		PartDefinition Hair_r6 = HairRightTop.m_171599_("Hair_r6", CubeListBuilder.m_171558_().m_171514_(97, 86).m_171480_().m_171488_(-5.25F, -1.5F, 0.0F, 7.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-1.25F, -0.25F, 1.0F, 0.1422F, 0.6484F, 0.1595F));

		PartDefinition HairLeftBottom = Hair.m_171599_("HairLeftBottom", CubeListBuilder.m_171558_(), PartPose.m_171419_(3.967F, -2.0132F, 2.595F));

		PartDefinition Hair_r7 = HairLeftBottom.m_171599_("Hair_r7", CubeListBuilder.m_171558_().m_171514_(98, 96).m_171488_(-0.75F, 3.5F, 0.625F, 5.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.3F, -4.875F, -0.5F, 0.1092F, -0.6539F, 0.0F));

		PartDefinition HairLeftMid = Hair.m_171599_("HairLeftMid", CubeListBuilder.m_171558_(), PartPose.m_171419_(4.017F, -4.3882F, 1.345F));

		PartDefinition Hair_r8 = HairLeftMid.m_171599_("Hair_r8", CubeListBuilder.m_171558_().m_171514_(98, 91).m_171488_(-1.5F, 1.0F, 0.5F, 6.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.25F, -2.5F, 0.25F, 0.1092F, -0.6539F, -0.1051F));

		PartDefinition HairLeftTop = Hair.m_171599_("HairLeftTop", CubeListBuilder.m_171558_(), PartPose.m_171419_(3.817F, -6.6382F, 0.345F));

		PartDefinition Hair_r9 = HairLeftTop.m_171599_("Hair_r9", CubeListBuilder.m_171558_().m_171514_(97, 86).m_171488_(-2.0F, -1.5F, 0.0F, 7.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.25F, -0.5F, 0.75F, 0.3245F, -0.5873F, -0.4724F));

		// HairFrontLeft is the only strand group with two children, Hair_r10 and Hair_r11, so both
		// move with it as one strand.
		PartDefinition HairFrontLeft = Hair.m_171599_("HairFrontLeft", CubeListBuilder.m_171558_(), PartPose.m_171419_(2.8394F, -8.1641F, -3.25F));

		PartDefinition Hair_r10 = HairFrontLeft.m_171599_("Hair_r10", CubeListBuilder.m_171558_().m_171514_(122, 101).m_171488_(0.5F, -1.75F, -0.5F, 2.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5F, 1.75F, -1.0F, 0.0F, 0.0F, -0.48F));

		PartDefinition Hair_r11 = HairFrontLeft.m_171599_("Hair_r11", CubeListBuilder.m_171558_().m_171514_(112, 102).m_171488_(-1.25F, -2.0F, -0.3F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 2.0F, -1.0F, -0.1309F, 0.0F, 0.2618F));

		PartDefinition HairFrontMiddle = Hair.m_171599_("HairFrontMiddle", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.75F, -8.75F, -2.5F));

		PartDefinition Hair_r12 = HairFrontMiddle.m_171599_("Hair_r12", CubeListBuilder.m_171558_().m_171514_(93, 108).m_171488_(-2.25F, -1.25F, -0.25F, 3.0F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0F, 1.0F, -2.0F, -0.0436F, 0.0F, -0.2182F));

		PartDefinition HairFrontRight = Hair.m_171599_("HairFrontRight", CubeListBuilder.m_171558_(), PartPose.m_171419_(-3.1606F, -8.4141F, -3.25F));

		// The box spans x -7 to -5 and the pose shifts it by 5.5, so it ends up from -1.5 to 0.5
		// around the HairFrontRight position.
		PartDefinition Hair_r13 = HairFrontRight.m_171599_("Hair_r13", CubeListBuilder.m_171558_().m_171514_(110, 91).m_171488_(-7.0F, -0.75F, -0.275F, 2.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(5.5F, 2.0F, -1.0F, -0.0873F, 0.0F, 0.2618F));

		// The body keeps the plain 8 by 12 by 4 torso box and adds more boxes to the same list.
		// Several start between z -2.8 and -3.6, in front of the torso's front face at z -2, so
		// they stand out from it. Most come in mirrored pairs, for example the two 3-wide boxes at
		// y 0.1 spanning -3.775 to -0.775 and 0.775 to 3.775.
		PartDefinition Body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
			.m_171514_(1, 37).m_171480_().m_171488_(0.775F, 0.1F, -2.789F, 3.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
			.m_171514_(16, 37).m_171488_(-4.61F, 0.48F, -2.777F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
			.m_171514_(16, 37).m_171480_().m_171488_(3.61F, 0.48F, -2.777F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
			.m_171514_(1, 47).m_171480_().m_171488_(0.8F, 4.025F, -2.787F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
			.m_171514_(1, 47).m_171488_(-3.8F, 4.025F, -2.787F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
			.m_171514_(1, 37).m_171488_(-3.775F, 0.1F, -2.789F, 3.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
			.m_171514_(71, 40).m_171488_(1.6295F, 4.1316F, -3.425F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
			.m_171514_(71, 45).m_171480_().m_171488_(1.6295F, 3.6316F, -3.2F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
			.m_171514_(70, 50).m_171480_().m_171488_(1.1295F, 4.1316F, -3.2F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
			.m_171514_(30, 33).m_171488_(-4.35F, 5.0F, -2.0F, 1.0F, 7.0F, 4.0F, new CubeDeformation(0.0F))
			.m_171514_(30, 33).m_171480_().m_171488_(3.35F, 5.0F, -2.0F, 1.0F, 7.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
			.m_171514_(27, 54).m_171488_(-4.0F, 7.4971F, -3.1191F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
			.m_171514_(29, 59).m_171488_(-1.0F, 7.2471F, -3.6441F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
			.m_171514_(27, 54).m_171488_(-4.0F, 7.4971F, 2.1191F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
			.m_171514_(28, 45).m_171488_(-4.45F, 7.5221F, -3.0F, 1.0F, 2.0F, 6.0F, new CubeDeformation(0.0F))
			.m_171514_(28, 45).m_171480_().m_171488_(3.45F, 7.5221F, -3.0F, 1.0F, 2.0F, 6.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// cube_r1 to cube_r4 are thin zero-depth plates at z -3.3816 in front of the lower torso.
		// They come in two pairs that share a position (x -1.8175 or 1.4427) and differ only
		// slightly in z-rotation.
		PartDefinition cube_r1 = Body.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(27, 66).m_171488_(-0.2539F, -3.485F, 0.0125F, 1.0F, 8.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.8175F, 10.6557F, -3.3816F, 0.0F, 0.0F, 0.2618F));

		PartDefinition cube_r2 = Body.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(34, 66).m_171480_().m_171488_(-0.157F, -3.986F, -0.0125F, 1.0F, 7.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.4427F, 11.2321F, -3.3816F, 0.0F, 0.0F, -0.2182F));

		PartDefinition cube_r3 = Body.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(36, 66).m_171480_().m_171488_(-0.8429F, -3.984F, 0.0125F, 1.0F, 7.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.4427F, 11.2321F, -3.3816F, 0.0F, 0.0F, -0.1309F));

		PartDefinition cube_r4 = Body.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(30, 66).m_171488_(-0.8212F, -3.487F, -0.0125F, 1.0F, 8.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.8175F, 10.6557F, -3.3816F, 0.0F, 0.0F, 0.3491F));

		// The back panel at z 2.25 tilts by -0.0436 about x and the front panel at z -2.25 by
		// 0.0436, so the two lean opposite ways.
		PartDefinition cube_r5 = Body.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(79, 48).m_171488_(-3.35F, -5.0F, -0.325F, 8.0F, 12.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.65F, 5.0F, 2.25F, -0.0436F, 0.0F, 0.0F));

		PartDefinition cube_r6 = Body.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(41, 40).m_171488_(-3.35F, 2.0F, -0.5F, 8.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.65F, 5.0F, -2.25F, 0.0436F, 0.0F, 0.0F));

		// cube_r7, cube_r10, cube_r11 and cube_r14 are four 3 by 10 by 1 plates at x ±3.1295 and z
		// ±2.5. The sign of each x-rotation follows the z side (0.0873 in front, -0.0873 behind)
		// and the sign of each z-rotation follows the x side (0.3054 at positive x, -0.3054 at
		// negative x). Changing one plate needs the matching change on the others to keep this
		// symmetry.
		PartDefinition cube_r7 = Body.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(61, 40).m_171480_().m_171488_(-1.0F, -5.0F, -0.5F, 3.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.1295F, 3.8816F, -2.5F, 0.0873F, 0.0F, 0.3054F));

		// cube_r8 and cube_r9 mirror each other at x ±4.8164 with z-rotations ±0.3054.
		PartDefinition cube_r8 = Body.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(46, 48).m_171480_().m_171488_(-1.025F, 0.0F, -1.5149F, 3.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(4.8164F, -1.4685F, -1.4851F, 0.0F, 0.0F, 0.3054F));

		PartDefinition cube_r9 = Body.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(46, 48).m_171488_(-1.975F, 0.0F, -1.5149F, 3.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.8164F, -1.4685F, -1.4851F, 0.0F, 0.0F, -0.3054F));

		PartDefinition cube_r10 = Body.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(61, 40).m_171480_().m_171488_(-1.0F, -5.0F, -0.725F, 3.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.1295F, 3.8816F, 2.5F, -0.0873F, 0.0F, 0.3054F));

		PartDefinition cube_r11 = Body.m_171599_("cube_r11", CubeListBuilder.m_171558_().m_171514_(61, 40).m_171488_(-2.0F, -5.0F, -0.725F, 3.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.1295F, 3.8816F, 2.5F, -0.0873F, 0.0F, -0.3054F));

		PartDefinition cube_r12 = Body.m_171599_("cube_r12", CubeListBuilder.m_171558_().m_171514_(67, 55).m_171480_().m_171488_(-2.25F, -2.25F, -0.475F, 2.0F, 7.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.6064F, 4.032F, -2.5F, 0.0832F, -0.0262F, 0.6098F));

		PartDefinition cube_r13 = Body.m_171599_("cube_r13", CubeListBuilder.m_171558_().m_171514_(67, 55).m_171488_(0.25F, -2.25F, -0.475F, 2.0F, 7.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.6064F, 4.032F, -2.5F, 0.0832F, 0.0262F, -0.6098F));

		PartDefinition cube_r14 = Body.m_171599_("cube_r14", CubeListBuilder.m_171558_().m_171514_(61, 40).m_171488_(-2.0F, -5.0F, -0.5F, 3.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.1295F, 3.8816F, -2.5F, 0.0873F, 0.0F, -0.3054F));

		// The Pec and ab parts also come in mirrored pairs that flip the sign of x and of the y-
		// or z-rotation. For example, Pec1_r1 sits at -0.4316 with y-rotation -0.48 and Pec1_r2 at
		// 0.4316 with 0.48.
		PartDefinition Pec1_r1 = Body.m_171599_("Pec1_r1", CubeListBuilder.m_171558_().m_171514_(25, 43).m_171488_(-0.725F, -1.85F, -0.649F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.4316F, 1.95F, -1.8786F, 0.0F, -0.48F, 0.0F));

		PartDefinition Pec3_r1 = Body.m_171599_("Pec3_r1", CubeListBuilder.m_171558_().m_171514_(1, 43).m_171488_(-0.6F, -0.65F, -0.525F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.7383F, 4.3226F, -2.25F, 0.0F, 0.0F, -1.0036F));

		PartDefinition Pec3_r2 = Body.m_171599_("Pec3_r2", CubeListBuilder.m_171558_().m_171514_(1, 51).m_171480_().m_171488_(-0.975F, -0.5F, -0.475F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.3927F, 4.1257F, -1.9838F, 0.0F, 0.3491F, 0.5997F));

		PartDefinition Pec3_r3 = Body.m_171599_("Pec3_r3", CubeListBuilder.m_171558_().m_171514_(1, 51).m_171488_(-1.025F, -0.5F, -0.475F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.3927F, 4.1257F, -1.9838F, 0.0F, -0.3491F, -0.5997F));

		// The ab pairs sit at x ±3.325, ±2.1828, ±1.0 and ±1.65, with y-rotations of ±0.48 or
		// ±0.0873 mirrored the same way.
		PartDefinition ab_r1 = Body.m_171599_("ab_r1", CubeListBuilder.m_171558_().m_171514_(16, 61).m_171488_(-0.5F, -0.995F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.325F, 5.375F, -1.687F, 0.2313F, 0.48F, 0.0F));

		PartDefinition ab_r2 = Body.m_171599_("ab_r2", CubeListBuilder.m_171558_().m_171514_(16, 69).m_171488_(-0.5F, -0.995F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.1828F, 7.2872F, -1.6092F, 0.1833F, 0.48F, 0.0F));

		PartDefinition ab_r3 = Body.m_171599_("ab_r3", CubeListBuilder.m_171558_().m_171514_(16, 69).m_171480_().m_171488_(-0.5F, -0.995F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.1828F, 7.2872F, -1.6092F, 0.1833F, -0.48F, 0.0F));

		PartDefinition ab_r4 = Body.m_171599_("ab_r4", CubeListBuilder.m_171558_().m_171514_(16, 61).m_171480_().m_171488_(-0.5F, -0.995F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.325F, 5.375F, -1.687F, 0.2313F, -0.48F, 0.0F));

		PartDefinition ab_r5 = Body.m_171599_("ab_r5", CubeListBuilder.m_171558_().m_171514_(7, 68).m_171488_(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, 7.075F, -2.0F, 0.0F, 0.0873F, 0.0F));

		PartDefinition ab_r6 = Body.m_171599_("ab_r6", CubeListBuilder.m_171558_().m_171514_(7, 68).m_171480_().m_171488_(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.0F, 7.075F, -2.0F, 0.0F, -0.0873F, 0.0F));

		PartDefinition ab_r7 = Body.m_171599_("ab_r7", CubeListBuilder.m_171558_().m_171514_(7, 68).m_171480_().m_171488_(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.0F, 9.075F, -1.937F, 0.0873F, -0.0873F, 0.0F));

		PartDefinition ab_r8 = Body.m_171599_("ab_r8", CubeListBuilder.m_171558_().m_171514_(7, 68).m_171488_(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, 9.075F, -1.937F, 0.0873F, 0.0873F, 0.0F));

		PartDefinition ab_r9 = Body.m_171599_("ab_r9", CubeListBuilder.m_171558_().m_171514_(6, 61).m_171480_().m_171488_(-1.5F, -1.0F, -0.5F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.65F, 5.275F, -1.912F, 0.1745F, 0.0F, 0.0873F));

		PartDefinition ab_r10 = Body.m_171599_("ab_r10", CubeListBuilder.m_171558_().m_171514_(6, 61).m_171488_(-1.5F, -1.0F, -0.5F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.65F, 5.275F, -1.912F, 0.1745F, 0.0F, -0.0873F));

		PartDefinition Pec9_r1 = Body.m_171599_("Pec9_r1", CubeListBuilder.m_171558_().m_171514_(9, 35).m_171488_(-0.5F, -0.5F, -0.56F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.96F, 0.755F, -2.2F, 0.0F, 0.0F, -0.3927F));

		PartDefinition Pec3_r4 = Body.m_171599_("Pec3_r4", CubeListBuilder.m_171558_().m_171514_(1, 43).m_171480_().m_171488_(-0.4F, -0.65F, -0.525F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.7383F, 4.3226F, -2.25F, 0.0F, 0.0F, 1.0036F));

		PartDefinition Pec9_r2 = Body.m_171599_("Pec9_r2", CubeListBuilder.m_171558_().m_171514_(9, 35).m_171480_().m_171488_(-0.5F, -0.5F, -0.56F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.96F, 0.755F, -2.2F, 0.0F, 0.0F, 0.3927F));

		PartDefinition Pec1_r2 = Body.m_171599_("Pec1_r2", CubeListBuilder.m_171558_().m_171514_(25, 43).m_171480_().m_171488_(-0.275F, -1.85F, -0.649F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.4316F, 1.95F, -1.8786F, 0.0F, 0.48F, 0.0F));

		// The main right arm box spans x -3 to 1 and the left one -1 to 3. The extra boxes mirror
		// across x 0, for example the 1-wide box from -3.75 on the right arm against 2.75 on the
		// left. Each arm also has a 4 by 2 by 4 band at y 6 grown by 0.5.
		PartDefinition RightArm = partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
			.m_171514_(48, 32).m_171488_(-2.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
			.m_171514_(58, 30).m_171488_(-3.75F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F))
			.m_171514_(80, 40).m_171488_(-2.5F, -2.5F, -1.5F, 3.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
			.m_171514_(48, 32).m_171488_(-2.5F, -1.0F, -2.75F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
			.m_171514_(42, 66).m_171488_(-3.0F, 6.0F, -2.0F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.5F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		PartDefinition LeftArm = partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
			.m_171514_(42, 66).m_171480_().m_171488_(-1.0F, 6.0F, -2.0F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.5F)).m_171555_(false)
			.m_171514_(80, 40).m_171480_().m_171488_(-0.5F, -2.5F, -1.5F, 3.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false)
			.m_171514_(48, 32).m_171480_().m_171488_(-0.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
			.m_171514_(48, 32).m_171480_().m_171488_(-0.5F, -1.0F, -2.75F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
			.m_171514_(58, 30).m_171480_().m_171488_(2.75F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Each leg keeps the plain 4 by 12 by 4 box and adds four plates. Its two side plates
		// carry opposite z-rotations of ±0.0436, its front plate tilts -0.0436 about x and its
		// back plate 0.0436.
		PartDefinition RightLeg = partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		PartDefinition cube_r15 = RightLeg.m_171599_("cube_r15", CubeListBuilder.m_171558_().m_171514_(25, 89).m_171480_().m_171488_(-0.45F, -3.525F, -2.0F, 1.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.7648F, 3.5458F, 0.0F, 0.0F, 0.0F, -0.0436F));

		PartDefinition cube_r16 = RightLeg.m_171599_("cube_r16", CubeListBuilder.m_171558_().m_171514_(10, 93).m_171488_(-2.0F, -4.05F, -0.825F, 4.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 4.049F, -1.7768F, -0.0436F, 0.0F, 0.0F));

		PartDefinition cube_r17 = RightLeg.m_171599_("cube_r17", CubeListBuilder.m_171558_().m_171514_(25, 89).m_171488_(-0.5F, -4.0F, -2.0F, 1.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0391F, 4.0098F, 0.0F, 0.0F, 0.0F, 0.0436F));

		PartDefinition cube_r18 = RightLeg.m_171599_("cube_r18", CubeListBuilder.m_171558_().m_171514_(10, 93).m_171488_(-1.5F, -2.0F, -0.575F, 4.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5F, 2.0F, 2.25F, 0.0436F, 0.0F, 0.0F));

		PartDefinition LeftLeg = partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		PartDefinition cube_r19 = LeftLeg.m_171599_("cube_r19", CubeListBuilder.m_171558_().m_171514_(25, 89).m_171488_(-0.55F, -3.525F, -2.0F, 1.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.7648F, 3.5458F, 0.0F, 0.0F, 0.0F, 0.0436F));

		PartDefinition cube_r20 = LeftLeg.m_171599_("cube_r20", CubeListBuilder.m_171558_().m_171514_(25, 89).m_171480_().m_171488_(0.95F, -1.925F, 0.25F, 1.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.5F, 2.0F, -2.25F, 0.0F, 0.0F, -0.0436F));

		PartDefinition cube_r21 = LeftLeg.m_171599_("cube_r21", CubeListBuilder.m_171558_().m_171514_(10, 93).m_171480_().m_171488_(-2.0F, -4.05F, -0.825F, 4.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 4.049F, -1.7768F, -0.0436F, 0.0F, 0.0F));

		PartDefinition cube_r22 = LeftLeg.m_171599_("cube_r22", CubeListBuilder.m_171558_().m_171514_(10, 93).m_171480_().m_171488_(-2.5F, -2.0F, -0.575F, 4.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.5F, 2.0F, 2.25F, 0.0436F, 0.0F, 0.0F));

		return LayerDefinition.m_171565_(meshdefinition, 160, 160);
	}

	/**
	 * For any entity other than an armor stand, the result is exactly the superclass pose. For an
	 * armor stand, six parts get their rotations from six of the stand's pose getters, each read
	 * as three components. Each component is multiplied by 0.017453292 (π/180) to turn degrees
	 * into radians, so a stored 90 becomes about 1.5708.
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Runs first so that the armor stand branch overwrites the superclass rotations rather
		// than being overwritten by them.
		super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		if (entity instanceof ArmorStand) {
			ArmorStand armorstand = (ArmorStand) (Object) entity;
			f_102808_.f_104203_ = 0.017453292F * armorstand.m_31680_().m_123156_();
			f_102808_.f_104204_ = 0.017453292F * armorstand.m_31680_().m_123157_();
			f_102808_.f_104205_ = 0.017453292F * armorstand.m_31680_().m_123158_();
			// Besides its rotation, f_102808_ also gets m_104227_ with the fixed values (0, 1, 0),
			// independent of the stand's pose.
			f_102808_.m_104227_(0.0F, 1.0F, 0.0F);
			f_102810_.f_104203_ = 0.017453292F * armorstand.m_31685_().m_123156_();
			f_102810_.f_104204_ = 0.017453292F * armorstand.m_31685_().m_123157_();
			f_102810_.f_104205_ = 0.017453292F * armorstand.m_31685_().m_123158_();
			f_102812_.f_104203_ = 0.017453292F * armorstand.m_31688_().m_123156_();
			f_102812_.f_104204_ = 0.017453292F * armorstand.m_31688_().m_123157_();
			f_102812_.f_104205_ = 0.017453292F * armorstand.m_31688_().m_123158_();
			f_102811_.f_104203_ = 0.017453292F * armorstand.m_31689_().m_123156_();
			f_102811_.f_104204_ = 0.017453292F * armorstand.m_31689_().m_123157_();
			f_102811_.f_104205_ = 0.017453292F * armorstand.m_31689_().m_123158_();
			f_102814_.f_104203_ = 0.017453292F * armorstand.m_31691_().m_123156_();
			f_102814_.f_104204_ = 0.017453292F * armorstand.m_31691_().m_123157_();
			f_102814_.f_104205_ = 0.017453292F * armorstand.m_31691_().m_123158_();
			// The two parts read from m_31691_ and m_31694_ get m_104227_ with (1.9, 11, 0) and
			// (-1.9, 11, 0), values mirrored in x.
			f_102814_.m_104227_(1.9F, 11.0F, 0.0F);
			f_102813_.f_104203_ = 0.017453292F * armorstand.m_31694_().m_123156_();
			f_102813_.f_104204_ = 0.017453292F * armorstand.m_31694_().m_123157_();
			f_102813_.f_104205_ = 0.017453292F * armorstand.m_31694_().m_123158_();
			f_102813_.m_104227_(-1.9F, 11.0F, 0.0F);
			// Runs last so that f_102809_ takes its values from f_102808_ after the rotation and
			// m_104227_ calls above. Moving this earlier would copy the values set by the
			// superclass instead.
			f_102809_.m_104315_(f_102808_);
		}
		
	}
	
	/**
	 * The entity is read from the field rather than passed in, so the hair follows whichever
	 * entity was last set, and animation is skipped when it is null or not living. Animating comes
	 * first because Hair is a child of modelHead, so strand changes must be in place before the
	 * head is drawn in this same call.
	 */
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer,int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		if (entity instanceof LivingEntity living) {
			hairAnimator.animate(living);
		}
		// All six parts get the same light, overlay and colour values, in the order head, body,
		// right arm, left arm, right leg, left leg.
		modelHead.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		modelBody.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		modelRightArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		modelLeftArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		modelRightLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		modelLeftLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
	
	/**
	 * Copies the pose state of the given model onto this one.
	 *
	 * @param model the model to copy properties from
	 */
	public void copyPropertiesFrom(HumanoidModel<T> model) {
		// Six scalar fields are assigned directly and seven parts are copied through m_104315_.
		// The entity, the hair animator and the private part fields are not touched here.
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
	 * Copies the given model's pose first so the arm matches it, then draws only one arm.
	 * HumanoidArm.RIGHT draws f_102811_, and any other value draws f_102812_. The overlay is fixed
	 * to OverlayTexture.f_118083_ and alpha to 1.0 whatever the caller uses, and the hair animator
	 * is not run on this path.
	 */
	@Override
	public void renderArm(EntityModelSet entityModelSet, HumanoidArm humanoidArm, PoseStack poseStack, VertexConsumer vertexConsumer,int packedLight, HumanoidModel<T> humanoidModel, float red, float green, float blue) {
		copyPropertiesFrom(humanoidModel);
		if (humanoidArm == HumanoidArm.RIGHT) {
			this.f_102811_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0F);
		} else {
			this.f_102812_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0F);
		}
	}
}
