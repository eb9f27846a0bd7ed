/*
 * Feeds scripted input through run() and checks what the game did with it: items used up, entities
 * spawned, hits counted, slots filled, fills drawn and movement blocked. Each test reads either
 * the script's printed output or the player and level state afterwards.
 */
package org.galnetor.anime.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.projectiles.KunaiEntity;
import org.junit.jupiter.api.Test;

/** The player's own input as the example gives it: item use, swings, screen clicks, and what the game checks on it. */
class PlayerInputTest extends ClientGameTest {
    @Test
    void aSecondKunaiInsideItsCooldownIsRefused() {
        // Four kunai, two uses inside the cooldown: the first passes and the second is refused. So
        // one KunaiEntity exists and three kunai stay in the main hand.
        String out = run("give anime:kunai 4", "use", "use");
        assertTrue(out.contains("use anime:kunai: PASS"), out);
        assertEquals(1, entities(KunaiEntity.class).size());
        assertEquals(3, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
    }

    @Test
    void eachSwingOrAttackOfTheBorutoSwordLandsOneHit() {
        LivingEntity zombie = zombieInFront(2.5);
        String out = run("give anime:sword_of_kusanagi_boruto", "swing", "tick 12", "attack " + zombie.m_19879_(), "tick 12");
        // Counts occurrences of the zombie hurt line as split pieces minus one. One swing and one
        // attack, each followed by 12 ticks, must give exactly two.
        assertEquals(2, out.split("\\[hurt\\] minecraft:zombie").length - 1, out);
    }

    @Test
    void clickingSlotsFillsTheBloodAnalyzer() {
        run("give anime:great_ape_fur 5", "give anime:saiyan_genetic_records");
        player.m_21120_(InteractionHand.MAIN_HAND).m_41784_().m_128405_("EchoesCompleted", 6);
        // The records sit in hotbar slot 2, the fur in slot 1; each is picked up and put in its analyzer slot.
        String out = run("give anime:blood_analyzer", "use", "screen click 170 180", "screen click 148 74",
                "screen click 152 180", "screen click 192 74", "tick 1", "screen press 0", "frame");
        // screen press 0 starts the analysis; the printed frame must then show the complete status
        // key.
        assertTrue(out.contains("[draw] gui.anime.blood_analyzer.status.complete"), out);
    }

    @Test
    void aFramePrintsTheFillsAnOverlayDraws() {
        player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(AnimeAbilities.BLOODLUSTED.get(), 200, 0));
        String out = run("tick 1", "frame");
        // While the effect is active, the frame output must contain this fill line across the
        // whole 427x240 screen.
        assertTrue(out.contains("[fill] 0 0 427 240 e0ff0000"), out);
    }

    @Test
    void whileMomoshikiPossessesThePlayerForwardMovesNothing() {
        possessByMomoshiki();
        run("press forward on", "tick 10", "press forward off");
        // m_20189_() must still read 0.5, within 1e-6, after ten ticks with forward held.
        assertEquals(0.5, player.m_20189_(), 1.0E-6);
    }
}
