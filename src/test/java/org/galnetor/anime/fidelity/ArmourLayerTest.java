/*
 * Drives the game through text commands and checks the render log that a frame writes: suit
 * textures, back-worn and first-person models, the name tag of a transformed player and the armour
 * on a hurt mob. Each test reads the string that run returns and looks for exact tagged lines such
 * as [armour] or [model], so a change to the wording of those lines breaks these checks. Key input
 * goes through run, or through LegendsHost directly when a key must stay held across several
 * commands.
 */
package org.galnetor.anime.fidelity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.tihyo.legends.LegendsHost;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.entity.NinjaGuardEntity;
import org.junit.jupiter.api.Test;

class ArmourLayerTest extends GameTest {
    @Test
    void theFlakJacketChangesTheSuitsTexture() {
        wear("kakashi");
        assertTrue(run("tick 1", "frame").contains("[armour] Dev chest: anime:textures/suits/kakashi/layer_0.png"));
        // Key 9 is Kakashi's flak jacket slot, as the suit tests show, and pressing it must switch
        // the chest texture from layer_0 to its _flak variant.
        assertTrue(run("key 9", "tick 1", "frame").contains("[armour] Dev chest: anime:textures/suits/kakashi/layer_0_flak.png"));
    }

    @Test
    void theKusanagiSwordNotInHandIsWornOnTheBack() {
        run("give anime:sword_of_kusanagi_boruto", "tick 1");
        // While the sword is the held item no back model is drawn; once a kunai is given, the
        // sword's model line appears.
        assertFalse(run("frame").contains("[model] anime:geo/sword_of_kusanagi_boruto.geo.json"));
        assertTrue(run("give anime:kunai", "tick 1", "frame").contains("[model] anime:geo/sword_of_kusanagi_boruto.geo.json"));
    }

    @Test
    void anEmptyHandShowsTheChargingRasenganInFirstPerson() {
        wear("naruto");
        run("tick 1");
        // The key is pressed through LegendsHost rather than run so that it stays held over the
        // later commands until releaseKey.
        LegendsHost.pressKey(player, 1);
        // Lines are counted, not just tested for presence, because the check compares two frames:
        // the empty-hand count must be above the kunai-in-hand count, and the kunai count must
        // also be above zero.
        long emptyHand = run("tick 2", "frame").lines().filter(l -> l.equals("[model] anime:geo/rasengan.geo.json")).count();
        long kunaiInHand = run("give anime:kunai", "tick 1", "frame").lines().filter(l -> l.equals("[model] anime:geo/rasengan.geo.json")).count();
        LegendsHost.releaseKey(player, 1);
        assertTrue(kunaiInHand > 0 && emptyHand > kunaiInHand, emptyHand + " / " + kunaiInHand);
    }

    @Test
    void aTransformedPlayerShowsTheTargetsNameInPlaceOfItsArmour() {
        String before = run("join Eve 0 0 3", "as Eve suit kakashi", "tick 1", "frame");
        assertTrue(before.contains("[name tag] Eve") && before.contains("[armour] Eve chest"), before);
        // The local named bob holds the capability of the joined player Eve.
        IAnime bob = AnimeCap.getCap(game.server.m_6846_().m_11255_("Eve"));
        // Transforms Eve into a fixed profile named Target, and syncToAll sends the change out, so
        // the next frame must show Target's name tag and no armour line for Eve.
        bob.activateTransformation(new GameProfile(UUID.fromString("6f1c2a50-0000-4000-8000-000000000009"), "Target"));
        bob.syncToAll();
        String after = run("tick 1", "frame");
        assertTrue(after.contains("[name tag] Target"), after);
        assertFalse(after.contains("[armour] Eve"), after);
    }

    @Test
    void aHurtNinjaGuardInPlainArmourFlashesWithoutError() {
        NinjaGuardEntity guard = summon("anime:ninja_guard", 0, 0, 5);
        run("tick 2");
        guard.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
        // Equips the head slot and damages the guard by 2 from the player, so the next frame draws
        // the hurt flash over the leather_layer_1 head texture; any line containing error: fails
        // the test.
        guard.m_6469_(player.m_269291_().m_269075_(player), 2);
        String out = run("tick 1", "frame");
        assertTrue(out.contains("head: minecraft:textures/models/armor/leather_layer_1.png") && !out.contains("error:"), out);
    }
}
