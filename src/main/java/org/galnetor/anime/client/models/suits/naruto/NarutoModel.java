/*
 * Defines a client-side suit model for living entities. createBodyLayer builds a humanoid part
 * tree with extra cubes, including child parts named Headband, Collar*, Shoulder, Shoe* and toes*,
 * on a 160 by 160 texture. That layer must be registered under LAYER_LOCATION so the entity
 * constructor can fetch it. The part-tree constructor then resizes the parts by customSize and
 * keeps the six main limbs. Each frame m_6973_ poses the inherited parts, copying armor stand
 * angles when the wearer is one, and m_7695_ draws the six stored limbs; renderArm first copies
 * another model's pose through copyPropertiesFrom and then draws one arm.
 */
package org.galnetor.anime.client.models.suits.naruto;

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
 * The generic bound T lets the model be attached to any LivingEntity renderer, while the armor
 * stand branch in m_6973_ narrows T at runtime.
 */
public class NarutoModel<T extends LivingEntity> extends LegendsHumanoidModel<T> {
  /**
   * Key pairing this model with its layer: namespace "modid", path "naruto", layer "main". The
   * layer built by createBodyLayer has to be registered under exactly this key, or the entity
   * constructor cannot resolve a root part.
   */
  public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("modid", "naruto"), "main");
  /**
   * These six handles are fetched by name in the part-tree constructor and are the only parts
   * m_7695_ draws; child parts such as Headband or Collar*_r1 are reached through them rather than
   * stored separately.
   */
  private final ModelPart Head;
  private final ModelPart Body;
  private final ModelPart RightArm;
  private final ModelPart LeftArm;
  private final ModelPart RightLeg;
  private final ModelPart LeftLeg;
  /**
   * Resolves the part tree registered under LAYER_LOCATION through the running client instance and
   * delegates to the part-tree constructor, so it can only run once the client and its models are
   * loaded; the entity argument does not affect the result.
   */
  public NarutoModel(Entity entity, float customSize){
    this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), customSize);
  }
  public NarutoModel(ModelPart root, float customSize) {
    // Hands the root and a render-type factory to the parent class before any local field is set,
    // so the parent already holds its own part references when the resizing below runs.
    super(root, RenderType::m_110446_);
    // Every part for which the negated predicate holds is cast to ILegendsModelPart and given a
    // CubeDeformation of customSize; a part that does not implement that interface would throw
    // ClassCastException here, and passing 0 leaves the cubes at their defined size.
    root.m_171331_().filter((modelPart) -> {
      return !modelPart.m_171326_();
    }).forEach((part) -> {
      ((ILegendsModelPart) part).setSize(new CubeDeformation(customSize));
    });
    // Lookups use the same string names that createBodyLayer gives its top-level parts ("head",
    // "body", "right_arm", "left_arm", "right_leg", "left_leg"), so renaming a part in one place
    // requires the same change in the other.
    this.Head = root.m_171324_("head");
    this.Body = root.m_171324_("body");
    this.RightArm = root.m_171324_("right_arm");
    this.LeftArm = root.m_171324_("left_arm");
    this.RightLeg = root.m_171324_("right_leg");
    this.LeftLeg = root.m_171324_("left_leg");
  }

  @SuppressWarnings("Duplicates")
  public static LayerDefinition createBodyLayer() {
    // Starts from the standard humanoid mesh with no deformation and zero y offset, then replaces
    // each top-level limb below by re-adding it under the same name with the suit cubes attached.
    MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
    PartDefinition partdefinition = meshdefinition.m_171576_();

    // Each integer pair set before a cube picks where that cube reads from the 160 by 160 texture;
    // the head carries an 8 by 8 by 8 base cube plus an identical cube inflated by 0.5 that reads
    // from a separate texture region.
    PartDefinition head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
            .m_171514_(32, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

    // The Headband pose shifts it 24 down while its cubes start at y -31, so in head space they
    // span -31 + 24 = -7 to -5, inside the head's -8 to 0 height; the children below use y -29.5,
    // which lands at -5.5 in head space.
    PartDefinition Headband = head.m_171599_("Headband", CubeListBuilder.m_171558_().m_171514_(0, 84).m_171488_(-4.0F, -31.0F, -4.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(7, 76).m_171488_(-4.0F, -31.0F, 3.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(0, 91).m_171488_(-4.0F, -29.5F, -4.2F, 8.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(0, 67).m_171488_(-4.2F, -29.5F, -4.025F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
            .m_171514_(0, 67).m_171480_().m_171488_(3.2F, -29.5F, -4.025F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(16, 60).m_171488_(3.25F, -31.0F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
            .m_171514_(16, 60).m_171488_(-4.25F, -31.0F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
            .m_171514_(21, 82).m_171488_(-1.0F, -30.5F, 3.75F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(0, 61).m_171488_(-2.5F, -30.75F, -4.45F, 5.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

    // These two children share a pivot and differ only in the sign of the last rotation (plus and
    // minus 0.5236, about 30 degrees) and in a small x shift of the cube, producing a mirrored
    // pair hanging behind the head.
    Headband.m_171599_("Headband11_r1", CubeListBuilder.m_171558_().m_171514_(1, 77).m_171480_().m_171488_(-0.25F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, -0.5236F));

    Headband.m_171599_("Headband10_r1", CubeListBuilder.m_171558_().m_171514_(1, 77).m_171488_(-0.75F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, 0.5236F));

    // Both cubes of this child share one pivot and are 7.35 apart on x (from -0.475 to 6.875), so
    // rotating the pivot by 0.1745 tilts the left and right pieces together.
    Headband.m_171599_("Headband6_r1", CubeListBuilder.m_171558_().m_171514_(7, 68).m_171488_(-0.475F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
            .m_171514_(7, 68).m_171480_().m_171488_(6.875F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-3.7F, -29.75F, -1.025F, 0.1745F, 0.0F, 0.0F));

    // Besides the 8 by 12 by 4 torso, the extra cubes on front, back and both sides sit slightly
    // outside the torso surface (for example z -2.5 and 1.5 against the torso's -2 to 2), so they
    // render over it rather than inside it.
    PartDefinition body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
            .m_171514_(16, 110).m_171488_(-3.5F, -0.5F, -4.675F, 7.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(7, 116).m_171488_(-4.5F, -0.925F, 3.75F, 9.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(0, 43).m_171488_(-4.0F, 0.25F, -2.5F, 8.0F, 10.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(0, 43).m_171488_(-4.0F, 0.25F, 1.5F, 8.0F, 10.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(23, 40).m_171488_(3.25F, 0.25F, -2.0F, 1.0F, 10.0F, 4.0F, new CubeDeformation(0.0F))
            .m_171514_(23, 40).m_171480_().m_171488_(-4.25F, 0.25F, -2.0F, 1.0F, 10.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

    // The back and front collar pieces (Collar8_r1 and Collar2_r1) sit at z 4.25 and -4.25 with
    // opposite x rotations of 0.2618, so each leans the opposite way; the side pieces do the same
    // with z rotations of plus and minus 0.1309.
    body.m_171599_("Collar8_r1", CubeListBuilder.m_171558_().m_171514_(0, 98).m_171488_(-4.5F, 0.15F, -3.0F, 9.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.5F, 4.25F, -0.2618F, 0.0F, 0.0F));

    body.m_171599_("Collar6_r1", CubeListBuilder.m_171558_().m_171514_(0, 122).m_171488_(-0.5F, -1.0F, -4.25F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.5F, 0.0F, 0.5F, 0.0F, 0.0F, 0.1309F));

    body.m_171599_("Collar5_r1", CubeListBuilder.m_171558_().m_171514_(0, 122).m_171480_().m_171488_(-0.5F, -1.0F, -4.25F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(4.5F, 0.0F, 0.5F, 0.0F, 0.0F, -0.1309F));

    body.m_171599_("Collar4_r1", CubeListBuilder.m_171558_().m_171514_(0, 110).m_171488_(-0.825F, -1.7F, -0.975F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6817F, 1.0F, -3.4926F, 0.1339F, -0.4623F, -0.2934F));

    body.m_171599_("Collar3_r1", CubeListBuilder.m_171558_().m_171514_(0, 110).m_171480_().m_171488_(-1.175F, -1.7F, -0.975F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-3.6817F, 1.0F, -3.4926F, 0.1339F, 0.4623F, 0.2934F));

    body.m_171599_("Collar2_r1", CubeListBuilder.m_171558_().m_171514_(0, 102).m_171488_(-4.5F, 0.3F, 0.0F, 9.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.5F, -4.25F, 0.2618F, 0.0F, 0.0F));

    // The right arm's four extra cubes at y 6 wrap the arm on all four sides; this part is not
    // kept in a local variable because no children are attached to it.
    partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
            .m_171514_(35, 103).m_171488_(-3.0F, 6.0F, -2.5F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(35, 103).m_171488_(-3.0F, 6.0F, 1.5F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(35, 109).m_171488_(-3.5F, 6.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
            .m_171514_(35, 109).m_171488_(0.225F, 6.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

    // The left arm repeats the right arm's rings with mirrored x positions and adds the cubes near
    // x 2.5 at the shoulder, which the right arm lacks; each cube here is wrapped in the builder
    // call pair that the right arm's cubes do not use.
    PartDefinition left_arm = partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(35, 103).m_171480_().m_171488_(-1.0F, 6.0F, -2.5F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(35, 103).m_171480_().m_171488_(-1.0F, 6.0F, 1.5F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(35, 109).m_171480_().m_171488_(2.5F, 6.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(35, 109).m_171480_().m_171488_(-1.225F, 6.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(67, 83).m_171480_().m_171488_(2.5F, -1.475F, -1.0F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(71, 90).m_171480_().m_171488_(2.4F, -1.475F, -1.5F, 1.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(76, 82).m_171480_().m_171488_(2.4F, -1.975F, -1.0F, 1.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

    left_arm.m_171599_("Shoulder2_r1", CubeListBuilder.m_171558_().m_171514_(66, 89).m_171480_().m_171488_(-1.075F, -1.475F, -1.0F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.5F, -0.5F, 2.5F, 0.0F, -0.3054F, 0.0F));

    left_arm.m_171599_("Shoulder1_r1", CubeListBuilder.m_171558_().m_171514_(66, 89).m_171480_().m_171488_(-1.075F, -1.475F, 0.0F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.5F, -0.5F, -2.5F, 0.0F, 0.3054F, 0.0F));

    // Shoulder uses the same pivot as Shoulder1_r1 (3.5, -0.5, -2.5) but no rotation, and its own
    // children S1_r1 and S2_r1 are tilted by plus and minus 0.48 about x from pivots given
    // relative to that point.
    PartDefinition Shoulder = left_arm.m_171599_("Shoulder", CubeListBuilder.m_171558_().m_171514_(67, 130).m_171480_().m_171488_(-0.75F, 3.375F, 1.95F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(63, 124).m_171480_().m_171488_(-1.0F, 2.375F, 2.2F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(63, 124).m_171480_().m_171488_(-1.0F, 5.375F, 2.2F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(3.5F, -0.5F, -2.5F));

    Shoulder.m_171599_("S2_r1", CubeListBuilder.m_171558_().m_171514_(63, 128).m_171488_(-0.5F, -1.625F, -1.1F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5F, 3.0F, 4.0F, -0.48F, 0.0F, 0.0F));

    Shoulder.m_171599_("S1_r1", CubeListBuilder.m_171558_().m_171514_(55, 128).m_171480_().m_171488_(-0.5F, -1.675F, 0.05F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-0.5F, 3.0F, 1.0F, 0.48F, 0.0F, 0.0F));

    // Right-leg cubes form two rings of four at y 5.25 and y 8.5, a flat 3 by 1 by 2 cube at y
    // 11.1 that extends forward to z -3.5, and one side cube near the top at x -2.625.
    PartDefinition right_leg = partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(46, 39).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
            .m_171514_(36, 129).m_171488_(-2.0F, 5.25F, -2.375F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(36, 129).m_171488_(-2.0F, 5.25F, 1.375F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(36, 120).m_171488_(-2.375F, 5.25F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
            .m_171514_(36, 120).m_171488_(1.125F, 5.25F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
            .m_171514_(21, 138).m_171488_(-2.0F, 8.5F, -2.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(29, 139).m_171488_(-2.35F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
            .m_171514_(29, 139).m_171488_(1.2F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
            .m_171514_(21, 138).m_171488_(-2.0F, 8.5F, 1.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(4, 136).m_171488_(-1.5F, 11.1F, -3.5F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
            .m_171514_(52, 115).m_171488_(-2.625F, 0.5F, -1.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

    // Shoe8_r1 and Shoe8_r2 mirror each other: pivots at x 0.8 and -0.8 with the y and z rotations
    // negated, so the two pieces angle symmetrically on the front of the foot.
    right_leg.m_171599_("Shoe8_r1", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.8F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));

    right_leg.m_171599_("Shoe8_r2", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.8F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));

    right_leg.m_171599_("toes_r1", CubeListBuilder.m_171558_().m_171514_(23, 130).m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 11.3017F, -2.2188F, -1.1345F, 0.0F, 0.0F));

    // The left leg copies the right leg's rings and front cube with x positions reflected, but has
    // no side cube at the top, and its base cube reads from texture 0, 16 instead of 46, 39.
    PartDefinition left_leg = partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(36, 129).m_171480_().m_171488_(-2.0F, 5.25F, -2.375F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(36, 129).m_171480_().m_171488_(-2.0F, 5.25F, 1.375F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(36, 120).m_171480_().m_171488_(1.375F, 5.25F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(36, 120).m_171480_().m_171488_(-2.125F, 5.25F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(21, 138).m_171480_().m_171488_(-2.0F, 8.5F, -2.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(29, 139).m_171480_().m_171488_(1.35F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(29, 139).m_171480_().m_171488_(-2.2F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(21, 138).m_171480_().m_171488_(-2.0F, 8.5F, 1.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(4, 136).m_171480_().m_171488_(-1.5F, 11.1F, -3.5F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

    left_leg.m_171599_("toes_r2", CubeListBuilder.m_171558_().m_171514_(23, 130).m_171480_().m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 11.3017F, -2.2188F, -1.1345F, 0.0F, 0.0F));

    left_leg.m_171599_("Shoe8_r3", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.8F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));

    left_leg.m_171599_("Shoe8_r4", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.8F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));

    // Texture size 160 by 160 must match the suit texture; all texture offsets above, up to v 144
    // plus the cube's extent, are chosen to fit inside it.
    return LayerDefinition.m_171565_(meshdefinition, 160, 160);
  }

  @Override
  public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    // The parent sets the normal walking and looking pose first; the armor stand branch then
    // overwrites it, so anything added after this call must respect that order.
    super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    // Armor stands keep per-part poses in degrees, so each angle is converted with PI / 180; for
    // example a 90 degree value becomes about 1.5708 radians.
    if (entity instanceof ArmorStand) {
      ArmorStand armorstand = (ArmorStand)entity;
      this.f_102808_.f_104203_ = ((float)Math.PI / 180F) * armorstand.m_31680_().m_123156_();
      this.f_102808_.f_104204_ = ((float)Math.PI / 180F) * armorstand.m_31680_().m_123157_();
      this.f_102808_.f_104205_ = ((float)Math.PI / 180F) * armorstand.m_31680_().m_123158_();
      // Besides the rotations, the head's position is fixed at (0, 1, 0) and the two leg parts at
      // (1.9, 11, 0) and (-1.9, 11, 0), overriding wherever the parent's pose placed them.
      this.f_102808_.m_104227_(0.0F, 1.0F, 0.0F);

      this.f_102810_.f_104203_ = ((float)Math.PI / 180F) * armorstand.m_31685_().m_123156_();
      this.f_102810_.f_104204_ = ((float)Math.PI / 180F) * armorstand.m_31685_().m_123157_();
      this.f_102810_.f_104205_ = ((float)Math.PI / 180F) * armorstand.m_31685_().m_123158_();

      this.f_102811_.f_104203_ = ((float)Math.PI / 180F) * armorstand.m_31689_().m_123156_();
      this.f_102811_.f_104204_ = ((float)Math.PI / 180F) * armorstand.m_31689_().m_123157_();
      this.f_102811_.f_104205_ = ((float)Math.PI / 180F) * armorstand.m_31689_().m_123158_();

      this.f_102812_.f_104203_ = ((float)Math.PI / 180F) * armorstand.m_31688_().m_123156_();
      this.f_102812_.f_104204_ = ((float)Math.PI / 180F) * armorstand.m_31688_().m_123157_();
      this.f_102812_.f_104205_ = ((float)Math.PI / 180F) * armorstand.m_31688_().m_123158_();

      this.f_102814_.f_104203_ = ((float)Math.PI / 180F) * armorstand.m_31691_().m_123156_();
      this.f_102814_.f_104204_ = ((float)Math.PI / 180F) * armorstand.m_31691_().m_123157_();
      this.f_102814_.f_104205_ = ((float)Math.PI / 180F) * armorstand.m_31691_().m_123158_();
      this.f_102814_.m_104227_(1.9F, 11.0F, 0.0F);

      this.f_102813_.f_104203_ = ((float)Math.PI / 180F) * armorstand.m_31694_().m_123156_();
      this.f_102813_.f_104204_ = ((float)Math.PI / 180F) * armorstand.m_31694_().m_123157_();
      this.f_102813_.f_104205_ = ((float)Math.PI / 180F) * armorstand.m_31694_().m_123158_();
      this.f_102813_.m_104227_(-1.9F, 11.0F, 0.0F);

      // After the head is posed, its full pose is copied onto f_102809_ so both parts turn
      // together on the stand.
      this.f_102809_.m_104315_(this.f_102808_);
    }
  }

  @Override
  public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    // Draws only the six stored limbs in a fixed order with the caller's colour and alpha; each
    // part carries its children, so the suit cubes attached in createBodyLayer are drawn with
    // them.
    Head.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    Body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    RightArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    LeftArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    RightLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    LeftLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
  }

  /**
   * Copies six scalar fields and the poses of seven parts from another humanoid model, so this
   * model follows the wearer's current pose without running m_6973_ itself.
   */
  public void copyPropertiesFrom(HumanoidModel<T> model) {
    this.f_102608_ = model.f_102608_;
    this.f_102609_ = model.f_102609_;
    this.f_102610_ = model.f_102610_;
    this.f_102815_ = model.f_102815_;
    this.f_102816_ = model.f_102816_;
    this.f_102817_ = model.f_102817_;
    // Each call copies a part's pose from the matching part of the source model, so the source
    // must already be posed for the current frame.
    this.f_102808_.m_104315_(model.f_102808_);
    this.f_102809_.m_104315_(model.f_102809_);
    this.f_102810_.m_104315_(model.f_102810_);
    this.f_102811_.m_104315_(model.f_102811_);
    this.f_102812_.m_104315_(model.f_102812_);
    this.f_102813_.m_104315_(model.f_102813_);
    this.f_102814_.m_104315_(model.f_102814_);
  }

  @Override
  public void renderArm(EntityModelSet entityModelSet, HumanoidArm arm, PoseStack poseStack, VertexConsumer vertexConsumer, int light, HumanoidModel<T> model, float r, float g, float b){
    // The pose has to be copied before drawing, otherwise the arm would use whatever pose this
    // model last held.
    this.copyPropertiesFrom(model);

    if(arm == HumanoidArm.RIGHT) {
      // Draws only the chosen arm part, with alpha fixed at 1.0 and a constant overlay value,
      // ignoring any alpha or overlay the caller might use elsewhere; any arm value other than
      // RIGHT falls to the left arm.
      this.f_102811_.m_104306_(poseStack, vertexConsumer, light, OverlayTexture.f_118083_, r, g, b, 1.0F);
    }else{
      this.f_102812_.m_104306_(poseStack, vertexConsumer, light, OverlayTexture.f_118083_, r, g, b, 1.0F);
    }
  }

}
