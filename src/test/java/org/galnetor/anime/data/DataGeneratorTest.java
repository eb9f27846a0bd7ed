/*
 * Runs the data generator into a temporary directory and compares every generated data file with
 * the copy shipped in src/main/resources. It then checks the damage sources that rely on that
 * data. The shipped path is relative to the working directory, so the test expects to run from the
 * project root.
 */
package org.galnetor.anime.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.ModLoader;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.GameTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataGeneratorTest extends GameTest {
    private static List<String> files(Path root) throws IOException {
        // Lists the regular files under root/data as paths relative to root. Sorting makes the
        // comparison independent of walk order, and try-with-resources closes the stream.
        try (Stream<Path> s = Files.walk(root.resolve("data"))) {
            return s.filter(Files::isRegularFile).map(p -> root.relativize(p).toString()).sorted().toList();
        }
    }

    @Test
    void theGeneratorWritesTheDataShippedInTheResources(@TempDir Path out) throws IOException {
        ModLoader.gatherData(out);
        Path shipped = Path.of("src/main/resources");
        List<String> generated = files(out);
        // First the file lists must match exactly, then each file's text. So any generator change
        // needs the shipped resources regenerated to match.
        assertEquals(files(shipped), generated);
        for (String f : generated) assertEquals(Files.readString(shipped.resolve(f)), Files.readString(out.resolve(f)), f);

        // Checks 62 damage type files, one generated message id, and three tags in the anime,
        // minecraft and legendsmod namespaces.
        assertEquals(62, generated.stream().filter(f -> f.startsWith("data/anime/damage_type/")).count());
        assertTrue(Files.readString(out.resolve("data/anime/damage_type/chakra_fire_projectile.json")).contains("\"message_id\": \"fire\""));
        assertTrue(Files.readString(out.resolve("data/anime/tags/damage_type/chakra_tag.json")).contains("anime:uzuhiko_aoe"));
        assertTrue(Files.readString(out.resolve("data/minecraft/tags/point_of_interest_type/acquirable_job_site.json")).contains("anime:gym_junkie_poi"));
        assertTrue(Files.readString(out.resolve("data/legendsmod/tags/entity_types/mythical_scroll/apex.json")).contains("anime:great_ape"));
    }

    @Test
    void hitsCarryTheirAnimeDamageTypeAndTheChakraTagAnswersForThem() {
        LivingEntity zombie = zombieInFront(3);
        DamageSource chakra = AnimeDamageSources.chakra(level, zombie, player, 0, false, false);
        // A chakra source must resolve to the anime:chakra damage type. isChakra must answer true
        // for both chakra variants and false for a kunai source and for a source built from
        // level.m_269111_().
        assertEquals("anime:chakra", chakra.m_269150_().m_203543_().orElseThrow().m_135782_().toString());
        assertTrue(AnimeDamageSources.isChakra(chakra));
        assertTrue(AnimeDamageSources.isChakra(AnimeDamageSources.chakra(level, zombie, player, 0, true, false)));
        assertFalse(AnimeDamageSources.isChakra(AnimeDamageSources.kunai(level, zombie, player, 0, true, false)));
        assertFalse(AnimeDamageSources.isChakra(level.m_269111_().m_269333_(player)));
    }
}
