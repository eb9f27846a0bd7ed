/*
 * Checks the player and living-entity capability data on the server: saving and loading, repeated
 * deserializing, migrating old keys, surviving a return from the End, the join event and per-tick
 * decay. Tests change the shared player's anime() data directly, then save, post an event or tick,
 * and read the values back. newPlayer builds a second player wherever a fresh load target is
 * needed.
 */
package org.galnetor.anime.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.data.living.AnimeLiving;
import org.galnetor.anime.data.living.IAnimeLiving;
import org.galnetor.anime.data.player.AmadoCalibration;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.data.player.TransformationResult;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.junit.jupiter.api.Test;

class PlayerDataTest extends GameTest {
    private static ServerPlayer newPlayer(String name) {
        // A random UUID gives each built player its own identity.
        return new ServerPlayer(game.server, level, new GameProfile(UUID.randomUUID(), name));
    }

    @Test
    void theAnimeDataSurvivesSavingAndLoadingThePlayer() {
        IAnime a = anime();
        a.setKi(250);
        a.setKarmaPercent(60);
        a.setAmadoCalibration(AmadoCalibration.MAXIMUM_GUARD);
        a.setEquippedScouter("anime:saiyan_scouter_red");
        a.setFlyingRaijeenLocation(new Vec3(1, 2, 3), new ResourceLocation("minecraft", "overworld"));
        assertEquals(TransformationResult.SUCCESS, a.addStoredTransformation(new GameProfile(UUID.randomUUID(), "Target")));
        // Saving must put the data under ForgeCaps as anime:animeplayer. The tag is then loaded
        // into a new player, so every value below is read from the saved form, not from the live
        // object.
        CompoundTag saved = player.m_20240_(new CompoundTag());
        assertTrue(saved.m_128469_("ForgeCaps").m_128441_("anime:animeplayer"), saved.toString());

        ServerPlayer loaded = newPlayer("Loaded");
        loaded.m_20258_(saved);
        IAnime b = AnimeCap.getCap(loaded);
        assertEquals(250, b.getKi());
        assertEquals(60, b.getKarmaPercent());
        assertEquals(AmadoCalibration.MAXIMUM_GUARD, b.getAmadoCalibration());
        assertEquals("anime:saiyan_scouter_red", b.getEquippedScouter());
        assertEquals(new Vec3(1, 2, 3), b.getFlyingRaijeenLocation());
        assertEquals("Target", b.getStoredTransformation(0).getProfile().getName());
    }

    @Test
    void repeatedSyncsKeepOneEntryPerShadowClone() {
        ShadowCloneEntity clone = new ShadowCloneEntity(level, player.m_20148_(), ShadowCloneEntity.Type.NORMAL);
        level.m_7967_(clone);
        anime().addShadowClone(clone);
        // Deserializing the same tag twice must not add the clone a second time; exactly one entry
        // remains.
        CompoundTag synced = anime().serializeNBT();
        anime().deserializeNBT(synced);
        anime().deserializeNBT(synced);
        assertEquals(1, anime().getShadowClones().size());
    }

    @Test
    void loadingFillsDefaultsAndMigratesOldKeys() {
        // Builds a tag in the old format: old key names, an unknown calibration name, a capacity
        // out of range and a stored slot at index 12.
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("KokuganActive", true);
        tag.m_128359_("AmadoCalibration", "NO_SUCH_PRESET");
        tag.m_128379_("KawakiKarmaActive", true);
        tag.m_128379_("sharinganEnabled", true);
        tag.m_128405_("ReverseScaleCapacity", 250);
        ListTag slots = new ListTag();
        CompoundTag outside = new CompoundTag();
        outside.m_128405_("Index", 12);
        outside.m_128365_("Value", new CompoundTag());
        slots.add(outside);
        tag.m_128365_("storedTransformations", slots);
        IAnime a = anime();
        a.deserializeNBT(tag);
        // Expected results: KokuganActive gives 2 spokes and the unknown preset falls back to
        // BALANCED. KawakiKarmaActive turns karma on and sharinganEnabled becomes UCHIHA TOMOE_3.
        // A capacity of 250 is capped at 100 and the mark index defaults to 1. The index-12 slot
        // is dropped, leaving ten empty slots.
        assertEquals(2, a.getKokuganSpokes());
        assertEquals(AmadoCalibration.BALANCED, a.getAmadoCalibration());
        assertTrue(a.isKarmaActive());
        assertEquals(SharinganVariant.UCHIHA, a.getSharinganVariant());
        assertEquals(SharinganStage.TOMOE_3, a.getSharinganStage());
        assertEquals(100, a.getReverseScaleCapacity());
        assertEquals(1, a.getCurrentFlyingRaijeenIndex());
        assertEquals(10, a.getStoredTransformations().size());
        assertTrue(a.getStoredTransformations().stream().allMatch(s -> s == null));
    }

    @Test
    void returningFromTheEndKeepsTheData() {
        // A second player, Bob, joins so the End return can run on a player other than the shared
        // one.
        run("join Bob 0 0 3");
        ServerPlayer bob = game.server.m_6846_().m_11255_("Bob");
        AnimeCap.getCap(bob).setKarmaPercent(60);
        // The returned player is a new object; its karma must still be 60, showing the data is
        // carried over.
        ServerPlayer returned = game.server.m_6846_().m_11236_(bob, true);
        assertEquals(60, AnimeCap.getCap(returned).getKarmaPercent());
    }

    @Test
    void joiningALevelClearsTheSharinganAndSendsTheData() {
        wear("sasuke");
        anime().setSharinganState(SharinganVariant.UCHIHA, SharinganStage.TOMOE_3);
        anime().setSharinganDodgeDuration(30);
        // Posting the join event directly, with output captured, must clear the Sharingan stage
        // and dodge duration and send the sync packet.
        String out = captured(() -> MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, level)));
        assertEquals(SharinganStage.NONE, anime().getSharinganStage());
        assertEquals(0, anime().getSharinganDodgeDuration());
        assertTrue(out.contains("ClientPacketSyncAnimePlayer"), out);
    }

    @Test
    void chakraAbnormalityOnAMobCountsDownAndIsSent() {
        LivingEntity zombie = zombieInFront(3);
        IAnimeLiving data = AnimeLiving.getCap(zombie);
        data.setChakraAbnormal(3);
        // A 3-tick abnormality: after one tick the mob's data has been sent and it is still
        // abnormal; after two more ticks it has run out.
        String out = captured(() -> game.tick(1));
        assertTrue(out.contains("ClientPacketSyncAnimeLivingEntity"), out);
        assertTrue(data.isChakraAbnormal());
        game.tick(2);
        assertFalse(data.isChakraAbnormal());
        // An item entity carries no living data, so getCap returns null.
        assertNull(AnimeLiving.getCap(new ItemEntity(level, 0, 64, 0, ItemStack.f_41583_)));
    }

    @Test
    void ultraInstinctBurnsKiAndLeavesACooldownWhenItRunsOut() {
        wear("goku");
        anime().setKi(5000);
        // With the goku suit on, 5000 ki falls to 399 after a single tick.
        game.tick(1);
        assertEquals(399, anime().getKi());
        anime().setUI(true);
        anime().setKi(15);
        // Ultra Instinct uses up 15 ki within 41 ticks, switches off at 0 and leaves a cooldown
        // above 1100 ticks. During that cooldown setUI(true) has no effect.
        game.tick(41);
        assertFalse(anime().getUI());
        assertEquals(0, anime().getKi());
        assertTrue(anime().getUiCooldownTicks() > 1100);
        anime().setUI(true);
        assertFalse(anime().getUI());
    }

    @Test
    void takingOffTheGokuSuitEndsUltraInstinct() {
        wear("goku");
        anime().setUI(true);
        // Removing the suit ends Ultra Instinct on the next tick and leaves the same cooldown as
        // running out of ki.
        takeOff(player);
        game.tick(1);
        assertFalse(anime().getUI());
        assertTrue(anime().getUiCooldownTicks() > 1100);
    }

    @Test
    void highKiAndTheRageMeterFadeOverTime() {
        wear("goku");
        anime().setKi(250);
        anime().setRageMeterPercent(50);
        // Over 100 ticks, ki goes from 250 to 246 and the rage meter from 50 to 49.
        game.tick(100);
        assertEquals(246, anime().getKi());
        assertEquals(49, anime().getRageMeterPercent());
    }
}
