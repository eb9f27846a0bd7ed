/*
 * Runs each ability the naruto suits hand out through a key press and a fixed number of ticks,
 * then checks for spawned clone entities or a changed mob. Some abilities are not on the default
 * slots, so they are first added with addAbility or addSwappableAbility, or reached with a swap
 * command. Mobs are placed with mob(x, z) offsets sized to each ability's reach, for example 20
 * for the punch and 25 for the giant rasengan dash.
 */
package org.galnetor.anime.abilities.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.jutsu.MultiShadowCloneEntity;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.junit.jupiter.api.Test;

class NarutoManaAbilitiesTest extends GameTest {
    @Test
    void shadowCloneSummonsTwoOrThreeClones() {
        wear("naruto");
        run("key 4", "tick 5");
        int clones = entities(ShadowCloneEntity.class).size();
        // Either 2 or 3 clones passes, so the test still holds if the ability picks between those
        // counts.
        assertTrue(clones == 2 || clones == 3, "clones " + clones);
    }

    @Test
    void multiShadowCloneSummonsEightOrMoreClones() {
        wear("naruto");
        run("swap 4", "key 4", "tick 3");
        // Only a lower bound of 8 is checked, and the list is fetched a second time just to build
        // the failure message.
        assertTrue(entities(MultiShadowCloneEntity.class).size() >= 8, "clones " + entities(MultiShadowCloneEntity.class).size());
    }

    @Test
    void sexyJutsuSlowsAndGroundsMobsAround() {
        wear("naruto");
        LivingEntity zombie = mob(0, 5);
        run("key 5", "tick 2");
        // Both the slowness effect and GROUNDED must be present at once, and a failure prints the
        // mob's whole effect collection from m_21220_.
        assertTrue(zombie.m_21023_(MobEffects.f_19597_) && zombie.m_21023_(LegendsAbilities.GROUNDED.get()), "effects " + zombie.m_21220_());
    }

    @Test
    void vermillionRasenganHeldAndReleasedHurtsTheMobInFront() {
        wear("naruto");
        // Vermillion Rasengan is put into slot 1 with addAbility, so the "key 1 40" hold below
        // triggers it instead of the suit's own slot-1 ability.
        LegendsAbilities.addAbility(player, AnimeAbilities.VERMILLION_RASENGAN.get(), 1);
        LivingEntity zombie = mob(0, 3);
        run("key 1 40", "tick 20");
        hurt(zombie);
    }

    @Test
    void kuramaClawFlurryHurtsMobsAround() {
        wear("naruto");
        // Claw Flurry and Kurama Punch are paired on slot 2, with Claw Flurry reached by the plain
        // key press and Kurama Punch by the swap used in the next test.
        LegendsAbilities.addSwappableAbility(player, AnimeAbilities.KURAMA_CLAW_FLURRY.get(), AnimeAbilities.KURAMA_PUNCH.get(), 2);
        LivingEntity zombie = mob(0, 4);
        run("key 2", "tick 2");
        hurt(zombie);
    }

    @Test
    void kuramaPunchHurtsAndSlowsTheMobLookedAt() {
        wear("naruto");
        LegendsAbilities.addSwappableAbility(player, AnimeAbilities.KURAMA_CLAW_FLURRY.get(), AnimeAbilities.KURAMA_PUNCH.get(), 2);
        LivingEntity zombie = mob(0, 20);
        // "swap 2" flips slot 2 to its second ability before the press, and the 15 ticks give the
        // punch time to reach a mob placed 20 away.
        run("swap 2", "key 2", "tick 15");
        hurt(zombie);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void chakraArmsHurtMobsAlongTheLook() {
        wear("naruto_shippuden");
        // Chakra Arms is paired with Kurama Punch on slot 2 of the shippuden suit, and the mob at
        // 8 lies along the look direction the test name refers to.
        LegendsAbilities.addSwappableAbility(player, AnimeAbilities.CHAKRA_ARMS.get(), AnimeAbilities.KURAMA_PUNCH.get(), 2);
        LivingEntity zombie = mob(0, 8);
        run("key 2", "tick 12");
        hurt(zombie);
    }

    @Test
    void giantRasenganLeavesAGiantCloneAndHurtsTheMobAtTheEndOfTheDash() {
        wear("naruto_shippuden");
        LivingEntity zombie = mob(0, 25);
        // After a single tick the first ShadowCloneEntity must already exist with type
        // GIANT_RASENGAN; get(0) throws if no clone was spawned yet.
        run("swap 1", "key 1", "tick 1");
        assertEquals(ShadowCloneEntity.Type.GIANT_RASENGAN, entities(ShadowCloneEntity.class).get(0).getCloneType());
        // The remaining 15 ticks cover the dash out to the mob placed 25 away.
        run("tick 15");
        hurt(zombie);
    }

    @Test
    void shadowCloneRasenganBarrageSendsThreeRasenganClones() {
        wear("naruto_shippuden");
        run("key 5", "tick 16");
        var clones = entities(ShadowCloneEntity.class);
        // Exactly three clones are required, and only the first one's type is checked to be
        // RASENGAN.
        assertEquals(3, clones.size());
        assertEquals(ShadowCloneEntity.Type.RASENGAN, clones.get(0).getCloneType());
    }
}
