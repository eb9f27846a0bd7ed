/*
 * Builds and drives a layered humanoid model whose body part carries seven extra full figures
 * besides its own head, torso, arms and legs. createBodyLayer describes the whole part tree on a
 * 160 by 160 texture. The constructors take the baked tree, apply one CubeDeformation size to each
 * part that passes a filter, and keep six top-level parts, which m_7695_ draws together with
 * everything hung beneath them. m_6973_ lets the parent pose the parts and then, for an
 * ArmorStand, overwrites their angles from the stand's own pose readings. renderArm and
 * copyPropertiesFrom take pose state from another HumanoidModel before drawing a single arm.
 * renderLayers draws the f_102808_ part a second time with a half-transparent overlay texture.
 */
package org.galnetor.anime.client.models.suits.saitama;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.client.renders.ILegendsModelPart;
import com.tihyo.legends.utils.client.RenderHelper;
import com.tihyo.legends.utils.interfaces.ILayeredModel;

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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The type parameter ties m_6973_'s entity to the HumanoidModel accepted by renderArm and
 * copyPropertiesFrom, so a model posed for one LivingEntity type can only take properties from a
 * model of the same type. LegendsHumanoidModel receives the baked root and the render type factory
 * from the root constructor.
 */
public class SaitamaOmniModel<T extends LivingEntity> extends LegendsHumanoidModel<T> implements ILayeredModel {
	/**
	 * This is the key the Entity constructor uses to ask the client for its baked parts. The tree
	 * built by createBodyLayer must be reachable under this same namespace, path and layer name
	 * for that constructor to get it.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anime", "saitama_omni"), "main");

	/**
	 * Only renderLayers uses this texture: it draws the f_102808_ part with it at alpha 0.5,
	 * through the same RenderType method that the constructor hands to the parent. It is an
	 * instance field rather than a static one, so each model instance builds its own
	 * ResourceLocation.
	 */
	private final ResourceLocation HELMET_OVERLAY = new ResourceLocation("legends_superheroes","textures/suits/superman_clark_kent/helmet_overlay.png");


	/**
	 * These six top-level parts are fetched by name in the root constructor and drawn in this
	 * order by m_7695_. The seven extra figures hang under Body and reach the screen only through
	 * it.
	 */
	private final ModelPart Head;
	private final ModelPart Body;
	private final ModelPart RightArm;
	private final ModelPart LeftArm;
	private final ModelPart RightLeg;
	private final ModelPart LeftLeg;

	/**
	 * Fetches the baked tree for LAYER_LOCATION from the running Minecraft client and forwards it,
	 * with the same size, to the root constructor. Both constructors therefore resize and look up
	 * parts in exactly the same way.
	 */
	public SaitamaOmniModel(Entity entity, float size) {
		this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), size);
	}

	/**
	 * Expects a baked root whose children include head, body, right_arm, left_arm, right_leg and
	 * left_leg, as createBodyLayer produces them, because each field below is looked up by one of
	 * those names.
	 */
	public SaitamaOmniModel(ModelPart root, float size) {
		// RenderType::m_110473_ is handed over as a method reference. renderLayers calls the same
		// static method directly with HELMET_OVERLAY, so the normal pass and the overlay pass get
		// their render type from one source.
		super(root, RenderType::m_110473_);

		// Each part from root.m_171331_() for which m_171326_() is false gets its own new
		// CubeDeformation(size); with size 0.5, every such part receives a separate
		// CubeDeformation(0.5). The cast requires each part that passes the filter to implement
		// ILegendsModelPart. Otherwise a ClassCastException ends construction before any of the
		// six fields is assigned.
		root.m_171331_().filter(modelPart -> !modelPart.m_171326_()).forEach(part -> {
			((ILegendsModelPart) part).setSize(new CubeDeformation(size));
		});

		// These names match the root children that createBodyLayer fills in. The head field gets
		// the outer "head" group rather than its inner "Head" child, so each field holds a group
		// part and its children come along whenever it is drawn.
		this.Head = root.m_171324_("head");
		this.Body = root.m_171324_("body");
		this.RightArm = root.m_171324_("right_arm");
		this.LeftArm = root.m_171324_("left_arm");
		this.RightLeg = root.m_171324_("right_leg");
		this.LeftLeg = root.m_171324_("left_leg");
	}

	/**
	 * Builds the whole static tree in one pass and returns it as a 160 by 160 layer. Every custom
	 * piece is attached beneath the root children head, body, right_arm, left_arm, right_leg and
	 * left_leg, the same names the constructor later looks up, either directly or through
	 * intermediate pieces.
	 */
	public static LayerDefinition createBodyLayer() {
		// The tree starts from HumanoidModel.m_170681_ with CubeDeformation.f_171458_ and 0.0F,
		// which gives the root children before any custom piece is added. The method then reaches
		// those children by name through m_171597_ instead of creating them.
		MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// The head group gets one child, "Head", which holds the visible cubes and the two brow
		// pieces. Keeping them one level down means any pose on the group moves all of them
		// together.
		PartDefinition head = partdefinition.m_171597_("head");

		// Both cubes use the same six floats, -4, -8, -4 and 8, 8, 8, so they cover the same box.
		// The second has CubeDeformation 0.5 and its own (32, 0) pair, which makes it a slightly
		// larger shell around the first: 8 + 2 × 0.5 = 9 across. Each figure's head below repeats
		// this pair of cubes exactly.
		PartDefinition Head = head.m_171599_("Head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(32, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// The two brow pieces mirror each other across x = 0. Their poses are (2, -4.5, -4.25) and
		// (-2, -4.5, -4.25); the first angle, 0.3969, is shared, and the other two are negated
		// (0.0097 and -0.094 against -0.0097 and 0.094). Their cube x values, -1.45 and -1.55 with
		// width 3, give spans -1.45..1.55 and -1.55..1.45, which also mirror. Only the positive-x
		// piece is wrapped in m_171480_ … m_171555_(false), as in the other left/right pairs here.
		PartDefinition SeriousSeriousBrow2_r1 = Head.m_171599_("SeriousSeriousBrow2_r1", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171480_().m_171488_(-1.45F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.0F, -4.5F, -4.25F, 0.3969F, 0.0097F, -0.094F));

		// In this head, and in figures 1, 4 and 6, the name SeriousSeriousBrow2 goes with the
		// positive-x piece. In figures 2, 3, 5 and 7 the two names swap sides, while each side's
		// cube, pose and wrapping stay the same.
		PartDefinition SeriousSeriousBrow1_r1 = Head.m_171599_("SeriousSeriousBrow1_r1", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171488_(-1.55F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -4.5F, -4.25F, 0.3969F, -0.0097F, 0.094F));

		// The body group holds the torso cubes and the ab and pec pieces. Its inner "Body" part
		// also holds the seven figure pivots, so anything that moves this group moves all seven
		// figures with it.
		PartDefinition body = partdefinition.m_171597_("body");

		// The torso is one 8-wide, 12-tall, 4-deep cube from (-4, 0, -2), plus six thin plates in
		// front of it at z -2.6 or -2.575, just ahead of the front face at -2. The plates pair up
		// across x = 0: 4-wide plates at -4.025 and 0.025 (spanning -4.025..-0.025 and
		// 0.025..4.025), 2-wide strips at -4.025 and 2.025, and 1-wide strips at -4.35 and 3.35
		// (spanning -4.35..-3.35 and 3.35..4.35).
		PartDefinition Body = body.m_171599_("Body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 47).m_171488_(-4.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 52).m_171480_().m_171488_(0.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 65).m_171488_(-4.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 65).m_171480_().m_171488_(2.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(14, 52).m_171488_(-4.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(14, 52).m_171480_().m_171488_(3.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// The ab pieces come in four mirrored pairs, and each pair shares an int pair. Ab8 and Ab7
		// sit at (1.3, 6, -1.8) and (-1.3, 6, -1.8) with the second and third angles negated.
		// Their 1-wide cubes at 1.775 and -2.775 span 1.775..2.775 and -2.775..-1.775, exact
		// mirrors. Each piece turns about its own pose point, so its cube coordinates are measured
		// from that point, not from the torso's origin.
		PartDefinition Ab8_r1 = Body.m_171599_("Ab8_r1", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171480_().m_171488_(1.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.1745F));

		PartDefinition Ab7_r1 = Body.m_171599_("Ab7_r1", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171488_(-2.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.1745F));

		// Ab6 and Ab5 use the same centred cube, -1.5..1.5, so only their poses differ: x ±1.3 and
		// middle angle ±0.0873. The third angle is -0.48 on the positive side and 0.48 on the
		// negative side, the opposite sign pairing from Ab8 and Ab7, whose positive-side piece has
		// +0.1745.
		PartDefinition Ab6_r1 = Body.m_171599_("Ab6_r1", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171480_().m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, -0.48F));

		PartDefinition Ab5_r1 = Body.m_171599_("Ab5_r1", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, 0.48F));

		// Ab4 and Ab3 sit at (±0.613, 6.7357, -1.7844) and turn only by the middle angle, ±0.2182.
		// Their 2-wide cubes at -0.875 and -1.125 span -0.875..1.125 and -1.125..0.875, again
		// mirrored about the pose point.
		PartDefinition Ab4_r1 = Body.m_171599_("Ab4_r1", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171480_().m_171488_(-0.875F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.613F, 6.7357F, -1.7844F, 0.0F, 0.2182F, 0.0F));

		PartDefinition Ab3_r1 = Body.m_171599_("Ab3_r1", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171488_(-1.125F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.613F, 6.7357F, -1.7844F, 0.0F, -0.2182F, 0.0F));

		// Ab2 and Ab1 reuse the Ab8/Ab7 pose points and middle angles, but their third angles are
		// ±0.2182. Their 4-wide cubes at -1.75 and -2.25 give -1.75..2.25 and -2.25..1.75.
		PartDefinition Ab2_r1 = Body.m_171599_("Ab2_r1", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171480_().m_171488_(-1.75F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.2182F));

		PartDefinition Ab1_r1 = Body.m_171599_("Ab1_r1", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171488_(-2.25F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.2182F));

		// Each pec piece holds two cubes that share the (0, 60) pair: a 2-wide cube and a 1-wide
		// cube, offset slightly in y and z (-0.575 against -0.585, -0.5 against -0.475). On the
		// positive side they span -1.175..0.825 and 0.025..1.025. The negative-side piece lists
		// them in reverse order and spans -1.025..-0.025 and -0.825..1.175, the mirror of those
		// spans. The two poses differ only in the sign of x and of the last angle, ±0.48.
		PartDefinition Pec8_r1 = Body.m_171599_("Pec8_r1", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171480_().m_171488_(-1.175F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 60).m_171480_().m_171488_(0.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, 0.48F));

		PartDefinition Pec6_r1 = Body.m_171599_("Pec6_r1", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171488_(-1.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 60).m_171488_(-0.825F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, -0.48F));

		// This figure pivot has an empty cube list, so it draws nothing itself and only places its
		// children. Its pose is (35, 15, -9) with angles 0.1745 and 0.6981, and the next pivot
		// mirrors it at (-35, 15, -9) with -0.6981. Read as radians, the way m_6973_ converts its
		// readings, these angles are about 10 and 40 degrees (10 × 0.017453 = 0.1745, 40 ×
		// 0.017453 = 0.6981).
		PartDefinition Player1 = Body.m_171599_("Player1", CubeListBuilder.m_171558_(), PartPose.m_171423_(35.0F, 15.0F, -9.0F, 0.1745F, 0.6981F, 0.0F));

		// Inside each figure, the head and torso sit at y -24, the arms at y -22 and the legs at y
		// -14 or -12. The parts therefore stack as head -32..-24, torso -24..-12 and the straight
		// leg -12..0, so the figure's lowest point lands at the pivot's own height.
		PartDefinition player1Head = Player1.m_171599_("h", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(32, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		// Figure 1's brows copy the main head's brow values exactly, with the suffix changed from
		// _r1 to _r2. Each later figure advances the suffix again, up to _r8 for figure 7.
		PartDefinition SeriousSeriousBrow2_r2 = player1Head.m_171599_("SeriousSeriousBrow2_r2", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171480_().m_171488_(-1.45F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.0F, -4.5F, -4.25F, 0.3969F, 0.0097F, -0.094F));

		PartDefinition SeriousSeriousBrow1_r2 = player1Head.m_171599_("SeriousSeriousBrow1_r2", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171488_(-1.55F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -4.5F, -4.25F, 0.3969F, -0.0097F, 0.094F));

		// Figure 1's torso repeats the main torso's seven cubes and their wrapping unchanged. Only
		// its pose differs: (0, -24, 0) instead of the origin.
		PartDefinition player1Body = Player1.m_171599_("n", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 47).m_171488_(-4.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 52).m_171480_().m_171488_(0.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 65).m_171488_(-4.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 65).m_171480_().m_171488_(2.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(14, 52).m_171488_(-4.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(14, 52).m_171480_().m_171488_(3.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		// Figure 1's ab and pec pieces repeat the main torso's values one for one, in the same
		// order and with the same wrapping. To keep the figures matching, a change to any of these
		// pieces has to be made in each figure's copy as well.
		PartDefinition Ab8_r2 = player1Body.m_171599_("Ab8_r2", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171480_().m_171488_(1.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.1745F));

		PartDefinition Ab7_r2 = player1Body.m_171599_("Ab7_r2", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171488_(-2.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.1745F));

		PartDefinition Ab6_r2 = player1Body.m_171599_("Ab6_r2", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171480_().m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, -0.48F));

		PartDefinition Ab5_r2 = player1Body.m_171599_("Ab5_r2", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, 0.48F));

		PartDefinition Ab4_r2 = player1Body.m_171599_("Ab4_r2", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171480_().m_171488_(-0.875F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.613F, 6.7357F, -1.7844F, 0.0F, 0.2182F, 0.0F));

		PartDefinition Ab3_r2 = player1Body.m_171599_("Ab3_r2", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171488_(-1.125F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.613F, 6.7357F, -1.7844F, 0.0F, -0.2182F, 0.0F));

		PartDefinition Ab2_r2 = player1Body.m_171599_("Ab2_r2", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171480_().m_171488_(-1.75F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.2182F));

		PartDefinition Ab1_r2 = player1Body.m_171599_("Ab1_r2", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171488_(-2.25F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.2182F));

		PartDefinition Pec8_r2 = player1Body.m_171599_("Pec8_r2", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171480_().m_171488_(-1.175F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 60).m_171480_().m_171488_(0.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, 0.48F));

		PartDefinition Pec6_r2 = player1Body.m_171599_("Pec6_r2", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171488_(-1.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 60).m_171488_(-0.825F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, -0.48F));

		// The arms reuse the main arms' cubes: a 4×12×4 limb and three thinner cubes around its
		// upper part. Figure 1's right arm sits at (-5, -22, 0) and turns by -1.3963 on its first
		// angle, about -80 degrees. Its left arm sits at (5, -22, 4), turns by -0.5672, about
		// -32.5 degrees, and is 4 further along z.
		PartDefinition player1RightArm = Player1.m_171599_("as", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(28, 34).m_171488_(-3.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.0F, -22.0F, 0.0F, -1.3963F, 0.0F, 0.0F));

		// The cubes and wrapping here are the main left arm's. Only the pose differs, since the
		// main arm's child sits at the origin of its limb group.
		PartDefinition player1LeftArm = Player1.m_171599_("sa", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(28, 34).m_171480_().m_171488_(2.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(5.0F, -22.0F, 4.0F, -0.5672F, 0.0F, 0.0F));

		// The legs reuse the main legs' cubes. The right leg at (-2, -14, -2) starts 2 higher and
		// 2 further along negative z than the left leg at (2, -12, 0). Its top therefore overlaps
		// the torso's lowest 2 units, while the left leg meets the torso's bottom edge at -12.
		PartDefinition player1RightLeg = Player1.m_171599_("sa2", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(33, 45).m_171488_(-2.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-2.0F, -14.0F, -2.0F));

		// As in the main left leg, every cube is wrapped, and the outer 1×5×3 cube sits at x 1.5,
		// opposite the right leg's -2.5.
		PartDefinition player1LeftLeg = Player1.m_171599_("saf", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(33, 45).m_171480_().m_171488_(1.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(2.0F, -12.0F, 0.0F));

		// This pivot mirrors the first in x position and middle angle. Its figure also swaps sides
		// in the limb poses: the left arm takes the -1.3963 turn, the right arm takes the -0.5672
		// turn with the z offset of 4, and the left leg takes the raised (2, -14, -2) placement.
		// Figures 3, 5 and 7, whose pivots have negative x, follow this layout; figures 4 and 6
		// follow figure 1's.
		PartDefinition Player2 = Body.m_171599_("Player2", CubeListBuilder.m_171558_(), PartPose.m_171423_(-35.0F, 15.0F, -9.0F, 0.1745F, -0.6981F, 0.0F));

		// In this mirrored layout, both head cubes are wrapped in m_171480_ … m_171555_(false),
		// unlike figure 1's head. The six cube floats, the CubeDeformation values and the (0, 0)
		// and (32, 0) pairs are unchanged. The heads of figures 3, 5 and 7 are the same.
		PartDefinition player2Head = Player2.m_171599_("e", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171480_().m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(32, 0).m_171480_().m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)).m_171555_(false), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		// The brow names swap sides here: SeriousSeriousBrow2_r3 is the negative-x piece, which
		// the main head calls SeriousSeriousBrow1. Each side's cube, pose and wrapping are
		// unchanged.
		PartDefinition SeriousSeriousBrow2_r3 = player2Head.m_171599_("SeriousSeriousBrow2_r3", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171488_(-1.55F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -4.5F, -4.25F, 0.3969F, -0.0097F, 0.094F));

		PartDefinition SeriousSeriousBrow1_r3 = player2Head.m_171599_("SeriousSeriousBrow1_r3", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171480_().m_171488_(-1.45F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.0F, -4.5F, -4.25F, 0.3969F, 0.0097F, -0.094F));

		// This torso wraps its main cube and swaps the sides of the (0, 47) and (0, 52) plates.
		// (0, 47) now lands at 0.025 and (0, 52) at -4.025, the reverse of the main torso, while
		// the other plates keep their sides. Figures 3, 5 and 7 use this same torso.
		PartDefinition player2Body = Player2.m_171599_("wd", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171480_().m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 47).m_171480_().m_171488_(0.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 52).m_171488_(-4.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 65).m_171480_().m_171488_(2.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 65).m_171488_(-4.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(14, 52).m_171480_().m_171488_(3.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(14, 52).m_171488_(-4.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		// As with the brows, each ab and pec name here sits on the opposite side from its namesake
		// in the main torso: Ab8_r3 is at x -1.3, while Ab8_r1 is at 1.3. Each side still holds
		// the same set of pieces, with the same cubes, poses and wrapping.
		PartDefinition Ab8_r3 = player2Body.m_171599_("Ab8_r3", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171488_(-2.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.1745F));

		PartDefinition Ab7_r3 = player2Body.m_171599_("Ab7_r3", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171480_().m_171488_(1.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.1745F));

		PartDefinition Ab6_r3 = player2Body.m_171599_("Ab6_r3", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, 0.48F));

		PartDefinition Ab5_r3 = player2Body.m_171599_("Ab5_r3", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171480_().m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, -0.48F));

		PartDefinition Ab4_r3 = player2Body.m_171599_("Ab4_r3", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171488_(-1.125F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.613F, 6.7357F, -1.7844F, 0.0F, -0.2182F, 0.0F));

		PartDefinition Ab3_r3 = player2Body.m_171599_("Ab3_r3", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171480_().m_171488_(-0.875F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.613F, 6.7357F, -1.7844F, 0.0F, 0.2182F, 0.0F));

		PartDefinition Ab2_r3 = player2Body.m_171599_("Ab2_r3", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171488_(-2.25F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.2182F));

		PartDefinition Ab1_r3 = player2Body.m_171599_("Ab1_r3", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171480_().m_171488_(-1.75F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.2182F));

		PartDefinition Pec8_r3 = player2Body.m_171599_("Pec8_r3", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171488_(-0.825F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 60).m_171488_(-1.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, -0.48F));

		PartDefinition Pec6_r3 = player2Body.m_171599_("Pec6_r3", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171480_().m_171488_(0.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 60).m_171480_().m_171488_(-1.175F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, 0.48F));

		// The arm and leg cubes here are the main limbs' cubes with the main wrapping. Only the
		// poses change hands, as set out for this pivot.
		PartDefinition player2LeftArm = Player2.m_171599_("dw", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(28, 34).m_171480_().m_171488_(2.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(5.0F, -22.0F, 0.0F, -1.3963F, 0.0F, 0.0F));

		// The right arm takes figure 1's left-arm pose values with x negated, (-5, -22, 4) and
		// -0.5672, which completes the swap.
		PartDefinition player2RightArm = Player2.m_171599_("dw2", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(28, 34).m_171488_(-3.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.0F, -22.0F, 4.0F, -0.5672F, 0.0F, 0.0F));

		// The left leg takes the raised placement (2, -14, -2) and the right leg (-2, -12, 0), the
		// mirror of figure 1's legs.
		PartDefinition player2LeftLeg = Player2.m_171599_("cx", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(33, 45).m_171480_().m_171488_(1.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(2.0F, -14.0F, -2.0F));

		PartDefinition player2RightLeg = Player2.m_171599_("sda", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(33, 45).m_171488_(-2.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-2.0F, -12.0F, 0.0F));

		// The third pivot sits at (-67, 10, -48) with angles (-1.1304, -1.4423, 1.4303). The
		// fourth keeps the first angle and negates the other two, but its x is 65, two units
		// nearer the centre line than this one's 67.
		PartDefinition Player3 = Body.m_171599_("Player3", CubeListBuilder.m_171558_(), PartPose.m_171423_(-67.0F, 10.0F, -48.0F, -1.1304F, -1.4423F, 1.4303F));

		// Figure 3 reuses figure 2's layout in full, from the wrapped head and swapped names to
		// the left arm taking the -1.3963 turn. Only the part names and the _r4 suffix differ.
		PartDefinition player3Head = Player3.m_171599_("we", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171480_().m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(32, 0).m_171480_().m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)).m_171555_(false), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		PartDefinition SeriousSeriousBrow2_r4 = player3Head.m_171599_("SeriousSeriousBrow2_r4", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171488_(-1.55F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -4.5F, -4.25F, 0.3969F, -0.0097F, 0.094F));

		PartDefinition SeriousSeriousBrow1_r4 = player3Head.m_171599_("SeriousSeriousBrow1_r4", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171480_().m_171488_(-1.45F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.0F, -4.5F, -4.25F, 0.3969F, 0.0097F, -0.094F));

		PartDefinition player3Body = Player3.m_171599_("d", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171480_().m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 47).m_171480_().m_171488_(0.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 52).m_171488_(-4.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 65).m_171480_().m_171488_(2.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 65).m_171488_(-4.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(14, 52).m_171480_().m_171488_(3.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(14, 52).m_171488_(-4.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		PartDefinition Ab8_r4 = player3Body.m_171599_("Ab8_r4", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171488_(-2.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.1745F));

		PartDefinition Ab7_r4 = player3Body.m_171599_("Ab7_r4", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171480_().m_171488_(1.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.1745F));

		PartDefinition Ab6_r4 = player3Body.m_171599_("Ab6_r4", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, 0.48F));

		PartDefinition Ab5_r4 = player3Body.m_171599_("Ab5_r4", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171480_().m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, -0.48F));

		PartDefinition Ab4_r4 = player3Body.m_171599_("Ab4_r4", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171488_(-1.125F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.613F, 6.7357F, -1.7844F, 0.0F, -0.2182F, 0.0F));

		PartDefinition Ab3_r4 = player3Body.m_171599_("Ab3_r4", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171480_().m_171488_(-0.875F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.613F, 6.7357F, -1.7844F, 0.0F, 0.2182F, 0.0F));

		PartDefinition Ab2_r4 = player3Body.m_171599_("Ab2_r4", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171488_(-2.25F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.2182F));

		PartDefinition Ab1_r4 = player3Body.m_171599_("Ab1_r4", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171480_().m_171488_(-1.75F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.2182F));

		PartDefinition Pec8_r4 = player3Body.m_171599_("Pec8_r4", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171488_(-0.825F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 60).m_171488_(-1.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, -0.48F));

		PartDefinition Pec6_r4 = player3Body.m_171599_("Pec6_r4", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171480_().m_171488_(0.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 60).m_171480_().m_171488_(-1.175F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, 0.48F));

		PartDefinition player3LeftArm = Player3.m_171599_("wd2", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(28, 34).m_171480_().m_171488_(2.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(5.0F, -22.0F, 0.0F, -1.3963F, 0.0F, 0.0F));

		PartDefinition player3RightArm = Player3.m_171599_("xs", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(28, 34).m_171488_(-3.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.0F, -22.0F, 4.0F, -0.5672F, 0.0F, 0.0F));

		PartDefinition player3LeftLeg = Player3.m_171599_("wd3", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(33, 45).m_171480_().m_171488_(1.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(2.0F, -14.0F, -2.0F));

		PartDefinition player3RightLeg = Player3.m_171599_("dsd", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(33, 45).m_171488_(-2.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-2.0F, -12.0F, 0.0F));

		// Figure 4 reuses figure 1's layout in full, with the _r5 suffix and its own part names.
		PartDefinition Player4 = Body.m_171599_("Player4", CubeListBuilder.m_171558_(), PartPose.m_171423_(65.0F, 10.0F, -48.0F, -1.1304F, 1.4423F, -1.4303F));

		PartDefinition player4Head = Player4.m_171599_("2eda", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(32, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		PartDefinition SeriousSeriousBrow2_r5 = player4Head.m_171599_("SeriousSeriousBrow2_r5", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171480_().m_171488_(-1.45F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.0F, -4.5F, -4.25F, 0.3969F, 0.0097F, -0.094F));

		PartDefinition SeriousSeriousBrow1_r5 = player4Head.m_171599_("SeriousSeriousBrow1_r5", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171488_(-1.55F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -4.5F, -4.25F, 0.3969F, -0.0097F, 0.094F));

		PartDefinition player4Body = Player4.m_171599_("dasvvf", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 47).m_171488_(-4.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 52).m_171480_().m_171488_(0.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 65).m_171488_(-4.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 65).m_171480_().m_171488_(2.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(14, 52).m_171488_(-4.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(14, 52).m_171480_().m_171488_(3.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		PartDefinition Ab8_r5 = player4Body.m_171599_("Ab8_r5", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171480_().m_171488_(1.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.1745F));

		PartDefinition Ab7_r5 = player4Body.m_171599_("Ab7_r5", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171488_(-2.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.1745F));

		PartDefinition Ab6_r5 = player4Body.m_171599_("Ab6_r5", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171480_().m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, -0.48F));

		PartDefinition Ab5_r5 = player4Body.m_171599_("Ab5_r5", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, 0.48F));

		PartDefinition Ab4_r5 = player4Body.m_171599_("Ab4_r5", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171480_().m_171488_(-0.875F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.613F, 6.7357F, -1.7844F, 0.0F, 0.2182F, 0.0F));

		PartDefinition Ab3_r5 = player4Body.m_171599_("Ab3_r5", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171488_(-1.125F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.613F, 6.7357F, -1.7844F, 0.0F, -0.2182F, 0.0F));

		PartDefinition Ab2_r5 = player4Body.m_171599_("Ab2_r5", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171480_().m_171488_(-1.75F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.2182F));

		PartDefinition Ab1_r5 = player4Body.m_171599_("Ab1_r5", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171488_(-2.25F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.2182F));

		PartDefinition Pec8_r5 = player4Body.m_171599_("Pec8_r5", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171480_().m_171488_(-1.175F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 60).m_171480_().m_171488_(0.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, 0.48F));

		PartDefinition Pec6_r5 = player4Body.m_171599_("Pec6_r5", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171488_(-1.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 60).m_171488_(-0.825F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, -0.48F));

		PartDefinition player4RightArm = Player4.m_171599_("dsadada", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(28, 34).m_171488_(-3.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.0F, -22.0F, 0.0F, -1.3963F, 0.0F, 0.0F));

		PartDefinition player4LeftArm = Player4.m_171599_("cadsa", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(28, 34).m_171480_().m_171488_(2.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(5.0F, -22.0F, 4.0F, -0.5672F, 0.0F, 0.0F));

		PartDefinition player4RightLeg = Player4.m_171599_("adad", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(33, 45).m_171488_(-2.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-2.0F, -14.0F, -2.0F));

		PartDefinition player4LeftLeg = Player4.m_171599_("dasda", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(33, 45).m_171480_().m_171488_(1.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(2.0F, -12.0F, 0.0F));

		// The fifth and sixth pivots are (-51, 16, -92) and (47, 16, -94). Both have 3.0889 as the
		// first angle, and the sixth negates the other two, -0.7899 and -2.9566. Their positions
		// differ by more than a sign: x 51 against 47, and z -92 against -94.
		PartDefinition Player5 = Body.m_171599_("Player5", CubeListBuilder.m_171558_(), PartPose.m_171423_(-51.0F, 16.0F, -92.0F, 3.0889F, -0.7899F, -2.9566F));

		// Figure 5 again follows figure 2's layout, with suffix _r6.
		PartDefinition player5Head = Player5.m_171599_("vfga", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171480_().m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(32, 0).m_171480_().m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)).m_171555_(false), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		PartDefinition SeriousSeriousBrow2_r6 = player5Head.m_171599_("SeriousSeriousBrow2_r6", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171488_(-1.55F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -4.5F, -4.25F, 0.3969F, -0.0097F, 0.094F));

		PartDefinition SeriousSeriousBrow1_r6 = player5Head.m_171599_("SeriousSeriousBrow1_r6", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171480_().m_171488_(-1.45F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.0F, -4.5F, -4.25F, 0.3969F, 0.0097F, -0.094F));

		PartDefinition player5Body = Player5.m_171599_("safva", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171480_().m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 47).m_171480_().m_171488_(0.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 52).m_171488_(-4.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 65).m_171480_().m_171488_(2.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 65).m_171488_(-4.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(14, 52).m_171480_().m_171488_(3.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(14, 52).m_171488_(-4.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		PartDefinition Ab8_r6 = player5Body.m_171599_("Ab8_r6", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171488_(-2.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.1745F));

		PartDefinition Ab7_r6 = player5Body.m_171599_("Ab7_r6", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171480_().m_171488_(1.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.1745F));

		PartDefinition Ab6_r6 = player5Body.m_171599_("Ab6_r6", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, 0.48F));

		PartDefinition Ab5_r6 = player5Body.m_171599_("Ab5_r6", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171480_().m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, -0.48F));

		PartDefinition Ab4_r6 = player5Body.m_171599_("Ab4_r6", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171488_(-1.125F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.613F, 6.7357F, -1.7844F, 0.0F, -0.2182F, 0.0F));

		PartDefinition Ab3_r6 = player5Body.m_171599_("Ab3_r6", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171480_().m_171488_(-0.875F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.613F, 6.7357F, -1.7844F, 0.0F, 0.2182F, 0.0F));

		PartDefinition Ab2_r6 = player5Body.m_171599_("Ab2_r6", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171488_(-2.25F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.2182F));

		PartDefinition Ab1_r6 = player5Body.m_171599_("Ab1_r6", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171480_().m_171488_(-1.75F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.2182F));

		PartDefinition Pec8_r6 = player5Body.m_171599_("Pec8_r6", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171488_(-0.825F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 60).m_171488_(-1.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, -0.48F));

		PartDefinition Pec6_r6 = player5Body.m_171599_("Pec6_r6", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171480_().m_171488_(0.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 60).m_171480_().m_171488_(-1.175F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, 0.48F));

		PartDefinition player5LeftArm = Player5.m_171599_("vasf", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(28, 34).m_171480_().m_171488_(2.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(5.0F, -22.0F, 0.0F, -1.3963F, 0.0F, 0.0F));

		PartDefinition player5RightArm = Player5.m_171599_("vafas", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(28, 34).m_171488_(-3.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.0F, -22.0F, 4.0F, -0.5672F, 0.0F, 0.0F));

		PartDefinition player5LeftLeg = Player5.m_171599_("scasfd", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(33, 45).m_171480_().m_171488_(1.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(2.0F, -14.0F, -2.0F));

		PartDefinition player5RightLeg = Player5.m_171599_("scasa", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(33, 45).m_171488_(-2.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-2.0F, -12.0F, 0.0F));

		// Figure 6 follows figure 1's layout in full, with suffix _r7 and its own part names.
		PartDefinition Player6 = Body.m_171599_("Player6", CubeListBuilder.m_171558_(), PartPose.m_171423_(47.0F, 16.0F, -94.0F, 3.0889F, 0.7899F, 2.9566F));

		PartDefinition player6Head = Player6.m_171599_("sdaca", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(32, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		PartDefinition SeriousSeriousBrow2_r7 = player6Head.m_171599_("SeriousSeriousBrow2_r7", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171480_().m_171488_(-1.45F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.0F, -4.5F, -4.25F, 0.3969F, 0.0097F, -0.094F));

		PartDefinition SeriousSeriousBrow1_r7 = player6Head.m_171599_("SeriousSeriousBrow1_r7", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171488_(-1.55F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -4.5F, -4.25F, 0.3969F, -0.0097F, 0.094F));

		PartDefinition player6Body = Player6.m_171599_("casda2", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 47).m_171488_(-4.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 52).m_171480_().m_171488_(0.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 65).m_171488_(-4.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 65).m_171480_().m_171488_(2.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(14, 52).m_171488_(-4.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(14, 52).m_171480_().m_171488_(3.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		PartDefinition Ab8_r7 = player6Body.m_171599_("Ab8_r7", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171480_().m_171488_(1.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.1745F));

		PartDefinition Ab7_r7 = player6Body.m_171599_("Ab7_r7", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171488_(-2.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.1745F));

		PartDefinition Ab6_r7 = player6Body.m_171599_("Ab6_r7", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171480_().m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, -0.48F));

		PartDefinition Ab5_r7 = player6Body.m_171599_("Ab5_r7", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, 0.48F));

		PartDefinition Ab4_r7 = player6Body.m_171599_("Ab4_r7", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171480_().m_171488_(-0.875F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.613F, 6.7357F, -1.7844F, 0.0F, 0.2182F, 0.0F));

		PartDefinition Ab3_r7 = player6Body.m_171599_("Ab3_r7", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171488_(-1.125F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.613F, 6.7357F, -1.7844F, 0.0F, -0.2182F, 0.0F));

		PartDefinition Ab2_r7 = player6Body.m_171599_("Ab2_r7", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171480_().m_171488_(-1.75F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.2182F));

		PartDefinition Ab1_r7 = player6Body.m_171599_("Ab1_r7", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171488_(-2.25F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.2182F));

		PartDefinition Pec8_r7 = player6Body.m_171599_("Pec8_r7", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171480_().m_171488_(-1.175F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 60).m_171480_().m_171488_(0.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, 0.48F));

		PartDefinition Pec6_r7 = player6Body.m_171599_("Pec6_r7", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171488_(-1.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 60).m_171488_(-0.825F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, -0.48F));

		PartDefinition player6RightArm = Player6.m_171599_("cgfads", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(28, 34).m_171488_(-3.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.0F, -22.0F, 0.0F, -1.3963F, 0.0F, 0.0F));

		PartDefinition player6LeftArm = Player6.m_171599_("vafgas", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(28, 34).m_171480_().m_171488_(2.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(5.0F, -22.0F, 4.0F, -0.5672F, 0.0F, 0.0F));

		PartDefinition player6RightLeg = Player6.m_171599_("cafga", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(33, 45).m_171488_(-2.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-2.0F, -14.0F, -2.0F));

		PartDefinition player6LeftLeg = Player6.m_171599_("cafa", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(33, 45).m_171480_().m_171488_(1.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(2.0F, -12.0F, 0.0F));

		// The seventh pivot sits almost on the centre line at x -3 and furthest along negative z,
		// at -118. Its first and third angles, 3.1167 and -3.122, are each within 0.03 of 3.1416
		// and -3.1416. It uses figure 2's layout with suffix _r8.
		PartDefinition Player7 = Body.m_171599_("Player7", CubeListBuilder.m_171558_(), PartPose.m_171423_(-3.0F, 16.0F, -118.0F, 3.1167F, -0.0965F, -3.122F));

		PartDefinition player7Head = Player7.m_171599_("cagsa", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171480_().m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(32, 0).m_171480_().m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)).m_171555_(false), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		PartDefinition SeriousSeriousBrow2_r8 = player7Head.m_171599_("SeriousSeriousBrow2_r8", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171488_(-1.55F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -4.5F, -4.25F, 0.3969F, -0.0097F, 0.094F));

		PartDefinition SeriousSeriousBrow1_r8 = player7Head.m_171599_("SeriousSeriousBrow1_r8", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171480_().m_171488_(-1.45F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.0F, -4.5F, -4.25F, 0.3969F, 0.0097F, -0.094F));

		PartDefinition player7Body = Player7.m_171599_("cagsa2", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171480_().m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 47).m_171480_().m_171488_(0.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 52).m_171488_(-4.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 65).m_171480_().m_171488_(2.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 65).m_171488_(-4.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(14, 52).m_171480_().m_171488_(3.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(14, 52).m_171488_(-4.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -24.0F, 0.0F));

		PartDefinition Ab8_r8 = player7Body.m_171599_("Ab8_r8", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171488_(-2.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.1745F));

		PartDefinition Ab7_r8 = player7Body.m_171599_("Ab7_r8", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171480_().m_171488_(1.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.1745F));

		PartDefinition Ab6_r8 = player7Body.m_171599_("Ab6_r8", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, 0.48F));

		PartDefinition Ab5_r8 = player7Body.m_171599_("Ab5_r8", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171480_().m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, -0.48F));

		PartDefinition Ab4_r8 = player7Body.m_171599_("Ab4_r8", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171488_(-1.125F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.613F, 6.7357F, -1.7844F, 0.0F, -0.2182F, 0.0F));

		PartDefinition Ab3_r8 = player7Body.m_171599_("Ab3_r8", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171480_().m_171488_(-0.875F, -0.475F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.613F, 6.7357F, -1.7844F, 0.0F, 0.2182F, 0.0F));

		PartDefinition Ab2_r8 = player7Body.m_171599_("Ab2_r8", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171488_(-2.25F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.2182F));

		PartDefinition Ab1_r8 = player7Body.m_171599_("Ab1_r8", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171480_().m_171488_(-1.75F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.2182F));

		PartDefinition Pec8_r8 = player7Body.m_171599_("Pec8_r8", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171488_(-0.825F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 60).m_171488_(-1.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, -0.48F));

		PartDefinition Pec6_r8 = player7Body.m_171599_("Pec6_r8", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171480_().m_171488_(0.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 60).m_171480_().m_171488_(-1.175F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, 0.48F));

		PartDefinition player7LeftArm = Player7.m_171599_("csafas", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(28, 34).m_171480_().m_171488_(2.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(5.0F, -22.0F, 0.0F, -1.3963F, 0.0F, 0.0F));

		PartDefinition player7RightArm = Player7.m_171599_("casfas", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(28, 34).m_171488_(-3.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.0F, -22.0F, 4.0F, -0.5672F, 0.0F, 0.0F));

		PartDefinition player7LeftLeg = Player7.m_171599_("rga", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(33, 45).m_171480_().m_171488_(1.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(2.0F, -14.0F, -2.0F));

		PartDefinition player7RightLeg = Player7.m_171599_("fvasfgas", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(33, 45).m_171488_(-2.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-2.0F, -12.0F, 0.0F));

		// Each root limb part gets one child at a zero pose, holding the limb cube and three
		// thinner cubes; the figures' limbs reuse these same cubes. Because the children sit at
		// the origin, their placement comes entirely from whatever pose the root limb parts carry.
		PartDefinition RightArm = partdefinition.m_171597_("right_arm").m_171599_("RightArm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(17, 36).m_171488_(-2.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(28, 34).m_171488_(-3.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// The left arm mirrors the right. Its limb cube starts at x -1 instead of -3 (spanning
		// -1..3 against -3..1), its side cube sits at 2.5 instead of -3.5, and every cube is
		// wrapped in m_171480_ … m_171555_(false).
		PartDefinition LeftArm = partdefinition.m_171597_("left_arm").m_171599_("LeftArm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(28, 34).m_171480_().m_171488_(2.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Each leg is a 4×12×4 cube from (-2, 0, -2), plus two 3×5×1 cubes at z -2.5 and 1.5 and a
		// 1×5×3 cube on the outer side, at x -2.5 for the right leg and 1.5 for the left.
		PartDefinition RightLeg = partdefinition.m_171597_("right_leg").m_171599_("RightLeg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(22, 47).m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(33, 45).m_171488_(-2.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		PartDefinition LeftLeg = partdefinition.m_171597_("left_leg").m_171599_("LeftLeg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(33, 45).m_171480_().m_171488_(1.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// The mesh is wrapped with dimensions 160 by 160. The highest int pairs given before cubes
		// in this method are (63, 47) and (15, 74), both below those dimensions.
		return LayerDefinition.m_171565_(meshdefinition, 160, 160);
	}

	/**
	 * The parent computes its pose first. Only when the entity is an ArmorStand does this method
	 * replace the angles on six parts with the stand's own pose readings; for any other entity,
	 * the parent's result stands untouched.
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// This call comes first so that, for a stand, the values written below come after the
		// parent's and win. If it came last, the parent would have the final word on every field
		// it writes.
		super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		// The pattern-matching instanceof binds armorStand only when the check passes, so a
		// non-stand entity never reaches the reads below.
		if(entity instanceof ArmorStand armorStand){
			// Each reading from m_31680_ is in degrees, and multiplying by π/180 (0.017453) turns
			// it into radians: a reading of 90 becomes 1.5708. The components from m_123156_,
			// m_123157_ and m_123158_ go to f_104203_, f_104204_ and f_104205_ respectively, and
			// every part below repeats this order.
			super.f_102808_.f_104203_ = ((float) Math.PI / 180F) * armorStand.m_31680_().m_123156_();
			super.f_102808_.f_104204_ = ((float) Math.PI / 180F) * armorStand.m_31680_().m_123157_();
			super.f_102808_.f_104205_ = ((float) Math.PI / 180F) * armorStand.m_31680_().m_123158_();
			// After its angles, f_102808_ also receives m_104227_(0, 1, 0). The body and arm parts
			// below get no such call, so they keep whatever the parent left for it.
			super.f_102808_.m_104227_(0.0F, 1.0F, 0.0F);
			// Body, arms and legs are converted from degrees to radians too. A reading of 30 gives
			// 0.5236.
			super.f_102810_.f_104203_ = ((float) Math.PI / 180F) * armorStand.m_31685_().m_123156_();
			super.f_102810_.f_104204_ = ((float) Math.PI / 180F) * armorStand.m_31685_().m_123157_();
			super.f_102810_.f_104205_ = ((float) Math.PI / 180F) * armorStand.m_31685_().m_123158_();
			// f_102812_ takes the m_31688_ reading and f_102811_ takes the m_31689_ reading.
			// Swapping the two groups of lines would send each reading to the other part.
			super.f_102812_.f_104203_ = ((float) Math.PI / 180F) * armorStand.m_31688_().m_123156_();
			super.f_102812_.f_104204_ = ((float) Math.PI / 180F) * armorStand.m_31688_().m_123157_();
			super.f_102812_.f_104205_ = ((float) Math.PI / 180F) * armorStand.m_31688_().m_123158_();
			super.f_102811_.f_104203_ = ((float) Math.PI / 180F) * armorStand.m_31689_().m_123156_();
			super.f_102811_.f_104204_ = ((float) Math.PI / 180F) * armorStand.m_31689_().m_123157_();
			super.f_102811_.f_104205_ = ((float) Math.PI / 180F) * armorStand.m_31689_().m_123158_();
			// f_102814_ and f_102813_ each get an m_104227_ call after their angles, with (1.9,
			// 11, 0) and (-1.9, 11, 0): mirror images across x = 0 at the same height.
			super.f_102814_.f_104203_ = ((float) Math.PI / 180F) * armorStand.m_31691_().m_123156_();
			super.f_102814_.f_104204_ = ((float) Math.PI / 180F) * armorStand.m_31691_().m_123157_();
			super.f_102814_.f_104205_ = ((float) Math.PI / 180F) * armorStand.m_31691_().m_123158_();
			super.f_102814_.m_104227_(1.9F, 11.0F, 0.0F);
			super.f_102813_.f_104203_ = ((float) Math.PI / 180F) * armorStand.m_31694_().m_123156_();
			super.f_102813_.f_104204_ = ((float) Math.PI / 180F) * armorStand.m_31694_().m_123157_();
			super.f_102813_.f_104205_ = ((float) Math.PI / 180F) * armorStand.m_31694_().m_123158_();
			super.f_102813_.m_104227_(-1.9F, 11.0F, 0.0F);
			// This runs last so that f_102809_ copies f_102808_ after its new angles and the (0,
			// 1, 0) call. If it ran earlier, f_102809_ would copy the parent's values, and the two
			// parts would differ for stands.
			super.f_102809_.m_104315_(super.f_102808_);
		}
	}

	/**
	 * Draws the six fields looked up in the constructor, one after another, with identical light,
	 * overlay and colour arguments. The head group brings the brows, and the body group brings the
	 * torso detail and all seven figures, so this pass reaches every custom piece createBodyLayer
	 * adds.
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
	 * Makes this model match another HumanoidModel: six plain fields are assigned directly, and
	 * seven parts take m_104315_ from their counterparts in model. The part fields themselves are
	 * never reassigned, so they keep referring to this model's own part objects.
	 */
	public void copyPropertiesFrom(HumanoidModel<T> model) {
		// These six assignments copy the values as they are, with no conversion. A null model
		// fails on the first of them with a NullPointerException, before any part is touched.
		this.f_102608_ = model.f_102608_;
		this.f_102609_ = model.f_102609_;
		this.f_102610_ = model.f_102610_;
		this.f_102815_ = model.f_102815_;
		this.f_102816_ = model.f_102816_;
		this.f_102817_ = model.f_102817_;

		// ensure that base model parts also match
		this.f_102808_.m_104315_(model.f_102808_);
		this.f_102809_.m_104315_(model.f_102809_);
		this.f_102810_.m_104315_(model.f_102810_);
		this.f_102811_.m_104315_(model.f_102811_);
		this.f_102812_.m_104315_(model.f_102812_);
		this.f_102813_.m_104315_(model.f_102813_);
		this.f_102814_.m_104315_(model.f_102814_);
	}

	/**
	 * Draws a single arm in another model's pose. The properties are copied first, then f_102811_
	 * is drawn for HumanoidArm.RIGHT and f_102812_ for any other side. Alpha is fixed at 1 and the
	 * overlay is the constant OverlayTexture.f_118083_, since neither is a parameter.
	 */
	@Override
	public void renderArm(EntityModelSet dispatcher, HumanoidArm side, PoseStack stack, VertexConsumer builder, int light, HumanoidModel<T> model, float red, float green, float blue)
	{
		// This copy must come before the draw. Without it, the arm would be drawn with whatever
		// state this model last held, not with model's state.
		this.copyPropertiesFrom(model);
		// Any value other than RIGHT, including null, goes to the else branch and draws f_102812_,
		// since the comparison uses == and cannot throw.
		if(side == HumanoidArm.RIGHT)
		{
			f_102811_.m_104306_(stack, builder, light, OverlayTexture.f_118083_, red, green, blue, 1.0F);
		}
		else
		{
			f_102812_.m_104306_(stack, builder, light, OverlayTexture.f_118083_, red, green, blue, 1.0F);
		}
	}


	//region Layers
	@OnlyIn(Dist.CLIENT)
	public void renderLayers(RenderLayerEvent.Armor.Post event){
		// Draws the f_102808_ part again after the armor pass, using HELMET_OVERLAY at alpha 0.5
		// and the event's pose stack, buffer source and packed light. This m_85836_ call pairs
		// with the m_85849_ call at the end, so the two bracket whatever the branch does to the
		// stack.
		event.getPoseStack().m_85836_();
		// Three checks run in order: the event renderer's model must be a HumanoidModel, which is
		// bound as model for the translation step; the entity's HEAD slot stack must return false
		// from m_41619_; and m_20145_ must be false for the entity. Evaluation stops at the first
		// failure, so model is used only after the instanceof has matched.
		if (event.getRenderer().m_7200_() instanceof HumanoidModel<?> model
				&& !event.getLivingEntity().m_6844_(EquipmentSlot.HEAD).m_41619_()
				&& !event.getLivingEntity().m_20145_()
		) {
			// RenderHelper.translateAndRotateWithOffset is given the renderer model's f_102808_,
			// not this model's, along with an offset of 0. The overlay's placement therefore
			// follows the model that rendered the armor.
			RenderHelper.translateAndRotateWithOffset(event.getPoseStack(), model.f_102808_, 0F);
			// A colour of 1, 1, 1 leaves the texture's colours unchanged, and alpha 0.5 draws the
			// overlay at half strength. The vertex consumer comes from the event's buffer source
			// for RenderType.m_110473_(HELMET_OVERLAY).
			f_102808_.m_104306_(event.getPoseStack(), event.getMultiBufferSource().m_6299_(RenderType.m_110473_(HELMET_OVERLAY)), event.getPackedLight(), OverlayTexture.f_118083_, 1f,1f,1f,0.5f);
		}
		// This call sits outside the if, so it runs whether or not the checks passed and always
		// pairs with the earlier m_85836_ call. Moving it inside the branch would leave that
		// earlier call unpaired whenever a check fails.
		event.getPoseStack().m_85849_();
	}

	//endregion
}
