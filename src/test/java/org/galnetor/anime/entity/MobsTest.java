/*
 * Tests for the mod's mobs: the great ape, the ninja transporter and its guards, the Kakashi
 * guard, the Saiyan pod and the substitution log. Each test summons or spawns a mob near the
 * player and advances the game, either with game.tick or with the tick command through run, whose
 * returned text carries damage log lines. It then checks targets, health lost, saved tag flags,
 * loadouts or item drops. The BeforeEach and AfterEach pair raise the player to 1000 and then
 * restore 20, so the player survives hostile mobs and later tests start from the usual values.
 */
package org.galnetor.anime.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.registries.ForgeRegistries;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.RegisterAnimeSuits;
import org.galnetor.anime.entity.jutsu.SubstitutionLogEntity;
import org.galnetor.anime.entity.projectiles.GreatApeBoulderEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MobsTest extends GameTest {
    @BeforeEach
    void toughen() {
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        player.m_21153_(1000);
    }

    @AfterEach
    void soften() {
        player.m_21051_(Attributes.f_22276_).m_22100_(20);
        player.m_21153_(20);
    }

    /**
     * Returns how far the current health value sits below m_21233_, so 0 means the entity is
     * untouched; for example, 40 full and 25 current gives 15.
     */
    private static float lost(net.minecraft.world.entity.LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void theGreatApeSlamsAPlayerCloseBy() {
        GreatApeEntity ape = summon("anime:great_ape", 0, 0, 10);
        // The tick command is used instead of game.tick so that the damage lines come back as
        // text. At 10 blocks the ape must slam for exactly 35.0.
        String out = run("tick 60");
        assertEquals(player, ape.m_5448_());
        assertTrue(out.contains("minecraft:player 1 took 35.0"), out);
    }

    @Test
    void theGreatApeThrowsBouldersAtAFarPlayer() {
        summon("anime:great_ape", 0, 0, 16);
        // At 16 blocks the ape throws instead. The loop waits at most 60 ticks for the first
        // boulder, and after that exactly one boulder must exist.
        for (int i = 0; i < 60 && entities(GreatApeBoulderEntity.class).isEmpty(); i++) game.tick(1);
        assertEquals(1, entities(GreatApeBoulderEntity.class).size());
        // Within 20 more ticks the boulder must deal 30.0 thrown damage, apply GROUNDED to the
        // player and remove itself.
        String out = run("tick 20");
        assertTrue(out.contains("minecraft:player 1 took 30.0 DamageSource (minecraft:thrown)"), out);
        assertTrue(player.m_21023_(LegendsAbilities.GROUNDED.get()));
        assertTrue(entities(GreatApeBoulderEntity.class).isEmpty());
    }

    @Test
    void aNinjaTransporterBringsThreeEscorts() {
        NinjaTransporterEntity transporter = summon("anime:ninja_transporter", 0, 0, 10);
        // After 6 ticks the three escorts must exist. Every escort must report belongsTo for this
        // transporter, getOwnedEscorts called with 64 must find all three, and exactly one of them
        // must be a defender.
        game.tick(6);
        List<NinjaGuardEntity> guards = entities(NinjaGuardEntity.class);
        assertEquals(3, guards.size());
        assertTrue(guards.stream().allMatch(g -> g.belongsTo(transporter)));
        assertEquals(3, transporter.getOwnedEscorts(64).size());
        assertEquals(1, guards.stream().filter(transporter::isDefender).count());
    }

    @Test
    void hittingAnEscortedTransporterTurnsTheEscortsOnTheAttacker() {
        NinjaTransporterEntity transporter = summon("anime:ninja_transporter", 0, 0, 2);
        game.tick(6);
        // A hit from 2 blocks must take no health from the transporter but must record the player
        // as aggressor, and two ticks later every guard must target the player.
        player.m_5706_(transporter);
        assertEquals(0, lost(transporter), 0.01);
        assertEquals(player, transporter.getAggressor());
        game.tick(2);
        assertTrue(entities(NinjaGuardEntity.class).stream().allMatch(g -> g.m_5448_() == player));
    }

    @Test
    void aTransporterForgetsItsAttackerAfterAMinute() {
        NinjaTransporterEntity transporter = summon("anime:ninja_transporter", 0, 0, 2);
        game.tick(6);
        player.m_5706_(transporter);
        // 1210 ticks is just past 1200, which is one minute at 20 ticks per second. Setting the
        // player back to 1000 each tick keeps the player alive against the escorts while the test
        // waits.
        for (int i = 0; i < 1210; i++) {
            game.tick(1);
            player.m_21153_(1000);
        }
        assertNull(transporter.getAggressor());
    }

    @Test
    void aNinjaGuardChoosesItsRoleAndLearnsItsJutsu() {
        NinjaGuardEntity guard = summon("anime:ninja_guard", 0, 0, 5);
        // Two ticks are enough for the guard to save both the RoleChosen and Initialized flags,
        // write a JutsuLoadout string naming BODY_FLICKER, hold that ability unslotted, and have
        // at least 200 chakra.
        game.tick(2);
        CompoundTag tag = new CompoundTag();
        guard.m_7380_(tag);
        assertTrue(tag.m_128471_("RoleChosen") && tag.m_128471_("Initialized"), tag.toString());
        assertTrue(tag.m_128461_("JutsuLoadout").contains("BODY_FLICKER"), tag.toString());
        assertTrue(LegendsAbilities.getLoadout(guard).unslotted.contains(AnimeAbilities.BODY_FLICKER.get()));
        assertTrue(guard.getCurrentChakra() >= 200);
    }

    @Test
    void theKakashiGuardIsAlwaysKakashiWithHisThirteenJutsu() {
        NinjaGuardEntity kakashi = summon("anime:kakashi_guard", 0, 0, 5);
        // Unlike a plain guard, this one is fixed as Kakashi and not Uchiha. It must have 340 full
        // health, exactly 13 unslotted abilities including KAMUI, the KAKASHI suit's chest piece,
        // and its own name key.
        game.tick(2);
        assertTrue(kakashi.isKakashi() && !kakashi.isUchiha());
        assertEquals(340, kakashi.m_21233_(), 0.01);
        assertEquals(13, LegendsAbilities.getLoadout(kakashi).unslotted.size());
        assertTrue(LegendsAbilities.getLoadout(kakashi).unslotted.contains(AnimeAbilities.KAMUI.get()));
        assertEquals(RegisterAnimeSuits.KAKASHI.get().getArmorItem(EquipmentSlot.CHEST), kakashi.m_6844_(EquipmentSlot.CHEST).m_41720_());
        assertEquals("entity.anime.kakashi_guard", kakashi.m_7755_().getString());
    }

    @Test
    void aNinjaGuardFightsAHostileMob() {
        summon("anime:ninja_guard", 0, 0, 5);
        Zombie zombie = summon("minecraft:zombie", 3, 0, 8);
        // Passes if the zombie lost any health or died within 100 ticks, so it does not depend on
        // which of the two happened.
        game.tick(100);
        assertTrue(lost(zombie) > 0 || !zombie.m_6084_(), "zombie health " + zombie.m_21223_());
    }

    @Test
    void aNinjaGuardHitByThePlayerTurnsOnHim() {
        NinjaGuardEntity guard = summon("anime:ninja_guard", 0, 0, 2);
        game.tick(2);
        // The aggression is saved with the attacker's UUID under Aggressor and an AggressionTicks
        // count above 1000, so it survives saving and lasts well beyond a few ticks.
        player.m_5706_(guard);
        CompoundTag tag = new CompoundTag();
        guard.m_7380_(tag);
        assertEquals(player.m_20148_(), tag.m_128342_("Aggressor"));
        assertTrue(tag.m_128451_("AggressionTicks") > 1000);
        assertEquals(player, guard.m_5448_());
    }

    @Test
    void aSaiyanPodOpensOnceForItsLootAndThenSeatsThePlayer() {
        SaiyanPodEntity pod = summon("anime:saiyan_pod", 0, 0, 3);
        // Interaction goes through the entity id. The first interaction starts the opening
        // message, and 25 ticks later the pod must be salvaged and have dropped at least two
        // items, one of them a damaged_saiyan_scouter_ item.
        String out = run("interact " + pod.m_19879_());
        assertTrue(out.contains("message.anime.saiyan_pod.opening"), out);
        game.tick(25);
        assertTrue(pod.isSalvaged());
        List<ItemEntity> loot = entities(ItemEntity.class);
        assertTrue(loot.size() >= 2, "loot " + loot.size());
        assertTrue(loot.stream().anyMatch(i -> ForgeRegistries.ITEMS.getKey(i.m_32055_().m_41720_()).m_135815_().startsWith("damaged_saiyan_scouter_")));
        // The second interaction seats the player. After dismounting, waiting 25 ticks and
        // interacting a third time, the number of dropped items must be unchanged, so the loot
        // comes only once.
        run("interact " + pod.m_19879_());
        assertEquals(pod, player.m_20202_());
        player.m_8127_();
        game.tick(25);
        run("interact " + pod.m_19879_());
        assertEquals(loot.size(), entities(ItemEntity.class).size());
    }

    @Test
    void aSaiyanPodCrashLandsWhereItWasAimed() {
        SaiyanPodEntity pod = AnimeEntities.SAIYAN_POD.get().m_20615_(level);
        // The pod starts 20 blocks east of its target at height 150. After 120 ticks it must have
        // cleared Descending, rest within 3 blocks of x 10.5 below y 64, leave the block at
        // 10,62,0 passing m_60795_, and still have full health.
        pod.m_7678_(30.5, 150, 0.5, 0, 0);
        BlockPos target = new BlockPos(10, 64, 0);
        pod.beginDescent(target);
        level.m_7967_(pod);
        game.tick(120);
        CompoundTag tag = new CompoundTag();
        pod.m_7380_(tag);
        assertFalse(tag.m_128471_("Descending"), tag.toString());
        assertTrue(Math.abs(pod.m_20185_() - 10.5) < 3 && pod.m_20186_() < 64, "pod at " + pod.m_20182_());
        assertTrue(level.m_8055_(new BlockPos(10, 62, 0)).m_60795_());
        assertEquals(pod.m_21233_(), pod.m_21223_());
    }

    @Test
    void aSubstitutionLogShrugsOffHitsThenVanishes() {
        SubstitutionLogEntity log = AnimeEntities.SUBSTITUTION_LOG.get().m_20615_(level);
        log.m_7678_(0.5, 64, 3.5, 0, 0);
        level.m_7967_(log);
        player.m_5706_(log);
        // Zeroing f_19802_ on both entities before the second hit keeps that hit from being held
        // back by the first. Neither hit may reduce the log's health.
        player.f_19802_ = 0;
        log.f_19802_ = 0;
        player.m_5706_(log);
        assertEquals(0, lost(log), 0.01);
        // The log must still exist after 100 ticks and be gone after 121, which places its
        // lifetime inside that window.
        game.tick(100);
        assertFalse(log.m_213877_());
        game.tick(21);
        assertTrue(log.m_213877_());
    }
}
