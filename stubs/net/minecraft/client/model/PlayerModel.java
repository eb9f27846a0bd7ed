// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.model;

import com.google.common.collect.ImmutableList;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart f_103374_, f_103375_, f_103376_, f_103377_, f_103378_;
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root, RenderType::m_110473_);
        this.slim = slim;
        f_103374_ = root.m_171324_("left_sleeve"); f_103375_ = root.m_171324_("right_sleeve");
        f_103376_ = root.m_171324_("left_pants"); f_103377_ = root.m_171324_("right_pants"); f_103378_ = root.m_171324_("jacket");
    }

    public static MeshDefinition m_170825_(CubeDeformation d, boolean slim) {
        MeshDefinition mesh = HumanoidModel.m_170681_(d, 0);
        PartDefinition root = mesh.m_171576_();
        // Slim only narrows the sleeves here; the game's slim arms are also 3 wide and sit at y
        // 2.5, and its left arm uses its own skin area rather than mirroring the right.
        int w = slim ? 3 : 4;
        root.m_171599_("left_sleeve", CubeListBuilder.m_171558_().m_171514_(48, 48).m_171488_(-1, -2, -2, w, 12, 4, d.m_171469_(0.25F)), PartPose.m_171419_(5, 2, 0));
        root.m_171599_("right_sleeve", CubeListBuilder.m_171558_().m_171514_(40, 32).m_171488_(-3, -2, -2, w, 12, 4, d.m_171469_(0.25F)), PartPose.m_171419_(-5, 2, 0));
        root.m_171599_("left_pants", CubeListBuilder.m_171558_().m_171514_(0, 48).m_171488_(-2, 0, -2, 4, 12, 4, d.m_171469_(0.25F)), PartPose.m_171419_(1.9F, 12, 0));
        root.m_171599_("right_pants", CubeListBuilder.m_171558_().m_171514_(0, 32).m_171488_(-2, 0, -2, 4, 12, 4, d.m_171469_(0.25F)), PartPose.m_171419_(-1.9F, 12, 0));
        // Unlike the game, no ear or cloak parts are added.
        root.m_171599_("jacket", CubeListBuilder.m_171558_().m_171514_(16, 32).m_171488_(-4, 0, -2, 8, 12, 4, d.m_171469_(0.25F)), PartPose.f_171404_);
        return mesh;
    }

    protected Iterable<ModelPart> m_5607_() { return ImmutableList.of(f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_, f_103376_, f_103377_, f_103374_, f_103375_, f_103378_); }
    public void m_8009_(boolean visible) { super.m_8009_(visible); f_103374_.f_104207_ = f_103375_.f_104207_ = f_103376_.f_104207_ = f_103377_.f_104207_ = f_103378_.f_104207_ = visible; }
}
