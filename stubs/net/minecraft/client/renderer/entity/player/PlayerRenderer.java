// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.abilities.assignable.ArmorModelChangeAbility;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/** Posts RenderPlayerEvent.Pre/Post around the living render (which calls every layer: armour, then held items). */
public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(context.m_174023_(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_), slim), 0.5F);
        // Only armour and held-item layers are added here, while Minecraft's player renderer also
        // adds layers such as stuck arrows, cape, elytra, custom head, shoulder parrots and bee
        // stingers.
        m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(slim ? ModelLayers.f_171167_ : ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(slim ? ModelLayers.f_171168_ : ModelLayers.f_171165_)), context.m_266367_()));
        m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // Pre is posted straight away, whereas Minecraft first sets the model's part visibility
        // and arm poses from the player.
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, pose, buffers, light))) return;
        super.m_7392_(player, yaw, partialTick, pose, buffers, light);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTick, pose, buffers, light));
    }
    public ResourceLocation m_5478_(AbstractClientPlayer player) { return player.m_108560_(); }

    /** renderRightHand / renderLeftHand: the first-person arm, with Legends' hooks on it: RenderPlayerHandEvent.Pre,
     *  the worn suit's arm (an active model-changing ability's instead), then Post. */
    public void m_117770_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player) { renderHand(pose, buffers, light, player, HumanoidArm.RIGHT); }
    public void m_117813_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player) { renderHand(pose, buffers, light, player, HumanoidArm.LEFT); }

    private void renderHand(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, HumanoidArm side) {
        PlayerModel<AbstractClientPlayer> model = m_7200_();
        model.m_6973_(player, 0, 0, 0, 0, 0);
        (side == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_).m_104301_(pose, buffers.m_6299_(model.m_103119_(m_5478_(player))), light, OverlayTexture.f_118083_);
        float partialTick = Minecraft.m_91087_().m_91296_();
        MinecraftForge.EVENT_BUS.post(new RenderPlayerHandEvent.Pre(player, this, pose, buffers, light, side, partialTick));
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        LegendsSuit suit = LegendsSuit.getSuit(player);
        if (suit != null && chest.m_41720_() instanceof LegendsArmorItem item) {
            ArmorModelChangeAbility change = null;
            for (LegendsAbility a : LegendsAbilities.getActiveAbilities(player)) if (a instanceof ArmorModelChangeAbility m) change = m;
            EntityModelSet models = Minecraft.m_91087_().m_167973_();
            if (change != null) change.renderFirstPersonArm(models, this, pose, buffers, light, player, side, chest, item);
            else suit.renderFirstPersonArm(models, this, pose, buffers, light, player, side, chest, item);
        }
        MinecraftForge.EVENT_BUS.post(new RenderPlayerHandEvent.Post(player, this, pose, buffers, light, side, partialTick));
    }
}
