/*
 * Builds a suit model that sits on a humanoid model. createBodyLayer defines a part tree in which
 * each of six named humanoid parts gets one child of extra cubes, and the right arm also carries
 * two large WALL cubes. The constructors take a root built from that tree and keep those six
 * parts. m_6973_ runs the inherited posing and, for armor stands only, overwrites part angles from
 * the stand's stored pose, while m_7695_ draws the six kept parts in a fixed order. renderArm
 * copies pose state from another humanoid model before drawing one arm, and the cape methods
 * return a fixed texture, scale pair and back offset.
 */
package org.galnetor.anime.client.models.suits.saitama;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.client.renders.ILegendsModelPart;
import com.tihyo.legends.utils.Vector2f;
import com.tihyo.legends.utils.interfaces.ICape;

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
 * Every cube is declared once in createBodyLayer, and the six ModelPart fields only hold lookups
 * into the resulting root. The lowercase part names used there and in the constructor must match
 * each other.
 */
public class SaitamaTableModel<T extends LivingEntity> extends LegendsHumanoidModel<T> implements ICape {

    /**
     * Static key with namespace "anime", path "saitama_table" and layer name "main". The Entity
     * constructor uses it to fetch its root, so every instance made that way resolves the same
     * part tree.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anime", "saitama_table"), "main");

    /**
     * Cape location returned by getCapeTexture; as an instance field, each model holds its own
     * ResourceLocation with the same namespace and path.
     */
    private final ResourceLocation CAPE = new ResourceLocation("anime","textures/suits/saitama/cape.png");

    /**
     * Root children named "head", "body", "right_arm", "left_arm", "right_leg" and "left_leg",
     * each set once in the constructor after the resize pass and drawn by m_7695_.
     */
    private final ModelPart Head;
    private final ModelPart Body;
    private final ModelPart RightArm;
    private final ModelPart LeftArm;
    private final ModelPart RightLeg;
    private final ModelPart LeftLeg;

    /**
     * Fetches the root for LAYER_LOCATION through the Minecraft client instance and hands it, with
     * the size, to the ModelPart constructor.
     */
    public SaitamaTableModel(Entity entity, float size) {
        this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), size);
    }

    /**
     * Passes RenderType::m_110473_ as the render-type function to the parent, resizes the root's
     * parts, then caches the six named children.
     */
    public SaitamaTableModel(ModelPart root, float size) {
        super(root, RenderType::m_110473_);

        // Walks the parts from m_171331_, skips those for which m_171326_ is true and gives each
        // remaining part its own new CubeDeformation of the given size. The cast through Object
        // lets the compiler accept the interface cast, and a part that does not implement
        // ILegendsModelPart throws ClassCastException here. A size of 0.0F still runs the pass.
        root.m_171331_().filter((modelPart) -> !modelPart.m_171326_()).forEach((part) -> {
            ((ILegendsModelPart) (Object) part).setSize(new CubeDeformation(size));
        });

        // Lookups use the lowercase names that createBodyLayer passes to m_171597_, not the
        // capitalised child names such as "Head" added beneath them.
        this.Head = root.m_171324_("head");
        this.Body = root.m_171324_("body");
        this.RightArm = root.m_171324_("right_arm");
        this.LeftArm = root.m_171324_("left_arm");
        this.RightLeg = root.m_171324_("right_leg");
        this.LeftLeg = root.m_171324_("left_leg");
    }

    /**
     * Starts from the mesh given by HumanoidModel.m_170681_, then adds to each of the six
     * lowercase parts one child with all-zero pose values that holds the suit cubes. Rotated
     * details hang as further children of Head, body and right_arm, each with a six-number
     * PartPose. Left and right counterparts mirror each other: pivot x and the last two angles
     * flip sign, and mirrored cube chains are wrapped in m_171480_ and m_171555_(false).
     */
    public static LayerDefinition createBodyLayer() {
        // The base mesh uses CubeDeformation.f_171458_ and a 0.0F second argument. The lowercase
        // parts fetched below come from this mesh, because this method never adds them itself.
        MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // The second cube repeats the first cube's numbers (-4, -8, -4 and 8, 8, 8) but uses a 0.5
        // deformation instead of 0.0 and the m_171514_ pair (32, 0) instead of (0, 0), so two
        // boxes share one spot.
        PartDefinition Head = partdefinition.m_171597_("head").m_171599_("Head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0f))
                .m_171514_(32, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5f)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // The brows come in left-right pairs. This child has pivot x 2.0 and its twin has -2.0,
        // and the last two angles 0.0097 and -0.094 become -0.0097 and 0.094. The cube x values
        // -1.45 and -1.55 with the 3.0 extent span -1.45 to 1.55 and -1.55 to 1.45, which mirror
        // each other through zero.
        Head.m_171599_("SeriousSeriousBrow2_r1", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171480_().m_171488_(-1.45F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.0F, -4.5F, -4.25F, 0.3969F, 0.0097F, -0.094F));

        Head.m_171599_("SeriousSeriousBrow1_r1", CubeListBuilder.m_171558_().m_171514_(15, 74).m_171488_(-1.55F, 0.075F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -4.5F, -4.25F, 0.3969F, -0.0097F, 0.094F));

        // This pair keeps the pivots of the pair above but uses m_171514_ pair (15, 72) instead of
        // (15, 74) and a larger last angle, 0.349 instead of 0.094.
        Head.m_171599_("SeriousBrow2_r1", CubeListBuilder.m_171558_().m_171514_(15, 72).m_171480_().m_171488_(-1.45F, -0.2F, 0.25F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(2.0F, -4.5F, -4.25F, 0.4151F, -0.0322F, -0.349F));

        Head.m_171599_("SeriousBrow1_r1", CubeListBuilder.m_171558_().m_171514_(15, 72).m_171488_(-1.55F, -0.2F, 0.25F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -4.5F, -4.25F, 0.4151F, 0.0322F, 0.349F));

        // The chest cubes pair up across x = 0. The first two start at -4.025 and 0.025 with a 4.0
        // extent, so they span -4.025 to -0.025 and 0.025 to 4.025 and leave a 0.05 gap at the
        // centre. The cubes after the blank line reach past the 8-wide torso out to x -7.0788 and
        // 7.0788 (-7.0788 + 2 = -5.0788). One 10-wide cube covers x -5 to 5 at z 1.625 to 4.625.
        PartDefinition body = partdefinition.m_171597_("body").m_171599_("Body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 52).m_171488_(-4.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 52).m_171480_().m_171488_(0.025F, 0.35F, -2.6F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(0, 65).m_171488_(-4.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 65).m_171480_().m_171488_(2.025F, 4.35F, -2.6F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(14, 52).m_171488_(-4.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(14, 52).m_171480_().m_171488_(3.35F, 0.85F, -2.575F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(31, 58).m_171488_(-2.1F, 8.5F, -2.4F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(31, 58).m_171480_().m_171488_(1.1F, 8.5F, -2.4F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(37, 58).m_171488_(-1.5F, 8.5F, -2.7F, 3.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(31, 71).m_171488_(-4.0F, 9.0F, -2.45F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(31, 71).m_171488_(-4.0F, 9.0F, 1.25F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 78).m_171488_(-4.25F, 9.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 78).m_171480_().m_171488_(3.25F, 9.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(16, 68).m_171488_(-0.5F, 0.325F, -2.725F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))

                .m_171514_(2, 114).m_171480_().m_171488_(-7.0788F, -1.1712F, -2.375F, 2.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(43, 112).m_171480_().m_171488_(-6.3038F, -0.3962F, -2.7F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(2, 114).m_171488_(5.0788F, -1.1712F, -2.375F, 2.0F, 2.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(43, 112).m_171488_(5.3038F, -0.3962F, -2.7F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(28, 99).m_171488_(-5.0F, -1.3712F, 1.625F, 10.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // The Ab pieces come in pairs that share pivot y 6.0 and z -1.8, with pivot x 1.3 and
        // -1.3, except Ab4 and Ab3 at 0.613 and -0.613. Within each pair the last two angles flip
        // sign, for example 0.0873, 0.1745 against -0.0873, -0.1745.
        body.m_171599_("Ab8_r1", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171480_().m_171488_(1.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.1745F));

        body.m_171599_("Ab7_r1", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171488_(-2.775F, -1.75F, -0.15F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.1745F));

        body.m_171599_("Ab6_r1", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171480_().m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, -0.48F));

        body.m_171599_("Ab5_r1", CubeListBuilder.m_171558_().m_171514_(44, 43).m_171488_(-1.5F, 0.675F, -0.4F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, 0.48F));

        body.m_171599_("Ab4_r1", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171480_().m_171488_(-0.875F, -0.725F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.613F, 6.7357F, -1.7844F, 0.0F, 0.2182F, 0.0F));

        body.m_171599_("Ab3_r1", CubeListBuilder.m_171558_().m_171514_(63, 47).m_171488_(-1.125F, -0.725F, -0.35F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.613F, 6.7357F, -1.7844F, 0.0F, -0.2182F, 0.0F));

        body.m_171599_("Ab2_r1", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171480_().m_171488_(-1.75F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3F, 6.0F, -1.8F, 0.0F, 0.0873F, 0.2182F));
        
        body.m_171599_("Ab1_r1", CubeListBuilder.m_171558_().m_171514_(44, 38).m_171488_(-2.25F, -1.325F, -0.55F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3F, 6.0F, -1.8F, 0.0F, -0.0873F, -0.2182F));

        // Body15 and Body7 mirror each other at pivot x 7.7423 and -7.7423 with last angle 0.3491
        // and -0.3491. Body10, Body9 and CapeBack4 share pivot (4.5788, 0.3288, -2.325), and
        // CapeBack3, Body5 and Body4 use its negated-x twin.
        body.m_171599_("Body15_r1", CubeListBuilder.m_171558_().m_171514_(19, 115).m_171488_(-0.975F, -0.625F, -2.5F, 2.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(7.7423F, -0.2599F, 0.15F, 0.0F, 0.0F, 0.3491F));

        body.m_171599_("Body10_r1", CubeListBuilder.m_171558_().m_171514_(16, 86).m_171488_(0.325F, 0.425F, -0.525F, 4.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.5788F, 0.3288F, -2.325F, 0.0F, 0.0F, -0.2182F));

        body.m_171599_("Body9_r1", CubeListBuilder.m_171558_().m_171514_(0, 100).m_171488_(-0.25F, -1.75F, -0.55F, 1.0F, 3.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.5788F, 0.3288F, -2.325F, 0.0F, 0.0F, 0.0873F));

        body.m_171599_("Body7_r1", CubeListBuilder.m_171558_().m_171514_(19, 115).m_171480_().m_171488_(-1.025F, -0.625F, -2.5F, 2.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-7.7423F, -0.2599F, 0.15F, 0.0F, 0.0F, -0.3491F));

        // Both CapeBack children use m_171514_ pair (0, 123) for both of their cubes. Pivot z
        // -2.325 plus cube z 4.7 and 4.95 gives 2.375 and 2.625, past the 2.0 where the torso cube
        // ends.
        body.m_171599_("CapeBack4_r1", CubeListBuilder.m_171558_().m_171514_(0, 123).m_171488_(0.65F, -1.375F, 4.7F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 123).m_171488_(0.675F, -0.875F, 4.95F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.5788F, 0.3288F, -2.325F, 0.0F, 0.0F, 0.1309F));

        body.m_171599_("CapeBack3_r1", CubeListBuilder.m_171558_().m_171514_(0, 123).m_171480_().m_171488_(-3.65F, -1.375F, 4.7F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(0, 123).m_171480_().m_171488_(-3.675F, -0.875F, 4.95F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-4.5788F, 0.3288F, -2.325F, 0.0F, 0.0F, -0.1309F));

        body.m_171599_("Body5_r1", CubeListBuilder.m_171558_().m_171514_(16, 86).m_171480_().m_171488_(-4.325F, 0.425F, -0.525F, 4.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-4.5788F, 0.3288F, -2.325F, 0.0F, 0.0F, 0.2182F));

        body.m_171599_("Body4_r1", CubeListBuilder.m_171558_().m_171514_(0, 100).m_171480_().m_171488_(-0.75F, -1.75F, -0.55F, 1.0F, 3.0F, 7.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-4.5788F, 0.3288F, -2.325F, 0.0F, 0.0F, -0.0873F));

        body.m_171599_("Body3_r1", CubeListBuilder.m_171558_().m_171514_(15, 63).m_171480_().m_171488_(-2.5F, -0.525F, -0.5F, 5.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-2.5864F, 0.5031F, -2.2F, 0.0F, 0.0F, 0.1745F));

        body.m_171599_("Body2_r1", CubeListBuilder.m_171558_().m_171514_(15, 63).m_171488_(-2.5F, -0.525F, -0.5F, 5.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.5864F, 0.5031F, -2.2F, 0.0F, 0.0F, -0.1745F));

        // Pec8 and Pec6 form one mirrored pair, with pivots at x 1.3069 and -1.3069 and last angle
        // 0.48 and -0.48. Each holds a 2-wide and a 1-wide cube, listed in opposite order.
        body.m_171599_("Pec8_r1", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171480_().m_171488_(-1.175F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(0, 60).m_171480_().m_171488_(0.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, 0.48F));

        body.m_171599_("Pec6_r1", CubeListBuilder.m_171558_().m_171514_(0, 60).m_171488_(-1.025F, -0.585F, -0.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 60).m_171488_(-0.825F, -0.575F, -0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3069F, 4.4901F, -2.075F, 0.0F, 0.0F, -0.48F));

        // The base cube spans x -3 to 1, and the strips sit 0.25 outside it. For example, the two
        // side strips start at -3.25 and 0.25 and are each 1 wide, so they reach out to -3.25 and
        // 1.25.
        PartDefinition right_arm = partdefinition.m_171597_("right_arm").m_171599_("RightArm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 92).m_171488_(-3.0F, 4.25F, -2.25F, 4.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 92).m_171488_(-3.0F, 4.25F, 1.25F, 4.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 80).m_171488_(-3.25F, 4.25F, -2.0F, 1.0F, 5.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 80).m_171488_(0.25F, 4.25F, -2.0F, 1.0F, 5.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(17, 36).m_171488_(-2.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(17, 36).m_171488_(-2.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(28, 34).m_171488_(-3.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // The two WALL cubes measure 161 by 25 by 62 with a 5.0 deformation, the largest
        // deformation in this tree. They hang on right_arm at pivot x -26.325 and 25.475 with the
        // same middle angle, -1.5708.
        right_arm.m_171599_("WALL1_r1", CubeListBuilder.m_171558_().m_171514_(1, 135).m_171480_().m_171488_(-97.9175F, 11.78F, -38.25F, 161.0F, 25.0F, 62.0F, new CubeDeformation(5.0F)).m_171555_(false), PartPose.m_171423_(-26.325F, 19.0F, -33.0F, 0.0F, -1.5708F, 0.0F));

        right_arm.m_171599_("WALL_r1", CubeListBuilder.m_171558_().m_171514_(1, 135).m_171480_().m_171488_(-98.9166F, 11.8236F, -38.25F, 161.0F, 25.0F, 62.0F, new CubeDeformation(5.0F)).m_171555_(false), PartPose.m_171423_(25.475F, 19.325F, -32.05F, 0.0F, -1.5708F, 0.0F));


        // Mirrors the right arm: each x range is reflected through zero, so the base -3 to 1
        // becomes -1 to 3 and the strip -3.25 to -2.25 becomes 2.25 to 3.25. Every cube is wrapped
        // in the m_171480_ and m_171555_(false) pair.
        partdefinition.m_171597_("left_arm").m_171599_("LeftArm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(0, 92).m_171480_().m_171488_(-1.0F, 4.25F, -2.25F, 4.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(0, 92).m_171480_().m_171488_(-1.0F, 4.25F, 1.25F, 4.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(0, 80).m_171480_().m_171488_(2.25F, 4.25F, -2.0F, 1.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(0, 80).m_171480_().m_171488_(-1.25F, 4.25F, -2.0F, 1.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(17, 36).m_171480_().m_171488_(-0.5F, -1.0F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(28, 34).m_171480_().m_171488_(2.5F, -1.5F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // The leg base spans x -2 to 2, with 1-wide side strips at -2.25 to -1.25 and 1.25 to
        // 2.25. The 4 by 1 by 4 cube at y 11.1 ends at 12.1, just past the 12-tall base.
        partdefinition.m_171597_("right_leg").m_171599_("RightLeg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(63, 74).m_171488_(-2.0F, 6.0F, -2.25F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(63, 74).m_171488_(-2.0F, 6.0F, 1.25F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(77, 71).m_171488_(-2.25F, 6.0F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(77, 71).m_171480_().m_171488_(1.25F, 6.0F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(60, 86).m_171488_(-2.0F, 11.1F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(22, 47).m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(22, 47).m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(33, 45).m_171488_(-2.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // Repeats the right leg's numbers with x reflected where needed. The outer upper strip
        // starts at 1.5 instead of -2.5, the reflection of -2.5 to -1.5 through zero, and the two
        // (77, 71) strips swap which one is wrapped.
        partdefinition.m_171597_("left_leg").m_171599_("LeftLeg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(63, 74).m_171480_().m_171488_(-2.0F, 6.0F, -2.25F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(63, 74).m_171480_().m_171488_(-2.0F, 6.0F, 1.25F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(77, 71).m_171480_().m_171488_(1.25F, 6.0F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(77, 71).m_171488_(-2.25F, 6.0F, -2.0F, 1.0F, 6.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(60, 86).m_171480_().m_171488_(-2.0F, 11.1F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, -2.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(22, 47).m_171480_().m_171488_(-1.5F, 0.75F, 1.5F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(33, 45).m_171480_().m_171488_(1.5F, 0.25F, -1.5F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // Sets a 448 by 224 area for every m_171514_ pair above; the largest pair is (1, 135) on
        // the WALL cubes.
        return LayerDefinition.m_171565_(meshdefinition, 448, 224);
    }

    /**
     * Runs the parent's posing first, so for anything that is not an ArmorStand the result is the
     * parent's alone. For a stand, the values below replace what the parent wrote to those angles.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Each of the six stand pose getters gives three components, read through m_123156_,
        // m_123157_ and m_123158_, and each is multiplied by 0.017453292 (pi/180). A stand value
        // of -10 becomes about -0.1745.
        if((Object) entity instanceof ArmorStand armorStand) {
            // Armor stand head pose is in degrees; convert to radians.
            this.f_102808_.f_104203_ = (0.017453292F * armorStand.m_31680_().m_123156_());
            this.f_102808_.f_104204_ = (0.017453292F * armorStand.m_31680_().m_123157_());
            this.f_102808_.f_104205_ = (0.017453292F * armorStand.m_31680_().m_123158_());

            // Takes the fixed values (0, 1, 0) after its angles are set; only f_102808_, f_102814_
            // and f_102813_ get such a call in this branch.
            this.f_102808_.m_104227_(0.0F, 1.0F, 0.0F);

            // Body and leg angles use the head's degree factor too.
            this.f_102810_.f_104203_ = (0.017453292F * armorStand.m_31685_().m_123156_());
            this.f_102810_.f_104204_ = (0.017453292F * armorStand.m_31685_().m_123157_());
            this.f_102810_.f_104205_ = (0.017453292F * armorStand.m_31685_().m_123158_());

            // Arm angles use the same factor, so a 90 degree stand pose gives about 1.571 rad.
            this.f_102812_.f_104203_ = (0.017453292F * armorStand.m_31688_().m_123156_());
            this.f_102812_.f_104204_ = (0.017453292F * armorStand.m_31688_().m_123157_());
            this.f_102812_.f_104205_ = (0.017453292F * armorStand.m_31688_().m_123158_());

            this.f_102811_.f_104203_ = (0.017453292F * armorStand.m_31689_().m_123156_());
            this.f_102811_.f_104204_ = (0.017453292F * armorStand.m_31689_().m_123157_());
            this.f_102811_.f_104205_ = (0.017453292F * armorStand.m_31689_().m_123158_());

            this.f_102814_.f_104203_ = (0.017453292F * armorStand.m_31691_().m_123156_());
            this.f_102814_.f_104204_ = (0.017453292F * armorStand.m_31691_().m_123157_());
            this.f_102814_.f_104205_ = (0.017453292F * armorStand.m_31691_().m_123158_());

            // The calls on f_102814_ and f_102813_ use x 1.9 and -1.9 with y 11.0, so the two
            // parts get opposite x values on every stand frame.
            this.f_102814_.m_104227_(1.9F, 11.0F, 0.0F);

            this.f_102813_.f_104203_ = (0.017453292F * armorStand.m_31694_().m_123156_());
            this.f_102813_.f_104204_ = (0.017453292F * armorStand.m_31694_().m_123157_());
            this.f_102813_.f_104205_ = (0.017453292F * armorStand.m_31694_().m_123158_());

            this.f_102813_.m_104227_(-1.9F, 11.0F, 0.0F);

            // Must come after every f_102808_ assignment and its (0, 1, 0) call; placed earlier,
            // it would copy the parent's values instead of the stand's.
            this.f_102809_.m_104315_(this.f_102808_);
        }

    }

    /**
     * Draws only the six parts cached by the constructor, from head to left leg, each with the
     * same light, overlay and colour arguments.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.Head.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        this.Body.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        this.RightArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        this.LeftArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        this.RightLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        this.LeftLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Copies six scalar fields and then seven parts, each through m_104315_, from the given model
     * into this one. A null model throws NullPointerException at the first field read.
     */
    public void copyPropertiesFrom(HumanoidModel<T> model) {
        this.f_102608_ = model.f_102608_;
        this.f_102609_ = model.f_102609_;
        this.f_102610_ = model.f_102610_;
        this.f_102815_ = model.f_102815_;
        this.f_102816_ = model.f_102816_;
        this.f_102817_ = model.f_102817_;
        // Here f_102809_ takes the given model's own f_102809_, unlike the armor-stand branch of
        // m_6973_, which copies it from f_102808_.
        this.f_102808_.m_104315_(model.f_102808_);
        this.f_102809_.m_104315_(model.f_102809_);
        this.f_102810_.m_104315_(model.f_102810_);
        this.f_102811_.m_104315_(model.f_102811_);
        this.f_102812_.m_104315_(model.f_102812_);
        this.f_102813_.m_104315_(model.f_102813_);
        this.f_102814_.m_104315_(model.f_102814_);
    }

    /**
     * Copies the given humanoid model's state first, then draws one arm with alpha fixed at 1.0
     * and overlay OverlayTexture.f_118083_.
     */
    @Override
    public void renderArm(EntityModelSet modelSet, HumanoidArm arm, PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, HumanoidModel<T> humanoidModel, float red, float green, float blue) {
        copyPropertiesFrom(humanoidModel);

        // Only HumanoidArm.RIGHT selects f_102811_; any other value, null included, falls to the
        // else branch and draws f_102812_.
        if(arm == HumanoidArm.RIGHT)
            this.f_102811_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0F);
        else
            this.f_102812_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0F);
    }

    /**
     * Returns this instance's single cape location, whatever entity is passed.
     */
    public ResourceLocation getCapeTexture(LivingEntity livingEntity) {
        return this.CAPE;
    }

    /**
     * Builds a new Vector2f(0.4, 0.0) on each call, so callers never share one instance.
     */
    public Vector2f getCapeScaleModifier() {
        return new Vector2f(0.4F, 0.0F);
    }

    /**
     * Gives 0.06 for every entity.
     */
    public float getCapeBackOffset(LivingEntity entity) {
        return 0.06f;
    }
}
