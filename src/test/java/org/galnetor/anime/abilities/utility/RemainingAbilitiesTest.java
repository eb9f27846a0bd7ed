/*
 * Gives abilities that no wheel hands out straight to a worn suit's slot or passive list, then
 * checks what one use does. Most damage checks use stillZombie, whose health is set to a known
 * total, so each asserts 100 minus the reading. Some tests leave state on the shared player or
 * server: the stored Otsutsuki keys, a forced pose, or extra ServerPlayers. Those tests undo it in
 * finally blocks so later tests start clean. The cloak test reads part visibility by rendering a
 * fresh BorutoTBVModel.
 */
package org.galnetor.anime.abilities.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.models.suits.boruto.BorutoTBVModel;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.projectiles.ChakraRodEntity;
import org.galnetor.anime.entity.projectiles.KarmaBlastEntity;
import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftClassEntity;
import org.galnetor.anime.entity.projectiles.ShurikenTeleportationEntity;
import org.galnetor.anime.items.AnimeItems;
import org.junit.jupiter.api.Test;

/** Flying Raijin, and the registered abilities no suit or wheel hands out: given to a worn suit's slot, as onEquip would. */
class RemainingAbilitiesTest extends GameTest {
    /** A still zombie with the given health, so a combo's hits all land and add up. */
    private static LivingEntity stillZombie(double dz, float health) {
        // m_21557_(true) is set, then the same health number goes to attribute f_22276_ and to
        // m_21153_, so combos are measured against a known total.
        Mob zombie = summon("minecraft:zombie", 0, 0, dz);
        zombie.m_21557_(true);
        zombie.m_21051_(Attributes.f_22276_).m_22100_(health);
        zombie.m_21153_(health);
        return zombie;
    }

    /**
     * Wears first so the ability is added to that suit's slot, replacing what the suit placed
     * there.
     */
    private static void give(String suit, LegendsAssignableAbility ability, int slot) {
        wear(suit);
        LegendsAbilities.addAbility(player, ability, slot);
    }

    @Test
    void flyingRaijinMarksASpotAndWarpsBackToIt() {
        wear("boruto_tbv");
        // A sneaking press of key 7 sets the mark. It is stored at (0.5, 66, 0.5).
        run("sneak on", "key 7", "tick 2", "sneak off");
        assertEquals(new Vec3(0.5, 66, 0.5), anime().getFlyingRaijeenLocation());
        run("tick 20");
        // Twenty ticks later the player is moved to z 12.5. An unsneaking press must return them
        // to z 0.5, y 64, and clear the mark.
        player.m_6021_(0.5, 64, 12.5);
        run("key 7", "tick 2");
        assertEquals(0.5, player.m_20189_(), 0.01);
        assertEquals(64, player.m_20186_(), 0.01);
        assertNull(anime().getFlyingRaijeenLocation());
    }

    @Test
    void flyingRaijinWithoutMarksBlinksToTheThrownShuriken() {
        wear("boruto_tbv");
        // With no mark set, key 7 throws a ShurikenTeleportationEntity.
        run("key 7", "tick 1");
        ShurikenTeleportationEntity shuriken = entities(ShurikenTeleportationEntity.class).get(0);
        Vec3 landed = shuriken.m_20182_();
        // The position is saved before each tick, so once the shuriken is gone landed holds its
        // last live position. The loop is capped at 40 ticks.
        for (int i = 0; i < 40 && shuriken.m_6084_(); i++) {
            landed = shuriken.m_20182_();
            game.tick(1);
        }
        assertFalse(shuriken.m_6084_());
        // The shuriken must have flown past z 10, and the player must end within 3 blocks of where
        // it stopped.
        assertTrue(landed.f_82481_ > 10, "landed " + landed);
        assertTrue(player.m_20182_().m_82554_(landed) < 3, "player " + player.m_20182_() + " shuriken " + landed);
    }

    @Test
    void cycloneKickHitsTwiceAndGroundsTheTarget() {
        give("naruto", AnimeAbilities.CYCLONE_KICK.get(), 1);
        LivingEntity zombie = stillZombie(3, 100);
        run("key 1", "tick 14");
        // 15 in the first phase, then 10 once the hurt cooldown has run out in the second
        assertEquals(25, 100 - zombie.m_21223_(), 0.01);
        // After the two phases the zombie must also carry GROUNDED.
        assertTrue(zombie.m_21023_(LegendsAbilities.GROUNDED.get()));
    }

    @Test
    void karmaBlinkJumpsAheadBetweenTwoRifts() {
        give("boruto", AnimeAbilities.KARMA_BLINK.get(), 7);
        // One press with no ticks must carry the player past z 15, leave exactly two rift
        // entities, and apply f_19609_.
        run("key 7");
        assertTrue(player.m_20189_() > 15, "z " + player.m_20189_());
        assertEquals(2, entities(KarmaSpatialRiftClassEntity.class).size());
        assertTrue(player.m_21023_(MobEffects.f_19609_));
    }

    @Test
    void curseMarkV2SpendsTheMeterForChakraStaminaAndFlight() {
        give("sasuke", AnimeAbilities.CURSE_MARK_V2.get(), 1);
        // Mana and stamina start at 0 with the meter at 95. One press must set both to 60, empty
        // the meter to 0, raise the stage to 2, and grant FLIGHT.
        legends().setMana(0);
        legends().setStamina(0);
        anime().setCurseMarkPercent(95);
        run("key 1");
        assertEquals(60, legends().getMana(), 0.01);
        assertEquals(60, legends().getStamina(), 0.01);
        assertEquals(0, anime().getCurseMarkPercent());
        assertEquals(2, anime().getCurseMarkStage());
        assertTrue(player.m_21023_(LegendsAbilities.FLIGHT.get()));
    }

    @Test
    void otutsukiManifestationTakesOverAtLowHealthAndStrikes() {
        wear("boruto");
        LivingEntity zombie = stillZombie(2, 100);
        player.m_21153_(1); // at or below 2 even if the suit's regeneration heals once meanwhile
        // The passive is added only after health is lowered, so its first check already sees low
        // health.
        LegendsAbilities.addPassive(player, AnimeAbilities.OTUTSUKI_MANIFESTATION.get(), 1);
        player.m_217043_().m_188584_(2); // the first roll (8 < 15) takes over, the second (72 >= 10) does not resist
        try {
            String out = run("tick 11"); // the roll, then ten ticks under Momoshiki: one strike every 10
            assertTrue(out.contains("Momoshiki has taken over!"), out);
            // While Momoshiki has control, the player's pose must be STANDING.
            assertEquals(Pose.STANDING, player.m_20089_());
            assertEquals(15, 100 - zombie.m_21223_(), 0.01);
        } finally { // the passive is gone in 20 ticks: hand the player back for the next tests
            // Drops the forced pose and the three stored takeover, cooldown and low-health keys,
            // so later tests on this player see no takeover.
            player.setForcedPose(null);
            player.getPersistentData().m_128473_("anime.otutsuki_manifestation_takeover_ticks");
            player.getPersistentData().m_128473_("anime.otutsuki_manifestation_cooldown_ticks");
            player.getPersistentData().m_128473_("anime.otutsuki_manifestation_checked_low_health");
        }
    }

    @Test
    void arthurCapabilitiesWheelRunsDawnsBalladAndMirageWalk() {
        give("arthur_leywin", AnimeAbilities.ARTHUR_CAPABILITIES.get(), 8);
        run("wheel 8 1", "key 8");
        // Entry 1 of the slot 8 wheel must put DAWNS_BALLAD in hand, and entry 2 must start
        // MIRAGE_WALK.
        assertEquals(AnimeItems.DAWNS_BALLAD.get(), player.m_21205_().m_41720_());
        run("wheel 8 2", "key 8");
        assertTrue(AnimeAbilities.MIRAGE_WALK.get().isActive(player));
    }

    @Test
    void jouganChakraBladeDashesThroughAndBurnsTheTarget() {
        give("boruto_tbv", AnimeAbilities.OTSUTSUKI_TECHNIQUES.get(), 5);
        // The Boruto Kusanagi sword is placed in the main hand before the wheel entry fires.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get()));
        LivingEntity zombie = stillZombie(3, 100);
        run("wheel 5 2", "key 5", "tick 4");
        // Four ticks after entry 2 of the slot 5 wheel fires, the zombie at z 3 has lost 25 and
        // carries both effects. The player has gone through it past z 10.
        assertEquals(25, 100 - zombie.m_21223_(), 0.01);
        assertTrue(zombie.m_21023_(AnimeAbilities.CHAKRA_BURN.get()));
        assertTrue(zombie.m_21023_(MobEffects.f_19613_));
        assertTrue(player.m_20189_() > 10, "z " + player.m_20189_());
    }

    @Test
    void karmaRetributionPulseAbsorbsAndReturnsAnAmplifiedBlast() {
        give("boruto", AnimeAbilities.OTSUTSUKI_TECHNIQUES.get(), 5);
        player.getPersistentData().m_128473_("anime.karmaAbsorptionCooldownEnd"); // left by earlier Karma tests
        // Karma is opened first (slot 8, entry 4) before the pulse (slot 5, entry 4) is fired.
        run("wheel 8 4", "key 8", "wheel 5 4", "key 5");
        assertTrue(AnimeAbilities.KARMA_RETRIBUTION_PULSE.get().isActive(player));
        LivingEntity zombie = zombieInFront(3);
        float before = player.m_21223_();
        player.m_6469_(AnimeDamageSources.chakra(level, player, zombie, 0, true, false), 20);
        // The 20-point chakra hit is fully absorbed, so health is unchanged. The single returned
        // blast carries 30, 1.5 times the hit.
        assertEquals(before, player.m_21223_());
        List<KarmaBlastEntity> blasts = entities(KarmaBlastEntity.class);
        assertEquals(1, blasts.size());
        assertEquals(30, blasts.get(0).getBaseDamage(), 0.01);
    }

    @Test
    void blackReceiversRodsStartOnOppositeSides() {
        give("naruto", AnimeAbilities.BLACK_RECEIVERS.get(), 1);
        // Three ticks after the press no rods exist yet. The level random is seeded just before
        // the tick that spawns them.
        run("key 1", "tick 3");
        assertTrue(entities(ChakraRodEntity.class).isEmpty());
        level.f_46441_.m_188584_(42); // the level random draws each rod's x, y, z offsets in [-1, 1)
        run("tick 1");
        List<ChakraRodEntity> rods = entities(ChakraRodEntity.class);
        assertEquals(2, rods.size());
        // Replays the level random's draws. The first gives the left rod's x, the next two are its
        // y and z, and the fourth is the right rod's x. Each offset is (d - 0.5) * 2 around a
        // centre of +0.5 or -0.5; for example, d = 0.75 gives 0.5 + 0.5 = 1.0 for the left rod.
        RandomSource r = RandomSource.m_216335_(42);
        double left = 0.5 + (r.m_188500_() - 0.5) * 2; // facing +z, the left side is +x
        r.m_188500_();
        r.m_188500_();
        double right = -0.5 + (r.m_188500_() - 0.5) * 2;
        // The check expects the left rod first in the entity list.
        assertEquals(left, rods.get(0).m_20185_() - player.m_20185_(), 1e-9);
        assertEquals(right, rods.get(1).m_20185_() - player.m_20185_(), 1e-9);
    }

    @Test
    void nerfedPlayersTakeMoreDamageOnlyWhileTheirRivalIsNear() {
        // Both players are built now, but only the nerfed one joins the server. The rival is added
        // later to switch the extra damage on.
        ServerPlayer nerfed = new ServerPlayer(game.server, level, new GameProfile(UUID.fromString("00000000-0000-4000-8000-000000000002"), "Nerfed"));
        ServerPlayer rival = new ServerPlayer(game.server, level, new GameProfile(UUID.fromString("00000000-0000-4000-8000-000000000001"), "Rival"));
        game.server.addPlayer(nerfed);
        try {
            nerfed.m_7678_(0.5, 64, 5.5, 0, 0);
            LegendsAbilities.addPassive(nerfed, AnimeAbilities.NERFED.get(), 1);
            // With no rival on the server, 4 damage leaves 16.
            nerfed.m_6469_(level.m_269111_().m_269264_(), 4);
            assertEquals(16, nerfed.m_21223_(), 0.01);
            game.server.addPlayer(rival);
            // f_19802_ is cleared so the second hit counts right away. With the rival present the
            // same 4 takes 6, leaving 10.
            nerfed.f_19802_ = 0;
            nerfed.m_6469_(level.m_269111_().m_269264_(), 4);
            assertEquals(10, nerfed.m_21223_(), 0.01);
        } finally {
            // Both players are discarded and removed from the player list, including the rival if
            // an assertion failed before it joined, so later tests see only the main player.
            for (ServerPlayer p : List.of(nerfed, rival)) {
                p.m_146870_();
                game.server.m_6846_().m_11314_().remove(p);
            }
        }
    }

    @Test
    void cloakOffHidesTheTbvCloakAndCollarUntilToggledBack() {
        wear("boruto_tbv");
        assertTrue(cloakShown());
        // Each key 9 press plus a tick flips the cloak and collar together.
        run("key 9", "tick 1");
        assertFalse(cloakShown());
        run("key 9", "tick 1");
        assertTrue(cloakShown());
    }

    private static boolean cloakShown() {
        BorutoTBVModel<?> model = new BorutoTBVModel<>(game.client.f_91074_, 1.0F);
        // The model renders once into a throwaway 256-byte buffer before the parts' f_104207_
        // flags are read. Both CloakBody and Collar must be set for the cloak to count as shown.
        model.m_7695_(new PoseStack(), new BufferBuilder(256), 0, 0, 1, 1, 1, 1);
        return model.f_102810_.m_171324_("CloakBody").f_104207_ && model.f_102810_.m_171324_("Collar").f_104207_;
    }
}
