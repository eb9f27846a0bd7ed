// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render.layer;

import java.util.UUID;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.armor.AzArmorRenderer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

/** Renders worn armor on the bones that carry it (bones come from the geo model, none here). */
public class AzArmorLayer<T extends LivingEntity> implements AzRenderLayer<UUID, T> {
    /**
     * Empty in this stub, so no armor is drawn, whereas the library's layer walks the model's
     * bones and renders each equipped armor piece on them.
     */
    public void preRender(AzRendererPipelineContext<UUID, T> ctx) { }
    public void render(AzRendererPipelineContext<UUID, T> ctx) { }
    public void renderForBone(AzRendererPipelineContext<UUID, T> ctx, AzBone bone) {
        ItemStack stack = getArmorItemForBone(ctx, bone);
        if (stack != null && !stack.m_41619_()) renderArmor(ctx, bone, stack);
    }
    @Nullable protected ItemStack getArmorItemForBone(AzRendererPipelineContext<UUID, T> ctx, AzBone bone) { return null; }
    public void renderArmor(AzRendererPipelineContext<UUID, T> ctx, AzBone bone, ItemStack stack) { }
    protected EquipmentSlot getEquipmentSlotForBone(AzRendererPipelineContext<UUID, T> ctx, AzBone bone, ItemStack stack) {
        for (EquipmentSlot slot : EquipmentSlot.values()) if (ctx.animatable().m_6844_(slot) == stack) return slot;
        return EquipmentSlot.CHEST;
    }
    protected ModelPart getModelPartForBone(AzRendererPipelineContext<UUID, T> ctx, AzBone bone, HumanoidModel<?> model) { return model.f_102810_; }
    protected void prepModelPartForRender(AzRendererPipelineContext<UUID, T> ctx, AzBone bone, ModelPart part) { }
    protected void renderAzArmorPiece(AzRendererPipelineContext<UUID, T> ctx, EquipmentSlot slot, ItemStack stack, AzArmorRenderer renderer, T entity, HumanoidModel<?> model, ModelPart part) { }
    protected void renderVanillaArmorPiece(AzRendererPipelineContext<UUID, T> ctx, AzBone bone, EquipmentSlot slot, ItemStack stack, ModelPart part) { getVanillaArmorResource(ctx.animatable(), stack, slot, "default"); }
    /**
     * Always gives the generic layer_1 path, or layer_2 for LEGS, and ignores the entity, the
     * stack's armor material and the type argument; the library builds the path from the armor
     * material's name.
     */
    public ResourceLocation getVanillaArmorResource(Entity entity, ItemStack stack, EquipmentSlot slot, String type) {
        return new ResourceLocation("minecraft", "textures/models/armor/" + (slot == EquipmentSlot.LEGS ? "layer_2" : "layer_1") + ".png");
    }
}
