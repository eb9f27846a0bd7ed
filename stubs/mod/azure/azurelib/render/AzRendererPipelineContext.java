// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/** What one render call works with. */
public class AzRendererPipelineContext<K, T> {
    private T animatable;
    private PoseStack poseStack;
    private MultiBufferSource multiBufferSource;
    private RenderType renderType;
    private VertexConsumer vertexConsumer;
    private float partialTick;
    private int packedLight, packedOverlay;
    private float red = 1, green = 1, blue = 1, alpha = 1;

    public void populate(T animatable, PoseStack pose, MultiBufferSource buffers, RenderType type, VertexConsumer consumer, float partialTick, int light, int overlay) {
        this.animatable = animatable; poseStack = pose; multiBufferSource = buffers; renderType = type; vertexConsumer = consumer; this.partialTick = partialTick; packedLight = light; packedOverlay = overlay;
    }
    public T animatable() { return animatable; }
    public PoseStack poseStack() { return poseStack; }
    public MultiBufferSource multiBufferSource() { return multiBufferSource; }
    public RenderType renderType() { return renderType; }
    public void setVertexConsumer(VertexConsumer consumer) { vertexConsumer = consumer; }
    public float partialTick() { return partialTick; }
    public int packedLight() { return packedLight; }
    public int packedOverlay() { return packedOverlay; }
    /**
     * Stored only: nothing reads the colour values back in this stub, while the library's pipeline
     * tints the drawn vertices with them.
     */
    public void setAlpha(float alpha) { this.alpha = alpha; }
}
