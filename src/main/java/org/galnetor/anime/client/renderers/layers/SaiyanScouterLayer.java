/*
 * Draws a scouter model on a player's head when the player's anime capability names an equipped
 * scouter that resolves to a SaiyanScouterItem. The stored id is looked up in the Forge item
 * registry. The part of the item's registry path after saiyan_scouter_ picks the texture. One
 * SaiyanScouterModel, made in the constructor, is reused for every player.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

import org.galnetor.anime.client.models.items.SaiyanScouterModel;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.items.SaiyanScouterItem;

public class SaiyanScouterLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private final SaiyanScouterModel model;
    public SaiyanScouterLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
        this.model = new SaiyanScouterModel();
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                        AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                        float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {

        // A missing capability and an empty stored id both lead to the early return below.
        String id = player.getCapability(AnimeCapabilityHandler.ANIME_DATA)
                .map(IAnime::getEquippedScouter)
                .orElse("");

        if (id.isEmpty()) return;

        Item item;
        // The RuntimeException catch covers ids that the ResourceLocation constructor rejects.
        try {
            item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        } catch (RuntimeException ignored) {
            // malformed/namespace-typo tags shouldn't crash the renderer
            return;
        }
        // Any lookup result that is not a SaiyanScouterItem, null included, stops here.
        if (!(item instanceof SaiyanScouterItem)) return;

        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
        if (itemId == null) return;
        // Every occurrence of saiyan_scouter_ is removed, and the texture always lives in the
        // anime namespace. For path saiyan_scouter_red the texture is
        // anime:textures/item/scouter_red_model.png; a path without the prefix is used whole.
        String rarity = itemId.m_135815_().replace("saiyan_scouter_", "");

        ResourceLocation texture = new ResourceLocation("anime",
                "textures/item/scouter_" + rarity + "_model.png");

        poseStack.m_85836_();
        // Applies the transform of the parent model's f_102808_ part inside its own
        // m_85836_/m_85849_ pair. The scouter therefore follows that part, and the change ends
        // with this draw.
        this.m_117386_().f_102808_.m_104299_(poseStack);
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110473_(texture));
        model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        poseStack.m_85849_();
    }
}
