/*
 * Client model with one child part named heart, a thin box on a 32 by 32 texture.
 * createLayerDefinition builds the mesh, and a constructor takes a root ModelPart made from such a
 * layer or looks one up by LAYER_LOCATION through the Minecraft client. The constructor keeps only
 * the heart child, and the render override draws that one part.
 */
package org.galnetor.anime.client.models.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class HeartModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anime", "textures/entities/jutsu/heart.png"), "main");

    private final ModelPart heart;

    /**
     * Looks up the root part for LAYER_LOCATION through the running Minecraft client, so this
     * constructor only works on the client once that lookup can succeed.
     */
    public HeartModel() {
        this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION));
    }

    public HeartModel(ModelPart root) {
        super(RenderType::m_110473_);
        this.heart = root.m_171324_("heart");
    }

    public static LayerDefinition createLayerDefinition() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // Offsets -3.5 and -4 with sizes 7 and 7 span x from -3.5 to 3.5 and y from -4 to 3, and
        // the depth of 1 keeps the box thin.
        PartDefinition heart = partdefinition.m_171599_("heart",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-3.5F, -4.0F, -0.5F, 7.0F, 7.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 21F, 0.5F));

        return LayerDefinition.m_171565_(meshdefinition, 32, 32);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
        heart.m_104306_(poseStack, vertexConsumer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
    }
}
