/*
 * Tests for the refusals of mana abilities. Each test sets up a suit with one condition missing,
 * then passes the commands to refused(), which reads mana, runs them and checks the printed
 * message, that the ability is not active and that mana is unchanged. The final test instead
 * checks a run with no target.
 */
package org.galnetor.anime.abilities.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.junit.jupiter.api.Test;

/** The checks a mana ability makes before it starts: each refuses with its message and takes no mana. */
class ManaAbilityChecksTest extends GameTest {
    /**
     * Mana is read before the commands, so any mana spent during them shows as a mismatch; the
     * message is looked for in everything printed while they ran.
     */
    private static void refused(LegendsAssignableAbility ability, String message, String... lines) {
        int mana = legends().getMana();
        String out = run(lines);
        assertTrue(out.contains(message), out);
        assertFalse(ability.isActive(player), "active");
        assertEquals(mana, legends().getMana());
    }

    /**
     * Moves the player to y 70, six above resetWorld's 64, and passes false to m_6853_ where
     * resetWorld passes true; the commands given to refused run no tick, so the player is still up
     * there when the key is used.
     */
    private static void airborne() {
        player.m_6034_(0.5, 70, 0.5);
        player.m_6853_(false);
    }

    @Test
    void sharinganGenjutsuNeedsTheThirdTomoe() {
        wear("sasuke");
        refused(AnimeAbilities.SHARINGAN_GENJUTSU.get(), "Sharingan 3rd Tomoe or Above must be Activated", "wheel 4 2", "key 4");
    }

    @Test
    void sharinganShackleStakesNeedAFirstTomoe() {
        wear("sasuke_shippuden");
        refused(AnimeAbilities.SHARINGAN_SHACKLE_STAKES.get(), "Sharingan First Tomoe or above must be active.", "wheel 4 4", "key 4");
    }

    @Test
    void kamuiNeedsKakashisSharingan() {
        wear("kakashi");
        // The stage is the third tomoe; only the variant differs from what Kamui needs.
        anime().setSharinganState(SharinganVariant.UCHIHA, SharinganStage.TOMOE_3);
        refused(AnimeAbilities.KAMUI.get(), "Sharingan Required", "wheel 4 5", "key 4");
    }

    @Test
    void sharinganCopyWithNothingCopiedSaysHowToCopy() {
        wear("kakashi");
        anime().setSharinganState(SharinganVariant.KAKASHI, SharinganStage.TOMOE_3);
        refused(AnimeAbilities.SHARINGAN_COPY.get(), "No jutsu copied. Sneak while using to copy a target.", "wheel 4 3", "key 4");
    }

    @Test
    void sharinganCopyWhileSneakingNeedsAPlayerToCopy() {
        wear("kakashi");
        anime().setSharinganState(SharinganVariant.KAKASHI, SharinganStage.TOMOE_3);
        // A zombie stands in front, so the refusal concerns the kind of target, not the lack of
        // one.
        mob(0, 4);
        refused(AnimeAbilities.SHARINGAN_COPY.get(), "No valid target to copy.", "sneak on", "wheel 4 3", "key 4");
    }

    @Test
    void karmaSpatialRiftNeedsKarma() {
        wear("boruto");
        refused(AnimeAbilities.KARMA_SPATIAL_RIFT.get(), "Karma must be Activated", "key 5");
    }

    @Test
    void daikokutenNeedsTheKokugan() {
        wear("kawaki");
        refused(AnimeAbilities.DAIKOKUTEN_THREEFOLD.get(), "Activate Kokugan to use this technique.", "swap 5", "key 5");
    }

    @Test
    void sukunahikonaRapidSuccessionNeedsATargetInTheCrosshair() {
        wear("kawaki");
        KarmaSealAbility.activateKarma(player);
        anime().setKokuganActive(true);
        // Karma and Kokugan are both on, so the target is the only missing condition.
        refused(AnimeAbilities.SUKUNAHIKONA_RAPID_SUCCESSION.get(), "Keep a target in your crosshair to use Sukunahikona: Rapid Succession.", "key 4");
    }

    @Test
    void sukunahikonaScaleFragmentsNeedATargetInTheCrosshair() {
        wear("kawaki");
        KarmaSealAbility.activateKarma(player);
        anime().setKokuganActive(true);
        refused(AnimeAbilities.SCALE_FRAGMENTS.get(), "Keep a target in your crosshair to use Sukunahikona: Scale Fragments.", "sneak on", "swap 2", "key 2");
    }

    @Test
    void flyingRaijinConvergenceElectrifiedNeedsFiveMoreChakra() {
        wear("boruto_tbv");
        // Mana is set to 42 and sneaking is on, so the refusal is the one for the electrified
        // shuriken.
        legends().setMana(42);
        refused(AnimeAbilities.FLYING_RAIJIN_CONVERGENCE.get(), "Not enough chakra for electrified shuriken.", "sneak on", "key 5");
    }

    @Test
    void trackingCrimsonBulletNeedsAnEmptyHand() {
        wear("kawaki");
        // The give command runs inside refused, before the key, so the hand is no longer empty
        // when the ability is used.
        refused(AnimeAbilities.TRACKING_CRIMSON_BULLET.get(), "Must have empty hand to perform task.", "give anime:kunai", "swap 3", "key 3");
    }

    @Test
    void spiderwebCleaveNeedsGround() {
        wear("sukuna");
        airborne();
        refused(AnimeAbilities.SPIDERWEB_CLEAVE.get(), "Must be on ground to perform task.", "swap 1", "key 1");
    }

    @Test
    void earthWallJutsuNeedsGround() {
        wear("kakashi");
        airborne();
        refused(AnimeAbilities.EARTH_WALL_JUTSU.get(), "Must be on ground to perform task.", "swap 5", "key 5");
    }

    @Test
    void worldCuttingSlashNeedsTheChant() {
        wear("sukuna");
        refused(AnimeAbilities.WORLD_CUTTING_SLASH.get(), "Must Chant First", "swap 2", "key 2");
    }

    @Test
    void seriousSquirtGunNeedsWaterOrLava() {
        wear("saitama");
        // No water or lava is placed before the key.
        refused(AnimeAbilities.SERIOUS_SQUIRT_GUN.get(), "Must be in Lava or Water to perform task.", "swap 4", "key 4");
    }

    @Test
    void tableFlipNeedsHeroClothes() {
        wear("saitama");
        // These commands run before refused() reads mana, so anything key 9 spends stays outside
        // the comparison.
        run("tick 1", "key 9");
        refused(AnimeAbilities.TABLE_FLIP.get(), "Must change into Hero Clothes.", "swap 5", "key 5");
    }

    @Test
    void dragonBurstWithoutATargetStopsAtTheGrab() {
        wear("goku");
        // Unlike in GokuManaAbilitiesTest, no zombie is placed, so the burst has nothing to grab
        // and must not be active after the same seven ticks.
        run("key 5", "tick 7");
        assertFalse(AnimeAbilities.DRAGON_BURST.get().isActive(player));
    }
}
