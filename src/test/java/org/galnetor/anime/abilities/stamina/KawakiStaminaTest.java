/*
 * Tests the kawaki suits' stamina abilities: claws, a sneaking variant, Black Piercer and the
 * Sukunahikona God Hunter, including how holding the bo staff lengthens its cooldown. Tests that
 * need wheel options on slot 8 select and press them before spawning the zombie. Results are read
 * as health lost through lost(), the player's size, the returned output or the ability's
 * getMaxCooldown.
 */
package org.galnetor.anime.abilities.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.projectiles.ChaosBloomEntity;
import org.galnetor.anime.items.AnimeItems;
import org.junit.jupiter.api.Test;

class KawakiStaminaTest extends GameTest {
    /**
     * Gives m_21233_ minus m_21223_ for the entity, which the lower-bound assertions test.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void violentArmClawsWhatIsAhead() {
        wear("kawaki");
        run("tick 1");
        LivingEntity zombie = zombieInFront(3);
        run("key 1", "tick 6");
        assertTrue(lost(zombie) >= 8, "lost " + lost(zombie));
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void burialArmAttackBloomsWhereItLands() {
        wear("kawaki");
        // "sneak on" comes before the slot-1 press, so the same key leads to the burial arm attack
        // rather than the claw tested above, and at least one ChaosBloomEntity must appear within
        // 20 ticks.
        run("tick 1", "sneak on", "key 1", "tick 20");
        assertFalse(entities(ChaosBloomEntity.class).isEmpty());
    }

    @Test
    void blackPiercerImpalesAndMarksTheFirstTarget() {
        wear("kawaki_tbv");
        // Option 6 of slot 8's wheel is picked and pressed on kawaki_tbv and 21 ticks run before
        // the zombie is spawned.
        run("wheel 8 6", "key 8", "tick 21");
        LivingEntity zombie = zombieInFront(6);
        String out = run("key 2", "tick 8");
        assertTrue(lost(zombie) >= 20, "lost " + lost(zombie));
        assertTrue(out.contains("Sukunahikona Mark:"), out);
    }

    @Test
    void shapeTransformationStrikeSlamsTheTargetAhead() {
        wear("kawaki");
        run("tick 1");
        LivingEntity zombie = zombieInFront(10);
        run("key 3", "tick 12");
        assertTrue(lost(zombie) >= 16, "lost " + lost(zombie));
    }

    @Test
    void sukunahikonaGodHunterShrinksAndStrikes() {
        wear("kawaki");
        // Options 3 and 4 of slot 8's wheel are each picked and pressed in turn, and God Hunter is
        // then reached through "swap 4".
        run("wheel 8 3", "key 8", "wheel 8 4", "key 8", "tick 1");
        LivingEntity zombie = zombieInFront(6);
        run("swap 4", "key 4", "tick 6");
        // Six ticks into the strike, the player's m_20206_ must be under 0.6, and the hit has to
        // land only after 11 more ticks.
        assertTrue(player.m_20206_() < 0.6, "height " + player.m_20206_());
        run("tick 11");
        assertTrue(lost(zombie) >= 20, "lost " + lost(zombie));
    }

    @Test
    void godHunterWithTheStaffWaitsFiveSecondsLonger() {
        wear("kawaki");
        run("wheel 8 3", "key 8", "wheel 8 4", "key 8", "tick 1");
        zombieInFront(6);
        run("swap 4", "key 4");
        // Without the staff, the maximum cooldown after the press must be no more than 222.
        assertTrue(AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get().getMaxCooldown(player) <= 222, "" + AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get().getMaxCooldown(player));
        // Ticks and cooldown are both reset so the second press starts the ability afresh.
        AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get().resetTicks(player, false);
        AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get().setCooldown(player, 0, true);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(AnimeItems.KAWAKI_BO_STAFF.get()));
        run("key 4");
        // With KAWAKI_BO_STAFF in the main hand, the maximum cooldown must be exactly 232 + 100 =
        // 332; at twenty ticks a second, the 100 ticks are the five seconds in the test name.
        assertEquals(232 + 100, AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get().getMaxCooldown(player));
    }
}
