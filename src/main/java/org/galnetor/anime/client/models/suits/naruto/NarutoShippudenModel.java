/*
 * Builds and draws a humanoid model for living entities on top of LegendsHumanoidModel.
 * createBodyLayer defines six named root parts with their extra cubes and child parts. The
 * ModelPart constructor resizes the parts through ILegendsModelPart and keeps those six parts for
 * drawing. Each frame, m_6973_ lets the parent pose the model and, for armor stands only, replaces
 * the part rotations with the stand's own pose; m_7695_ then draws the six kept parts. renderArm
 * copies another HumanoidModel's state in before drawing a single arm.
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
 * The type parameter is bounded by LivingEntity, so m_6973_ receives living entities and can
 * narrow them to ArmorStand.
 */
public class NarutoShippudenModel <T extends LivingEntity> extends LegendsHumanoidModel<T> {
    /**
     * The first constructor resolves its ModelPart by this key, so the parts it finds are whatever
     * layer is baked under this exact namespace, path and "main" layer name.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("modid", "naruto_shippuden"), "main");
    private final ModelPart Head;
    private final ModelPart Body;
    private final ModelPart RightArm;
    private final ModelPart LeftArm;
    private final ModelPart RightLeg;
    private final ModelPart LeftLeg;

    /**
     * Delegates to the ModelPart constructor, passing the part that the Minecraft.m_91087_() chain
     * resolves for LAYER_LOCATION, and forwards size unchanged.
     */
    public NarutoShippudenModel(Entity entity, float size) {
        this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), size);
    }

    public NarutoShippudenModel(ModelPart root, float size) {
        // The method reference to RenderType.m_110446_ is handed to the parent, which decides how
        // and when it is applied.
        super(root, RenderType::m_110446_);
        // Only parts for which m_171326_() is false are resized. Each cast to ILegendsModelPart
        // throws ClassCastException if a part does not implement that interface, and each part
        // gets its own new CubeDeformation built from size.
        root.m_171331_().filter((part) -> {
            return !part.m_171326_();
        }).forEach((part) -> {
            ((ILegendsModelPart)part).setSize(new CubeDeformation(size));
        });
        // These six names must match the names added in createBodyLayer. Renaming a part in one
        // place without the other breaks this lookup.
        this.Head = root.m_171324_("head");
        this.Body = root.m_171324_("body");
        this.RightArm = root.m_171324_("right_arm");
        this.LeftArm = root.m_171324_("left_arm");
        this.RightLeg = root.m_171324_("right_leg");
        this.LeftLeg = root.m_171324_("left_leg");
    }

    /**
     * Starts from the mesh returned by HumanoidModel.m_170681_ and then adds the six root parts
     * again under the same names with custom cubes. Each cube is given as an integer pair through
     * m_171514_, followed by an origin, a size and a CubeDeformation.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);

        PartDefinition partDefinition = meshDefinition.m_171576_();

        // Both head cubes cover the same 8x8x8 box from (-4,-8,-4). The second uses the pair
        // (32,0) and CubeDeformation(0.5F), so it grows 0.5 on every side around the first.
        PartDefinition Head = partDefinition.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
                .m_171514_(32, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // The headband's pose is offset by 24 on y while its cubes sit near y -31 to -29. Adding
        // the two, -31 + 24 = -7, puts the band between -7 and -5 relative to the head, inside the
        // head box's -8..0 height.
        PartDefinition Headband = Head.m_171599_("Headband", CubeListBuilder.m_171558_().m_171514_(0, 84).m_171488_(-4.0F, -31.0F, -4.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(7, 76).m_171488_(-4.0F, -31.0F, 3.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 91).m_171488_(-4.0F, -29.5F, -4.2F, 8.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 67).m_171488_(-4.2F, -29.5F, -4.025F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 67).m_171480_().m_171488_(3.2F, -29.5F, -4.025F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(16, 60).m_171488_(3.25F, -31.0F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
                .m_171514_(16, 60).m_171488_(-4.25F, -31.0F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
                .m_171514_(21, 82).m_171488_(-1.0F, -30.5F, 3.75F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 61).m_171488_(-2.5F, -30.75F, -4.45F, 5.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // Headband11_r1 and Headband10_r1 share the same pivot and first two rotation values and
        // differ only in the sign of the last one and a half-unit cube shift. The result is a
        // mirrored pair hanging from z 4.25.
        Headband.m_171599_("Headband11_r1", CubeListBuilder.m_171558_().m_171514_(1, 77).m_171480_().m_171488_(-0.25F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, -0.5236F));

        Headband.m_171599_("Headband10_r1", CubeListBuilder.m_171558_().m_171514_(1, 77).m_171488_(-0.75F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, 0.5236F));

        // Both cubes in this child share the pair (7,68). The second is shifted to x 6.875 and
        // wrapped in m_171480_()...m_171555_(false), giving left and right copies under one
        // rotated pose.
        Headband.m_171599_("Headband6_r1", CubeListBuilder.m_171558_().m_171514_(7, 68).m_171488_(-0.475F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(7, 68).m_171480_().m_171488_(6.875F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-3.7F, -29.75F, -1.025F, 0.1745F, 0.0F, 0.0F));

        // Besides the 8x12x4 base cube, the two (0,43) cubes start at z -2.5 and 1.5 with depth 1,
        // so they span -2.5..-1.5 and 1.5..2.5, each standing half a unit outside the base's -2..2
        // depth. The (23,40) side cubes likewise span 3.25..4.25 and -4.25..-3.25, overlapping the
        // ±4 edges by 0.25.
        PartDefinition Body = partDefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(15, 110).m_171488_(-4.5F, -0.5F, -3.675F, 9.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(7, 116).m_171488_(-4.5F, -0.925F, 2.5F, 9.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 43).m_171488_(-4.0F, 0.25F, -2.5F, 8.0F, 10.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 43).m_171488_(-4.0F, 0.25F, 1.5F, 8.0F, 10.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(23, 40).m_171488_(3.25F, 0.25F, -2.0F, 1.0F, 10.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(23, 40).m_171480_().m_171488_(-4.25F, 0.25F, -2.0F, 1.0F, 10.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // Collar6_r1 and Collar6_r2 are mirror images. Their pivots sit at x 4.25 and -4.25 and
        // their last pose values are -0.1309 and 0.1309, while the cube shape is identical.
        Body.m_171599_("Collar6_r1", CubeListBuilder.m_171558_().m_171514_(1, 123).m_171480_().m_171488_(-0.5F, -1.0F, -3.5F, 1.0F, 2.0F, 7.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(4.25F, 0.25F, -0.075F, 0.0873F, 0.0F, -0.1309F));

        Body.m_171599_("Collar6_r2", CubeListBuilder.m_171558_().m_171514_(1, 123).m_171488_(-0.5F, -1.0F, -3.5F, 1.0F, 2.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.25F, 0.25F, -0.075F, 0.0873F, 0.0F, 0.1309F));

        // The right arm gets only its base cube. The shoulder pieces below are attached to
        // left_arm alone.
        partDefinition.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        PartDefinition LeftArm = partDefinition.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(67, 83).m_171480_().m_171488_(2.5F, -1.475F, -1.0F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(71, 90).m_171480_().m_171488_(2.4F, -1.475F, -1.5F, 1.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(76, 82).m_171480_().m_171488_(2.4F, -1.975F, -1.0F, 1.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // Shoulder2_r1 and Shoulder1_r1 pivot at z 2.5 and -2.5 with opposite middle pose values,
        // -0.3054 and 0.3054, so the two pieces flank the arm's front and back.
        LeftArm.m_171599_("Shoulder2_r1", CubeListBuilder.m_171558_().m_171514_(66, 89).m_171480_().m_171488_(-1.075F, -1.475F, -1.0F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.5F, -0.5F, 2.5F, 0.0F, -0.3054F, 0.0F));

        LeftArm.m_171599_("Shoulder1_r1", CubeListBuilder.m_171558_().m_171514_(66, 89).m_171480_().m_171488_(-1.075F, -1.475F, 0.0F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.5F, -0.5F, -2.5F, 0.0F, 0.3054F, 0.0F));

        LeftArm.m_171599_("Shoulder", CubeListBuilder.m_171558_(), PartPose.m_171419_(3.5F, -0.5F, -2.5F));

        // The band cubes at y 6.5 with height 2 span 6.5..8.5, and those at 8.75 span 8.75..10.75.
        // Front and back cubes start at z -2.375 or -2.425 with depth 1, so they stand out from
        // the base cube's -2..2 depth.
        PartDefinition RightLeg = partDefinition.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(46, 39).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 129).m_171488_(-2.0F, 6.5F, -2.375F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 129).m_171488_(-2.0F, 6.5F, 1.375F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 120).m_171488_(-2.375F, 6.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 120).m_171488_(1.125F, 6.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(21, 138).m_171488_(-2.0F, 8.75F, -2.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(29, 139).m_171488_(-2.35F, 8.75F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(29, 139).m_171488_(1.2F, 8.75F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(21, 138).m_171488_(-2.0F, 8.75F, 1.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(4, 136).m_171488_(-1.5F, 11.1F, -3.5F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(52, 115).m_171488_(-2.625F, 0.5F, -1.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // Shoe8_r1 and Shoe8_r2 mirror each other. Their pivots are at x 0.8 and -0.8, and the
        // last two pose values change sign between them.
        RightLeg.m_171599_("Shoe8_r1", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.8F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));

        RightLeg.m_171599_("Shoe8_r2", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.8F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));

        RightLeg.m_171599_("toes_r1", CubeListBuilder.m_171558_().m_171514_(23, 130).m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 11.3017F, -2.2188F, -1.1345F, 0.0F, 0.0F));

        // The left leg repeats the right leg's band and foot cubes with the same integer pairs.
        // Every cube is wrapped in m_171480_()...m_171555_(false), and the side cubes are moved to
        // x 1.375 and -2.125.
        PartDefinition LeftLeg = partDefinition.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(36, 129).m_171480_().m_171488_(-2.0F, 6.5F, -2.375F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(36, 129).m_171480_().m_171488_(-2.0F, 6.5F, 1.375F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(36, 120).m_171480_().m_171488_(1.375F, 6.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(36, 120).m_171480_().m_171488_(-2.125F, 6.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(21, 138).m_171480_().m_171488_(-2.0F, 8.75F, -2.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(29, 139).m_171480_().m_171488_(1.35F, 8.75F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(29, 139).m_171480_().m_171488_(-2.2F, 8.75F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(21, 138).m_171480_().m_171488_(-2.0F, 8.75F, 1.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(4, 136).m_171480_().m_171488_(-1.5F, 11.1F, -3.5F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // toes_r2 uses the same pivot, pose and cube as toes_r1 on the right leg, differing only
        // by the m_171480_ wrap.
        LeftLeg.m_171599_("toes_r2", CubeListBuilder.m_171558_().m_171514_(23, 130).m_171480_().m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 11.3017F, -2.2188F, -1.1345F, 0.0F, 0.0F));

        LeftLeg.m_171599_("Shoe8_r3", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.8F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));

        LeftLeg.m_171599_("Shoe8_r4", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.8F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));
        // The two 160 values are passed together with the finished mesh. They must stay consistent
        // with the integer pairs used above, which reach as high as 144.
        return LayerDefinition.m_171565_(meshDefinition, 160, 160);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The parent pose is applied first, so entities that are not armor stands keep it
        // unchanged, and armor stands start from it before being overwritten.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        if (entity instanceof ArmorStand armorStand) {
            // Each stand angle is multiplied by pi/180. For example, a stand value of 45 gives
            // 0.017453292 * 45 ≈ 0.7854.
            f_102808_.f_104203_ = 0.017453292F * armorStand.m_31680_().m_123156_();
            f_102808_.f_104204_ = 0.017453292F * armorStand.m_31680_().m_123157_();
            f_102808_.f_104205_ = 0.017453292F * armorStand.m_31680_().m_123158_();
            // f_102808_, f_102814_ and f_102813_ also get m_104227_ values here. The two calls
            // below are mirrored on x (1.9 and -1.9) at the same 11.0.
            f_102808_.m_104227_(0.0F, 1.0F, 0.0F);
            // Body and legs use the same factor.
            f_102810_.f_104203_ = 0.017453292F * armorStand.m_31685_().m_123156_();
            f_102810_.f_104204_ = 0.017453292F * armorStand.m_31685_().m_123157_();
            f_102810_.f_104205_ = 0.017453292F * armorStand.m_31685_().m_123158_();
            // The arms use the same pi/180 factor as the head, so 90 becomes about 1.5708.
            f_102812_.f_104203_ = 0.017453292F * armorStand.m_31688_().m_123156_();
            f_102812_.f_104204_ = 0.017453292F * armorStand.m_31688_().m_123157_();
            f_102812_.f_104205_ = 0.017453292F * armorStand.m_31688_().m_123158_();
            f_102811_.f_104203_ = 0.017453292F * armorStand.m_31689_().m_123156_();
            f_102811_.f_104204_ = 0.017453292F * armorStand.m_31689_().m_123157_();
            f_102811_.f_104205_ = 0.017453292F * armorStand.m_31689_().m_123158_();
            f_102814_.f_104203_ = 0.017453292F * armorStand.m_31691_().m_123156_();
            f_102814_.f_104204_ = 0.017453292F * armorStand.m_31691_().m_123157_();
            f_102814_.f_104205_ = 0.017453292F * armorStand.m_31691_().m_123158_();
            f_102814_.m_104227_(1.9F, 11.0F, 0.0F);
            f_102813_.f_104203_ = 0.017453292F * armorStand.m_31694_().m_123156_();
            f_102813_.f_104204_ = 0.017453292F * armorStand.m_31694_().m_123157_();
            f_102813_.f_104205_ = 0.017453292F * armorStand.m_31694_().m_123158_();
            f_102813_.m_104227_(-1.9F, 11.0F, 0.0F);
            // This must stay last in the branch: it reads f_102808_ only after that part has
            // received its armor stand values.
            f_102809_.m_104315_(f_102808_);
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Draws the six parts kept by the constructor, not the inherited f_ fields. Any part not
        // among these six is not drawn here.
        this.Head.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        this.Body.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        this.RightArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        this.LeftArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        this.RightLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        this.LeftLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Copies six scalar fields by plain assignment, then passes each of seven parts to m_104315_
     * together with the matching part of the given model.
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

    @Override
    public void renderArm(EntityModelSet entityModelSet, HumanoidArm humanoidArm, PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, HumanoidModel<T> humanoidModel, float red, float green, float blue) {
        // The state is copied before drawing, so the single arm matches the caller's model. The
        // arm is drawn with OverlayTexture.f_118083_ and a fixed alpha of 1.0.
        this.copyPropertiesFrom(humanoidModel);
        // HumanoidArm.RIGHT selects f_102811_; every other value, including LEFT, falls through to
        // f_102812_.
        if (humanoidArm == HumanoidArm.RIGHT) {
            this.f_102811_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0F);
        } else {
            this.f_102812_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0F);
        }
    }
}
