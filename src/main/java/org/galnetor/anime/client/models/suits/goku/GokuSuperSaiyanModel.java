/*
 * Defines a player-shaped suit model: a head with a spiky hair shell made of twenty-one named
 * pivot groups, plus layered detail on the torso, arms and legs, all laid out by the static layer
 * builder on a 160 by 160 texture. Both constructors end in the root constructor. It applies a
 * per-instance cube size to the parts, caches the six top-level parts and registers each hair
 * group with a GokuHairAnimator. The entity field is set by the first constructor or by setEntity
 * and is read at draw time: the animator runs on it first, then the six parts are drawn, with the
 * hair included as a child of the head. The override that takes limb swing and head angles copies
 * an armor stand's stored angles over the inherited pose, and renderArm copies another humanoid
 * model's state before drawing a single arm.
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

public class GokuSuperSaiyanModel<T extends LivingEntity> extends LegendsHumanoidModel<T> {
	/**
	 * The constructor that takes an entity uses this key to fetch the part tree from the client's
	 * model set. The tree stored under it must therefore contain the head, body, arm, leg and Hair
	 * names that the root constructor looks up.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
			new ResourceLocation("anime", "goku_super_saiyan"), "main");
	/**
	 * Handles to the six top-level parts, taken by name in the root constructor and drawn in this
	 * order by the draw override. A root-level part added in createBodyLayer is not drawn there
	 * unless it also gets a field and a draw call.
	 */
	private ModelPart modelHead;
	private ModelPart modelBody;
	private ModelPart modelRightArm;
	private ModelPart modelLeftArm;
	private ModelPart modelRightLeg;
	private ModelPart modelLeftLeg;
	/**
	 * Built once in the root constructor from the Hair group and its twenty-one strand groups; the
	 * draw override calls it on every draw, before any part is drawn.
	 */
	private GokuHairAnimator hairAnimator;
	/**
	 * Stays null when only the root constructor runs, until setEntity is called. Null fails the
	 * instanceof check in the draw override, so the animator is skipped and the hair keeps
	 * whatever pose its parts last had.
	 */
	private Entity entity;

	/**
	 * The call to this(...) must be the first statement, so the entity is stored only after the
	 * root constructor has finished; that constructor does not read the field.
	 */
	public GokuSuperSaiyanModel(final Entity entity, final float size) {
		this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), size);
		this.entity = entity;
	}

	/**
	 * The size is applied before any child is looked up. Each part yielded by m_171331_ for which
	 * m_171326_ returns false is cast to ILegendsModelPart and given a CubeDeformation of that
	 * size, so each such part must implement that interface or the cast throws ClassCastException.
	 * For example, a size of 0.25 gives each of them new CubeDeformation(0.25f).
	 */
	public GokuSuperSaiyanModel(final ModelPart root, final float size) {
		super(root, RenderType::m_110446_);
		root.m_171331_().filter((part) -> {
			return !part.m_171326_();
		}).forEach((part) -> {
			((ILegendsModelPart) part).setSize(new CubeDeformation(size));
		});
		// These names are the ones given to the root-level children in createBodyLayer; renaming a
		// part there needs the same change here.
		this.modelHead = root.m_171324_("head");
		this.modelBody = root.m_171324_("body");
		this.modelRightArm = root.m_171324_("right_arm");
		this.modelLeftArm = root.m_171324_("left_arm");
		this.modelRightLeg = root.m_171324_("right_leg");
		this.modelLeftLeg = root.m_171324_("left_leg");

		// Hair is a child of the head part, so it inherits the head's transform. The same object
		// is passed to the animator and to each addStrand call, together with the name of a strand
		// group defined under it in createBodyLayer.
		final ModelPart hairRoot = this.modelHead.m_171324_("Hair");
		// Each addStrand call returns a GokuHairAnimator, which lets the calls chain and is what
		// ends up in the field, and each names one of the twenty-one pivot groups under Hair.
		// Across the list the second float is never below the first. The third float steps by 0.55
		// from 0.2 to 5.7 over the first eleven strands and from 0.55 to 5.5 over the last ten, so
		// no two strands share it. The fourth float is negative for every name containing Right,
		// positive for every name containing Left, and -0.1 or 0 otherwise.
		this.hairAnimator = new GokuHairAnimator(hairRoot, 0.9f, true)
				.addStrand(hairRoot, "HairTopFront", 0.9f, 0.95f, 0.2f, -0.1f)
				.addStrand(hairRoot, "HairTopMidRight", 1.0f, 1.0f, 0.75f, -0.6f)
				.addStrand(hairRoot, "HairTopBackRight", 0.92f, 0.94f, 1.3f, -0.7f)
				.addStrand(hairRoot, "HairBackTop", 0.78f, 0.82f, 1.85f, 0.0f)
				.addStrand(hairRoot, "HairBackBottom", 0.58f, 0.65f, 2.4f, 0.0f)
				.addStrand(hairRoot, "HairTopBackLeft", 0.92f, 0.94f, 2.95f, 0.7f)
				.addStrand(hairRoot, "HairTopMidLeft", 1.0f, 1.0f, 3.5f, 0.6f)
				.addStrand(hairRoot, "HairTopFrontRight", 0.88f, 0.92f, 4.05f, -0.9f)
				.addStrand(hairRoot, "HairTopFrontLeft", 0.88f, 0.92f, 4.6f, 0.9f)
				.addStrand(hairRoot, "HairLeftTop", 0.76f, 0.82f, 5.15f, 1.0f)
				.addStrand(hairRoot, "HairRightTop", 0.76f, 0.82f, 5.7f, -1.0f)
				.addStrand(hairRoot, "HairLeftTopBack", 0.72f, 0.78f, 0.55f, 1.0f)
				.addStrand(hairRoot, "HairLeftMidBottom", 0.54f, 0.62f, 1.1f, 1.0f)
				.addStrand(hairRoot, "HairLeftMidBack", 0.64f, 0.7f, 1.65f, 1.0f)
				.addStrand(hairRoot, "HairRightMidBack", 0.64f, 0.7f, 2.2f, -1.0f)
				.addStrand(hairRoot, "HairRightMidBottom", 0.54f, 0.62f, 2.75f, -1.0f)
				.addStrand(hairRoot, "HairRightTopBack", 0.72f, 0.78f, 3.3f, -1.0f)
				.addStrand(hairRoot, "HairFrontMidRight", 0.5f, 0.62f, 3.85f, -0.7f)
				.addStrand(hairRoot, "HairFrontMidLeft", 0.5f, 0.62f, 4.4f, 0.7f)
				.addStrand(hairRoot, "HairFrontLeft", 0.44f, 0.58f, 4.95f, 1.0f)
				.addStrand(hairRoot, "HairFrontRight", 0.44f, 0.58f, 5.5f, -1.0f);
	}

	/**
	 * Lets a model made by the root constructor, or one reused for another entity, animate its
	 * hair from that entity; the next draw uses whichever entity was set last.
	 */
	public void setEntity(final Entity entity) {
		this.entity = entity;
	}

	/**
	 * Builds the whole part tree: head, body, arms and legs at root level, each with rotated child
	 * cubes, and under the head a Hair group of plane-like strands. Each child gets a pivot and,
	 * where given, x, y and z rotations in radians; for example 0.0436 is about 2.5 degrees and
	 * 0.3054 about 17.5 degrees. The root constructor looks these names up, so the two must stay
	 * in step.
	 */
	public static LayerDefinition createBodyLayer() {
		final MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
		final PartDefinition partdefinition = meshdefinition.m_171576_();
		// Two 8x8x8 cubes share one position. The second uses texture offset (32, 0) and a 0.5
		// deformation, so it forms an outer shell drawn slightly larger than the inner head.
		final PartDefinition Head = partdefinition.m_171599_("head",
				CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F,
						new CubeDeformation(0.0F)).m_171514_(32, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F,
								new CubeDeformation(0.5F)),
				PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		// The two brow pieces share texture offset (46, 59) and sit at x = +1 and -1 with z
		// rotations of -0.3054 and +0.3054. Brow_r1's cube runs from 0 to 3 in x and Brow_r2's
		// from -3 to 0, which makes them mirror images.
		Head.m_171599_("Brow_r1",
				CubeListBuilder.m_171558_().m_171514_(46, 59).m_171480_().m_171488_(0.0F, -1.0F, 0.0F, 3.0F, 1.0F, 1.0F,
						new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171423_(1.0F, -4.0F, -4.125F, 0.0F, 0.0F, -0.3054F));
		Head.m_171599_("Brow_r2",
				CubeListBuilder.m_171558_().m_171514_(46, 59).m_171488_(-3.0F, -1.0F, 0.0F, 3.0F, 1.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.0F, -4.0F, -4.125F, 0.0F, 0.0F, 0.3054F));
		// Hair holds no cubes of its own and sits at the head origin. It gives all hair pieces one
		// shared parent, which the constructor finds by name and hands to the animator.
		final PartDefinition Hair = Head.m_171599_("Hair", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		// Hair_r1 to Hair_r3 hang directly under Hair rather than under a named strand group, so
		// no addStrand call names them. They share the pivot (-0.2436, -7.4021) in x and y and
		// differ in z or rotation.
		Hair.m_171599_("Hair_r1",
				CubeListBuilder.m_171558_().m_171514_(110, 111).m_171488_(-2.625F, -2.75F, -0.175F, 6.0F, 5.0F, 3.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-0.2436F, -7.4021F, -0.25F, -0.0584F, -0.1265F, 0.5775F));
		Hair.m_171599_("Hair_r2",
				CubeListBuilder.m_171558_().m_171514_(98, 95).m_171488_(-0.375F, -2.5F, -2.175F, 3.0F, 2.0F, 3.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-0.2436F, -7.4021F, -0.5F, -0.0584F, -0.1265F, 0.5775F));
		Hair.m_171599_("Hair_r3",
				CubeListBuilder.m_171558_().m_171514_(96, 101).m_171488_(-2.5F, -1.75F, -2.75F, 4.0F, 3.0F, 3.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-0.2436F, -7.4021F, -0.25F, 0.0599F, -0.1258F, -0.3026F));
		// Each strand follows the same two-level pattern: an empty group placed at the strand's
		// base, whose name matches an addStrand call, and under it one rotated child holding the
		// cubes. Many cubes have one zero dimension, such as 6 by 9 by 0 here, so they are flat
		// planes. The child's pivot is relative to the group, so moving the group moves the whole
		// strand.
		final PartDefinition HairTopFront = Hair.m_171599_("HairTopFront", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(-0.2125F, -8.3744F, -1.9F));
		HairTopFront.m_171599_("Hair_r4",
				CubeListBuilder.m_171558_().m_171514_(99, 75).m_171488_(-2.0F, -5.0F, -1.25F, 6.0F, 9.0F, 0.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.0F, -3.0F, 1.25F, -0.0603F, -0.1693F, -0.0438F));
		final PartDefinition HairTopMidRight = Hair.m_171599_("HairTopMidRight", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(-1.2125F, -10.1244F, 0.0F));
		// Hair_r5 carries two planes: a 6x12x0 one and a 0x12x4 one at x = 0.675 running back from
		// it, which together give the strand depth when seen from the side.
		HairTopMidRight.m_171599_("Hair_r5",
				CubeListBuilder.m_171558_().m_171514_(115, 77).m_171488_(-3.8F, -8.0F, 0.625F, 6.0F, 12.0F, 0.0F,
						new CubeDeformation(0.0F)).m_171514_(119, 57).m_171488_(0.675F, -8.0F, 0.625F, 0.0F, 12.0F, 4.0F,
								new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.0F, -1.25F, -0.5F, -0.0297F, -0.1772F, -0.2208F));
		final PartDefinition HairTopBackRight = Hair.m_171599_("HairTopBackRight", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(-1.6748F, -8.0142F, 3.5751F));
		HairTopBackRight.m_171599_("Hair_r6", CubeListBuilder.m_171558_().m_171514_(139, 100)
				.m_171488_(-2.95F, -6.0F, 1.45F, 5.0F, 12.0F, 0.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(1.0F, -5.5F, -0.525F, -0.1798F, 0.1953F, 0.0816F));
		final PartDefinition HairBackTop = Hair.m_171599_("HairBackTop", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(-0.1248F, -5.2105F, 3.9586F));
		HairBackTop.m_171599_("Hair_r7",
				CubeListBuilder.m_171558_().m_171514_(96, 121).m_171488_(-3.0F, -2.0F, -1.15F, 5.0F, 8.0F, 0.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.5F, -5.075F, 2.875F, -0.3107F, 0.0F, 0.0F));
		final PartDefinition HairBackBottom = Hair.m_171599_("HairBackBottom", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(0.1248F, -1.3274F, 3.7197F));
		// Hair_r8 and Hair_r9 use the same texture offset (111, 123) and opposite y and z
		// rotations (0.4397 and -0.1991 against -0.4397 and 0.1991). Their cube x ranges, 1.05 to
		// 4.05 and -4.05 to -1.05, mirror each other.
		HairBackBottom.m_171599_("Hair_r8",
				CubeListBuilder.m_171558_().m_171514_(111, 123).m_171480_().m_171488_(1.05F, -4.5F, 0.875F, 3.0F, 10.0F,
						0.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171423_(-0.2496F, -4.75F, 2.0F, -0.4426F, 0.4397F, -0.1991F));
		HairBackBottom.m_171599_("Hair_r9",
				CubeListBuilder.m_171558_().m_171514_(111, 123).m_171488_(-4.05F, -4.5F, 0.875F, 3.0F, 10.0F, 0.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.0F, -4.75F, 2.0F, -0.4426F, -0.4397F, 0.1991F));
		final PartDefinition HairTopBackLeft = Hair.m_171599_("HairTopBackLeft", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(2.8252F, -4.5142F, 3.0501F));
		HairTopBackLeft.m_171599_("Hair_r10", CubeListBuilder.m_171558_().m_171514_(130, 117)
				.m_171488_(3.15F, -5.0F, -0.1F, 5.0F, 14.0F, 0.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(-3.5F, -9.0F, 0.0F, -0.2401F, -0.2897F, 0.3714F));
		final PartDefinition HairTopMidLeft = Hair.m_171599_("HairTopMidLeft", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(1.7875F, -9.3744F, 0.5F));
		// Hair_r11 pairs an 8x14x0 plane with a 0x13x4 plane at x = 4.65. Its texture offset (149,
		// 74) has the largest u of any cube in this layer, close to the 160 texture width.
		HairTopMidLeft.m_171599_("Hair_r11", CubeListBuilder.m_171558_()
				.m_171514_(149, 74).m_171488_(4.65F, -9.0F, 1.375F, 0.0F, 13.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(130, 77).m_171488_(-1.85F, -9.75F, 1.375F, 8.0F, 14.0F, 0.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(-3.0F, -2.0F, -1.0F, 0.0277F, 0.1285F, 0.2102F));
		final PartDefinition HairTopFrontRight = Hair.m_171599_("HairTopFrontRight", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(-2.4272F, -8.3668F, -1.7243F));
		HairTopFrontRight.m_171599_("Hair_r12",
				CubeListBuilder.m_171558_().m_171514_(84, 87).m_171488_(-1.05F, -6.5F, 0.85F, 6.0F, 9.0F, 0.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-2.0F, -0.5F, -1.25F, -0.0681F, -0.298F, -0.557F));
		final PartDefinition HairTopFrontLeft = Hair.m_171599_("HairTopFrontLeft", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(2.4272F, -8.7418F, -2.0743F));
		HairTopFrontLeft.m_171599_("Hair_r13",
				CubeListBuilder.m_171558_().m_171514_(82, 108).m_171488_(-3.3F, -5.25F, 0.9F, 4.0F, 8.0F, 0.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(2.0F, -0.125F, -0.875F, -0.091F, -0.1002F, 0.5024F));
		final PartDefinition HairLeftTop = Hair.m_171599_("HairLeftTop", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(3.9875F, -6.3018F, -0.3632F));
		HairLeftTop.m_171599_("Hair_r14",
				CubeListBuilder.m_171558_().m_171514_(83, 115).m_171480_().m_171488_(-0.25F, -6.0F, -1.5F, 0.0F, 10.0F,
						4.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171423_(1.325F, -3.25F, 0.225F, -0.1258F, 0.1416F, 0.3033F));
		final PartDefinition HairRightTop = Hair.m_171599_("HairRightTop", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(-3.8875F, -6.4768F, -0.6382F));
		HairRightTop.m_171599_("Hair_r15",
				CubeListBuilder.m_171558_().m_171514_(72, 116).m_171488_(0.25F, -5.0F, -1.5F, 0.0F, 9.0F, 4.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.425F, -3.075F, 0.5F, -0.1258F, -0.1416F, -0.3033F));
		// The side strands come in exact mirror pairs. HairLeftTopBack sits at (4.017, -6.8882,
		// 0.095) and HairRightTopBack at (-4.017, -6.8882, 0.095). Their children keep the x
		// rotation 0.5077 and negate y and z (-0.4444 and -0.8397 against 0.4444 and 0.8397), and
		// only the left one calls m_171480_. The same holds for HairLeftMidBottom with
		// HairRightMidBottom and HairLeftMidBack with HairRightMidBack, so editing one side needs
		// the matching change on the other.
		final PartDefinition HairLeftTopBack = Hair.m_171599_("HairLeftTopBack", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(4.017F, -6.8882F, 0.095F));
		HairLeftTopBack.m_171599_("Hair_r16",
				CubeListBuilder.m_171558_().m_171514_(97, 86).m_171480_().m_171488_(-2.25F, -2.75F, 0.0F, 7.0F, 3.0F,
						0.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171423_(1.25F, 0.25F, 1.0F, 0.5077F, -0.4444F, -0.8397F));
		final PartDefinition HairLeftMidBottom = Hair.m_171599_("HairLeftMidBottom", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(4.0026F, -3.5736F, 2.357F));
		HairLeftMidBottom.m_171599_("Hair_r17",
				CubeListBuilder.m_171558_().m_171514_(81, 102).m_171480_().m_171488_(-2.5F, -3.5F, 0.0F, 5.0F, 2.0F,
						0.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171423_(1.5F, 1.675F, 1.4F, 0.469F, -0.4854F, -0.6483F));
		final PartDefinition HairLeftMidBack = Hair.m_171599_("HairLeftMidBack", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(3.9906F, -5.1969F, 1.3682F));
		HairLeftMidBack.m_171599_("Hair_r18",
				CubeListBuilder.m_171558_().m_171514_(98, 91).m_171480_().m_171488_(-3.0F, -3.75F, 0.0F, 6.0F, 3.0F,
						0.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171423_(2.25F, 0.75F, 1.75F, 0.4479F, -0.5047F, -0.709F));
		final PartDefinition HairRightMidBack = Hair.m_171599_("HairRightMidBack", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(-3.9906F, -5.1969F, 1.3682F));
		HairRightMidBack.m_171599_("Hair_r19",
				CubeListBuilder.m_171558_().m_171514_(98, 91).m_171488_(-3.0F, -3.75F, 0.0F, 6.0F, 3.0F, 0.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-2.25F, 0.75F, 1.75F, 0.4479F, 0.5047F, 0.709F));
		final PartDefinition HairRightMidBottom = Hair.m_171599_("HairRightMidBottom", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(-4.0026F, -3.5736F, 2.357F));
		HairRightMidBottom.m_171599_("Hair_r20",
				CubeListBuilder.m_171558_().m_171514_(81, 102).m_171488_(-2.5F, -3.5F, 0.0F, 5.0F, 2.0F, 0.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.5F, 1.675F, 1.4F, 0.469F, 0.4854F, 0.6483F));
		final PartDefinition HairRightTopBack = Hair.m_171599_("HairRightTopBack", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(-4.017F, -6.8882F, 0.095F));
		HairRightTopBack.m_171599_("Hair_r21",
				CubeListBuilder.m_171558_().m_171514_(97, 86).m_171488_(-4.75F, -2.75F, 0.0F, 7.0F, 3.0F, 0.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.25F, 0.25F, 1.0F, 0.5077F, 0.4444F, 0.8397F));
		// The four front strands are not mirror pairs. HairFrontMidRight sits at x = -1.0535 while
		// HairFrontMidLeft sits at x = 2.0791, and their child cubes differ in size (3x5x3 against
		// 2x4x2), so each must be edited on its own.
		final PartDefinition HairFrontMidRight = Hair.m_171599_("HairFrontMidRight", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(-1.0535F, -7.7816F, -1.7844F));
		HairFrontMidRight.m_171599_("Hair_r22",
				CubeListBuilder.m_171558_().m_171514_(94, 109).m_171488_(-2.25F, -1.5F, -2.0F, 3.0F, 5.0F, 3.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.75F, 1.0F, -1.0F, -0.4322F, 0.0184F, 0.2178F));
		final PartDefinition HairFrontMidLeft = Hair.m_171599_("HairFrontMidLeft", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(2.0791F, -7.994F, -2.4735F));
		HairFrontMidLeft.m_171599_("Hair_r23",
				CubeListBuilder.m_171558_().m_171514_(112, 102).m_171488_(-0.925F, -1.775F, -0.125F, 2.0F, 4.0F, 2.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.35F, 1.2F, -2.0F, -0.2008F, -0.0653F, -0.2581F));
		final PartDefinition HairFrontLeft = Hair.m_171599_("HairFrontLeft", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(2.9916F, -8.0917F, -2.7644F));
		HairFrontLeft.m_171599_("Hair_r24",
				CubeListBuilder.m_171558_().m_171514_(123, 102).m_171488_(-1.45F, -1.525F, -1.325F, 2.0F, 3.0F, 2.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(1.5F, 0.875F, -0.575F, -0.1675F, 0.7648F, -0.5641F));
		final PartDefinition HairFrontRight = Hair.m_171599_("HairFrontRight", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(-2.9463F, -8.1379F, -2.4341F));
		HairFrontRight.m_171599_("Hair_r25",
				CubeListBuilder.m_171558_().m_171514_(112, 93).m_171488_(-1.0F, -2.5F, -2.0F, 2.0F, 5.0F, 2.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.0F, 2.0F, -0.25F, -0.3491F, 0.0F, 0.2618F));
		// The body starts from an 8x12x4 cube spanning x -4 to 4 and z -2 to 2, then adds thin
		// cubes in front of and around it under the same pose. The front pieces start between
		// about 0.78 and 1.65 units ahead of the z = -2 face, for example at -3.6441 for the 2x2x1
		// cube at texture (29, 59), so they stand out from the torso surface.
		final PartDefinition Body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16)
				.m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171514_(1, 37).m_171480_()
				.m_171488_(0.775F, 0.1F, -2.789F, 3.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(16, 37).m_171488_(-4.61F, 0.48F, -2.777F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(16, 37).m_171480_()
				.m_171488_(3.61F, 0.48F, -2.777F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(1, 47).m_171480_()
				.m_171488_(0.8F, 4.025F, -2.787F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(1, 47)
				.m_171488_(-3.8F, 4.025F, -2.787F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(1, 37)
				.m_171488_(-3.775F, 0.1F, -2.789F, 3.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(71, 40).m_171488_(1.6295F, 4.1316F, -3.425F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(71, 45).m_171480_()
				.m_171488_(1.6295F, 3.6316F, -3.2F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(70, 50).m_171480_()
				.m_171488_(1.1295F, 4.1316F, -3.2F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(30, 33).m_171488_(-4.35F, 5.0F, -2.0F, 1.0F, 7.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(30, 33).m_171480_()
				.m_171488_(3.35F, 5.0F, -2.0F, 1.0F, 7.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(27, 54).m_171488_(-4.0F, 7.4971F, -3.1191F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(29, 59).m_171488_(-1.0F, 7.2471F, -3.6441F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(27, 54).m_171488_(-4.0F, 7.4971F, 2.1191F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(28, 45).m_171488_(-4.45F, 7.5221F, -3.0F, 1.0F, 2.0F, 6.0F, new CubeDeformation(0.0F))
				.m_171514_(28, 45).m_171480_()
				.m_171488_(3.45F, 7.5221F, -3.0F, 1.0F, 2.0F, 6.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		// cube_r1 to cube_r4 are four thin planes, 1 unit wide, in two pairs: one pair pivots at x
		// -1.8175 and the other at x 1.4427, both on z = -3.3816. Each is turned only about z: by
		// 0.2618 and 0.3491 at the negative-x pivot and by -0.2182 and -0.1309 at the positive-x
		// pivot, which are 15, 20, -12.5 and -7.5 degrees.
		Body.m_171599_("cube_r1",
				CubeListBuilder.m_171558_().m_171514_(27, 66).m_171488_(-0.2539F, -3.485F, 0.0125F, 1.0F, 8.0F, 0.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.8175F, 10.6557F, -3.3816F, 0.0F, 0.0F, 0.2618F));
		Body.m_171599_("cube_r2",
				CubeListBuilder.m_171558_().m_171514_(34, 66).m_171480_()
						.m_171488_(-0.157F, -3.986F, -0.0125F, 1.0F, 7.0F, 0.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(1.4427F, 11.2321F, -3.3816F, 0.0F, 0.0F, -0.2182F));
		Body.m_171599_("cube_r3",
				CubeListBuilder.m_171558_().m_171514_(36, 66).m_171480_()
						.m_171488_(-0.8429F, -3.984F, 0.0125F, 1.0F, 7.0F, 0.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(1.4427F, 11.2321F, -3.3816F, 0.0F, 0.0F, -0.1309F));
		Body.m_171599_("cube_r4",
				CubeListBuilder.m_171558_().m_171514_(30, 66).m_171488_(-0.8212F, -3.487F, -0.0125F, 1.0F, 8.0F, 0.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.8175F, 10.6557F, -3.3816F, 0.0F, 0.0F, 0.3491F));
		// cube_r5 at z 2.25 and cube_r6 at z -2.25 both pivot at x = -0.65 and get opposite x
		// tilts of -0.0436 and +0.0436, about 2.5 degrees each. The rear 8x12x1 panel and the
		// front 8x5x1 panel therefore lean as mirror images.
		Body.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(79, 48)
				.m_171488_(-3.35F, -5.0F, -0.325F, 8.0F, 12.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(-0.65F, 5.0F, 2.25F, -0.0436F, 0.0F, 0.0F));
		Body.m_171599_("cube_r6",
				CubeListBuilder.m_171558_().m_171514_(41, 40).m_171488_(-3.35F, 2.0F, -0.5F, 8.0F, 5.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-0.65F, 5.0F, -2.25F, 0.0436F, 0.0F, 0.0F));
		// cube_r7, cube_r10, cube_r11 and cube_r14 are one 3x10x1 shape at texture (61, 40) placed
		// at x ±3.1295 and z ±2.5. The z rotation of 0.3054 takes the sign of x and the x rotation
		// of 0.0873 takes the opposite sign of z. For example, cube_r7 at (3.1295, -2.5) gets
		// 0.0873 and 0.3054, while cube_r11 at (-3.1295, 2.5) gets -0.0873 and -0.3054.
		Body.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(61, 40).m_171480_()
				.m_171488_(-1.0F, -5.0F, -0.5F, 3.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171423_(3.1295F, 3.8816F, -2.5F, 0.0873F, 0.0F, 0.3054F));
		// cube_r8 and cube_r9 sit at y -1.4685, above the body's top face at y 0, one on each side
		// at x ±4.8164. Their z rotations of ±0.3054 follow the sign of x.
		Body.m_171599_("cube_r8",
				CubeListBuilder.m_171558_().m_171514_(46, 48).m_171480_()
						.m_171488_(-1.025F, 0.0F, -1.5149F, 3.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(4.8164F, -1.4685F, -1.4851F, 0.0F, 0.0F, 0.3054F));
		Body.m_171599_("cube_r9",
				CubeListBuilder.m_171558_().m_171514_(46, 48).m_171488_(-1.975F, 0.0F, -1.5149F, 3.0F, 1.0F, 6.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-4.8164F, -1.4685F, -1.4851F, 0.0F, 0.0F, -0.3054F));
		Body.m_171599_("cube_r10",
				CubeListBuilder.m_171558_().m_171514_(61, 40).m_171480_()
						.m_171488_(-1.0F, -5.0F, -0.725F, 3.0F, 10.0F, 1.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(3.1295F, 3.8816F, 2.5F, -0.0873F, 0.0F, 0.3054F));
		Body.m_171599_("cube_r11", CubeListBuilder.m_171558_().m_171514_(61, 40).m_171488_(
				-2.0F, -5.0F, -0.725F, 3.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(-3.1295F, 3.8816F, 2.5F, -0.0873F, 0.0F, -0.3054F));
		Body.m_171599_("cube_r12",
				CubeListBuilder.m_171558_().m_171514_(67, 55).m_171480_()
						.m_171488_(-2.25F, -2.25F, -0.475F, 2.0F, 7.0F, 1.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(3.6064F, 4.032F, -2.5F, 0.0832F, -0.0262F, 0.6098F));
		Body.m_171599_("cube_r13",
				CubeListBuilder.m_171558_().m_171514_(67, 55).m_171488_(0.25F, -2.25F, -0.475F, 2.0F, 7.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-3.6064F, 4.032F, -2.5F, 0.0832F, 0.0262F, -0.6098F));
		Body.m_171599_("cube_r14",
				CubeListBuilder.m_171558_().m_171514_(61, 40).m_171488_(-2.0F, -5.0F, -0.5F, 3.0F, 10.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-3.1295F, 3.8816F, -2.5F, 0.0873F, 0.0F, -0.3054F));
		// The Pec and ab pieces are small cubes placed as mirror pairs across x = 0, though the
		// two halves of a pair are not always declared together. The pairs are Pec1_r1 with
		// Pec1_r2, Pec3_r1 with Pec3_r4, Pec3_r2 with Pec3_r3, Pec9_r1 with Pec9_r2, ab_r1 with
		// ab_r4, ab_r2 with ab_r3, ab_r5 with ab_r6, ab_r7 with ab_r8, and ab_r9 with ab_r10. Each
		// pair negates the pivot x and the y and z rotations and keeps the x rotation. For
		// example, ab_r1 at x -3.325 turned (0.2313, 0.48, 0) pairs with ab_r4 at x 3.325 turned
		// (0.2313, -0.48, 0), where 0.48 rad is about 27.5 degrees.
		Body.m_171599_("Pec1_r1",
				CubeListBuilder.m_171558_().m_171514_(25, 43).m_171488_(-0.725F, -1.85F, -0.649F, 1.0F, 4.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-0.4316F, 1.95F, -1.8786F, 0.0F, -0.48F, 0.0F));
		Body.m_171599_("Pec3_r1",
				CubeListBuilder.m_171558_().m_171514_(1, 43).m_171488_(-0.6F, -0.65F, -0.525F, 1.0F, 1.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-3.7383F, 4.3226F, -2.25F, 0.0F, 0.0F, -1.0036F));
		Body.m_171599_("Pec3_r2",
				CubeListBuilder.m_171558_().m_171514_(1, 51).m_171480_()
						.m_171488_(-0.975F, -0.5F, -0.475F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(0.3927F, 4.1257F, -1.9838F, 0.0F, 0.3491F, 0.5997F));
		Body.m_171599_("Pec3_r3",
				CubeListBuilder.m_171558_().m_171514_(1, 51)
						.m_171488_(-1.025F, -0.5F, -0.475F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(-0.3927F, 4.1257F, -1.9838F, 0.0F, -0.3491F, -0.5997F));
		// The ab pieces form rows down the front at y about 5.3, 7.1 to 7.3, and 9.075, each row
		// pushed slightly out from the torso face at z -2.
		Body.m_171599_("ab_r1",
				CubeListBuilder.m_171558_().m_171514_(16, 61).m_171488_(-0.5F, -0.995F, -0.5F, 1.0F, 2.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-3.325F, 5.375F, -1.687F, 0.2313F, 0.48F, 0.0F));
		Body.m_171599_("ab_r2",
				CubeListBuilder.m_171558_().m_171514_(16, 69).m_171488_(-0.5F, -0.995F, -0.5F, 1.0F, 2.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-2.1828F, 7.2872F, -1.6092F, 0.1833F, 0.48F, 0.0F));
		Body.m_171599_("ab_r3",
				CubeListBuilder.m_171558_().m_171514_(16, 69).m_171480_()
						.m_171488_(-0.5F, -0.995F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(2.1828F, 7.2872F, -1.6092F, 0.1833F, -0.48F, 0.0F));
		Body.m_171599_("ab_r4",
				CubeListBuilder.m_171558_().m_171514_(16, 61).m_171480_()
						.m_171488_(-0.5F, -0.995F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(3.325F, 5.375F, -1.687F, 0.2313F, -0.48F, 0.0F));
		Body.m_171599_("ab_r5",
				CubeListBuilder.m_171558_().m_171514_(7, 68).m_171488_(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.0F, 7.075F, -2.0F, 0.0F, 0.0873F, 0.0F));
		Body.m_171599_("ab_r6",
				CubeListBuilder.m_171558_().m_171514_(7, 68).m_171480_()
						.m_171488_(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(1.0F, 7.075F, -2.0F, 0.0F, -0.0873F, 0.0F));
		Body.m_171599_("ab_r7",
				CubeListBuilder.m_171558_().m_171514_(7, 68).m_171480_()
						.m_171488_(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(1.0F, 9.075F, -1.937F, 0.0873F, -0.0873F, 0.0F));
		Body.m_171599_("ab_r8",
				CubeListBuilder.m_171558_().m_171514_(7, 68).m_171488_(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.0F, 9.075F, -1.937F, 0.0873F, 0.0873F, 0.0F));
		Body.m_171599_("ab_r9",
				CubeListBuilder.m_171558_().m_171514_(6, 61).m_171480_()
						.m_171488_(-1.5F, -1.0F, -0.5F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(1.65F, 5.275F, -1.912F, 0.1745F, 0.0F, 0.0873F));
		Body.m_171599_("ab_r10",
				CubeListBuilder.m_171558_().m_171514_(6, 61).m_171488_(-1.5F, -1.0F, -0.5F, 3.0F, 2.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.65F, 5.275F, -1.912F, 0.1745F, 0.0F, -0.0873F));
		Body.m_171599_("Pec9_r1",
				CubeListBuilder.m_171558_().m_171514_(9, 35).m_171488_(-0.5F, -0.5F, -0.56F, 1.0F, 1.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-3.96F, 0.755F, -2.2F, 0.0F, 0.0F, -0.3927F));
		Body.m_171599_("Pec3_r4",
				CubeListBuilder.m_171558_().m_171514_(1, 43).m_171480_()
						.m_171488_(-0.4F, -0.65F, -0.525F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(3.7383F, 4.3226F, -2.25F, 0.0F, 0.0F, 1.0036F));
		Body.m_171599_("Pec9_r2",
				CubeListBuilder.m_171558_().m_171514_(9, 35).m_171480_()
						.m_171488_(-0.5F, -0.5F, -0.56F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(3.96F, 0.755F, -2.2F, 0.0F, 0.0F, 0.3927F));
		Body.m_171599_("Pec1_r2",
				CubeListBuilder.m_171558_().m_171514_(25, 43).m_171480_()
						.m_171488_(-0.275F, -1.85F, -0.649F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(0.4316F, 1.95F, -1.8786F, 0.0F, 0.48F, 0.0F));
		// The right arm's base 4x12x4 cube spans x -3 to 1 around the part origin. The added
		// pieces sit on its front, back, outer side and top. The 4x2x4 cube at y 6 uses a 0.5
		// deformation, so it wraps the arm just outside its surface.
		partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_()
				.m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(48, 32).m_171488_(-2.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(58, 30).m_171488_(-3.75F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F))
				.m_171514_(80, 40).m_171488_(-2.5F, -2.5F, -1.5F, 3.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
				.m_171514_(48, 32).m_171488_(-2.5F, -1.0F, -2.75F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(42, 66).m_171488_(-3.0F, 6.0F, -2.0F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.5F)),
				PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		// left_arm holds the same cubes reflected across x = 0: a right-arm cube starting at x = a
		// with width w appears here starting at -(a + w). So the base -3 to 1 becomes -1 to 3, and
		// the side piece at -3.75 to -2.75 becomes 2.75 to 3.75. The order differs from the right
		// arm, so matching cubes must be found by texture offset and size.
		partdefinition
				.m_171599_(
						"left_arm",
						CubeListBuilder.m_171558_()
								.m_171514_(40, 16).m_171480_()
								.m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
								.m_171555_(false).m_171514_(42, 66).m_171480_()
								.m_171488_(-1.0F, 6.0F, -2.0F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.5F))
								.m_171555_(false).m_171514_(80, 40).m_171480_()
								.m_171488_(-0.5F, -2.5F, -1.5F, 3.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
								.m_171555_(false).m_171514_(48, 32).m_171480_()
								.m_171488_(-0.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
								.m_171555_(false).m_171514_(48, 32).m_171480_()
								.m_171488_(-0.5F, -1.0F, -2.75F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
								.m_171555_(false).m_171514_(58, 30).m_171480_()
								.m_171488_(2.75F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F))
								.m_171555_(false),
						PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		// Each leg has a 4x12x4 base from y 0 to 12 and four plates around it, each tilted by
		// 0.0436 rad, about 2.5 degrees. Two are 1x8x4 plates at texture (25, 89) turned about z,
		// and two are 4x8x1 plates at texture (10, 93) turned about x.
		final PartDefinition RightLeg = partdefinition.m_171599_("right_leg",
				CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		RightLeg.m_171599_("cube_r15",
				CubeListBuilder.m_171558_().m_171514_(25, 89).m_171480_()
						.m_171488_(-0.45F, -3.525F, -2.0F, 1.0F, 8.0F, 4.0F, new CubeDeformation(0.0F))
						.m_171555_(false),
				PartPose.m_171423_(1.7648F, 3.5458F, 0.0F, 0.0F, 0.0F, -0.0436F));
		RightLeg.m_171599_("cube_r16",
				CubeListBuilder.m_171558_().m_171514_(10, 93).m_171488_(-2.0F, -4.05F, -0.825F, 4.0F, 8.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.0F, 4.049F, -1.7768F, -0.0436F, 0.0F, 0.0F));
		RightLeg
				.m_171599_("cube_r17",
						CubeListBuilder.m_171558_().m_171514_(25, 89)
								.m_171488_(-0.5F, -4.0F, -2.0F, 1.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)),
						PartPose.m_171423_(-2.0391F, 4.0098F, 0.0F, 0.0F, 0.0F, 0.0436F));
		RightLeg.m_171599_("cube_r18",
				CubeListBuilder.m_171558_().m_171514_(10, 93).m_171488_(-1.5F, -2.0F, -0.575F, 4.0F, 8.0F, 1.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-0.5F, 2.0F, 2.25F, 0.0436F, 0.0F, 0.0F));
		final PartDefinition LeftLeg = partdefinition.m_171599_("left_leg",
				CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F,
						4.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		LeftLeg.m_171599_("cube_r19",
				CubeListBuilder.m_171558_().m_171514_(25, 89)
						.m_171488_(-0.55F, -3.525F, -2.0F, 1.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.7648F, 3.5458F, 0.0F, 0.0F, 0.0F, 0.0436F));
		LeftLeg.m_171599_("cube_r20", CubeListBuilder.m_171558_().m_171514_(25, 89)
				.m_171480_().m_171488_(0.95F, -1.925F, 0.25F, 1.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(
						false),
				PartPose.m_171423_(0.5F, 2.0F, -2.25F, 0.0F, 0.0F, -0.0436F));
		LeftLeg.m_171599_("cube_r21", CubeListBuilder.m_171558_().m_171514_(10, 93).m_171480_()
				.m_171488_(-2.0F, -4.05F, -0.825F, 4.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171423_(0.0F, 4.049F, -1.7768F, -0.0436F, 0.0F, 0.0F));
		LeftLeg.m_171599_("cube_r22",
				CubeListBuilder.m_171558_().m_171514_(10, 93).m_171480_().m_171488_(-2.5F, -2.0F, -0.575F, 4.0F, 8.0F,
						1.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171423_(0.5F, 2.0F, 2.25F, 0.0436F, 0.0F, 0.0F));
		// All texture offsets above, up to u 149 and v 123, are laid out within this 160 by 160
		// size, so the size cannot shrink below what they use.
		return LayerDefinition.m_171565_(meshdefinition, 160, 160);
	}

	/**
	 * Makes this model match another humanoid model. The six scalar fields are assigned directly,
	 * and seven parts each take the other model's matching part state through m_104315_. renderArm
	 * calls it first, so the arm it draws follows the pose of the model passed there.
	 */
	public void copyPropertiesFrom(final HumanoidModel<T> humanoidModel) {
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

	/**
	 * The inherited pose logic runs first. Only for an armor stand are the angles then overwritten
	 * with the stand's stored ones, so any other entity keeps the inherited result. A stand angle
	 * of 90 becomes 90 × 0.017453292, about 1.5708.
	 */
	@Override
	public void m_6973_(final T entity, final float limbSwing, final float limbSwingAmount, final float ageInTicks,
			final float netHeadYaw, final float headPitch) {
		super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		if (entity instanceof final ArmorStand armorStand) {
			this.f_102808_.f_104203_ = 0.017453292f * armorStand.m_31680_().m_123156_();
			this.f_102808_.f_104204_ = 0.017453292f * armorStand.m_31680_().m_123157_();
			this.f_102808_.f_104205_ = 0.017453292f * armorStand.m_31680_().m_123158_();
			// f_102808_ is given the fixed values (0, 1, 0) through m_104227_ after its three
			// angles are set.
			this.f_102808_.m_104227_(0.0f, 1.0f, 0.0f);
			// These parts use the same pi/180 factor to turn the stand's degrees into radians.
			this.f_102810_.f_104203_ = 0.017453292f * armorStand.m_31685_().m_123156_();
			this.f_102810_.f_104204_ = 0.017453292f * armorStand.m_31685_().m_123157_();
			this.f_102810_.f_104205_ = 0.017453292f * armorStand.m_31685_().m_123158_();
			this.f_102812_.f_104203_ = 0.017453292f * armorStand.m_31688_().m_123156_();
			this.f_102812_.f_104204_ = 0.017453292f * armorStand.m_31688_().m_123157_();
			this.f_102812_.f_104205_ = 0.017453292f * armorStand.m_31688_().m_123158_();
			this.f_102811_.f_104203_ = 0.017453292f * armorStand.m_31689_().m_123156_();
			this.f_102811_.f_104204_ = 0.017453292f * armorStand.m_31689_().m_123157_();
			this.f_102811_.f_104205_ = 0.017453292f * armorStand.m_31689_().m_123158_();
			this.f_102814_.f_104203_ = 0.017453292f * armorStand.m_31691_().m_123156_();
			this.f_102814_.f_104204_ = 0.017453292f * armorStand.m_31691_().m_123157_();
			this.f_102814_.f_104205_ = 0.017453292f * armorStand.m_31691_().m_123158_();
			// f_102814_ and f_102813_ get (1.9, 11, 0) and (-1.9, 11, 0), mirror images in x;
			// f_102810_, f_102811_ and f_102812_ get angles only and keep the positions the
			// inherited logic gave them.
			this.f_102814_.m_104227_(1.9f, 11.0f, 0.0f);
			this.f_102813_.f_104203_ = 0.017453292f * armorStand.m_31694_().m_123156_();
			this.f_102813_.f_104204_ = 0.017453292f * armorStand.m_31694_().m_123157_();
			this.f_102813_.f_104205_ = 0.017453292f * armorStand.m_31694_().m_123158_();
			this.f_102813_.m_104227_(-1.9f, 11.0f, 0.0f);
			// Runs last, so f_102809_ copies f_102808_ with the stand angles and offset already
			// applied; placed earlier, it would copy the inherited pose instead.
			this.f_102809_.m_104315_(this.f_102808_);
		}
	}

	/**
	 * Copies the given model's state first, so the drawn arm follows that model's pose.
	 * HumanoidArm.RIGHT draws f_102811_ and any other value draws f_102812_, each with the
	 * caller's light and colour but a fixed overlay of OverlayTexture.f_118083_ and an alpha of
	 * 1.0.
	 */
	@Override
	public void renderArm(final EntityModelSet entityModelSet, final HumanoidArm humanoidArm,
			final PoseStack poseStack, final VertexConsumer vertexConsumer, final int packedLight,
			final HumanoidModel<T> humanoidModel, final float red, final float green, final float blue) {
		this.copyPropertiesFrom(humanoidModel);
		if (humanoidArm == HumanoidArm.RIGHT) {
			this.f_102811_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue,
					1.0f);
		} else {
			this.f_102812_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue,
					1.0f);
		}
	}

	/**
	 * Hair is animated before any part is drawn, so the strands reflect the entity's state for
	 * this draw. The six cached parts are then drawn with the caller's light, overlay, colour and
	 * alpha.
	 */
	@Override
	public void m_7695_(final PoseStack poseStack, final VertexConsumer vertexConsumer, final int packedLight,
			final int packedOverlay, final float red, final float green, final float blue, final float alpha) {
		// Animate hair
		if (this.entity instanceof final LivingEntity livingEntity) {
			this.hairAnimator.animate(livingEntity);
		}
		// The head call also draws Hair, its strands and the brows as children, so there is no
		// separate hair draw; a hair group moved out from under the head would not be drawn here.
		this.modelHead.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		this.modelBody.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		this.modelRightArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		this.modelLeftArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		this.modelRightLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		this.modelLeftLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
