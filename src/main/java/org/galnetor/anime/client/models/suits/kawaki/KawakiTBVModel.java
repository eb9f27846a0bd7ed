/*
 * Builds and draws a wearable humanoid model with a horned head, a body with collar and a hanging
 * jacket, trimmed arms and shoed legs, all inflated by a chosen size. createBodyLayer defines the
 * geometry, and a constructor bakes it and keeps the six top-level parts. The pose method copies
 * armor stand rotations onto the parts. The draw method first tilts the jacket from the player's
 * cape motion and a time-based sway, then draws the parts. The jacket only moves when the entity
 * given to the first constructor is a client player, and renderArm borrows another model's pose to
 * draw one arm.
 */
package org.galnetor.anime.client.models.suits.kawaki;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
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

/**
 * Holds its own references to the six root parts besides the parent's fields; the draw method
 * renders these, while the pose code and copyPropertiesFrom write the parent's part fields.
 */
public class KawakiTBVModel<T extends LivingEntity> extends LegendsHumanoidModel<T> {
    /**
     * Set only by the entity constructor and null otherwise; a null here fails both instanceof
     * checks, so the jacket keeps its last rotation and the sway speed stays zero.
     */
    private Entity entity;
    /**
     * The first constructor bakes from this key, so a layer built by createBodyLayer must be
     * registered under it before that constructor runs, or baking fails.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("modid", "kawaki_tbv"), "main");
    private final ModelPart Head;
    private final ModelPart Body;
    private final ModelPart RightArm;
    private final ModelPart LeftArm;
    private final ModelPart RightLeg;
    private final ModelPart LeftLeg;

    /**
     * Bakes the registered layer from the game's model set, then delegates to the ModelPart
     * constructor, and only afterwards stores the entity.
     */
    public KawakiTBVModel(Entity entity, float size) {
        this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION), size);
        this.entity = entity;
    }

    public KawakiTBVModel(ModelPart root, float size) {
        super(root, RenderType::m_110446_);
        // Walks every part in the tree and gives each one that holds cubes the deformation size;
        // parts with no cubes, such as the Horn and Jacket groups, are skipped. The cast requires
        // every such part to implement ILegendsModelPart, or it throws ClassCastException.
        root.m_171331_().filter(modelPart -> !modelPart.m_171326_()).forEach(part -> ((ILegendsModelPart) part).setSize(new CubeDeformation(size)));
        // Each lookup throws if the baked root has no child of that name, so these names must
        // match the ones added in createBodyLayer.
        this.Head = root.m_171324_("head");
        this.Body = root.m_171324_("body");
        this.RightArm = root.m_171324_("right_arm");
        this.LeftArm = root.m_171324_("left_arm");
        this.RightLeg = root.m_171324_("right_leg");
        this.LeftLeg = root.m_171324_("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        // Starts from the standard humanoid mesh with no inflation, so any part not replaced
        // below, such as the hat layer, keeps its default shape.
        MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // The head has a base 8x8x8 cube and a second cube at texture 32,0 inflated by 0.5 and
        // raised a quarter unit, drawn as an outer shell.
        PartDefinition Head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
                .m_171514_(32, 0).m_171488_(-4.0F, -7.75F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F))
                , PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // An empty group moved 24 units down, so its children's y values near -31 to -34 land
        // above the head's origin; horn_r4, for example, sits at 24 - 31.4429 = -7.44.
        PartDefinition Horn = Head.m_171599_("Horn", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // Each horn piece gets an offset plus an x, y and z rotation in radians; changing a
        // rotation moves the piece around its own offset, not around the head.
        Horn.m_171599_("horn_r1", CubeListBuilder.m_171558_().m_171514_(91, 98).m_171488_(-2.7253F, -0.9F, 0.1822F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(-4.1031F, -34.3496F, 2.4092F, -0.2971F, -0.3939F, 0.9557F));

        Horn.m_171599_("horn_r2", CubeListBuilder.m_171558_().m_171514_(83, 102).m_171488_(-1.5F, -0.65F, -0.5F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(-3.5117F, -34.0345F, 2.7482F, -0.2272F, -0.2413F, 0.8653F));

        Horn.m_171599_("horn_r3", CubeListBuilder.m_171558_().m_171514_(81, 91).m_171488_(0.2307F, -0.375F, -0.8798F, 4.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(-4.1031F, -34.3496F, 2.4092F, -0.1694F, -0.2845F, 0.6438F));

        Horn.m_171599_("horn_r4", CubeListBuilder.m_171558_().m_171514_(63, 103).m_171488_(-1.8F, -2.0F, -2.25F, 4.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(-0.985F, -31.4429F, 4.0914F, -0.1157F, -0.1851F, 0.1629F));

        Horn.m_171599_("horn_r5", CubeListBuilder.m_171558_().m_171514_(52, 91).m_171488_(-1.375F, -0.875F, -1.7F, 2.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(5.2675F, -32.2989F, 2.211F, -0.008F, 0.0522F, -0.6129F));

        Horn.m_171599_("horn_r6", CubeListBuilder.m_171558_().m_171514_(62, 95).m_171488_(-2.6F, -0.45F, 0.35F, 5.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(2.5931F, -33.2841F, 1.7107F, -0.1383F, 0.1303F, -0.1372F));

        Horn.m_171599_("horn_r7", CubeListBuilder.m_171558_().m_171514_(73, 80).m_171488_(-1.875F, -0.2F, -3.25F, 3.0F, 2.0F, 7.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(5.1519F, -31.9347F, -1.6243F, 0.1456F, -0.084F, 0.7569F));

        Horn.m_171599_("horn_r8", CubeListBuilder.m_171558_().m_171514_(63, 88).m_171488_(-1.5F, -1.575F, -1.0F, 3.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(3.3098F, -30.2606F, -4.0F, 0.1778F, -0.1704F, 0.6164F));

        // The body keeps the standard 8x12x4 torso and adds a flat 7x10 front panel and a thin
        // strip along the waist.
        PartDefinition Body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(69, 49).m_171488_(-3.5F, 1.0F, -2.25F, 7.0F, 10.0F, 0.0F, new CubeDeformation(0.0F))
                .m_171514_(3, 62).m_171488_(-3.0F, 10.675F, -2.175F, 6.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                , PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        Body.m_171599_("Headband_r1", CubeListBuilder.m_171558_().m_171514_(4, 66).m_171488_(-1.5F, -1.0F, 0.0F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(-0.5F, 11.25F, -2.375F, 0.1309F, 0.0F, 0.0F));

        // Jacket1_r1 and Jacket1_r2 share texture 52,34 and mirror each other across x; the first
        // mirrors its UVs, and the trailing false turns mirroring off again.
        Body.m_171599_("Jacket1_r1", CubeListBuilder.m_171558_().m_171514_(52, 34).m_171480_().m_171488_(-0.925F, -6.5F, -2.25F, 2.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false)
                , PartPose.m_171423_(3.2718F, 6.6745F, -0.5F, 0.0435F, 0.0038F, 0.0F));

        Body.m_171599_("Jacket1_r2", CubeListBuilder.m_171558_().m_171514_(52, 34).m_171488_(-1.075F, -6.5F, -2.25F, 2.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(-3.2718F, 6.6745F, -0.5F, 0.0435F, -0.0038F, 0.0F));

        // The collar pieces come in left and right pairs with negated x offsets and negated y and
        // z rotations, so an edit to one side needs the matching edit on the other.
        Body.m_171599_("Collar8_r1", CubeListBuilder.m_171558_().m_171514_(5, 78).m_171488_(-3.49F, 0.4F, -3.0F, 9.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(-1.0F, -0.275F, 3.975F, 0.2618F, 0.0F, 0.0F));

        Body.m_171599_("Collar7_r1", CubeListBuilder.m_171558_().m_171514_(28, 96).m_171488_(-1.5F, -2.0F, -0.5F, 2.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(-3.65F, -1.1267F, 4.6219F, -0.258F, -0.045F, -0.1687F));

        Body.m_171599_("Collar7_r2", CubeListBuilder.m_171558_().m_171514_(10, 96).m_171488_(-3.5F, -2.0F, -0.5F, 7.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(0.0F, -1.1767F, 4.6219F, -0.2618F, 0.0F, 0.0F));

        Body.m_171599_("Collar6_r1", CubeListBuilder.m_171558_().m_171514_(28, 109).m_171488_(-1.45F, -0.325F, -3.975F, 3.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(-3.5826F, 0.023F, 0.3296F, 0.0461F, 0.1306F, 0.3997F));

        Body.m_171599_("Collar6_r2", CubeListBuilder.m_171558_().m_171514_(2, 102).m_171488_(-0.325F, -2.025F, -4.0F, 1.0F, 4.0F, 8.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(-5.5592F, -1.3449F, 0.616F, -0.1792F, 0.0866F, -0.2968F));

        Body.m_171599_("Collar6_r3", CubeListBuilder.m_171558_().m_171514_(28, 109).m_171480_().m_171488_(-1.55F, -0.325F, -3.975F, 3.0F, 1.0F, 7.0F, new CubeDeformation(0.0F)).m_171555_(false)
                , PartPose.m_171423_(3.5826F, 0.023F, 0.3296F, 0.0461F, -0.1306F, -0.3997F));

        Body.m_171599_("Collar6_r4", CubeListBuilder.m_171558_().m_171514_(2, 102).m_171480_().m_171488_(-0.675F, -2.025F, -4.0F, 1.0F, 4.0F, 8.0F, new CubeDeformation(0.0F)).m_171555_(false)
                , PartPose.m_171423_(5.5592F, -1.3449F, 0.616F, -0.1792F, -0.0866F, 0.2968F));

        Body.m_171599_("Collar7_r3", CubeListBuilder.m_171558_().m_171514_(28, 96).m_171480_().m_171488_(-1.0F, -2.0F, -0.5F, 2.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                , PartPose.m_171423_(4.1424F, -1.0428F, 4.5994F, -0.258F, 0.045F, 0.1687F));

        // The only part whose rotation changes at run time; its x tilt of -0.0873 here is
        // overwritten in the draw method for players, and all its children swing with it.
        PartDefinition Jacket = Body.m_171599_("Jacket", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 5.175F, -2.075F, -0.0873F, 0.0F, 0.0F));

        // Two boxes of the same size share one pivot; the second is shrunk by 0.025 and uses other
        // texture coordinates, giving a lining inside the outer face.
        Jacket.m_171599_("Jacket1_r3", CubeListBuilder.m_171558_().m_171514_(24, 35).m_171480_().m_171488_(-1.0102F, -6.475F, -1.25F, 2.0F, 18.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(22, 57).m_171480_().m_171488_(-1.0102F, -6.475F, -1.25F, 2.0F, 18.0F, 3.0F, new CubeDeformation(-0.025F)).m_171555_(false)
                , PartPose.m_171423_(4.1602F, 6.1936F, 0.7758F, 0.0435F, 0.0038F, -0.1308F));

        Jacket.m_171599_("Jacket1_r4", CubeListBuilder.m_171558_().m_171514_(36, 34).m_171488_(-1.075F, -1.65F, -1.2F, 3.0F, 18.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(52, 45).m_171488_(-1.075F, -1.65F, -1.2F, 3.0F, 18.0F, 4.0F, new CubeDeformation(-0.025F))
                , PartPose.m_171423_(-3.4468F, 1.3245F, 1.7F, 0.1307F, -0.0038F, 0.1308F));

        Jacket.m_171599_("Jacket1_r5", CubeListBuilder.m_171558_().m_171514_(36, 34).m_171480_().m_171488_(-1.925F, -1.65F, -1.2F, 3.0F, 18.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(52, 45).m_171480_().m_171488_(-1.925F, -1.65F, -1.2F, 3.0F, 18.0F, 4.0F, new CubeDeformation(-0.025F)).m_171555_(false)
                , PartPose.m_171423_(3.4468F, 1.3245F, 1.7F, 0.1307F, 0.0038F, -0.1308F));

        Jacket.m_171599_("Jacket1_r6", CubeListBuilder.m_171558_().m_171514_(22, 57).m_171488_(-0.9898F, -6.475F, -1.25F, 2.0F, 18.0F, 3.0F, new CubeDeformation(-0.025F))
                .m_171514_(24, 35).m_171488_(-0.9898F, -6.475F, -1.25F, 2.0F, 18.0F, 3.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(-4.1602F, 6.1936F, 0.7758F, 0.0435F, -0.0038F, 0.1308F));

        // A single 8x21x1 panel forms the back of the jacket, tilted 0.1309 radians about x.
        Jacket.m_171599_("Jacket6_r1", CubeListBuilder.m_171558_().m_171514_(2, 34).m_171488_(-4.0F, -4.8F, 0.7F, 8.0F, 21.0F, 1.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(0.0F, 1.25F, 3.75F, 0.1309F, 0.0F, 0.0F));

        // The right arm keeps the standard 4x12x4 box at texture 40,16 and adds small strips and a
        // cap around the shoulder.
        partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 75).m_171488_(-1.0F, -1.0F, -2.25F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 75).m_171488_(-1.0F, -1.0F, 1.25F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 71).m_171488_(-3.0F, -2.0F, -2.25F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(49, 68).m_171488_(-3.25F, -2.0F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(59, 69).m_171488_(0.15F, -2.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(33, 64).m_171488_(-3.0F, -2.25F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(36, 71).m_171488_(-3.0F, -2.0F, 1.25F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                , PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // Mirrors the right arm across x, with every box's UVs mirrored and with its own base
        // texture at 57,16.
        partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(57, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(36, 71).m_171480_().m_171488_(-1.0F, -2.0F, -2.25F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(36, 75).m_171480_().m_171488_(-1.0F, -1.0F, -2.25F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(36, 75).m_171480_().m_171488_(-1.0F, -1.0F, 1.25F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(49, 68).m_171480_().m_171488_(2.25F, -2.0F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(59, 69).m_171480_().m_171488_(-1.15F, -2.0F, -2.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(33, 64).m_171480_().m_171488_(-1.0F, -2.25F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(36, 71).m_171480_().m_171488_(-1.0F, -2.0F, 1.25F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                , PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // Each leg has a 4x12x4 box and a 3x1x2 sole that reaches forward to z = -3.5.
        PartDefinition right_leg = partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(6, 116).m_171488_(-1.5F, 11.1F, -3.5F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                , PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // The toe strip is rotated -1.4399 radians, about -82.5 degrees, so it stands nearly
        // upright at the front of the sole.
        right_leg.m_171599_("toes_r1", CubeListBuilder.m_171558_().m_171514_(25, 110).m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(0.0F, 11.3767F, -2.2188F, -1.4399F, 0.0F, 0.0F));

        right_leg.m_171599_("Shoe8_r1", CubeListBuilder.m_171558_().m_171514_(17, 124).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(-0.75F, 12.0F, -2.725F, 0.0F, -0.1974F, 0.0F));

        right_leg.m_171599_("Shoe8_r2", CubeListBuilder.m_171558_().m_171514_(17, 124).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
                , PartPose.m_171423_(0.75F, 12.0F, -2.725F, 0.0F, 0.1974F, 0.0F));

        PartDefinition left_leg = partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(69, 32).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(6, 116).m_171480_().m_171488_(-1.5F, 11.1F, -3.5F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
                , PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        left_leg.m_171599_("toes_r2", CubeListBuilder.m_171558_().m_171514_(25, 110).m_171480_().m_171488_(-1.0F, -0.35F, -0.55F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                , PartPose.m_171423_(0.0F, 11.3767F, -2.2188F, -1.4399F, 0.0F, 0.0F));

        left_leg.m_171599_("Shoe8_r3", CubeListBuilder.m_171558_().m_171514_(17, 124).m_171488_(-0.9F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                , PartPose.m_171423_(-0.75F, 12.0F, -2.725F, 0.0F, -0.1974F, 0.0F));

        left_leg.m_171599_("Shoe8_r4", CubeListBuilder.m_171558_().m_171514_(17, 124).m_171480_().m_171488_(-0.1F, -0.875F, -0.6F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
                , PartPose.m_171423_(0.75F, 12.0F, -2.725F, 0.0F, 0.1974F, 0.0F));

        // Texture size is 160 by 160, so every texture offset and box size above must fit inside
        // that sheet.
        return LayerDefinition.m_171565_(meshdefinition, 160, 160);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, 
                         float ageInTicks, float netHeadYaw, float headPitch) {
        // The parent sets the normal walking pose first, and the armor stand branch then
        // overwrites it.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Each armor stand pose holds degrees on three axes, and each one is copied to the
        // matching part's x, y and z rotation.
        if (entity instanceof ArmorStand armor) {
            // Every part converts degrees to radians exactly (0.017453292 = pi/180). For an angle
            // of 90 each part turns 1.571.
            f_102808_.f_104203_ = 0.017453292f * armor.m_31680_().m_123156_();
            f_102808_.f_104204_ = 0.017453292f * armor.m_31680_().m_123157_();
            f_102808_.f_104205_ = 0.017453292f * armor.m_31680_().m_123158_();
            // Moves the head pivot to one unit below the model origin.
            f_102808_.m_104227_(0.0f, 1.0f, 0.0f);
            f_102810_.f_104203_ = 0.017453292f * armor.m_31685_().m_123156_();
            f_102810_.f_104204_ = 0.017453292f * armor.m_31685_().m_123157_();
            f_102810_.f_104205_ = 0.017453292f * armor.m_31685_().m_123158_();
            f_102812_.f_104203_ = 0.017453292f * armor.m_31688_().m_123156_();
            f_102812_.f_104204_ = 0.017453292f * armor.m_31688_().m_123157_();
            f_102812_.f_104205_ = 0.017453292f * armor.m_31688_().m_123158_();
            f_102811_.f_104203_ = 0.017453292f * armor.m_31689_().m_123156_();
            f_102811_.f_104204_ = 0.017453292f * armor.m_31689_().m_123157_();
            f_102811_.f_104205_ = 0.017453292f * armor.m_31689_().m_123158_();
            f_102814_.f_104203_ = 0.017453292f * armor.m_31691_().m_123156_();
            f_102814_.f_104204_ = 0.017453292f * armor.m_31691_().m_123157_();
            f_102814_.f_104205_ = 0.017453292f * armor.m_31691_().m_123158_();
            // Puts the leg pivots 1.9 units either side of the center and 11 units down, so the
            // stand's leg rotations turn around the hips.
            f_102814_.m_104227_(1.9f, 11.0f, 0.0f);
            f_102813_.f_104203_ = 0.017453292f * armor.m_31694_().m_123156_();
            f_102813_.f_104204_ = 0.017453292f * armor.m_31694_().m_123157_();
            f_102813_.f_104205_ = 0.017453292f * armor.m_31694_().m_123158_();
            f_102813_.m_104227_(-1.9f, 11.0f, 0.0f);
            // Runs after the head pose is set, so the hat layer follows the stand's head; moved
            // earlier, it would copy the walking pose instead.
            f_102809_.m_104315_(f_102808_);
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {

        // Only players have cape position data, so other entities skip the jacket animation and
        // keep whatever rotation the jacket last had.
        if (entity instanceof AbstractClientPlayer playerEntity) {
            // Partial tick is read from a static field on the client event class rather than
            // passed in, so it holds whatever that field was last given.
            float partialTick = LegendsClientBusEvents.renderTick;
            // Each axis is the interpolated cape trail position minus the interpolated player
            // position, giving how far the cape point lags behind.
            double capeX = Mth.m_14139_(partialTick, playerEntity.f_36102_, playerEntity.f_36105_) - Mth.m_14139_(partialTick, playerEntity.f_19854_, playerEntity.m_20185_());
            double capeY = Mth.m_14139_(partialTick, playerEntity.f_36103_, playerEntity.f_36106_) - Mth.m_14139_(partialTick, playerEntity.f_19855_, playerEntity.m_20186_());
            double capeZ = Mth.m_14139_(partialTick, playerEntity.f_36104_, playerEntity.f_36075_) - Mth.m_14139_(partialTick, playerEntity.f_19856_, playerEntity.m_20189_());
            // Interpolates the body yaw between the last tick and this one.
            float bodyYaw = playerEntity.f_20884_ + (playerEntity.f_20883_ - playerEntity.f_20884_) * partialTick;
            double yawSin = Mth.m_14031_(bodyYaw * 3.1415927F / 180.0F);
            double yawCos = -Mth.m_14089_(bodyYaw * 3.1415927F / 180.0F);
            float lift = (float)capeY * 10.0F;
            // Projects the lag onto the facing direction (sin yaw, -cos yaw) and scales it by 100;
            // a lag of 0.5 straight along that direction gives 50, and the clamp keeps it between
            // 0 and 150.
            float forwardSwing = (float)(capeX * yawSin + capeZ * yawCos) * 100.0F;
            forwardSwing = Mth.m_14036_(forwardSwing, 0.0F, 150.0F);

            float bobAmount = Mth.m_14179_(partialTick, playerEntity.f_36099_, playerEntity.f_36100_) * lift;
            // Adds a bounce from walk distance, scaled by the bob value and by lift; when lift is
            // zero, bobAmount is zero and nothing is added.
            lift += Mth.m_14031_(Mth.m_14179_(partialTick, playerEntity.f_19867_, playerEntity.f_19787_) * 6.0F) * 32.0F * bobAmount;
            // Strength 0 gives anim ((6+0)*0.95+6)*0.1-1 = 0.17, and the top strength of 30 gives
            // (36*0.95+6)*0.1-1 = 3.02.
            float strength = Mth.m_14036_(forwardSwing / 3.0F + lift, 0.0F, 30.0F);
            float speed = 0.95f;
            float anim = ((6f + strength) * speed + 6f) * 0.1f - 1f;

            // Hides the jacket and its children while the player glides; the tilt below is still
            // set.
            Body.m_171324_("Jacket").f_104207_ = !PlayerHelper.isGliding(playerEntity);

            // Sprinting uses a fixed tilt of 0.15 when flying or 0.45 otherwise; without sprint,
            // the tilt runs from 0.034 to 0.604 when flying (anim/5) and from 0.0425 to 0.755
            // otherwise (anim/4).
            if (PlayerHelper.isFlying(playerEntity)) {
                Body.m_171324_("Jacket").f_104203_ = playerEntity.m_20142_() ? 0.15F : anim / 5.0F;
            } else {
                Body.m_171324_("Jacket").f_104203_ = playerEntity.m_20142_() ? 0.45F : anim / 4.0F;
            }

            // The sway value lies between -15 and 15, so this scales the tilt by a factor from
            // 0.85 to 1.15; when the player is not moving, the sway is 0 and the factor is exactly
            // 1.
            Body.m_171324_("Jacket").f_104203_ *= getNaturalWindSwing(1) / 100.0F + 1.0F;
        }

        // Draws the six parts stored by the constructor; the hat layer is not drawn here.
        Head.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        Body.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        RightArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        LeftArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        RightLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        LeftLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Copies the state the parent model uses to pose an arm: attack time, riding, young, both arm
     * poses and crouching.
     */
    public void copyPropertiesFrom(HumanoidModel<T> model) {
        this.f_102608_ = model.f_102608_;
        this.f_102609_ = model.f_102609_;
        this.f_102610_ = model.f_102610_;
        this.f_102815_ = model.f_102815_;
        this.f_102816_ = model.f_102816_;
        this.f_102817_ = model.f_102817_;
        // Copies the rotation and position of the head, hat, body, both arms and both legs from
        // the given model.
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
        // The pose must be copied before drawing, or the arm is drawn with this model's last pose
        // rather than the player's.
        this.copyPropertiesFrom(humanoidModel);

        // Draws only the requested arm, with no overlay tint and full alpha.
        if (humanoidArm == HumanoidArm.RIGHT) this.f_102811_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1F);
        else this.f_102812_.m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1F);

    }

    // Time-based sway factor for the jacket, scaled by how fast the player moves forward.
    private float getNaturalWindSwing(int part) {
        // Yields a degree value from 0 to 359 that advances one step every 3 ms, so it wraps every
        // 1080 ms.
        long time = (System.currentTimeMillis() / 3) % 360;
        // With part 1, as the draw method passes, the offset is 0.5, a phase of 180 degrees.
        float offset = (part + 1) / 4.0F;
        int swingDegree = 0;
        double speed = 0;

        if (entity instanceof Player player) {
            // Measures the cape trail position against the current position, with no partial-tick
            // interpolation.
            double deltaX = player.f_36105_ - entity.m_20185_();
            double deltaZ = player.f_36075_ - entity.m_20189_();
            // The two old-yaw terms cancel, so this works out to the current body yaw.
            float bodyYaw = player.f_20884_ + player.f_20883_ - player.f_20884_;
            double yawSin = Mth.m_14031_(bodyYaw * ((float) Math.PI / 180F));
            double yawCos = (-Mth.m_14089_(bodyYaw * ((float) Math.PI / 180F)));

            // When this check fails, speed and swingDegree stay 0 and the method returns 0.
            if (EntityHelper.isNotInSamePosition(player)) {
                // The forward lag divided by 4 is clamped to the range 1 to 5; a lag of 8 along
                // the facing gives speed 2.
                speed = Mth.m_14008_((deltaX * yawSin + deltaZ * yawCos) / 4, 1, 5);
                if ((PlayerHelper.isFlying(player) && player.m_20142_()) || PlayerHelper.isGliding(player)) {
                    // The int cast truncates, so speed 2.5 gives a swing of 7, and the largest
                    // swing is 15 at speed 5.
                    swingDegree = (int) (speed * 3);
                } else {
                    swingDegree = 3;
                }
            }
        }
        // The phase slides back by time times speed degrees, so faster movement makes the sine
        // cycle faster; the result stays within plus or minus swingDegree.
        return (float) (swingDegree * Math.sin(Math.toRadians(offset * 360 - (time * speed))));
    }
}
