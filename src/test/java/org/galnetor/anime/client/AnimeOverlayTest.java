/*
 * Checks the Sharingan, Ki Sense and coercion overlays by rendering client frames after turning an
 * ability on through key 8 or applying an effect. The Sharingan panel keeps its identified target
 * while the player looks away, shows a copied jutsu once synced, and forgets the target on logout;
 * Ki Sense shows SCANNING until a mob is in sight. The @BeforeEach reset of the overlay's
 * transient state means each test starts with no remembered target.
 */
package org.galnetor.anime.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.junit.jupiter.api.Test;

class AnimeOverlayTest extends ClientGameTest {
    private static void activateSharingan(String suit) {
        wear(suit);
        // Picks wheel entry 5 for key 8 and presses it; the Sharingan tests below use this to
        // switch the eye on.
        run("wheel 8 5", "key 8");
    }

    @Test
    void uchihaSharinganIdentifiesTheMobInSight() {
        activateSharingan("sasuke");
        zombieInFront(4);
        game.tick(1);
        // The distance is drawn as a whole number, "4m", and the mob's name as its translation
        // key.
        assertTrue(frame().containsAll(List.of("Identified: entity.minecraft.zombie", "Type: Mob", "Health: 20", "Distance: 4m", "Chakra Flow: Normal")), frame().toString());
    }

    @Test
    void kakashiSharinganIdentifiesTheMobInSight() {
        activateSharingan("kakashi");
        zombieInFront(6);
        game.tick(1);
        assertTrue(frame().containsAll(List.of("Identified: entity.minecraft.zombie", "Health: 20", "Distance: 6m")), frame().toString());
    }

    @Test
    void sharinganPanelRulesAndCopiedJutsu() {
        wear("sasuke");
        zombieInFront(4);
        game.tick(1);
        assertFalse(frame().stream().anyMatch(s -> s.startsWith("Identified")), "no panel before the sharingan is on");

        run("wheel 8 5", "key 8");
        // Rendering one frame while the zombie is ahead lets the overlay record it as the target,
        // which the next check expects to survive turning away.
        frame();
        run("look 180 0", "tick 10");
        assertTrue(frame().contains("Type: Mob"), "kept while looking away");

        anime().setCopiedJutsu((ISharinganCopyable) AnimeAbilities.CHIDORI_NAGASHI.get());
        // The copied jutsu is set on server-side data, so sync() is needed before the client frame
        // can show its abbreviated name.
        anime().sync();
        assertTrue(frame().contains("Copied Jutsu: " + AnimeAbilities.CHIDORI_NAGASHI.get().getAbbreviatedName()));

        // Posting the logout event for the local player clears the remembered target, so the
        // panel's mob lines vanish.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(local()));
        assertFalse(frame().contains("Type: Mob"), "logout forgets the target");
    }

    @Test
    void kiSenseLocksOnTheMobInSight() {
        wear("goku");
        // Wheel entry 3 on key 8 switches Ki Sense on.
        run("wheel 8 3", "key 8");
        zombieInFront(5);
        game.tick(1);
        assertTrue(frame().containsAll(List.of("KI SENSE", "SIGNAL LOCKED", "entity.minecraft.zombie", "5m", "VITAL", "20 / 20")), frame().toString());
    }

    @Test
    void kiSenseScansWithoutTargetAndHidesWhenOff() {
        wear("goku");
        assertFalse(frame().contains("KI SENSE"));
        run("wheel 8 3", "key 8");
        List<String> drawn = frame();
        // With no mob in view the panel shows SCANNING and leaves out the VITAL health line.
        assertTrue(drawn.contains("SCANNING") && !drawn.contains("VITAL"), drawn.toString());
    }

    @Test
    void coercionShowsTheCoercionImage() {
        assertEquals(0, drawOverlay("sharingan_coercion").blits);
        afflict(AnimeAbilities.COERCED.get());
        // Applying the effect makes the overlay draw its image exactly once per render.
        assertEquals(1, drawOverlay("sharingan_coercion").blits);
    }
}
