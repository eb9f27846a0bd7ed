package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.entity.projectiles.ManipulatedShurikenEntity;
import org.galnetor.anime.items.AnimeItems;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws a controlled shuriken as its item model, turned to face the camera and spinning, plus a
 * thin line running from the shuriken back through the entity's recorded trail points to its
 * owner. The render method works in three steps: it draws the wire inside one push/pop pair, draws
 * the item inside a second pair, then calls the superclass. All wire points are offsets from the
 * shuriken's interpolated position, so the wire is drawn in the entity's local space with none of
 * the item's rotations. The only state kept here is the item renderer and one item stack, both
 * reused on every frame.
 */
public class ManipulatedShurikenEntityRenderer extends EntityRenderer<ManipulatedShurikenEntity> {

    /**
     * One item renderer and one shuriken stack are shared by every entity this renderer draws;
     * nothing per-entity is stored here.
     */
    private final ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
    private final ItemStack renderingItem = new ItemStack(AnimeItems.SHURIKEN.get());


    public ManipulatedShurikenEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }


    @Override
    public ResourceLocation m_5478_(ManipulatedShurikenEntity entity) {
        return new ResourceLocation("anime", "textures/item/shuriken.png");
    }

    @Override
    public void m_7392_(ManipulatedShurikenEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // The wire gets its own push/pop pair, so the item's camera rotation, spin and scale below
        // never bend the wire's points.
        renderWireToOwner(entity, partialTicks, poseStack, buffer);
        poseStack.m_85849_();
        poseStack.m_85836_();
        // Degrees of spin per tick: with rotate ticks of 3 and 4 and partialTicks 0.5, the angle
        // is lerp(0.5, -150, -200) = -175.
        final float rotateSpeed = -50f;

        // Face the camera
        poseStack.m_252781_(this.f_114476_.m_253208_());

        // Flip horizontally
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f));

        // Apply spin
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTicks, entity.getPrevRotateTicks() * rotateSpeed, entity.getRotateTicks() * rotateSpeed)));
        // The rotation offset is applied after the spin, in the already spun frame.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotOffset()));

        // Scale smaller
        poseStack.m_85841_(0.72f, 0.72f, 0.72f);

        // The model is resolved with the entity's level and id and a null third argument.
        BakedModel itemModel = itemRenderer.m_174264_(renderingItem, entity.m_9236_(), null, entity.m_19879_());

        // Render the item at full brightness
        itemRenderer.m_115143_(renderingItem, ItemDisplayContext.FIXED, false, poseStack, buffer, 0xF000F0, OverlayTexture.f_118083_, itemModel);

        poseStack.m_85849_();

        // Called after the pop, so the superclass sees the pose stack as it was passed in.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Draws the wire as separate two-vertex segments: shuriken, then trail points, then the owner.
     * Each point is made relative to the shuriken, and points that fall within 0.1 block of the
     * last drawn point are dropped.
     */
    private void renderWireToOwner(ManipulatedShurikenEntity entity, float partialTicks, PoseStack poseStack, MultiBufferSource buffer) {
        Entity owner = entity.m_19749_();
        // Without an owner there is no end point, so no wire is drawn at all.
        if (owner == null) return;

        // The owner end sits at 0.72 of the owner's bounding-box height; for a 1.8-tall owner that
        // is about 1.3 blocks above its feet. All coordinates are interpolated by partialTicks.
        Vec3 ownerPos = new Vec3(
                Mth.m_14139_(partialTicks, owner.f_19854_, owner.m_20185_()),
                Mth.m_14139_(partialTicks, owner.f_19855_, owner.m_20186_()) + owner.m_20206_() * 0.72,
                Mth.m_14139_(partialTicks, owner.f_19856_, owner.m_20189_())
        );
        Vec3 entityPos = new Vec3(
                Mth.m_14139_(partialTicks, entity.f_19854_, entity.m_20185_()),
                Mth.m_14139_(partialTicks, entity.f_19855_, entity.m_20186_()),
                Mth.m_14139_(partialTicks, entity.f_19856_, entity.m_20189_())
        );
        Vec3 ownerOffset = ownerPos.m_82546_(entityPos);
        // A squared length below 1.0E-4 means the owner is within 0.01 block, and the whole wire
        // is skipped.
        if (ownerOffset.m_82556_() < 1.0E-4) return;

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110504_());
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f norm = poseStack.m_85850_().m_252943_();
        // The wire starts at the origin, which is the shuriken itself in this local space.
        Vec3 previous = Vec3.f_82478_;

        // Walk the trail from newest to oldest, skipping points too close to the last drawn one
        List<Vec3> trail = entity.getWireTrail();
        // Starting at size - 2 leaves out the final list entry. An empty or one-element trail
        // skips the loop, and the wire becomes one straight segment to the owner.
        for (int i = trail.size() - 2; i >= 0; i--) {
            Vec3 trailPoint = trail.get(i).m_82546_(entityPos);
            // 0.01 is a squared distance, so points closer than 0.1 block to the last drawn point
            // are skipped and do not become the new start.
            if (trailPoint.m_82557_(previous) < 0.01) {
                continue;
            }
            line(consumer, mat, norm, previous, trailPoint, 150, 160, 170, 220);
            previous = trailPoint;
        }

        // The closing segment to the owner is drawn only if it would be longer than 0.1 block.
        if (previous.m_82557_(ownerOffset) > 0.01) {
            line(consumer, mat, norm, previous, ownerOffset, 150, 160, 170, 220);
        }
    }

    /**
     * Emits one two-vertex segment with a shared colour and the segment direction as normal, so the
     * consumer must take vertices in pairs.
     */
    private static void line(VertexConsumer consumer, Matrix4f mat, Matrix3f norm, Vec3 from, Vec3 to, int r, int g, int b, int a) {
        // Both callers only pass segments longer than 0.1 block, so the normalised direction never
        // comes from a zero-length vector.
        Vec3 dir = to.m_82546_(from).m_82541_();
        consumer.m_252986_(mat, (float) from.f_82479_, (float) from.f_82480_, (float) from.f_82481_).m_6122_(r, g, b, a).m_252939_(norm, (float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_).m_5752_();
        consumer.m_252986_(mat, (float) to.f_82479_, (float) to.f_82480_, (float) to.f_82481_).m_6122_(r, g, b, a).m_252939_(norm, (float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_).m_5752_();
    }
}
