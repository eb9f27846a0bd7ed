/*
 * Runs the mod's commands as the shared test player and checks both the printed feedback and the
 * player data they change. The meter commands act on a player only when a matching suit is worn,
 * and report 1 or 0 as their result. The last test builds command sources by hand to check the
 * permission and target rules.
 */
package org.galnetor.anime.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.galnetor.anime.GameTest;
import org.junit.jupiter.api.Test;

class CommandsTest extends GameTest {
    @Test
    void kiSetsThePlayersKi() {
        String out = run("/ki set 150");
        assertEquals(150, anime().getKi());
        // Both the feedback and the result count must appear; 1 is the number of players affected.
        assertTrue(out.contains("Set ki to 150 for 1 player(s).") && out.contains("command returned 1"), out);
    }

    @Test
    void kiRefusesAnAmountOverTenThousand() {
        String out = run("/ki set 20000");
        // An amount of 20000 is rejected, so ki stays 0 and an error is printed.
        assertEquals(0, anime().getKi());
        assertTrue(out.contains("error:"), out);
    }

    @Test
    void kiUiEntersUltraInstinctEvenWhileCoolingDown() {
        // A 500-tick UI cooldown is set to show that /ki ui ignores it. Entering Ultra Instinct
        // also sets ki to 150.
        anime().setUiCooldownTicks(500);
        String out = run("/ki ui");
        assertTrue(anime().getUI());
        assertEquals(150, anime().getKi());
        assertTrue(out.contains("Entered Ultra Instinct for 1 player(s)."), out);
    }

    @Test
    void karmaSetsTheMeterOfAKarmaCharacter() {
        wear("boruto");
        assertTrue(run("/karma set @s 40").contains("command returned 1"));
        assertEquals(40, anime().getKarmaPercent());
    }

    @Test
    void karmaSkipsACharacterWithoutKarma() {
        wear("naruto");
        // Naruto has no karma, so the command affects nobody, returns 0 and leaves the meter at 0.
        assertTrue(run("/karma set @s 40").contains("command returned 0"));
        assertEquals(0, anime().getKarmaPercent());
    }

    @Test
    void curseMarkSetsTheMeterOfACurseMarkCharacter() {
        wear("sasuke");
        // Success here is checked by the translation key in the output rather than by the returned
        // count.
        assertTrue(run("/curse_mark set @s 50").contains("commands.curse_mark.success.single"));
        assertEquals(50, anime().getCurseMarkPercent());
    }

    @Test
    void kuramaRageSetsTheMeterOfNaruto() {
        wear("naruto_shippuden");
        assertTrue(run("/kurama_rage set @s 70").contains("command returned 1"));
        assertEquals(70, anime().getRageMeterPercent());
    }

    @Test
    void kuramaRageSkipsAPlayerWithoutASuit() {
        assertTrue(run("/kurama_rage set @s 70").contains("command returned 0"));
        assertEquals(0, anime().getRageMeterPercent());
    }

    @Test
    void theCommandsNeedOperatorRightsAndKiWithoutTargetsNeedsAPlayer() {
        // A source with permission level 0 and the test player as entity. Every command listed
        // must fail with a syntax exception, which shows that each needs a higher level.
        CommandSourceStack guest = new CommandSourceStack(player::m_213846_, Vec3.f_82478_, new Vec2(0, 0), level, 0, "Dev", Component.m_237113_("Dev"), game.server, player);
        for (String line : new String[] {"ki set 5", "karma set @s 5", "curse_mark set @s 5", "kurama_rage set @s 5"})
            assertThrows(CommandSyntaxException.class, () -> game.commands.execute(line, guest), line);
        // The console has level 4 but no entity, so ki set without a target fails and ki stays 0.
        CommandSourceStack console = new CommandSourceStack(player::m_213846_, Vec3.f_82478_, new Vec2(0, 0), level, 4, "Server", Component.m_237113_("Server"), game.server, null);
        assertThrows(CommandSyntaxException.class, () -> game.commands.execute("ki set 5", console));
        assertEquals(0, anime().getKi());
    }
}
