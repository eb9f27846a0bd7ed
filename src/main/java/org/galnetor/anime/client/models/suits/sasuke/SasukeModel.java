/*
 * Builds and draws a humanoid suit model on a 160x160 texture. createBodyLayer describes a head,
 * body, two arms and two legs, each carrying extra trim cubes and small rotated child pieces,
 * under the standard humanoid part names. The constructors take the baked root, inflate the parts
 * by the progress value, and keep the six main parts so the render override can draw them. m_6973_
 * lets the parent pose the model and then, for armor stands only, replaces the rotations with the
 * stand's pose angles. renderArm first copies pose and state from a supplied humanoid model and
 * then draws a single arm, so that copy has to happen before the draw.
 */
package org.galnetor.anime.client.models.suits.sasuke;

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
 * T is carried through m_6973_, copyPropertiesFrom and renderArm, so any humanoid model whose pose
 * is copied must be typed on the same entity type.
 */
public class SasukeModel<T extends LivingEntity> extends LegendsHumanoidModel<T> {
    /**
     * The first constructor looks up the root part under this location, so it must match the key
     * under which createBodyLayer's definition is made available to the client's model set.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("modid", "sasuke"), "main");
    /**
     * These six parts are looked up by name from the root in the constructor. They are exactly
     * what m_7695_ draws, in the order head, body, right arm, left arm, right leg, left leg.
     */
    private final ModelPart Head;
    private final ModelPart Body;
    private final ModelPart RightArm;
    private final ModelPart LeftArm;
    private final ModelPart RightLeg;
    private final ModelPart LeftLeg;

    public SasukeModel(Entity entity, float progress) {
        // Fetches the root part for LAYER_LOCATION from the running client instance and hands it
        // to the root-based constructor, passing progress on unchanged.
        this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION),progress);
    }

    public SasukeModel(ModelPart root, float progress) {
        super(root, RenderType::m_110473_);
        // Each part in the root's stream that passes the filter gets a CubeDeformation of
        // progress, which grows every cube by progress on each side; with progress 0.25 an 8-wide
        // cube draws 8.5 wide. The cast through Object lets the interface cast compile. At run
        // time each part must implement ILegendsModelPart, or a ClassCastException ends
        // construction.
        root.m_171331_().filter((morph) -> !morph.m_171326_()).forEach((morph) -> ((ILegendsModelPart)(Object) morph).setSize(new CubeDeformation(progress)));
        // Each name must match a child created in createBodyLayer; the lookup fails at
        // construction if a name is absent.
        this.Head = root.m_171324_("head");
        this.Body = root.m_171324_("body");
        this.RightArm = root.m_171324_("right_arm");
        this.LeftArm = root.m_171324_("left_arm");
        this.RightLeg = root.m_171324_("right_leg");
        this.LeftLeg = root.m_171324_("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        // Starts from the stock humanoid mesh with no inflation and no y offset, so every standard
        // part exists. The parts below are added under the same standard names, keeping the pivots
        // the inherited animation expects.
        MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // An inner 8x8x8 cube at UV (0,0) and an outer copy at UV (32,0) inflated by 0.5. The
        // outer shell therefore spans -4.5..4.5 in x and z and -8.5..0.5 in y around the inner
        // one.
        PartDefinition Head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 0)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F,new CubeDeformation(0f))
                .m_171514_(32, 0)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F,new CubeDeformation(0.5F)),
                PartPose.m_171419_(0.0f, 0.0f, 0.0f));

        // The band's cubes are written at y around -31 but the child is offset by +24. A cube from
        // -31 to -29 therefore lands at -7 to -5 in head space, just below the head's top face at
        // -8. The cubes wrap the head at about 4.25 on each side, a quarter unit outside the
        // 8-wide head.
        PartDefinition Headband = Head.m_171599_("Headband", CubeListBuilder.m_171558_()
                .m_171514_(0, 84)
                .m_171488_(-4.0F, -31.0F, -4.25F, 8.0F, 2.0F, 1.0F,new CubeDeformation(0f))
                .m_171514_(7, 76)
                .m_171488_(-4.0F, -31.0F, 3.25F,8.0F, 2.0F, 1.0F,new CubeDeformation(0f))
                .m_171514_(0, 91)
                .m_171488_(-4.0F, -29.5F, -4.2F, 8.0F,1, 1.0F,new CubeDeformation(0f))
                .m_171514_(0, 67)
                .m_171488_(-4.2F, -29.5F, -4.025F,1, 1, 2.0F,new CubeDeformation(0f))
                .m_171514_(0, 67)
                .m_171480_()
                .m_171488_(3.2F, -29.5F, -4.025F, 1, 1,2.0F, new CubeDeformation(0f))
                .m_171555_(false)
                .m_171514_(16, 60)
                .m_171488_(3.25F, -31.0F, -4.0F, 1, 2,8.0F, new CubeDeformation(0f))
                .m_171514_(16, 60)
                .m_171488_(-4.25F, -31.0F, -4.0F, 1, 2,8.0F, new CubeDeformation(0f))
                .m_171514_(21, 82)
                .m_171488_(-1.0F, -30.5F, 3.75F, 2, 2,1.0F, new CubeDeformation(0f))
                .m_171514_(0, 61)
                .m_171488_(-2.5F, -30.75F, -4.45F, 5, 2,1.0F, new CubeDeformation(0)),
        PartPose.m_171419_(0f, 24.0f, 0f));

        // Headband11_r1 and Headband10_r1 share the pivot (0,-29.5,4.25) at the back of the band.
        // Their z rotations are ±0.5236 rad (30°), so the two zero-depth 1x4 strips splay apart as
        // a mirrored pair, each also tipped 0.1309 rad (7.5°) about x.
        Headband.m_171599_("Headband11_r1", CubeListBuilder.m_171558_()
                .m_171514_(1, 77)
                .m_171480_()
                .m_171488_(-0.25F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
                PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, -0.5236F));

        Headband.m_171599_("Headband10_r1", CubeListBuilder.m_171558_()
                .m_171514_(1, 77)
                .m_171488_(-0.75F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, 0.5236F));

        // Two 1x1x3 cubes whose x starts differ by 6.875 - (-0.475) = 7.35 sit one on each side of
        // the band. They share one tilt of 0.1745 rad (about 10°) about x; the second uses
        // mirrored UVs.
        Headband.m_171599_("Headband6_r1", CubeListBuilder.m_171558_().m_171514_(7, 68).m_171488_(-0.475F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(7, 68).m_171480_().m_171488_(6.875F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-3.7F, -29.75F, -1.025F, 0.1745F, 0.0F, 0.0F));

        // A base 8x12x4 torso with thin front and back panels at z -2.5..-1.5 and 1.5..2.5, each
        // 0.5 proud of the base's -2..2. There are side panels at x -4.25..-3.25 and 3.25..4.25,
        // plus two wide strips near the top and a small emblem block and bar on the back.
        PartDefinition Body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(16, 16)
                .m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F,new CubeDeformation(0f))
                .m_171514_(1, 43)
                .m_171488_(-4.0F, 0.0F, -2.5F, 8.0F,12.0F, 1.0F,new CubeDeformation(0f))
                .m_171514_(1, 43)
                .m_171488_(-4.0F, 0.0F, 1.5F, 8.0F,12.0F, 1.0F,new CubeDeformation(0f))
                .m_171514_(23, 40)
                .m_171480_()
                .m_171488_(-4.25F, 0.0F, -2.0F, 1,12.0F, 4.0F,new CubeDeformation(0f))
                .m_171555_(false)
                .m_171514_(23, 40)
                .m_171488_(3.25F, 0.0F, -2.0F, 1,12.0F, 4.0F,new CubeDeformation(0f))
                .m_171514_(16, 110)
                .m_171488_(-3.5F, -0.5F, -4.675F,7.0F, 2,1.0F, new CubeDeformation(0f))
                .m_171514_(7, 116)
                .m_171488_(-4.5F, -1.0F, 3.75F, 9.0F, 2,1.0F, new CubeDeformation(0f))
                .m_171514_(3, 99)
                .m_171488_(-1.0F, 2.15F, 1.6F, 2.0F,2,1.0F, new CubeDeformation(0f))
                .m_171514_(12, 96)
                .m_171488_(-0.5F, 4.4F, 1.625F,1.0F,4,1.0F, new CubeDeformation(0f)),
                PartPose.m_171419_(0.0f, 0.0f, 0.0f));

        // The emblem pieces come in pairs mirrored about x = 0, with x and z rotation negated:
        // r1/r3 at ±0.8713 with ±0.3927 rad (22.5°), r2/r4 at ±0.9077 with ±0.6545 rad (37.5°),
        // and r5/r7 and r6/r8 likewise. With pivot z 2.075 and cube depth -0.5..0.5, a piece spans
        // z 1.575..2.575, standing 0.075 past the back panel's 2.5.
        Body.m_171599_("Logo_r1",
        CubeListBuilder.m_171558_().m_171514_(0, 95).m_171488_(-0.75F, -0.5F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
        PartPose.m_171423_(0.8713F, 3.7203F, 2.075F, 0.0F, 0.0F, 0.3927F));

        Body.m_171599_("Logo_r2",
            CubeListBuilder.m_171558_().m_171514_(2, 95).m_171480_()
                    .m_171488_(-0.5F, -0.5F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                    .m_171555_(false),
            PartPose.m_171423_(-0.9077F, 2.8511F, 2.075F, 0.0F, 0.0F, 0.6545F));

        Body.m_171599_("Logo_r3",
            CubeListBuilder.m_171558_().m_171514_(0, 95)
                    .m_171480_()
                    .m_171488_(-1.25F, -0.5F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                    .m_171555_(false),
            PartPose.m_171423_(-0.8713F, 3.7203F, 2.075F, 0.0F, 0.0F, -0.3927F));

        Body.m_171599_("Logo_r4",
            CubeListBuilder.m_171558_().m_171514_(2, 95)
                    .m_171488_(-0.5F, -0.5F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(0.9077F, 2.8511F, 2.075F, 0.0F, 0.0F, -0.6545F));

        Body.m_171599_("Logo_r5",
            CubeListBuilder.m_171558_().m_171514_(15, 93)
                    .m_171488_(-0.925F, -0.825F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(0.4976F, 6.3944F, 2.075F, 0.0F, 0.0F, -0.6545F));

        Body.m_171599_("Logo_r6",
            CubeListBuilder.m_171558_().m_171514_(17, 100)
                    .m_171480_()
                    .m_171488_(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                    .m_171555_(false)
                    .m_171514_(17, 100)
                    .m_171480_()
                    .m_171488_(-0.95F, -0.5F, -0.5F,1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                    .m_171555_(false),
            PartPose.m_171423_(-0.7706F, 5.0533F, 2.1F, 0.0F, 0.0F, -0.3927F));

        Body.m_171599_("Logo_r7",
            CubeListBuilder.m_171558_().m_171514_(15, 93)
                .m_171480_()
                .m_171488_(-1.075F, -0.825F, -0.5F, 2.0F, 1.0F,1.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(-0.4976F, 6.3944F, 2.075F, 0.0F, 0.0F, 0.6545F));

        Body.m_171599_("Logo_r8",
            CubeListBuilder.m_171558_().m_171514_(17, 100)
                .m_171488_(-0.05F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(17, 100)
                .m_171488_(-0.5F, -0.5F, -0.5F, 1.0F,1.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(0.7706F, 5.0533F, 2.1F, 0.0F, 0.0F, 0.3927F));

        // Collar6_r1 and Collar5_r1 are 1x2x8 side strips at x ±4.5, tilted ∓0.1309 rad (7.5°)
        // about z so their tops lean away from the neck; the right one uses mirrored UVs.
        Body.m_171599_("Collar6_r1",
            CubeListBuilder.m_171558_().m_171514_(0, 122)
                    .m_171488_(-0.5F, -1.0F, -4.25F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-4.5F, 0.0F, 0.5F, 0f, 0f, 0.1309F));

        Body.m_171599_("Collar5_r1", CubeListBuilder.m_171558_().m_171514_(0, 122).m_171480_().m_171488_(-0.5F, -1.0F, -4.25F, 1.0F, 2.0F, 8.0F,
                new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(4.5F, 0.0F, 0.5F, 0.0F, 0.0F, -0.1309F));

        // Collar4_r1 and Collar3_r1 are a front corner pair at x ±3.6817. The second negates the y
        // and z rotations and the x pivot of the first, keeping the x tilt, so the two pieces
        // mirror each other.
        Body.m_171599_("Collar4_r1", CubeListBuilder.m_171558_().m_171514_(0, 110).m_171488_(-0.825F, -1.7F, -0.975F, 2.0F, 2.0F, 1.0F,
                new CubeDeformation(0.0F)), PartPose.m_171423_(3.6817F, 1.0F, -3.4926F, 0.1339F, -0.4623F, -0.2934F));

        Body.m_171599_("Collar3_r1", CubeListBuilder.m_171558_().m_171514_(0, 110).m_171480_().m_171488_(-1.175F, -1.7F, -0.975F, 2.0F, 2.0F, 1.0F,
                new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-3.6817F, 1.0F, -3.4926F, 0.1339F, 0.4623F, 0.2934F));

        // Collar2_r1 sits at the back (z 4.25) and Collar2_r2 at the front (z -4.25), with x
        // rotations of ±0.5672 rad (about 32.5°). Both 9x2x3 bands therefore lean outward from the
        // neck symmetrically.
        Body.m_171599_("Collar2_r1", CubeListBuilder.m_171558_().m_171514_(0, 102).m_171488_(-4.5F, -1.575F, -3.25F, 9.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.5F, 4.25F, 0.5672F, 0.0F, 0.0F));

        Body.m_171599_("Collar2_r2", CubeListBuilder.m_171558_().m_171514_(0, 102).m_171488_(-4.5F, -1.5F, 0.5F, 9.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.5F, -4.25F, -0.5672F, 0.0F, 0.0F));

        // A base 4x12x4 arm spanning x -3..1 and y -2..10, with a cap, upper sleeve panels on each
        // face and a cuff band of panels from y 2.5 to 7.5. Each panel sits 0.25 outside the base
        // surface.
        partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(41, 39).m_171488_(-3.0F, -2.0F, -2.25F, 4.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171514_(43, 62).m_171488_(-3.0F, 2.5F, -2.25F, 4.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(52, 50).m_171488_(0.25F, 2.5F, -2.0F, 1.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)).m_171514_(52, 50).m_171488_(-3.25F, 2.5F, -2.0F, 1.0F, 5.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(43, 62).m_171488_(-3.0F, 2.5F, 1.25F, 4.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171514_(39, 47).m_171488_(-3.25F, -2.0F, -2.0F, 1.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(39, 47).m_171488_(0.25F, -2.0F, -2.0F, 1.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)).m_171514_(49, 43).m_171488_(-3.0F, -2.25F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(41, 39).m_171488_(-3.0F, -2.0F, 1.25F, 4.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0f, 0.0f, 0.0f));

        // The same trim as the right arm, shifted so the base spans x -1..3, with mirrored UVs on
        // every cube. It also adds a copy of the base cube at UV (56,16), inflated by 0.01 so it
        // draws just outside the base surface.
        partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(56, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.01F)).m_171555_(false)
                .m_171514_(41, 39).m_171480_().m_171488_(-1.0F, -2.0F, 1.25F, 4.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(41, 39).m_171480_().m_171488_(-1.0F, -2.0F, -2.25F, 4.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(39, 47).m_171480_().m_171488_(2.25F, -2.0F, -2.0F, 1.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(39, 47).m_171480_().m_171488_(-1.25F, -2.0F, -2.0F, 1.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(49, 43).m_171480_().m_171488_(-1.0F, -2.25F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(52, 50).m_171480_().m_171488_(-1.25F, 2.5F, -2.0F, 1.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(43, 62).m_171480_().m_171488_(-1.0F, 2.5F, 1.25F, 4.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(52, 50).m_171480_().m_171488_(2.25F, 2.5F, -2.0F, 1.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(43, 62).m_171480_().m_171488_(-1.0F, 2.5F, -2.25F, 4.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false),
                PartPose.m_171419_(0.0f, 0.0f, 0.0f));

        // A base 4x12x4 leg spanning y 0..12, a pouch on the outer side, rings of strips at y 5.75
        // and 8.4, a cuff at 8.5..10.5, and two forward foot cubes reaching to z -3.4 at the sole.
        PartDefinition RightLeg = partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(52, 115).m_171488_(-2.625F, 0.5F, -1.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 120).m_171488_(1.125F, 5.75F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 120).m_171488_(-2.375F, 5.75F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 129).m_171488_(-2.0F, 5.75F, 1.375F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 129).m_171488_(-2.0F, 5.75F, -2.375F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 129).m_171488_(-2.0F, 8.4F, 1.625F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(35, 119).m_171488_(-2.5F, 8.425F, -2.5F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(35, 119).m_171488_(1.5F, 8.425F, -2.5F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 129).m_171488_(-2.0F, 8.4F, -2.625F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(6, 141).m_171488_(0.75F, 11.125F, -3.4F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(4, 136).m_171488_(-1.75F, 11.1F, -3.425F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(21, 138).m_171488_(-2.0F, 8.5F, 1.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(29, 139).m_171488_(1.2F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(29, 139).m_171488_(-2.35F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(21, 138).m_171488_(-2.0F, 8.5F, -2.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0f, 0.0f, 0.0f));


        // Shoe7_r1 tilts -0.6981 rad (40°) and toes_r1 tilts -1.1345 rad (65°) about x, angling
        // the front of the foot down toward the sole at y about 11–12.
        RightLeg.m_171599_("Shoe7_r1", CubeListBuilder.m_171558_().m_171514_(22, 133).m_171488_(-1.5F, -0.35F, -0.575F, 3.0F, 1.0F, 1.0F,
            new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 10.6F, -1.925F, -0.6981F, 0.0F, 0.0F));

        RightLeg.m_171599_("toes_r1", CubeListBuilder.m_171558_().m_171514_(23, 130)
            .m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(0.0F, 11.3017F, -2.4688F, -1.1345F, 0.0F, 0.0F));

        // Shoe8_r1 and Shoe9_r1 sit at x ±1.0 with y and z rotations negated, forming a mirrored
        // pair at the toe; the second also uses mirrored UVs.
        RightLeg.m_171599_("Shoe8_r1", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F,
            new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));

        RightLeg.m_171599_("Shoe9_r1", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F,
            new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.0F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));

        // Two 1x2x1 cubes sit side by side in z on the outer hip at x -2.35, tilted 0.1309 rad
        // (7.5°) about z.
        RightLeg.m_171599_("Tool1_r1", CubeListBuilder.m_171558_().m_171514_(56, 107).m_171488_(-0.5F, -1.0F, -0.0875F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(56, 107).m_171488_(-0.5F, -1.0F, -0.9125F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.35F, 1.3F, -0.0125F, 0.0F, 0.0F, 0.1309F));

        // The left leg repeats the right leg's rings, cuff and foot with mirrored UVs on every
        // cube. It has no pouch or Tool1 piece.
        PartDefinition LeftLeg = partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(21, 138).m_171480_().m_171488_(-2.0F, 8.5F, -2.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(29, 139).m_171480_().m_171488_(1.35F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(29, 139).m_171480_().m_171488_(-2.2F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(21, 138).m_171480_().m_171488_(-2.0F, 8.5F, 1.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(4, 136).m_171480_().m_171488_(-1.25F, 11.1F, -3.425F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(6, 141).m_171480_().m_171488_(-1.75F, 11.125F, -3.4F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(36, 129).m_171480_().m_171488_(-2.0F, 8.4F, -2.625F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(35, 119).m_171480_().m_171488_(-2.5F, 8.425F, -2.5F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(35, 119).m_171480_().m_171488_(1.5F, 8.425F, -2.5F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(36, 129).m_171480_().m_171488_(-2.0F, 8.4F, 1.625F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(36, 129).m_171480_().m_171488_(-2.0F, 5.75F, -2.375F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(36, 129).m_171480_().m_171488_(-2.0F, 5.75F, 1.375F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(36, 120).m_171480_().m_171488_(1.375F, 5.75F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
            .m_171514_(36, 120).m_171480_().m_171488_(-2.125F, 5.75F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false),
            PartPose.m_171419_(0.0f, 0.0f, 0.0f));

        // The left foot's rotated pieces copy the right foot's cubes, pivots and rotations
        // one-for-one, adding mirrored UVs. Shoe9_r2 matches Shoe8_r1, and Shoe8_r2 matches
        // Shoe9_r1.
        LeftLeg.m_171599_("Shoe9_r2", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171480_().m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F,
            new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-1.0F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));

        LeftLeg.m_171599_("Shoe8_r2", CubeListBuilder.m_171558_().m_171514_(15, 144).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F,
            new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.0F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));

        LeftLeg.m_171599_("toes_r2", CubeListBuilder.m_171558_().m_171514_(23, 130).m_171480_().m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F,
            new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 11.3017F, -2.4688F, -1.1345F, 0.0F, 0.0F));

        LeftLeg.m_171599_("Shoe7_r2", CubeListBuilder.m_171558_().m_171514_(22, 133).m_171480_().m_171488_(-1.5F, -0.35F, -0.575F, 3.0F, 1.0F, 1.0F,
            new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 10.6F, -1.925F, -0.6981F, 0.0F, 0.0F));

        // The texture is 160x160 because several UVs lie past 128. For example, the 1x1x2 shoe
        // cube at (15,144) uses a box layout 2*(1+2) = 6 wide and 2+1 = 3 tall, covering v
        // 144..147.
        return LayerDefinition.m_171565_(meshdefinition, 160, 160);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The parent's posing runs first, so for ordinary entities its result stands. The
        // armor-stand branch below only overwrites it.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Each pose angle of the stand is stored in degrees and multiplied by π/180; for example,
        // 90° becomes 1.5708 rad.
        if(entity instanceof ArmorStand armorStand) {
            this.f_102808_.f_104203_ = 0.017453292F * armorStand.m_31680_().m_123156_();
            this.f_102808_.f_104204_ = 0.017453292F * armorStand.m_31680_().m_123157_();
            this.f_102808_.f_104205_ = 0.017453292F * armorStand.m_31680_().m_123158_();
            // Position is fixed to (0,1,0) each frame, so an offset left by the parent's animation
            // does not carry over for armor stands.
            this.f_102808_.m_104227_(0.0F, 1.0F, 0.0F);

            this.f_102810_.f_104203_ = 0.017453292F * armorStand.m_31685_().m_123156_();
            this.f_102810_.f_104204_ = 0.017453292F * armorStand.m_31685_().m_123157_();
            this.f_102810_.f_104205_ = 0.017453292F * armorStand.m_31685_().m_123158_();

            // The two parts read from two different stand pose getters, so each side follows its
            // own limb angles.
            this.f_102812_.f_104203_ = 0.017453292F * armorStand.m_31688_().m_123156_();
            this.f_102812_.f_104204_ = 0.017453292F * armorStand.m_31688_().m_123157_();
            this.f_102812_.f_104205_ = 0.017453292F * armorStand.m_31688_().m_123158_();
            this.f_102811_.f_104203_ = 0.017453292F * armorStand.m_31689_().m_123156_();
            this.f_102811_.f_104204_ = 0.017453292F * armorStand.m_31689_().m_123157_();
            this.f_102811_.f_104205_ = 0.017453292F * armorStand.m_31689_().m_123158_();

            this.f_102814_.f_104203_ = 0.017453292F * armorStand.m_31691_().m_123156_();
            this.f_102814_.f_104204_ = 0.017453292F * armorStand.m_31691_().m_123157_();
            this.f_102814_.f_104205_ = 0.017453292F * armorStand.m_31691_().m_123158_();
            // The two parts are placed at x ±1.9, y 11, which puts each pivot on its own side.
            this.f_102814_.m_104227_(1.9F, 11.0F, 0.0F);
            this.f_102813_.f_104203_ = 0.017453292F * armorStand.m_31694_().m_123156_();
            this.f_102813_.f_104204_ = 0.017453292F * armorStand.m_31694_().m_123157_();
            this.f_102813_.f_104205_ = 0.017453292F * armorStand.m_31694_().m_123158_();
            this.f_102813_.m_104227_(-1.9F, 11.0F, 0.0F);

            // This runs after the rotations and position above are set, so f_102809_ receives the
            // final armor-stand pose of f_102808_ rather than the parent's.
            this.f_102809_.m_104315_(this.f_102808_);
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only these six fields are drawn, all with the same light, overlay and colour; any other
        // parts of the parent are not drawn by this override.
        Head.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        Body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        RightArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        LeftArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        RightLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        LeftLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Copies six state fields and then the pose of seven parts from the given model. This model
     * then matches one that has already been animated for the same entity.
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
    public void renderArm(EntityModelSet modelSet, HumanoidArm arm, PoseStack poseStack, VertexConsumer buffer, int light, HumanoidModel<T> humanoidModel, float red, float green, float blue) {
        // copy model
        this.copyPropertiesFrom(humanoidModel);
        if(arm == HumanoidArm.RIGHT) {
            // RIGHT selects f_102811_ and any other value selects f_102812_. Both use a constant
            // overlay and a fixed alpha of 1, so the arm is drawn fully opaque whatever colour is
            // passed.
            this.f_102811_.m_104306_(poseStack, buffer, light, OverlayTexture.f_118083_,red,green,blue,1f);

        } else {//left
            this.f_102812_.m_104306_(poseStack, buffer, light, OverlayTexture.f_118083_,red,green,blue,1f);
        }

    }
}
