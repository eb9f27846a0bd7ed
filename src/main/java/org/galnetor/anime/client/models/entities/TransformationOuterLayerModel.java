/*
 * Holds the six outer player parts taken from a baked player mesh, so they can be posed and drawn
 * apart from the base body. Either key bakes from the vanilla player mesh, one with wide arms and
 * one with slim arms. A caller first calls copyPropertiesFrom with the base model so that each
 * outer part matches its base part's pose. It then draws either one part chosen through
 * PlayerLayerPart, or a single sleeve, into the buffer it supplies.
 */
package org.galnetor.anime.client.models.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;

/**
 * The six outer skin layers (hat, jacket, sleeves, pants) of a player, drawn with the transformation
 * target's skin by TransformationPlayerRenderHelper. Each part takes its pose from the matching
 * base part of the model given to copyPropertiesFrom.
 */
public class TransformationOuterLayerModel {
    /**
     * Key for the layer baked from createDefaultBodyLayer.
     */
    public static final ModelLayerLocation DEFAULT_LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anime", "transformation_outer_layer"), "main");
    /**
     * Key for the layer baked from createSlimBodyLayer, so slim-skinned players get the narrower
     * sleeves.
     */
    public static final ModelLayerLocation SLIM_LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anime", "transformation_outer_layer_slim"), "main");

    /**
     * Selects the part that renderPart draws. There is one constant for each outer part field.
     */
    public enum PlayerLayerPart {
        HAT,
        JACKET,
        LEFT_SLEEVE,
        RIGHT_SLEEVE,
        LEFT_PANTS,
        RIGHT_PANTS
    }

    private final ModelPart hat;
    private final ModelPart jacket;
    private final ModelPart leftSleeve;
    private final ModelPart rightSleeve;
    private final ModelPart leftPants;
    private final ModelPart rightPants;

    public TransformationOuterLayerModel(ModelPart root) {
        // Each name must exist in the player mesh that both layer builders use.
        this.hat = root.m_171324_("hat");
        this.jacket = root.m_171324_("jacket");
        this.leftSleeve = root.m_171324_("left_sleeve");
        this.rightSleeve = root.m_171324_("right_sleeve");
        this.leftPants = root.m_171324_("left_pants");
        this.rightPants = root.m_171324_("right_pants");
    }

    // The vanilla player mesh, wide or slim arms; only its outer parts are read.
    public static LayerDefinition createDefaultBodyLayer() {
        MeshDefinition meshdefinition = PlayerModel.m_170825_(CubeDeformation.f_171458_, false);
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    public static LayerDefinition createSlimBodyLayer() {
        // Passing true gives the slim-arm mesh, the only difference from createDefaultBodyLayer.
        MeshDefinition meshdefinition = PlayerModel.m_170825_(CubeDeformation.f_171458_, true);
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    /**
     * Call this before drawing in each frame. The parts keep whatever pose was copied last, so
     * skipping it leaves stale poses.
     */
    public void copyPropertiesFrom(HumanoidModel<?> model) {
        this.hat.m_104315_(model.f_102808_);
        this.jacket.m_104315_(model.f_102810_);
        // The right sleeve copies from f_102811_ and the left sleeve from f_102812_. renderArm in
        // HumanoidSuitModel uses the same right and left pairing.
        this.rightSleeve.m_104315_(model.f_102811_);
        this.leftSleeve.m_104315_(model.f_102812_);
        this.rightPants.m_104315_(model.f_102813_);
        this.leftPants.m_104315_(model.f_102814_);
    }

    public ModelPart getArmOuterLayer(HumanoidArm arm) {
        // Any value other than RIGHT returns the left sleeve.
        return arm == HumanoidArm.RIGHT ? this.rightSleeve : this.leftSleeve;
    }

    public void renderRightSleeve(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        this.rightSleeve.m_104301_(poseStack, buffer, packedLight, packedOverlay);
    }

    public void renderLeftSleeve(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        this.leftSleeve.m_104301_(poseStack, buffer, packedLight, packedOverlay);
    }

    public void renderPart(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, PlayerLayerPart part) {
        // The switch expression covers all six constants and has no default. Adding a constant to
        // PlayerLayerPart stops compilation here until a case is added.
        ModelPart modelPart = switch (part) {
            case HAT -> this.hat;
            case JACKET -> this.jacket;
            case LEFT_SLEEVE -> this.leftSleeve;
            case RIGHT_SLEEVE -> this.rightSleeve;
            case LEFT_PANTS -> this.leftPants;
            case RIGHT_PANTS -> this.rightPants;
        };
        modelPart.m_104301_(poseStack, buffer, packedLight, packedOverlay);
    }
}
