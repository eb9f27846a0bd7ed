// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.client.events.RenderLayerEvent;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.common.MinecraftForge;

/**
 * Renders each worn armour piece with the model and texture its item gives (Forge's client extensions and
 * getArmorTexture) and prints "[armour] <entity> <slot>: <texture>". Legends hooks this layer: its
 * RenderLayerEvent.Armor.Pre comes first (cancelled, the armour is skipped) and Armor.Post after.
 */
public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD};
    private final A inner, outer;
    private final RenderLayerParent<T, M> parent;

    /**
     * The model manager is ignored here, while Minecraft takes the armour-trim atlas from it.
     */
    public HumanoidArmorLayer(RenderLayerParent<T, M> parent, A inner, A outer, ModelManager models) { super(parent); this.parent = parent; this.inner = inner; this.outer = outer; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        LivingEntityRenderer renderer = parent instanceof LivingEntityRenderer r ? r : null;
        if (MinecraftForge.EVENT_BUS.post(new RenderLayerEvent.Armor.Pre(entity, renderer, pose, buffers, light, partialTick))) return;
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_40402_() != slot) continue;
            A base = slot == EquipmentSlot.LEGS ? inner : outer;
            m_117386_().m_102872_(base);
            visible(base, slot);
            Model model = ForgeHooksClient.getArmorModel(entity, stack, slot, base);
            String fallback = "minecraft:textures/models/armor/" + armor.m_40401_().m_6082_() + "_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png";
            ResourceLocation texture = ResourceLocation.parse(ForgeHooksClient.getArmorTexture(entity, stack, fallback, slot, null));
            // Colour is always white and no overlay, trim or glint pass follows, unlike Minecraft,
            // which tints dyeable armour and adds those passes.
            model.m_7695_(pose, buffers.m_6299_(RenderType.m_110431_(texture)), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
            System.out.println("[armour] " + entity.m_7755_().getString() + " " + slot.name().toLowerCase() + ": " + texture);
        }
        MinecraftForge.EVENT_BUS.post(new RenderLayerEvent.Armor.Post(entity, renderer, pose, buffers, light, partialTick));
    }

    private static void visible(HumanoidModel<?> m, EquipmentSlot slot) {
        m.m_8009_(false);
        m.f_102808_.f_104207_ = m.f_102809_.f_104207_ = slot == EquipmentSlot.HEAD;
        m.f_102810_.f_104207_ = slot == EquipmentSlot.CHEST || slot == EquipmentSlot.LEGS;
        m.f_102811_.f_104207_ = m.f_102812_.f_104207_ = slot == EquipmentSlot.CHEST;
        m.f_102813_.f_104207_ = m.f_102814_.f_104207_ = slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET;
    }
}
