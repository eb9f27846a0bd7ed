/*
 * Builds a vanilla EntityModel from ten ModelBlockRenderer references passed in by the caller,
 * unlike the AzureLib GeoModel classes beside it. The constructor stores each argument in the
 * matching final field, in order, and nothing reassigns them. m_6973_, setRotationAngle and
 * m_7695_ all have empty bodies, so calling any of them moves no part and draws nothing. None of
 * them reads the stored fields.
 */
package org.galnetor.anime.client.models.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.world.entity.Entity;

public class ScrappedRasenganModel extends EntityModel {
    /**
     * These are ten separate final fields rather than an array, so adding or removing a part means
     * changing the fields, the constructor parameters and the assignments together.
     */
    private final ModelBlockRenderer rasengan1;
    private final ModelBlockRenderer rasengan2;
    private final ModelBlockRenderer rasengan3;
    private final ModelBlockRenderer rasengan4;
    private final ModelBlockRenderer rasengan5;
    private final ModelBlockRenderer rasengan6;
    private final ModelBlockRenderer rasengan7;
    private final ModelBlockRenderer rasengan8;
    private final ModelBlockRenderer rasengan9;
    private final ModelBlockRenderer rasengan10;

    public ScrappedRasenganModel(
        ModelBlockRenderer rasengan1,
        ModelBlockRenderer rasengan2,
        ModelBlockRenderer rasengan3,
        ModelBlockRenderer rasengan4,
        ModelBlockRenderer rasengan5,
        ModelBlockRenderer rasengan6,
        ModelBlockRenderer rasengan7,
        ModelBlockRenderer rasengan8,
        ModelBlockRenderer rasengan9,
        ModelBlockRenderer rasengan10
    ) {
        this.rasengan1 = rasengan1;
        this.rasengan2 = rasengan2;
        this.rasengan3 = rasengan3;
        this.rasengan4 = rasengan4;
        this.rasengan5 = rasengan5;
        this.rasengan6 = rasengan6;
        this.rasengan7 = rasengan7;
        this.rasengan8 = rasengan8;
        this.rasengan9 = rasengan9;
        this.rasengan10 = rasengan10;
    }

    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

    }

    /**
     * Takes a renderer and three angles but neither stores nor applies them.
     */
    public void setRotationAngle(ModelBlockRenderer modelRenderer, float x, float y, float z) {

    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    }
}
