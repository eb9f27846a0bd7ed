/*
 * Shared base for the suit armor models. Every subclass bakes from createBodyLayer, which holds
 * the vanilla humanoid parts on a 64 by 64 texture. The constructor gives the root's parts a
 * CubeDeformation built from size and keeps six parts for m_7695_. Callers should run
 * copyPropertiesFrom with the wearer's model before drawing, so the suit follows the wearer's pose
 * and state. renderArm does this copy itself before drawing one arm.
 */
package org.galnetor.anime.client.models.suits;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.client.renders.ILegendsModelPart;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/**
 * A suit armor model in the shape of SasukeModel with only the plain humanoid parts; the suits' own geometry is art and
 * is not part of these files. ArthurLeywinModel, SaitamaClothesModel, SasukeShippudenModel, SexyJutsuModel and
 * SukanaModel are this model under their own layer.
 */
public abstract class HumanoidSuitModel<T extends LivingEntity> extends LegendsHumanoidModel<T> {
    /**
     * The six parts m_7695_ draws. The hat part from the mesh is not among them.
     */
    private final ModelPart Head;
    private final ModelPart Body;
    private final ModelPart RightArm;
    private final ModelPart LeftArm;
    private final ModelPart RightLeg;
    private final ModelPart LeftLeg;

    protected HumanoidSuitModel(ModelPart root, float size) {
        super(root, RenderType::m_110473_);
        // The parts kept after the m_171326_ filter get a CubeDeformation of the given size. For
        // example, size 0.5 gives each one CubeDeformation(0.5F). The cast goes through Object
        // because ModelPart does not implement ILegendsModelPart at compile time. Each part must
        // implement it at run time, or a ClassCastException is thrown.
        root.m_171331_().filter((part) -> !part.m_171326_()).forEach((part) -> ((ILegendsModelPart)(Object) part).setSize(new CubeDeformation(size)));
        this.Head = root.m_171324_("head");
        this.Body = root.m_171324_("body");
        this.RightArm = root.m_171324_("right_arm");
        this.LeftArm = root.m_171324_("left_arm");
        this.RightLeg = root.m_171324_("right_leg");
        this.LeftLeg = root.m_171324_("left_leg");
    }

    /**
     * Every subclass uses this one mesh. They differ only in the key they bake it under.
     */
    public static LayerDefinition createBodyLayer() {
        // The plain humanoid parts (head, hat, body, arms, legs) with their vanilla boxes.
        MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        Head.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        Body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        RightArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        LeftArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        RightLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        LeftLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Copies the six scalar state fields by value and then the poses of the seven parts, including
     * f_102809_, which m_7695_ does not draw. Running it before m_7695_ keeps the suit aligned
     * with the wearer.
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
        // The copy runs first so the drawn arm follows the wearer's current pose.
        this.copyPropertiesFrom(humanoidModel);
        // Any arm other than RIGHT draws f_102812_. The overlay is fixed to
        // OverlayTexture.f_118083_, and alpha is fixed to 1.
        if (arm == HumanoidArm.RIGHT) {
            this.f_102811_.m_104306_(poseStack, buffer, light, OverlayTexture.f_118083_, red, green, blue, 1f);
        } else {
            this.f_102812_.m_104306_(poseStack, buffer, light, OverlayTexture.f_118083_, red, green, blue, 1f);
        }
    }
}
