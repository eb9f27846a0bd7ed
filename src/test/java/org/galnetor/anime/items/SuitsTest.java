/*
 * Wears each character suit and checks its ability slots as LegendsHost.describe lists them,
 * together with passive effect levels and the mana or stamina caps the suit sets. Some tests also
 * push a suit into a stronger form through a meter, ki or a flag and check the rebuilt loadout.
 * The slot lines are joined into one string, so each check is a substring match and a failure
 * prints the whole listing.
 */
package org.galnetor.anime.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.LegendsHost;
import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.registries.RegistryObject;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.junit.jupiter.api.Test;

class SuitsTest extends GameTest {
    /** Wears the suit for longer than a passive lasts, so what is left was renewed by onUpdate. */
    private static String wearAWhile(String suit) {
        wear(suit);
        game.tick(30);
        return String.join("\n", LegendsHost.describe(player));
    }

    /**
     * Gives the effect's level counting from 1, the amplifier plus one, so an absent passive reads
     * 0; an amplifier of 13 reads as 14.
     */
    private static int level(RegistryObject<? extends MobEffect> passive) {
        MobEffectInstance i = player.m_21124_(passive.get());
        return i == null ? 0 : i.m_19564_() + 1;
    }

    @Test
    void saitama() {
        String slots = wearAWhile("saitama");
        assertTrue(slots.contains("slot 1: anime:normal_punch (swaps with anime:serious_punch)"), slots);
        assertTrue(slots.contains("slot 6: anime:zero_punch (swaps with anime:omni_direc_punch)"), slots);
        assertEquals(14, level(LegendsAbilities.STRENGTH));
        assertEquals(15, level(LegendsAbilities.JUMP_BOOST));
        assertEquals(250, legends().getMaxStamina());
        // Applies poison for 100 ticks; one tick later it must already be gone, which is how the
        // poison immunity shows.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
        game.tick(1);
        assertFalse(player.m_21023_(MobEffects.f_19614_), "poison immunity");
    }

    @Test
    void naruto() {
        String slots = wearAWhile("naruto");
        assertTrue(slots.contains("slot 1: anime:rasengan"), slots);
        assertTrue(slots.contains("slot 5: anime:sexy_jutsu"), slots);
        assertTrue(slots.contains("slot 11: anime:naruto_kid_social"), slots);
        assertEquals(4, level(LegendsAbilities.STRENGTH));
        assertEquals(6, level(AnimeAbilities.CHAKRA_CONTROL_PASSIVE));
        assertEquals(1, level(AnimeAbilities.RAGE_METER));
        assertEquals(165, legends().getMaxMana());
    }

    @Test
    void narutoInTheCloakGetsTheKuramaLoadoutAndStrongerPassives() {
        wear("naruto");
        // At 100 percent rage, wheel 8 4 and then key 8 enter the cloak. After 30 ticks slot 1
        // holds vermillion rasengan, both Kurama attacks are present and sexy jutsu is gone.
        // Strength rises from 4 to 7 and chakra control from 6 to 8.
        anime().setRageMeterPercent(100);
        run("wheel 8 4", "key 8", "tick 30");
        String slots = String.join("\n", LegendsHost.describe(player));
        assertTrue(slots.contains("slot 1: anime:vermillion_rasengan"), slots);
        assertTrue(slots.contains("anime:kurama_punch") && slots.contains("anime:kurama_claw_flurry"), slots);
        assertFalse(slots.contains("anime:sexy_jutsu"), slots);
        assertEquals(7, level(LegendsAbilities.STRENGTH));
        assertEquals(8, level(AnimeAbilities.CHAKRA_CONTROL_PASSIVE));
    }

    @Test
    void narutoShippuden() {
        String slots = wearAWhile("naruto_shippuden");
        assertTrue(slots.contains("slot 1: anime:rasengan (swaps with anime:giant_rasengan)"), slots);
        assertTrue(slots.contains("slot 6: anime:rasenshuriken"), slots);
        assertEquals(6, level(LegendsAbilities.STRENGTH));
        // Health reads 9 for this suit, and the stamina cap is 110 against Saitama's 250.
        assertEquals(9, level(LegendsAbilities.HEALTH));
        assertEquals(110, legends().getMaxStamina());
    }

    @Test
    void sasuke() {
        String slots = wearAWhile("sasuke");
        assertTrue(slots.contains("slot 1: anime:chidori"), slots);
        assertTrue(slots.contains("slot 6: anime:dragon_flame_jutsu"), slots);
        assertEquals(3, level(LegendsAbilities.STRENGTH));
        // MENTAL_DEFENSE reads 0 for base Sasuke, so the effect is absent here, while the
        // Shippuden suit has it at level 1.
        assertEquals(0, level(LegendsAbilities.MENTAL_DEFENSE));
        assertEquals(1, level(AnimeAbilities.CURSE_MARK_METER));
        assertEquals(160, legends().getMaxMana());
    }

    @Test
    void sasukeWithTheCurseMarkGetsOnyxChidoriAndItsStageLevels() {
        wear("sasuke");
        // With the curse mark at 100 percent, the same wheel and key input must reach stage 2.
        // That puts onyx chidori in slot 1, raises strength from 3 to 7 and gives fortitude level
        // 4.
        anime().setCurseMarkPercent(100);
        run("wheel 8 4", "key 8", "tick 30");
        assertEquals(2, anime().getCurseMarkStage());
        assertEquals("anime:onyx_chidori", LegendsHost.getSlot(player, 1).getAbilityID());
        assertEquals(7, level(LegendsAbilities.STRENGTH));
        assertEquals(4, level(LegendsAbilities.FORTITUDE));
    }

    @Test
    void sasukeShippuden() {
        String slots = wearAWhile("sasuke_shippuden");
        assertTrue(slots.contains("slot 1: anime:chidori (swaps with anime:sok_chidori_katana)"), slots);
        assertTrue(slots.contains("slot 6: anime:kirin"), slots);
        // No slot line may mention toggle_helmet for this suit.
        assertFalse(slots.contains("toggle_helmet"), slots);
        assertEquals(7, level(LegendsAbilities.STRENGTH));
        assertEquals(1, level(LegendsAbilities.MENTAL_DEFENSE));
    }

    @Test
    void kakashi() {
        String slots = wearAWhile("kakashi");
        assertTrue(slots.contains("slot 1: anime:lightning_blade"), slots);
        assertTrue(slots.contains("slot 9: anime:flak_jacket"), slots);
        assertEquals(8, level(LegendsAbilities.STRENGTH));
        assertEquals(1, level(LegendsAbilities.STEALTH));
        // Besides the stealth passive at level 1, the suit writes the TACTICAL stealth profile
        // string into the player's persistent data.
        assertEquals("TACTICAL", player.getPersistentData().m_128461_("legendsmod.stealth_profile"));
    }

    @Test
    void boruto() {
        String slots = wearAWhile("boruto");
        assertTrue(slots.contains("slot 1: anime:vanishing_rasengan (swaps with anime:compressed_rasengan)"), slots);
        assertTrue(slots.contains("slot 6: anime:boruto_stream"), slots);
        assertEquals(4, level(LegendsAbilities.STRENGTH));
        // Flight reads 0 for base Boruto, while the TBV form below has it at 9, with NERFED at 0.
        assertEquals(0, level(LegendsAbilities.FLIGHT));
        assertEquals(1, level(AnimeAbilities.KARMA_METER));
    }

    @Test
    void borutoTbv() {
        String slots = wearAWhile("boruto_tbv");
        assertTrue(slots.contains("slot 1: anime:purple_lightning (swaps with anime:rasengan)"), slots);
        assertTrue(slots.contains("slot 9: anime:cloak_off"), slots);
        assertEquals(11, level(LegendsAbilities.STRENGTH));
        assertEquals(9, level(LegendsAbilities.FLIGHT));
        assertEquals(0, level(AnimeAbilities.NERFED));
    }

    @Test
    void arthurLeywin() {
        String slots = wearAWhile("arthur_leywin");
        assertTrue(slots.contains("slot 5: anime:realmheart"), slots);
        assertTrue(slots.contains("slot 8: anime:summon_dawns_ballad (swaps with anime:mirage_walk)"), slots);
        assertEquals(9, level(LegendsAbilities.STRENGTH));
        assertEquals(7, level(LegendsAbilities.FLIGHT));
        assertEquals(130, legends().getMaxStamina());
    }

    @Test
    void goku() {
        String slots = wearAWhile("goku");
        assertTrue(slots.contains("slot 1: anime:kamehameha (swaps with anime:ki_blast)"), slots);
        assertTrue(slots.contains("slot 4: anime:spirit_shot (swaps with anime:destructo_disc_hexa_blade)"), slots);
        assertTrue(slots.contains("slot 6: anime:spirit_bomb"), slots);
        assertEquals(19, level(LegendsAbilities.HEALTH));
        assertEquals(13, level(LegendsAbilities.SPEED));
        // The base loadout leaves anime:goku_loadout_form at 0, which the ki test below moves to
        // 3.
        assertEquals(0, player.getPersistentData().m_128451_("anime:goku_loadout_form"));
    }

    @Test
    void gokuRebuildsItsLoadoutWhenKiReachesANewForm() {
        wear("goku");
        // Ki 300 moves the loadout to form 3 within two ticks. That changes slots 3 and 5 and
        // raises speed from 13 to 16. Turning UI on then puts supreme kamehameha in slot 6 and
        // raises health from 19 to 34.
        anime().setKi(300);
        game.tick(2);
        String slots = String.join("\n", LegendsHost.describe(player));
        assertTrue(slots.contains("slot 3: anime:meteor_blast (swaps with anime:cosmic_rush)"), slots);
        assertTrue(slots.contains("slot 5: anime:dragon_burst (swaps with anime:god_bind)"), slots);
        assertEquals(3, player.getPersistentData().m_128451_("anime:goku_loadout_form"));
        assertEquals(16, level(LegendsAbilities.SPEED));
        anime().setUI(true);
        game.tick(2);
        assertEquals("anime:supreme_kamehameha", LegendsHost.getSlot(player, 6).getAbilityID());
        assertEquals(34, level(LegendsAbilities.HEALTH));
    }

    @Test
    void kawaki() {
        String slots = wearAWhile("kawaki");
        assertTrue(slots.contains("slot 1: anime:violent_arm"), slots);
        assertTrue(slots.contains("slot 5: anime:daikokuten_collapse (swaps with anime:daikokuten_threefold)"), slots);
        assertEquals(4, level(LegendsAbilities.STRENGTH));
        assertEquals(1, level(AnimeAbilities.REVERSE_SCALE));
        assertEquals(150, legends().getMaxMana());
    }

    @Test
    void kawakiTbv() {
        String slots = wearAWhile("kawaki_tbv");
        assertTrue(slots.contains("slot 2: anime:black_piercer (swaps with anime:scale_fragments)"), slots);
        assertTrue(slots.contains("slot 7: anime:sukunahikona_instant_appearance"), slots);
        // Amado calibration is granted without a slot, so it is looked for in the loadout's
        // unslotted list instead of the slot listing.
        assertTrue(LegendsAbilities.getLoadout(player).unslotted.contains(AnimeAbilities.AMADO_CALIBRATION.get()));
        assertEquals(11, level(LegendsAbilities.STRENGTH));
        assertEquals(9, level(LegendsAbilities.SPEED));
        assertEquals(2, level(LegendsAbilities.REGENERATION));
    }

    @Test
    void sukuna() {
        String slots = wearAWhile("sukuna");
        assertTrue(slots.contains("slot 1: anime:cleave_sukuna (swaps with anime:spiderweb_cleave)"), slots);
        assertTrue(slots.contains("slot 6: anime:malevolent_shrine"), slots);
        // No line for slot 4 may appear in Sukuna's listing, while slots 1 and 6 are both filled.
        assertFalse(slots.contains("slot 4"), slots);
        assertEquals(6, level(LegendsAbilities.STRENGTH));
        assertEquals(8, level(LegendsAbilities.ACROBATICS));
    }
}
