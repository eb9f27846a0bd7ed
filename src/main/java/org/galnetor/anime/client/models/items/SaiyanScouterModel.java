/*
 * Defines the scouter's model layer. createLayerDefinition builds one part named "scouter" with no
 * boxes on a 64 by 64 texture. Either constructor ends with that part taken from a baked root: the
 * no-argument one fetches the root from the running client's model set by LAYER_LOCATION. m_7695_
 * draws the single part with the caller's pose, buffer, light, overlay and colour.
 */
package org.galnetor.anime.client.models.items;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * The scouter SaiyanScouterLayer draws on the head. One plain part; the scouter's geometry is art
 * and is not defined here.
 */
public class SaiyanScouterModel extends Model {
    /**
     * Key "anime:saiyan_scouter" with layer "main". The no-argument constructor looks up the baked
     * root by this key.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anime", "saiyan_scouter"), "main");

    private final ModelPart scouter;

    public SaiyanScouterModel() {
        // Needs a running client whose model set has already baked this layer. If the layer is not
        // there, no root is found.
        this(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION));
    }

    public SaiyanScouterModel(ModelPart root) {
        // The render type factory handed to Model is RenderType::m_110473_, the same one
        // HumanoidSuitModel uses.
        super(RenderType::m_110473_);
        // This must match the "scouter" name given in createLayerDefinition.
        this.scouter = root.m_171324_("scouter");
    }

    public static LayerDefinition createLayerDefinition() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();
        // Unlike the entity models, the pivot stays at the origin with no 24-unit y offset.
        partdefinition.m_171599_("scouter", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        scouter.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
