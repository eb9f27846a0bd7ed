package org.galnetor.anime.fidelity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import org.galnetor.anime.example.Example;
import org.junit.jupiter.api.Test;

/** The same input gives the same run: the stand-ins' randoms come from one fixed game seed. */
class SeedTest {
    private static String example(String input) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"), Example.class.getName())
                .redirectErrorStream(true).start();
        p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    @Test
    void aSubstitutionLandsOnTheSameSpotInTwoRuns() throws Exception {
        String input = "suit naruto\ntick 2\nkey 7\ntick 2\nstate\n";
        String first = example(input);
        assertTrue(first.contains("key 7 (anime:substitution): activated"), first);
        assertEquals(first, example(input));
    }
}
