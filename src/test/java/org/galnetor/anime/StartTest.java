/*
 * Start-up checks on what the mod puts into the game: the summary line from game.registered(), the
 * creative tabs, entity attributes, extra equipment, one spawn rule and the supporter lock. The
 * numbers are exact, so adding or removing any registered content fails these tests until the
 * expected counts are updated.
 */
package org.galnetor.anime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.equipment.ExtraEquipmentRegistry;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.PatreonUtil;
import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test
    void theModRegistersItsContentWhenForgeLoadsIt() {
        String line = game.registered();
        assertTrue(line.contains("230 effects and abilities"), line);
        assertTrue(line.contains("13 suits"), line);
        assertTrue(line.contains("22 packets"), line);
        assertTrue(line.contains("4 commands"), line);
    }

    @Test
    void theStartFillsTheOtherRegistriesTabsAttributesAndSpawnRules() {
        String line = game.registered();
        // startsWith pins the start of the summary line, while the other checks only need their
        // part to appear somewhere in it.
        assertTrue(line.startsWith("registered: 3 blocks, 149 items, 60 entity types,"), line);
        assertTrue(line.contains("103 sounds, 16 particles, 1 menus"), line);
        Map<String, Integer> tabs = ModLoader.CREATIVE_TABS.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey().m_135782_().m_135815_(), e -> e.getValue().size()));
        assertEquals(Map.of("ingredients", 32, "tools_and_utilities", 10, "combat", 9, "spawn_eggs", 4, "food_and_drinks", 13, "natural_blocks", 1), tabs);
        // Only entity types whose registry key namespace is anime are counted, so attributes
        // registered by other mods do not shift the total of 11.
        assertEquals(11, ModLoader.ENTITY_ATTRIBUTES.keySet().stream().filter(t -> ForgeRegistries.ENTITY_TYPES.getKey(t).m_135827_().equals("anime")).count());
        assertTrue(ModLoader.ENTITY_ATTRIBUTES.containsKey(AnimeEntities.GREAT_APE.get()));
        assertEquals(5, ExtraEquipmentRegistry.getAll().stream().filter(d -> d.id().m_135827_().equals("anime")).count());
        assertTrue(ExtraEquipmentRegistry.get(new ResourceLocation("anime", "saiyan_scouter_purple")) != null);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void ninjaTransportersSpawnFromSpawnersButNotNaturallyOutsideMushroomFields() {
        // Both calls below use the same position, level and random source, so the spawn type is
        // the only thing that differs between them.
        SpawnPlacements.SpawnPredicate rule = ModLoader.SPAWN_PREDICATES.get(AnimeEntities.NINJA_TRANSPORTER.get());
        EntityType type = AnimeEntities.NINJA_TRANSPORTER.get();
        BlockPos pos = new BlockPos(0, 64, 5);
        assertTrue(rule.m_217080_(type, level, MobSpawnType.SPAWNER, pos, level.f_46441_));
        assertFalse(rule.m_217080_(type, level, MobSpawnType.NATURAL, pos, level.f_46441_));
    }
    @Test
    void theSupporterLockStaysShutWhenTheListCannotBeFetched() {
        // Asserts that the lock answers false for the test player's m_20148_() value; no supporter
        // list is set up in this test.
        assertFalse(PatreonUtil.canWearPatreonSuit(player.m_20148_()));
    }
}
