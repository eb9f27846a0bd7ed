/*
 * Checks that the client side holds separate copies of server objects and receives only what the
 * server syncs: entity health and removal, persistent shrink data, ki and mana, and look angles in
 * both directions. Key presses are shown to run on both sides: lock-on tells the server with a
 * packet, a refusal is shown by the client half, and a toggle switches once on each side. Server
 * objects come from player and level, client ones from local() and onClient.
 */
package org.galnetor.anime.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.util.GokuLockOnHelper;
import org.junit.jupiter.api.Test;

/** The client keeps its own copy of the world, and a key press runs on both sides. */
class ClientCopyTest extends ClientGameTest {
    @Test
    void theClientLevelHoldsItsOwnCopiesGivenWhatTheServerSyncs() {
        LivingEntity zombie = zombieInFront(4);
        LivingEntity copy = onClient(zombie);
        assertNotSame(zombie, copy);
        // The copy lives in the client's level, which reports itself as client-side.
        assertTrue(copy.m_9236_() == mc.f_91073_ && copy.m_9236_().f_46443_);
        zombie.m_21153_(7);
        game.tick(1);
        // A health change on the server reaches the copy after one tick; discarding the server
        // zombie drops it from the client level and marks the copy removed.
        assertEquals(7, copy.m_21223_());
        zombie.m_146870_();
        game.tick(1);
        assertNull(onClient(zombie));
        assertTrue(copy.m_213877_());
    }

    @Test
    void aNewThingsCopyGetsItsShrinkScaleWhenTheClientStartsTrackingIt() {
        ItemEntity thing = new ItemEntity(level, 0.5, 64, 3.5, new ItemStack(Items.f_42616_));
        // The shrink scale is set in persistent data before the entity is added, so the value must
        // travel with the spawn when the client first starts tracking it.
        thing.getPersistentData().m_128350_("anime.kokuganShrinkScale", 0.4F);
        level.m_7967_(thing);
        assertEquals(0.4F, onClient(thing).getPersistentData().m_128457_("anime.kokuganShrinkScale"), 0.001);
    }

    @Test
    void theLocalPlayerIsTheOnlyLocalOneAndKeepsItsOwnData() {
        // Only the client's player reports itself as the local player; data written into its
        // persistent tag does not appear on the server player.
        assertTrue(local().m_7578_());
        assertFalse(player.m_7578_());
        local().getPersistentData().m_128405_("client_only", 1);
        assertFalse(player.getPersistentData().m_128441_("client_only"));
        // Setting ki by command sends the player sync packet, and only through it does the client
        // capability read 150.
        assertTrue(run("/ki set 150").contains("[packet] ClientPacketSyncAnimePlayer TO_CLIENT"));
        assertEquals(150, local().getCapability(AnimeCapabilityHandler.ANIME_DATA).orElseThrow(IllegalStateException::new).getKi());
    }

    @Test
    void legendsDataReachesTheClientCopy() {
        wear("goku");
        legends().setMana(7);
        game.tick(1);
        assertEquals(legends().getMana(), LegendsPlayerProvider.get(local()).getMana());
    }

    @Test
    void lookTurnsTheClientPlayerAndTheServerFollowsAndBack() {
        // Look is applied to the client player and sent on: the server player gets the pitch of
        // 10, and a yaw set on the server reaches the client after a tick.
        run("look 90 10");
        assertEquals(90, local().m_146908_());
        assertEquals(10, player.m_146909_());
        player.m_146922_(45);
        game.tick(1);
        assertEquals(45, local().m_146908_());
    }

    @Test
    void combatLockOnKeyLocksOnTheClientTellsTheServerAndReleases() {
        wear("goku");
        LivingEntity zombie = zombieInFront(5);
        String out = run("wheel 8 4", "key 8");
        // One key press does both halves: the client sends the lock-on packet and shows the locked
        // message, and the server player ends up with the zombie as its target.
        assertTrue(out.contains("ServerPacketGokuLockOn TO_SERVER") && out.contains("[actionbar] Locked: entity.minecraft.zombie"), out);
        assertEquals(zombie, GokuLockOnHelper.getTarget(player));
        assertTrue(frame().stream().anyMatch(s -> s.startsWith("entity.minecraft.zombie  ")), frame().toString());
        // A second press with a target releases it; a press while facing away from every mob
        // reports that no target was found.
        assertTrue(run("tick 6", "key 8").contains("[actionbar] Lock-on released"));
        assertTrue(run("tick 6", "look 180 0", "key 8").contains("[actionbar] No target found"));
    }

    @Test
    void kokuganPanelShowsTheLifeForceOfTheMobAhead() {
        wear("kawaki_tbv");
        zombieInFront(4);
        run("wheel 8 4", "key 8", "tick 2", "wheel 8 5", "key 8", "tick 2");
        // The Kokugan panel reports the mob's health as life force, "20 / 20".
        assertTrue(frame().contains("Life Force  20 / 20"), frame().toString());
    }

    @Test
    void aClientSideRefusalIsShownByTheClientHalf() {
        wear("goku");
        // Staggering the server player for 40 ticks makes the client refuse key 7 and print the
        // immobilized message itself.
        LegendsAbilities.addEffect(player, LegendsAbilities.STAGGERED.get(), 40, 0);
        assertTrue(run("key 7").contains("[actionbar] Cannot use while immobilized!"));
    }

    @Test
    void aToggleSwitchesOncePerPressOnEachSide() {
        wear("goku");
        LegendsAssignableAbility kiSense = AnimeAbilities.KI_SENSE.get();
        run("wheel 8 3", "key 8", "tick 1");
        // One press turns Ki Sense on for both the server and the client player, and the next
        // turns it off on both, so neither side flips it twice.
        assertTrue(kiSense.isActive(player) && kiSense.isActive(local()));
        run("key 8", "tick 1");
        assertFalse(kiSense.isActive(player) || kiSense.isActive(local()));
    }
}
