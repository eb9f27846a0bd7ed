/*
 * Checks that the mod's client-side registrations took effect on the client held in the shared mc
 * field: HUD overlays, entity renderers, item renderers, model layer definitions, player render
 * layers and particle providers. Each test only reads registries that were filled at start-up.
 * None of them ticks the game or changes state, so they can run in any order.
 */
package org.galnetor.anime.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import mod.azure.azurelib.render.item.AzItemRendererRegistry;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.RegistryObject;
import org.galnetor.anime.client.models.suits.goku.GokuSuperSaiyanModel;
import org.galnetor.anime.client.models.suits.naruto.NarutoModel;
import org.galnetor.anime.client.renderers.entities.NinjaGuardRenderer;
import org.galnetor.anime.client.renderers.entities.ShadowCloneRenderer;
import org.galnetor.anime.client.renderers.layers.KuramaChakraLayer;
import org.galnetor.anime.client.renderers.layers.SaiyanScouterLayer;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.particle.AnimeParticles;
import org.junit.jupiter.api.Test;

class ClientRegistrationTest extends ClientGameTest {
    @Test
    void hudOverlaysAreRegistered() {
        // Each overlay entry is reduced to the string m_135815_ gives for its key, and those
        // strings are compared with the expected names.
        List<String> ids = mc.guiOverlays.stream().map(e -> e.getKey().m_135815_()).toList();
        // assertEquals on two lists also compares order. This pins the 13 overlays to exactly this
        // registration order, so adding, removing or reordering one means editing this list.
        assertEquals(List.of("sharingan_mode", "sharingan_mode_kakashi", "sharingan_genjutsu", "sharingan_coercion", "ki_sense", "blood_lusted",
                "goku_state", "byakugan", "dragon_radar", "goku_lock_on", "kamehameha_clash", "kokugan", "saiyan_scouter"), ids);
    }

    @Test
    void everyAnimeEntityHasItsRenderer() {
        Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?>> renderers = mc.m_91290_().f_114362_;
        // Walks every entry of the entity register. A new entity without a renderer fails here,
        // with its id as the failure message.
        for (RegistryObject<?> type : AnimeEntities.ENTITIES.getEntries())
            assertNotNull(renderers.get(type.get()), type.getId().toString());
        // Presence alone is not enough for these three entities; they must get these specific
        // renderer classes. A plain renderer registered for them would pass the loop above but
        // fail here.
        assertInstanceOf(ShadowCloneRenderer.class, renderers.get(AnimeEntities.MULTI_SHADOW_CLONE.get()));
        assertInstanceOf(NinjaGuardRenderer.class, renderers.get(AnimeEntities.KAKASHI_GUARD.get()));
        assertInstanceOf(ThrownItemRenderer.class, renderers.get(AnimeEntities.GREAT_APE_BOULDER.get()));
    }

    @Test
    void weaponItemsHaveTheirGeoRenderers() {
        // Only these eight weapons are checked, so a new geo-rendered item is covered only once it
        // is added here. The cast is needed because the list holds RegistryObject<?>.
        for (RegistryObject<?> item : List.of(AnimeItems.KUNAI, AnimeItems.WIRE_KUNAI, AnimeItems.DAWNS_BALLAD, AnimeItems.EXPLOSIVE_KUNAI,
                AnimeItems.SHURIKEN, AnimeItems.SWORD_OF_KUSANAGI_SASUKE, AnimeItems.SWORD_OF_KUSANAGI_BORUTO, AnimeItems.KAWAKI_BO_STAFF))
            assertNotNull(AzItemRendererRegistry.getOrNull((net.minecraft.world.item.Item) item.get()), item.getId().toString());
    }

    @Test
    void suitAndEntityModelLayersAreDefined() {
        var definitions = mc.m_167973_().layerDefinitions;
        // The count covers the whole definitions map, so any layer added or removed anywhere
        // changes the 27. The key set is printed on failure to show which layer changed.
        assertEquals(27, definitions.size(), definitions.keySet().toString());
        assertTrue(definitions.containsKey(NarutoModel.LAYER_LOCATION));
        assertTrue(definitions.containsKey(GokuSuperSaiyanModel.LAYER_LOCATION));
    }

    @Test
    void playerRenderersGetTheKuramaCloakAndScouterLayers() {
        // Exactly two skin renderers are expected. Each must be a LivingEntityRenderer for the
        // cast below to work, and each must carry both mod layers.
        assertEquals(2, mc.m_91290_().getSkinMap().size());
        for (EntityRenderer<? extends Player> renderer : mc.m_91290_().getSkinMap().values()) {
            List<? extends RenderLayer<?, ?>> layers = ((LivingEntityRenderer<?, ?>) renderer).layers();
            assertTrue(layers.stream().anyMatch(KuramaChakraLayer.class::isInstance));
            assertTrue(layers.stream().anyMatch(SaiyanScouterLayer.class::isInstance));
        }
    }

    @Test
    void everyAnimeParticleHasAProvider() {
        // Every registered particle type needs a key in the providers map; a missing one is
        // reported by its id.
        for (RegistryObject<?> type : AnimeParticles.PARTICLE_TYPES.getEntries())
            assertTrue(mc.f_91061_.providers().containsKey(type.get()), type.getId().toString());
    }
}
