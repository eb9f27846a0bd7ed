/*
 * Tests the mod's items end to end through the shared game harness: thrown kunai and shuriken
 * damage and stack use, and kunai being blocked by the suit worn or by a stagger. It also covers
 * scouter equipping, pod capsules and the signal scanner, a spawn egg, summoning scrolls and the
 * Momoshiki ritual, the dragon radar's search and recovery, genetic records and the blood
 * analyzer's crafting. held reads the main-hand stack at the moment it is called, so each call
 * sees the stack as the commands before it left it.
 */
package org.galnetor.anime.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.equipment.ExtraEquipmentRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.entity.NinjaGuardEntity;
import org.galnetor.anime.entity.SaiyanPodEntity;
import org.galnetor.anime.entity.boss.MomoshikiOtsutsuki;
import org.galnetor.anime.entity.projectiles.ExplosiveKunaiEntity;
import org.galnetor.anime.entity.projectiles.KunaiEntity;
import org.galnetor.anime.entity.projectiles.WireKunaiEntity;
import org.galnetor.anime.menu.BloodAnalyzerMenu;
import org.junit.jupiter.api.Test;

class ItemsTest extends GameTest {
    private static ItemStack held() {
        return player.m_21120_(InteractionHand.MAIN_HAND);
    }

    @Test
    void aThrownKunaiHurtsTheMobInFront() {
        LivingEntity zombie = zombieInFront(6);
        run("give anime:kunai 4", "use", "tick 5");
        // One throw out of four kunai must deal exactly 10 damage (max health minus current) to
        // the zombie 6 blocks ahead. It must also leave 3 in hand, put the item on cooldown and
        // leave a single kunai entity behind.
        assertEquals(10, zombie.m_21233_() - zombie.m_21223_(), 0.01);
        assertEquals(3, held().m_41613_());
        assertTrue(player.m_36335_().m_41519_(held().m_41720_()));
        assertEquals(1, entities(KunaiEntity.class).size());
    }

    @Test
    void aShurikenHeldAndLetGoIsThrownAtTheMobInFront() {
        wear("naruto");
        LivingEntity zombie = zombieInFront(4);
        // use 5 keeps the use held for five ticks before letting go, and the shuriken is thrown on
        // release. It must deal exactly 6 damage at 4 blocks and spend one of the four.
        run("give anime:shuriken 4", "use 5", "tick 10");
        assertEquals(6, zombie.m_21233_() - zombie.m_21223_(), 0.01);
        assertEquals(3, held().m_41613_());
    }

    @Test
    void anExplosiveKunaiHurtsAndBlastsTheMobItHits() {
        LivingEntity zombie = zombieInFront(6);
        String out = run("give anime:explosive_kunai 4", "use", "tick 5");
        // The output must name both the kunai projectile and an explosion. Damage above 10, the
        // plain kunai's amount, shows that the blast added to the hit, and no explosive kunai
        // entity may remain.
        assertTrue(out.contains("anime:kunai_projectile") && out.contains("explosion"), out);
        assertTrue(zombie.m_21233_() - zombie.m_21223_() > 10, "health " + zombie.m_21223_());
        assertTrue(entities(ExplosiveKunaiEntity.class).isEmpty());
    }

    @Test
    void aWireKunaiPullsTheThrowerToWhereItLands() {
        // The look 0 20 command is run before throwing. Within 20 ticks the kunai must be in the
        // ground, and the player must be pulled past z 3 to within 1.5 blocks of the kunai on z.
        run("look 0 20", "give anime:wire_kunai 4", "use", "tick 20");
        WireKunaiEntity kunai = entities(WireKunaiEntity.class).get(0);
        assertTrue(kunai.isInGround());
        assertTrue(player.m_20189_() > 3, "player z " + player.m_20189_());
        assertTrue(Math.abs(kunai.m_20189_() - player.m_20189_()) < 1.5, "kunai z " + kunai.m_20189_() + ", player z " + player.m_20189_());
    }

    @Test
    void kunaiDoNothingForACharacterWithoutNinjaGearNorForAStaggeredPlayer() {
        wear("saitama");
        // Saitama has no ninja gear, so all three kunai types must throw nothing. After switching
        // to Naruto the same holds once STAGGERED is applied for 100 ticks. The held stack must
        // still count 4, as given.
        run("give anime:kunai 4", "use", "give anime:explosive_kunai 4", "use", "give anime:wire_kunai 4", "use");
        run("suit naruto");
        LegendsAbilities.addEffect(player, LegendsAbilities.STAGGERED.get(), 100, 0);
        run("use", "tick 2");
        assertTrue(entities(KunaiEntity.class).isEmpty() && entities(ExplosiveKunaiEntity.class).isEmpty() && entities(WireKunaiEntity.class).isEmpty());
        assertEquals(4, held().m_41613_());
    }

    @Test
    void aScouterIsPutOnAndTakenOffByUsingIt() {
        run("give anime:saiyan_scouter_red", "use");
        // Using the red scouter equips it, and unequipping the blue scouter through the registry
        // must leave the red one in place. A second use takes it off and leaves an empty ID.
        assertEquals("anime:saiyan_scouter_red", anime().getEquippedScouter());
        ExtraEquipmentRegistry.get(new ResourceLocation("anime", "saiyan_scouter_blue")).unequip().accept(player);
        assertEquals("anime:saiyan_scouter_red", anime().getEquippedScouter());
        run("use");
        assertEquals("", anime().getEquippedScouter());
    }

    @Test
    void aPodCapsulePlacesAClosedSalvagedPodOnTheClickedBlock() {
        // Aimed at the top of 0 63 4, the pod must stand at y 64, centred at z 4.5, and start
        // salvaged, using one of the two capsules.
        run("give anime:saiyan_pod_capsule 2", "useon 0 63 4");
        SaiyanPodEntity pod = entities(SaiyanPodEntity.class).get(0);
        assertTrue(pod.isSalvaged());
        assertEquals(64, pod.m_20186_(), 0.01);
        assertEquals(4.5, pod.m_20189_(), 0.01);
        assertEquals(1, held().m_41613_());
    }

    @Test
    void aPodCapsuleUnderALowCeilingIsKept() {
        // A block at 0 65 4 leaves only one block of room above the target. The use must answer
        // FAIL, spawn no pod and keep both capsules.
        level.m_46597_(new BlockPos(0, 65, 4), Blocks.f_50069_.m_49966_());
        assertTrue(run("give anime:saiyan_pod_capsule 2", "useon 0 63 4").contains("FAIL"));
        assertTrue(entities(SaiyanPodEntity.class).isEmpty());
        assertEquals(2, held().m_41613_());
    }

    @Test
    void theKakashiSpawnEggAlwaysMakesKakashi() {
        run("give anime:kakashi_guard_spawn_egg", "useon 3 63 0", "tick 2");
        NinjaGuardEntity guard = entities(NinjaGuardEntity.class).get(0);
        assertTrue(guard.isKakashi());
        // A guard from this egg must be Kakashi, with 340 max health.
        assertEquals(340, guard.m_21233_(), 0.01);
    }
    @Test
    void aSummoningScrollCallsAnAnimalForChakra() {
        wear("naruto");
        // Sets the level's random source with 7, so this use takes the chakra outcome. Exactly one
        // mob appears, mana falls below its maximum and one scroll is used.
        level.f_46441_.m_188584_(7);
        String out = run("give anime:summoning_scroll 2", "useon 0 63 4");
        assertTrue(out.contains("message.anime.summoning_scroll.success_chakra"), out);
        assertEquals(1, entities(Mob.class).size());
        assertTrue(legends().getMana() < legends().getMaxMana());
        assertEquals(1, held().m_41613_());
    }

    @Test
    void aSummoningScrollWithoutEnoughChakraIsKept() {
        wear("naruto");
        // With mana at 5 the scroll answers low_chakra, no mob spawns, both scrolls are kept and
        // mana stays at 5.
        legends().setMana(5);
        String out = run("give anime:summoning_scroll 2", "useon 0 63 4");
        assertTrue(out.contains("message.anime.summoning_scroll.low_chakra"), out);
        assertTrue(entities(Mob.class).isEmpty());
        assertEquals(2, held().m_41613_());
        assertEquals(5, legends().getMana());
    }

    @Test
    void theMomoshikiRitualSummonsHimOnceOnCryingObsidian() {
        // Sneaking while using the scroll on crying obsidian runs the ritual. The summoned boss's
        // m_5448_ must return the player. A second use after the cooldown is cleared must report
        // existing, with still only one boss and one scroll used in all.
        String out = run("setblock 0 63 4 minecraft:crying_obsidian", "give anime:summoning_scroll 2", "sneak on", "useon 0 63 4");
        assertTrue(out.contains("message.anime.momoshiki_ritual.summoned"), out);
        MomoshikiOtsutsuki momoshiki = entities(MomoshikiOtsutsuki.class).get(0);
        assertEquals(player, momoshiki.m_5448_());
        player.m_36335_().m_41524_(held().m_41720_(), 0); // past the scroll's cooldown
        assertTrue(run("useon 0 63 4").contains("message.anime.momoshiki_ritual.existing"));
        assertEquals(1, entities(MomoshikiOtsutsuki.class).size());
        assertEquals(1, held().m_41613_());
    }

    @Test
    void theSignalScannerSendsAPodDownNearbyAndWaitsForItToBeSalvaged() {
        run("give anime:capsule_corp_signal_scanner");
        // A pod may not appear on every use, so the scanner is used up to 40 times, with the
        // cooldown cleared before each try, stopping as soon as a pod exists.
        for (int i = 0; i < 40 && entities(SaiyanPodEntity.class).isEmpty(); i++) {
            player.m_36335_().m_41524_(held().m_41720_(), 0);
            run("use");
        }
        SaiyanPodEntity pod = entities(SaiyanPodEntity.class).get(0);
        assertFalse(pod.isSalvaged());
        // Passing the pod's own y into the squared-distance call leaves only the horizontal
        // distance. The new pod must not be salvaged, must lie between 56 and 140 blocks away and
        // must be above y 120.
        double distance = Math.sqrt(pod.m_20275_(player.m_20185_(), pod.m_20186_(), player.m_20189_()));
        assertTrue(distance > 56 && distance < 140 && pod.m_20186_() > 120, "pod at " + pod.m_20182_());
        player.m_36335_().m_41524_(held().m_41720_(), 0);
        // With a pod already out, another use must report existing and must not add a second pod.
        assertTrue(run("use").contains("message.anime.signal_scanner.existing"));
        assertEquals(1, entities(SaiyanPodEntity.class).size());
    }

    @Test
    void theDragonRadarLeadsToABuriedBallAndCountsItWhenFound() {
        // Sets the player's random source with 3, so that the target and the ball number come out
        // the same on every run.
        player.m_217043_().m_188584_(3);
        String out = run("give anime:dragon_radar", "use");
        assertTrue(out.contains("message.anime.dragon_radar.locked") && out.contains("[packet] ClientPacketOpenDragonRadar"), out);
        CompoundTag radar = held().m_41783_();
        int x = radar.m_128451_("DragonTargetX"), z = radar.m_128451_("DragonTargetZ");
        // The target is read from the radar's DragonTargetX and DragonTargetZ tags and must lie
        // 899 to 2401 blocks away horizontally. DragonDiscoveryEvent must start at 0.
        double far = Math.hypot(x - player.m_20185_(), z - player.m_20189_());
        assertTrue(far >= 899 && far <= 2401, "target " + far + " away");
        assertEquals(0, radar.m_128451_("DragonDiscoveryEvent"));
        // Teleporting 10 blocks along x from the target and waiting 20 ticks must trigger the
        // event message and set DragonEventMaterialized.
        assertTrue(run("tp " + (x + 10) + " 64 " + z, "tick 20").contains("message.anime.dragon_radar.event"));
        assertTrue(radar.m_128471_("DragonEventMaterialized"));
        // The ball is in a container at y 59 at the target column, in slot 13, and its item ID
        // must end with the ball number stored on the radar.
        Container chest = (Container) level.m_7702_(new BlockPos(x, 59, z));
        int number = radar.m_128451_("DragonBallNumber");
        assertEquals("anime:dragon_ball_" + number, ForgeRegistries.ITEMS.getKey(chest.m_8020_(13).m_41720_()).toString());
        // Moving the ball into the inventory must report recovered and set bit number-1 of
        // DragonBallsFoundMask; for example, ball 3 gives 1 << 2 = 4. The target tags are then
        // removed.
        player.m_150109_().m_36054_(chest.m_8016_(13));
        assertTrue(run("tick 20").contains("message.anime.dragon_radar.recovered"));
        assertEquals(1 << (number - 1), radar.m_128451_("DragonBallsFoundMask"));
        assertFalse(radar.m_128441_("DragonTargetX"));
    }

    @Test
    void geneticRecordsDetectABattleEchoWhileAScouterIsWorn() {
        anime().setEquippedScouter("anime:saiyan_scouter_red");
        run("give anime:saiyan_genetic_records");
        // With a scouter set as equipped and the records in hand, 200 ticks must produce the echo
        // detection message and store EchoType on the held records.
        String out = run("tick 200");
        assertTrue(out.contains("message.anime.echo.detected"), out);
        assertTrue(held().m_41783_().m_128441_("EchoType"), String.valueOf(held().m_41783_()));
    }

    @Test
    void geneticRecordsInTheOffhandRecordTheDuplicatesDefeat() {
        // The mob is tagged as the player's battle echo, and the offhand records name it as their
        // challenge. Once m_6074_ is called on it, COMBAT_DEFEATED must be set on those records.
        LivingEntity duplicate = mob(0, 3);
        duplicate.getPersistentData().m_128362_("AnimeBattleEchoOwner", player.m_20148_());
        ItemStack records = new ItemStack(AnimeItems.SAIYAN_GENETIC_RECORDS.get());
        records.m_41784_().m_128362_(SaiyanGeneticRecordsItem.CHALLENGE_UUID, duplicate.m_20148_());
        player.m_21008_(InteractionHand.OFF_HAND, records);
        duplicate.m_6074_();
        assertTrue(player.m_21206_().m_41784_().m_128471_(SaiyanGeneticRecordsItem.COMBAT_DEFEATED));
    }

    @Test
    void theBloodAnalyzerTurnsCompletedRecordsAndFurIntoSaiyanDna() {
        run("give anime:blood_analyzer", "use");
        // Closes the client screen, while the player's open menu is still read as the
        // BloodAnalyzerMenu below.
        game.client.m_91152_(null);
        BloodAnalyzerMenu menu = (BloodAnalyzerMenu) player.f_36096_;
        ItemStack records = new ItemStack(AnimeItems.SAIYAN_GENETIC_RECORDS.get());
        records.m_41784_().m_128405_("EchoesCompleted", 5);
        menu.f_38839_.get(0).m_5852_(records);
        menu.f_38839_.get(1).m_5852_(new ItemStack(AnimeItems.GREAT_APE_FUR.get(), 5));
        // Calling m_6366_ with 0 makes nothing while EchoesCompleted is 5. At 6 it puts Saiyan DNA
        // in slot 2, empties slot 0 and leaves 1 of the 5 fur. A further call then fails.
        assertFalse(menu.m_6366_(player, 0));
        records.m_41784_().m_128405_("EchoesCompleted", 6);
        assertTrue(menu.m_6366_(player, 0));
        assertEquals(AnimeItems.SAIYAN_DNA.get(), menu.f_38839_.get(2).m_7993_().m_41720_());
        assertTrue(menu.f_38839_.get(0).m_7993_().m_41619_());
        assertEquals(1, menu.f_38839_.get(1).m_7993_().m_41613_());
        assertFalse(menu.m_6366_(player, 0));
    }
}
