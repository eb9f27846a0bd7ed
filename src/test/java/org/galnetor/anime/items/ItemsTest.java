package org.galnetor.anime.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.equipment.ExtraEquipmentRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.client.gui.BloodAnalyzerScreen;
import org.galnetor.anime.entity.NinjaGuardEntity;
import org.galnetor.anime.entity.SaiyanPodEntity;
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
        assertEquals(10, zombie.m_21233_() - zombie.m_21223_(), 0.01);
        assertEquals(3, held().m_41613_());
        assertTrue(player.m_36335_().m_41519_(held().m_41720_()));
        assertEquals(1, entities(KunaiEntity.class).size());
    }

    @Test
    void anExplosiveKunaiHurtsAndBlastsTheMobItHits() {
        LivingEntity zombie = zombieInFront(6);
        String out = run("give anime:explosive_kunai 4", "use", "tick 5");
        assertTrue(out.contains("anime:kunai_projectile") && out.contains("explosion"), out);
        assertTrue(zombie.m_21233_() - zombie.m_21223_() > 10, "health " + zombie.m_21223_());
        assertTrue(entities(ExplosiveKunaiEntity.class).isEmpty());
    }

    @Test
    void aWireKunaiPullsTheThrowerToWhereItLands() {
        run("look 0 20", "give anime:wire_kunai 4", "use", "tick 20");
        WireKunaiEntity kunai = entities(WireKunaiEntity.class).get(0);
        assertTrue(kunai.isInGround());
        assertTrue(player.m_20189_() > 3, "player z " + player.m_20189_());
        assertTrue(Math.abs(kunai.m_20189_() - player.m_20189_()) < 1.5, "kunai z " + kunai.m_20189_() + ", player z " + player.m_20189_());
    }

    @Test
    void kunaiDoNothingForACharacterWithoutNinjaGearNorForAStaggeredPlayer() {
        wear("saitama");
        run("give anime:kunai 4", "use", "give anime:explosive_kunai 4", "use", "give anime:wire_kunai 4", "use");
        LegendsAbilities.forget(player);
        run("suit naruto");
        LegendsAbilities.addEffect(player, LegendsAbilities.STAGGERED.get(), 100, 0);
        run("use", "tick 2");
        assertTrue(entities(KunaiEntity.class).isEmpty() && entities(ExplosiveKunaiEntity.class).isEmpty() && entities(WireKunaiEntity.class).isEmpty());
        assertEquals(4, held().m_41613_());
    }

    @Test
    void aCreativePlayerKeepsTheKunai() {
        player.setCreative(true);
        try {
            run("give anime:kunai 4", "use");
        } finally {
            player.setCreative(false);
        }
        assertEquals(4, held().m_41613_());
        assertEquals(1, entities(KunaiEntity.class).size());
    }

    @Test
    void aScouterIsPutOnAndTakenOffByUsingIt() {
        run("give anime:saiyan_scouter_red", "use");
        assertEquals("anime:saiyan_scouter_red", anime().getEquippedScouter());
        ExtraEquipmentRegistry.get(new ResourceLocation("anime", "saiyan_scouter_blue")).unequip().accept(player);
        assertEquals("anime:saiyan_scouter_red", anime().getEquippedScouter());
        run("use");
        assertEquals("", anime().getEquippedScouter());
    }

    @Test
    void aPodCapsulePlacesAClosedSalvagedPodOnTheClickedBlock() {
        run("give anime:saiyan_pod_capsule 2", "useon 0 63 4");
        SaiyanPodEntity pod = entities(SaiyanPodEntity.class).get(0);
        assertTrue(pod.isSalvaged());
        assertEquals(64, pod.m_20186_(), 0.01);
        assertEquals(4.5, pod.m_20189_(), 0.01);
        assertEquals(1, held().m_41613_());
    }

    @Test
    void aPodCapsuleUnderALowCeilingIsKept() {
        BlockPos ceiling = new BlockPos(0, 65, 4);
        level.m_46597_(ceiling, Blocks.f_50069_.m_49966_());
        try {
            assertTrue(run("give anime:saiyan_pod_capsule 2", "useon 0 63 4").contains("FAIL"));
        } finally {
            level.m_46597_(ceiling, Blocks.f_50016_.m_49966_());
        }
        assertTrue(entities(SaiyanPodEntity.class).isEmpty());
        assertEquals(2, held().m_41613_());
    }

    @Test
    void theKakashiSpawnEggAlwaysMakesKakashi() {
        run("give anime:kakashi_guard_spawn_egg", "useon 3 63 0", "tick 2");
        NinjaGuardEntity guard = entities(NinjaGuardEntity.class).get(0);
        assertTrue(guard.isKakashi());
        assertEquals(340, guard.m_21233_(), 0.01);
    }

    @Test
    void theBloodAnalyzerOpensItsMenuAndScreen() {
        String out = run("give anime:blood_analyzer", "use");
        assertInstanceOf(BloodAnalyzerMenu.class, player.f_36096_);
        assertInstanceOf(BloodAnalyzerScreen.class, game.client.f_91080_);
        assertTrue(out.contains("[screen] BloodAnalyzerScreen"), out);
        game.client.m_91152_(null);
    }
}
