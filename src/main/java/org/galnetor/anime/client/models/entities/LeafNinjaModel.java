/*
 * Builds and draws a humanoid model for living entities. A static layer builder lays out head,
 * body, arm and leg parts from many small cubes on a 160 by 160 texture. The constructors turn a
 * baked part tree into a model and give each non-empty part the same CubeDeformation size.
 * Animation is left to the parent class, and the render override draws six top-level parts, each
 * carrying its attached children. For a single arm, renderArm first copies pose and state fields
 * from the supplied entity model and only then draws the chosen arm, so the arm follows that
 * model's current pose.
 */
package org.galnetor.anime.client.models.entities;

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

/**
 * Generic over the entity type so the inherited animation and the fields copied in
 * copyPropertiesFrom line up with the HumanoidModel<T> passed to renderArm.
 */
public class LeafNinjaModel<T extends LivingEntity> extends LegendsHumanoidModel<T> {

    /**
     * Key of the part tree this model is baked from: namespace "anime", path "leaf_ninja_guard",
     * layer "main". The first constructor looks parts up by this key, so it has to be the key the
     * createBodyLayer result is registered under.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("anime", "leaf_ninja_guard"), "main");

    /**
     * Bakes the part tree itself rather than taking one, which means it reads from the running
     * client instance at construction time.
     */
    public LeafNinjaModel(Entity entity, float size) {
        // Gets the client singleton and its entity model set, bakes the tree stored under
        // LAYER_LOCATION, then passes it and size on to the ModelPart constructor.
        this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), size);
    }

    /**
     * Takes an already baked root; size is applied to the cubes by the loop below, not by the
     * parent constructor.
     */
    public LeafNinjaModel(ModelPart root, float size) {
        // The parent receives the root plus a method reference that it uses as its render-type
        // factory.
        super(root, RenderType::m_110446_);
        // Walks the root and every descendant, including nested children such as Mask and the Flak
        // pieces, skips parts for which m_171326_ is true, and gives each remaining part the same
        // CubeDeformation. The cast requires each such part to implement ILegendsModelPart,
        // otherwise construction throws a ClassCastException. With size 0.0F every part gets
        // CubeDeformation(0.0F).
        root.m_171331_()
            .filter(part -> !part.m_171326_())
            .forEach(part -> ((ILegendsModelPart) part).setSize(new CubeDeformation(size)));
    }

    /**
     * Returns the mesh stored under LAYER_LOCATION. Each box is placed relative to its parent's
     * pose, so moving a parent pose moves all of its children. Children whose names end in _r plus
     * a number are placed with the six-value pose that adds a rotation, while the other parts use
     * a three-value offset only.
     */
    public static LayerDefinition createBodyLayer() {
        // Starts from the stock humanoid mesh so the standard part names already exist; the calls
        // below reuse those names ("head", "body", "right_arm" and so on) to put the cubes defined
        // here in their place.
        MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition partdefinition = meshdefinition.m_171576_();
        // Two 8x8x8 cubes share the corner (-4, -8, -4). The second is grown by 0.5 on each side,
        // so it spans -4.5 to 4.5 and wraps the first as an outer shell, with its own texture area
        // at (33, 0).
        PartDefinition Head = partdefinition.m_171599_("head",
            CubeListBuilder.m_171558_()
                .m_171514_(0, 0)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
                .m_171514_(33, 0)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)),
            PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // Flak_r1 sits at the back of the head (z offset 4.25) with a small tilt of -0.0436 about
        // x, about 2.5 degrees. The flag switched on by m_171480_ is switched off again by
        // m_171555_(false) right after the box, so it covers only the box between them.
        Head.m_171599_("Flak_r1",
            CubeListBuilder.m_171558_()
                .m_171514_(42, 46)
                .m_171480_()
                .m_171488_(-4.5F, 1.425F, -3.15F, 9.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(48, 53)
                .m_171480_()
                .m_171488_(-4.5F, -1.825F, -0.65F, 9.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(0.0F, -1.5F, 4.25F, -0.0436F, 0.0F, 0.0F));
        // Flak_r2 and Flak_r3 mirror each other across x = 0: pose x 3.25 plus box x 0.75 puts
        // this plate at 4.0 to 5.0, and the next one lands at -3.25 - 1.75 = -5.0 to -4.0, with
        // opposite z tilts of 0.0436.
        Head.m_171599_("Flak_r2",
            CubeListBuilder.m_171558_()
                .m_171514_(31, 46)
                .m_171480_()
                .m_171488_(0.75F, -2.0F, -0.5F, 1.0F, 4.0F, 6.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(3.25F, -1.25F, -1.0F, 0.0F, 0.0F, -0.0436F));
        Head.m_171599_("Flak_r3",
            CubeListBuilder.m_171558_()
                .m_171514_(31, 46)
                .m_171488_(-1.75F, -2.0F, -0.5F, 1.0F, 4.0F, 6.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-3.25F, -1.25F, -1.0F, 0.0F, 0.0F, 0.0436F));
        // Mask has its own offset (-0.5, -1.5, 0.5), which shifts all its boxes. The wide strip
        // from x -3.5 to 4.5 ends up at -4.0 to 4.0, centred on the head. The side pieces at 3.7
        // and -3.7 end up at 3.2 to 4.2 and -4.2 to -3.2.
        PartDefinition Mask = Head.m_171599_("Mask",
            CubeListBuilder.m_171558_()
                .m_171514_(14, 96)
                .m_171488_(-0.5F, -1.475F, -4.65F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(4, 100)
                .m_171488_(-3.5F, -0.5F, -4.675F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(27, 96)
                .m_171488_(-3.5F, 0.6F, -4.55F, 8.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(4, 106)
                .m_171488_(3.7F, -0.5F, -4.55F, 1.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(4, 106)
                .m_171488_(-3.7F, -0.5F, -4.55F, 1.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
            PartPose.m_171419_(-0.5F, -1.5F, 0.5F));
        // Mask_r1 and Mask_r2 are a tilted pair. In Mask's frame they sit at x 3.0 and -2.0, which
        // after Mask's -0.5 shift is +2.5 and -2.5 relative to the head. They turn by +0.3491 and
        // -0.3491 about z, about 20 degrees each way.
        Mask.m_171599_("Mask_r1",
            CubeListBuilder.m_171558_()
                .m_171514_(3, 96)
                .m_171480_()
                .m_171488_(-1.575F, 0.05F, -0.475F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(3.0F, -0.975F, -4.15F, 0.0F, 0.0F, 0.3491F));
        Mask.m_171599_("Mask_r2",
            CubeListBuilder.m_171558_()
                .m_171514_(3, 96)
                .m_171488_(-1.425F, 0.05F, -0.475F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-2.0F, -0.975F, -4.15F, 0.0F, 0.0F, -0.3491F));
        // HeadbandUp is offset 24 down, and its boxes sit 29 to 31 up, so the two mostly cancel.
        // The top strips start at -31 + 24 = -7 and are 2 tall, spanning -7 to -5 inside the
        // head's -8 to 0 range. Changing this 24 moves every headband piece, including the three
        // children below.
        PartDefinition HeadbandUp = Head.m_171599_("HeadbandUp",
            CubeListBuilder.m_171558_()
                .m_171514_(113, 99)
                .m_171488_(-4.0F, -31.0F, -4.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(120, 91)
                .m_171488_(-4.0F, -31.0F, 3.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(113, 106)
                .m_171488_(-4.0F, -29.5F, -4.2F, 8.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(113, 82)
                .m_171488_(-4.2F, -29.5F, -4.025F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(113, 82)
                .m_171480_()
                .m_171488_(3.2F, -29.5F, -4.025F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(129, 75)
                .m_171488_(3.25F, -31.0F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
                .m_171514_(129, 75)
                .m_171488_(-4.25F, -31.0F, -4.0F, 1.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
                .m_171514_(134, 97)
                .m_171488_(-1.0F, -30.5F, 3.75F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(113, 76)
                .m_171488_(-2.5F, -30.75F, -4.45F, 5.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        // Headband11_r1 and Headband10_r1 share a pivot at the back of the band (z 4.25). Their
        // boxes have zero depth, so each is a flat sheet, and their z rotations of -0.5236 and
        // +0.5236 (30 degrees) splay them apart.
        HeadbandUp.m_171599_("Headband11_r1",
            CubeListBuilder.m_171558_()
                .m_171514_(114, 92)
                .m_171480_()
                .m_171488_(-0.25F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, -0.5236F));
        HeadbandUp.m_171599_("Headband10_r1",
            CubeListBuilder.m_171558_()
                .m_171514_(114, 92)
                .m_171488_(-0.75F, 0.25F, 0.25F, 1.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(0.0F, -29.5F, 4.25F, 0.1309F, 0.0F, 0.5236F));
        // Two boxes share one pivot and a 0.1745 tilt about x. The pose x of -3.7 puts the first
        // at -4.175 to -3.175 and the second, at box x 6.875, at 3.175 to 4.175, a symmetric pair.
        HeadbandUp.m_171599_("Headband6_r1",
            CubeListBuilder.m_171558_()
                .m_171514_(120, 83)
                .m_171488_(-0.475F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(120, 83)
                .m_171480_()
                .m_171488_(6.875F, 0.05F, -1.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(-3.7F, -29.75F, -1.025F, 0.1745F, 0.0F, 0.0F));
        // The first box is the 8x12x4 torso at (-4, 0, -2). The rest are thin layers set just
        // outside it; for example, the front panel starts at z -2.25, so its face sits 0.25 in
        // front of the torso face at -2.0 rather than on it.
        PartDefinition Body = partdefinition.m_171599_("body",
            CubeListBuilder.m_171558_()
                .m_171514_(16, 16)
                .m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(1, 34)
                .m_171488_(-4.0F, 0.75F, -2.25F, 8.0F, 9.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(44, 77)
                .m_171488_(-3.75F, 2.75F, -2.75F, 3.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(44, 77)
                .m_171480_()
                .m_171488_(0.75F, 2.75F, -2.75F, 3.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(0, 47)
                .m_171488_(-4.5F, 9.5F, -2.75F, 9.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 54)
                .m_171488_(-4.49F, 9.49F, -0.25F, 9.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(21, 34)
                .m_171488_(-4.25F, 0.75F, -2.0F, 1.0F, 9.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(21, 34)
                .m_171480_()
                .m_171488_(3.25F, 0.75F, -2.0F, 1.0F, 9.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(58, 33)
                .m_171488_(-4.0F, -0.25F, 1.25F, 8.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // Flak_r4 and Flak_r5 are a mirrored shoulder pair. Their pivots are at x 3.25 and -3.25,
        // their z tilts are +0.1309 and -0.1309 (7.5 degrees), and their box x ranges of -0.75 to
        // 3.25 and -3.25 to 0.75 are reflections of each other.
        Body.m_171599_("Flak_r4",
            CubeListBuilder.m_171558_()
                .m_171514_(33, 35)
                .m_171480_()
                .m_171488_(-0.75F, -1.25F, -0.5F, 4.0F, 3.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(3.25F, 0.5F, -2.0F, 0.0F, 0.0F, 0.1309F));
        Body.m_171599_("Flak_r5",
            CubeListBuilder.m_171558_()
                .m_171514_(33, 35)
                .m_171488_(-3.25F, -1.25F, -0.5F, 4.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-3.25F, 0.5F, -2.0F, 0.0F, 0.0F, -0.1309F));
        // The arm's base box runs from x -3 to 1 at a zero pose. The side bands at -3.3 and 0.3,
        // each 1 wide, put their outer faces 0.3 beyond the arm faces at -3 and 1.
        partdefinition.m_171599_("right_arm",
            CubeListBuilder.m_171558_()
                .m_171514_(40, 16)
                .m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(33, 60)
                .m_171488_(-3.0F, 3.5F, -2.3F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(33, 60)
                .m_171488_(-3.0F, 3.5F, 1.3F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(39, 66)
                .m_171488_(-3.3F, 3.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(39, 66)
                .m_171488_(0.3F, 3.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(58, 68)
                .m_171480_()
                .m_171488_(0.15F, 6.75F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(58, 68)
                .m_171488_(-3.25F, 6.75F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(32, 80)
                .m_171488_(-3.15F, 8.75F, -1.5F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(32, 76)
                .m_171488_(-3.14F, 8.25F, -1.51F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(52, 62)
                .m_171488_(-3.0F, 6.75F, 1.25F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(52, 62)
                .m_171488_(-3.0F, 6.75F, -2.25F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // The left arm mirrors the right. Its base box runs from x -1 to 3 instead of -3 to 1, so
        // each matching piece sits 2 higher in x; for example, the side bands are at -1.3 and 2.3
        // against the right arm's -3.3 and 0.3. Almost every box here is bracketed by the
        // m_171480_ and m_171555_(false) pair.
        partdefinition.m_171599_("left_arm",
            CubeListBuilder.m_171558_()
                .m_171514_(40, 16)
                .m_171480_()
                .m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(32, 76)
                .m_171480_()
                .m_171488_(2.14F, 8.25F, -1.51F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(39, 66)
                .m_171480_()
                .m_171488_(-1.3F, 3.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(39, 66)
                .m_171480_()
                .m_171488_(2.3F, 3.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(33, 60)
                .m_171480_()
                .m_171488_(-1.0F, 3.5F, 1.3F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(33, 60)
                .m_171480_()
                .m_171488_(-1.0F, 3.5F, -2.3F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(52, 62)
                .m_171480_()
                .m_171488_(-1.0F, 6.75F, 1.25F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(58, 68)
                .m_171480_()
                .m_171488_(2.25F, 6.75F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(58, 68)
                .m_171488_(-1.15F, 6.75F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(52, 62)
                .m_171480_()
                .m_171488_(-1.0F, 6.75F, -2.25F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(32, 80)
                .m_171480_()
                .m_171488_(2.15F, 8.75F, -1.5F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // A standard 4x12x4 leg at (-2, 0, -2), with bands, cuffs and shoe pieces layered around
        // it, some pushed slightly past the leg faces, such as the band at z -2.625.
        PartDefinition RightLeg = partdefinition.m_171599_("right_leg",
            CubeListBuilder.m_171558_()
                .m_171514_(0, 16)
                .m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(83, 47)
                .m_171488_(-0.525F, 5.5012F, -2.5246F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 129)
                .m_171488_(-2.0F, 8.4F, 1.625F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(35, 119)
                .m_171488_(-2.5F, 8.425F, -2.5F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(35, 119)
                .m_171488_(1.5F, 8.425F, -2.5F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 129)
                .m_171488_(-2.0F, 8.4F, -2.625F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(6, 141)
                .m_171488_(0.75F, 11.125F, -3.4F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(4, 136)
                .m_171488_(-1.75F, 11.1F, -3.425F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(21, 138)
                .m_171488_(-2.0F, 8.5F, 1.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(29, 139)
                .m_171488_(1.2F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(29, 139)
                .m_171488_(-2.35F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(21, 138)
                .m_171488_(-2.0F, 8.5F, -2.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(66, 56)
                .m_171480_()
                .m_171488_(1.15F, 0.0194F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // Pants_r1 and Pants_r2 are front and back panels. Their pivots sit at z -1.8156 and
        // +1.8156, and they lean by -0.0436 and +0.0436 about x, in opposite directions.
        RightLeg.m_171599_("Pants_r1",
            CubeListBuilder.m_171558_()
                .m_171514_(72, 47)
                .m_171488_(-2.0F, -3.5F, -0.375F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(0.0F, 3.534F, -1.8156F, -0.0436F, 0.0F, 0.0F));
        RightLeg.m_171599_("Pants_r2",
            CubeListBuilder.m_171558_()
                .m_171514_(72, 47)
                .m_171488_(-2.0F, -3.5F, -0.625F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(0.0F, 3.534F, 1.8156F, 0.0436F, 0.0F, 0.0F));
        // Pants_r3 is a side panel at x -1.8433 tilted 0.0436 about z; its counterpart on the left
        // leg is Pants_r7 at x +1.8433 with the opposite tilt.
        RightLeg.m_171599_("Pants_r3",
            CubeListBuilder.m_171558_()
                .m_171514_(66, 56)
                .m_171488_(-0.325F, -3.5F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-1.8433F, 3.5194F, 0.0F, 0.0F, 0.0F, 0.0436F));
        // toes_r1 is turned -1.1345 about x, roughly 65 degrees, at the front of the foot (y
        // 11.3017, z -2.4688); toes_r2 on the left leg uses the same pose.
        RightLeg.m_171599_("toes_r1",
            CubeListBuilder.m_171558_()
                .m_171514_(23, 130)
                .m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(0.0F, 11.3017F, -2.4688F, -1.1345F, 0.0F, 0.0F));
        // Shoe8_r1 and Shoe9_r1 sit at x -1 and +1. They share the x rotation 0.4456, and their y
        // and z rotations are negated between them, giving a symmetric pair at the toe.
        RightLeg.m_171599_("Shoe8_r1",
            CubeListBuilder.m_171558_()
                .m_171514_(15, 144)
                .m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-1.0F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));
        RightLeg.m_171599_("Shoe9_r1",
            CubeListBuilder.m_171558_()
                .m_171514_(15, 144)
                .m_171480_()
                .m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(1.0F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));
        // Pants_r4 and Pants_r5 sit side by side. Pose x 4.0 plus box x -3.55 gives 0.45 to 2.45,
        // and pose x 0.0 plus box x -2.5 gives -2.5 to -0.5, with z tilts of -0.0436 and +0.0436.
        RightLeg.m_171599_("Pants_r4",
            CubeListBuilder.m_171558_()
                .m_171514_(79, 39)
                .m_171480_()
                .m_171488_(-3.55F, -0.675F, -0.5F, 2.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(4.0F, 6.0262F, -2.0496F, 0.0F, 0.0F, -0.0436F));
        RightLeg.m_171599_("Pants_r5",
            CubeListBuilder.m_171558_()
                .m_171514_(79, 39)
                .m_171488_(-2.5F, -0.5F, -0.5F, 2.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(0.0F, 6.0262F, -2.0496F, 0.0F, 0.0F, 0.0436F));
        // The left leg repeats the right leg's pieces in a different order, mostly bracketed by
        // the m_171480_ and m_171555_(false) pair. The order of boxes within one builder changes
        // only the order of cubes in the part, not where they sit.
        PartDefinition LeftLeg = partdefinition.m_171599_("left_leg",
            CubeListBuilder.m_171558_()
                .m_171514_(0, 16)
                .m_171480_()
                .m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(83, 47)
                .m_171480_()
                .m_171488_(-0.475F, 5.5012F, -2.5246F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(29, 139)
                .m_171480_()
                .m_171488_(1.35F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(29, 139)
                .m_171480_()
                .m_171488_(-2.2F, 8.5F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(21, 138)
                .m_171480_()
                .m_171488_(-2.0F, 8.5F, 1.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(4, 136)
                .m_171480_()
                .m_171488_(-1.25F, 11.1F, -3.425F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(6, 141)
                .m_171480_()
                .m_171488_(-1.75F, 11.125F, -3.4F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(36, 129)
                .m_171480_()
                .m_171488_(-2.0F, 8.4F, -2.625F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(35, 119)
                .m_171480_()
                .m_171488_(-2.5F, 8.425F, -2.5F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(35, 119)
                .m_171480_()
                .m_171488_(1.5F, 8.425F, -2.5F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(36, 129)
                .m_171480_()
                .m_171488_(-2.0F, 8.4F, 1.625F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(66, 56)
                .m_171488_(-2.15F, 0.0194F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(21, 138)
                .m_171480_()
                .m_171488_(-2.0F, 8.5F, -2.425F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // Pants_r6 and Pants_r8 use the same poses and boxes as the right leg's Pants_r1 and
        // Pants_r2, only with the mirror flag set.
        LeftLeg.m_171599_("Pants_r6",
            CubeListBuilder.m_171558_()
                .m_171514_(72, 47)
                .m_171480_()
                .m_171488_(-2.0F, -3.5F, -0.375F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(0.0F, 3.534F, -1.8156F, -0.0436F, 0.0F, 0.0F));
        // Pants_r7 reflects Pants_r3: pivot x +1.8433 instead of -1.8433, box x -0.675 instead of
        // -0.325, and the z tilt negated.
        LeftLeg.m_171599_("Pants_r7",
            CubeListBuilder.m_171558_()
                .m_171514_(66, 56)
                .m_171480_()
                .m_171488_(-0.675F, -3.5F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(1.8433F, 3.5194F, 0.0F, 0.0F, 0.0F, -0.0436F));
        LeftLeg.m_171599_("Pants_r8",
            CubeListBuilder.m_171558_()
                .m_171514_(72, 47)
                .m_171480_()
                .m_171488_(-2.0F, -3.5F, -0.625F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(0.0F, 3.534F, 1.8156F, 0.0436F, 0.0F, 0.0F));
        // Shoe9_r2 and Shoe8_r2 reuse the poses of Shoe8_r1 and Shoe9_r1, pivot for pivot, so both
        // feet carry the same shoe shape.
        LeftLeg.m_171599_("Shoe9_r2",
            CubeListBuilder.m_171558_()
                .m_171514_(15, 144)
                .m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-1.0F, 11.6F, -2.425F, 0.4456F, -0.1974F, -0.0934F));
        LeftLeg.m_171599_("Shoe8_r2",
            CubeListBuilder.m_171558_()
                .m_171514_(15, 144)
                .m_171480_()
                .m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(1.0F, 11.6F, -2.425F, 0.4456F, 0.1974F, 0.0934F));
        LeftLeg.m_171599_("toes_r2",
            CubeListBuilder.m_171558_()
                .m_171514_(23, 130)
                .m_171480_()
                .m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(0.0F, 11.3017F, -2.4688F, -1.1345F, 0.0F, 0.0F));
        // Pants_r9 and Pants_r10 mirror Pants_r4 and Pants_r5 across x = 0. Pose x 0 plus box x
        // 0.5 gives 0.5 to 2.5, and pose x -4.0 plus box x 1.55 gives -2.45 to -0.45, close to the
        // negatives of the right leg's -2.5 to -0.5 and 0.45 to 2.45.
        LeftLeg.m_171599_("Pants_r9",
            CubeListBuilder.m_171558_()
                .m_171514_(79, 39)
                .m_171480_()
                .m_171488_(0.5F, -0.5F, -0.5F, 2.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171555_(false),
            PartPose.m_171423_(0.0F, 6.0262F, -2.0496F, 0.0F, 0.0F, -0.0436F));
        LeftLeg.m_171599_("Pants_r10",
            CubeListBuilder.m_171558_()
                .m_171514_(79, 39)
                .m_171488_(1.55F, -0.675F, -0.5F, 2.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-4.0F, 6.0262F, -2.0496F, 0.0F, 0.0F, 0.0436F));
        // Pairs the mesh with a 160 by 160 texture size. The texture offsets reach v 144 in the
        // shoe pieces and the boxes extend below that, so the declared size has to cover them.
        return LayerDefinition.m_171565_(meshdefinition, 160, 160);
    }

    /**
     * Leaves animation as it is: every argument goes straight to the LegendsHumanoidModel version.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }

    /**
     * Draws six part fields with the caller's light, overlay and colour, and each part draws its
     * attached children with it. renderArm picks from these same fields: f_102811_ for the right
     * arm and f_102812_ for the left. f_102809_ is updated by copyPropertiesFrom but is not drawn
     * here.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.f_102808_.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.f_102810_.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.f_102811_.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.f_102812_.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.f_102813_.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.f_102814_.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Makes this model match another humanoid model before one of its parts is drawn alone. Six
     * state fields are assigned directly, and seven top-level parts take the parent's pose via
     * m_104315_. Child parts are not copied, so they keep their positions relative to these parts.
     */
    private void copyPropertiesFrom(HumanoidModel<T> parent) {
        // Plain field copies, so the values are whatever the parent holds at the moment of the
        // call.
        this.f_102608_ = parent.f_102608_;
        this.f_102609_ = parent.f_102609_;
        this.f_102610_ = parent.f_102610_;
        this.f_102815_ = parent.f_102815_;
        this.f_102816_ = parent.f_102816_;
        this.f_102817_ = parent.f_102817_;
        // Each part takes its pose from the parent's part in the same field, so whatever pose the
        // parent's parts hold right now is the pose the drawn arm shows.
        this.f_102808_.m_104315_(parent.f_102808_);
        this.f_102809_.m_104315_(parent.f_102809_);
        this.f_102810_.m_104315_(parent.f_102810_);
        this.f_102811_.m_104315_(parent.f_102811_);
        this.f_102812_.m_104315_(parent.f_102812_);
        this.f_102813_.m_104315_(parent.f_102813_);
        this.f_102814_.m_104315_(parent.f_102814_);
    }

    /**
     * Draws one arm in the pose of the supplied entity model. The copy has to come first; drawing
     * before it would show whatever pose this model last held.
     */
    @Override
    public void renderArm(EntityModelSet modelSet, HumanoidArm arm, PoseStack poseStack, VertexConsumer buffer, int packedLight, HumanoidModel<T> entityModel, float red, float green, float blue) {
        this.copyPropertiesFrom(entityModel);
        // RIGHT selects f_102811_; any other value, in practice LEFT, selects f_102812_.
        var armPart = arm == HumanoidArm.RIGHT ? f_102811_ : f_102812_;
        // The overlay is fixed to OverlayTexture.f_118083_ and alpha to 1.0F, so the caller sets
        // only the light and the red, green and blue values for the arm.
        armPart.m_104306_(poseStack, buffer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0F);
    }
}
