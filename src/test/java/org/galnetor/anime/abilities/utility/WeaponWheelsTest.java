/*
 * Checks the contents of each suit's weapon wheel. assertWheel wears the suit, reads the wheel in
 * the given slot, and compares the abilities at entries 1 onward with the expected list. It also
 * checks that entry 0 returns the wheel itself. Slot 4 holds the Sharingan wheels and slot 8 the
 * capability and shinobi utility wheels. The other test files drive abilities by these same entry
 * numbers.
 */
package org.galnetor.anime.abilities.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tihyo.legends.LegendsHost;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.assignable.LegendsWeaponWheelAbility;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.registries.RegistryObject;
import org.galnetor.anime.GameTest;
import org.junit.jupiter.api.Test;

import static org.galnetor.anime.abilities.AnimeAbilities.*;

class WeaponWheelsTest extends GameTest {
    /** The suit's wheel in the slot runs these abilities from entry 1 on (null: an empty entry). */
    @SafeVarargs
    private static void assertWheel(String suit, int slot, RegistryObject<LegendsAssignableAbility>... entries) {
        wear(suit);
        // The cast assumes the slot holds a wheel ability, so a non-wheel slot fails the test with
        // a ClassCastException.
        LegendsWeaponWheelAbility wheel = (LegendsWeaponWheelAbility) LegendsHost.getSlot(player, slot);
        // Expected and actual are built side by side, so one list comparison reports every
        // mismatched entry at once.
        List<LegendsAssignableAbility> expected = new ArrayList<>(), actual = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            expected.add(entries[i] == null ? null : entries[i].get());
            // Wheel entries are numbered from 1, so array index i is asked as entry i + 1.
            actual.add(wheel.getWheelAbility(player, i + 1));
        }
        assertEquals(expected, actual);
        // Entry 0 must return the wheel itself, not one of its abilities.
        assertEquals(wheel, wheel.getWheelAbility(player, 0));
    }

    @Test
    void sasukeKidSharinganWheel() {
        assertWheel("sasuke", 4, SHARINGAN_PERCEPTION, SHARINGAN_GENJUTSU, SHARINGAN_COERCION);
    }

    @Test
    void sasukeShippudenSharinganWheel() {
        assertWheel("sasuke_shippuden", 4, SHARINGAN_PERCEPTION, SHARINGAN_GENJUTSU, SHARINGAN_COERCION, SHARINGAN_SHACKLE_STAKES);
    }

    @Test
    void kakashiSharinganWheel() {
        assertWheel("kakashi", 4, SHARINGAN_PERCEPTION, SHARINGAN_GENJUTSU, SHARINGAN_COPY, SHARINGAN_DECEPTION, KAMUI);
    }

    @Test
    void saiyanCapabilities() {
        assertWheel("goku", 8, SUPER_SAIYAN_CHARGE, KAIOKEN, KI_SENSE, SAIYAN_LOCK_ON);
    }

    @Test
    void sukunaJujutsuCapabilities() {
        // Entries 2 and 3 of Sukuna's wheel are empty, so they are passed as null.
        assertWheel("sukuna", 8, REVERSE_CURSE_TECHNIQUE, null, null, WORLD_SLASH_CHANT);
    }

    @Test
    void shinobiUtilityKakashi() {
        assertWheel("kakashi", 8, CHARGE_CHAKRA, CHAKRA_CONTROL, TRANSFORMATION_UTILITY, BODY_FLICKER, KAKASHI_SHARINGAN_3RD_TOMOE);
    }

    @Test
    void shinobiUtilityNaruto() {
        assertWheel("naruto", 8, CHARGE_CHAKRA, CHAKRA_CONTROL, TRANSFORMATION_UTILITY, ONE_TAILED_CLOAK);
    }

    @Test
    void shinobiUtilityNarutoShippuden() {
        assertWheel("naruto_shippuden", 8, CHARGE_CHAKRA, CHAKRA_CONTROL, TRANSFORMATION_UTILITY, BODY_FLICKER, THREE_TAILED_CLOAK);
    }

    @Test
    void shinobiUtilitySasuke() {
        assertWheel("sasuke", 8, CHARGE_CHAKRA, CHAKRA_CONTROL, TRANSFORMATION_UTILITY, CURSE_MARK, SHARINGAN_3RD_TOMOE);
    }

    @Test
    void shinobiUtilitySasukeShippuden() {
        // The Shippuden Sasuke wheel has seven entries, and CURSE_MARK comes after the third tomoe
        // here, unlike the kid wheel.
        assertWheel("sasuke_shippuden", 8, CHARGE_CHAKRA, CHAKRA_CONTROL, TRANSFORMATION_UTILITY, BODY_FLICKER, SHARINGAN_3RD_TOMOE, CURSE_MARK,
                SUMMON_SWORD_OF_KUSANAGI_SASUKE);
    }

    @Test
    void shinobiUtilityBoruto() {
        assertWheel("boruto", 8, CHARGE_CHAKRA, CHAKRA_CONTROL, TRANSFORMATION_UTILITY, KARMA_SEAL);
    }

    @Test
    void shinobiUtilityBorutoTbv() {
        assertWheel("boruto_tbv", 8, CHARGE_CHAKRA, CHAKRA_CONTROL, TRANSFORMATION_UTILITY, BODY_FLICKER, KARMA_SEAL, BYAKUGAN, SUMMON_SWORD_OF_KUSANAGI_BORUTO);
    }

    @Test
    void shinobiUtilityKawaki() {
        // Kawaki's wheel has no TRANSFORMATION_UTILITY, so KARMA_SEAL is entry 3 and the Kokugan
        // is entry 4.
        assertWheel("kawaki", 8, CHARGE_CHAKRA, CHAKRA_CONTROL, KARMA_SEAL, ACTIVATE_KOKUGAN_TWO_SPOKES);
    }

    @Test
    void shinobiUtilityKawakiTbv() {
        assertWheel("kawaki_tbv", 8, CHARGE_CHAKRA, CHAKRA_CONTROL, AMADO_CALIBRATION, KARMA_SEAL, ACTIVATE_KOKUGAN_EIGHT_SPOKES, SUMMON_KAWAKI_BO_STAFF);
    }
}
