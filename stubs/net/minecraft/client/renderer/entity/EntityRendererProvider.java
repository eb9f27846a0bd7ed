// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final ItemRenderer itemRenderer;
        private final BlockRenderDispatcher blockRenderer;
        private final ItemInHandRenderer itemInHand;
        private final ResourceManager resources;
        private final EntityModelSet models;
        private final Font font;
        public Context(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer, BlockRenderDispatcher blockRenderer, ItemInHandRenderer itemInHand, ResourceManager resources, EntityModelSet models, Font font) {
            this.dispatcher = dispatcher; this.itemRenderer = itemRenderer; this.blockRenderer = blockRenderer; this.itemInHand = itemInHand; this.resources = resources; this.models = models; this.font = font;
        }
        public EntityRenderDispatcher m_174022_() { return dispatcher; }
        public ItemInHandRenderer m_234598_() { return itemInHand; }
        /**
         * A new ModelManager is made on each call, whereas Minecraft returns the game's single
         * loaded model manager.
         */
        public ModelManager m_266367_() { return new ModelManager(); }
        public ModelPart m_174023_(ModelLayerLocation layer) { return models.m_171103_(layer); }
        public Font m_174028_() { return font; }
    }
}
