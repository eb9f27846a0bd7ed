/*
 * Tests for the mod's event handlers: villager trades, effects of death and logout, meters filled
 * by hits, dodges, damage and cooldown scaling for transformations, ability blocking, weapon
 * ownership and explosion sparing. Most tests give the player a character with wear, change state
 * through the anime() data, and then either post a Forge event on MinecraftForge.EVENT_BUS or
 * cause a hit, and check the outcome. Tests that raise the player's attribute rely on the
 * AfterEach to set it back to 20.
 */
package org.galnetor.anime.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.tihyo.legends.LegendsHost;
import com.tihyo.legends.abilities.LegendsAbilities;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import net.minecraft.world.level.Level;
import org.galnetor.anime.block.AnimeBlocks;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.data.player.KarmaVariant;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.villager.AnimeVillagers;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AnimeEventsTest extends GameTest {
    @AfterEach
    void restoreHealth() {
        player.m_21051_(Attributes.f_22276_).m_22100_(20);
    }

    /**
     * Resolves each listing against the player and the level's random source and keeps only the
     * result item of the offer, so tests compare item types rather than prices or counts.
     */
    private static List<Item> results(List<VillagerTrades.ItemListing> listings) {
        List<Item> out = new ArrayList<>();
        for (VillagerTrades.ItemListing l : listings) out.add(l.m_213663_(player, level.f_46441_).m_45368_().m_41720_());
        return out;
    }

    /**
     * Builds levels 1 to 5 with empty lists. Because they start empty, anything found after
     * posting the event was added by a handler.
     */
    private static Int2ObjectMap<List<VillagerTrades.ItemListing>> emptyTrades() {
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = new Int2ObjectOpenHashMap<>();
        for (int i = 1; i <= 5; i++) trades.put(i, new ArrayList<>());
        return trades;
    }

    @Test
    void theGymJunkieSellsTrainingGearAtEachLevel() {
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = emptyTrades();
        // Level 1 must hold exactly two trades with CREATINE first, and levels 2 to 5 exactly one
        // item each. The POI must also include every state of the WEIGHT block.
        MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(trades, AnimeVillagers.GYM_JUNKIE.get()));
        assertEquals(AnimeItems.CREATINE.get(), results(trades.get(1)).get(0));
        assertEquals(2, trades.get(1).size());
        assertEquals(List.of(AnimeBlocks.WEIGHT.get().m_5456_()), results(trades.get(2)));
        assertEquals(List.of(AnimeItems.WHITE_CAPE.get()), results(trades.get(3)));
        assertEquals(List.of(AnimeItems.RED_GLOVE.get()), results(trades.get(4)));
        assertEquals(List.of(AnimeItems.LIMIT_BREAKER.get()), results(trades.get(5)));
        assertTrue(AnimeVillagers.GYM_JUNKIE_POI.get().f_27325_().containsAll(AnimeBlocks.WEIGHT.get().m_49965_().m_61056_()));

        Int2ObjectMap<List<VillagerTrades.ItemListing>> farmer = emptyTrades();
        // The same event for another profession must add nothing to any level, so the handler acts
        // only for the gym junkie.
        MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(farmer, VillagerProfession.f_35589_));
        assertTrue(farmer.values().stream().allMatch(List::isEmpty));
    }

    @Test
    void deathEndsUltraInstinctAndTheEyes() {
        // A separate player is used so that killing it leaves the shared player alive for other
        // tests.
        ServerPlayer other = new ServerPlayer(game.server, level, new GameProfile(UUID.randomUUID(), "Other"));
        IAnime data = AnimeCap.getCap(other);
        data.setUI(true);
        data.setUiDodgeTicks(40);
        data.setByakuganActive(true);
        data.setSharinganDodgeCooldown(50);
        // After death, UI must be off with a cooldown of at least 1200, dodging must have stopped,
        // Byakugan must be off, and the Sharingan dodge cooldown, set to 50 beforehand, must be
        // back to 0.
        other.m_6667_(level.m_269111_().m_269264_());
        assertFalse(data.getUI());
        assertTrue(data.getUiCooldownTicks() >= 1200);
        assertFalse(data.isUIDodging());
        assertFalse(data.isByakuganActive());
        assertEquals(0, data.getSharinganDodgeCooldown());
    }

    @Test
    void loggingOutDismissesTheShadowClonesAndTheSharingan() {
        wear("naruto");
        // For naruto, key 4 plus 5 ticks must produce clones. Posting the logout event directly
        // must then discard every one of them and reset the Sharingan to NONE.
        run("key 4", "tick 5");
        List<ShadowCloneEntity> clones = entities(ShadowCloneEntity.class);
        assertFalse(clones.isEmpty());
        anime().setSharinganState(SharinganVariant.UCHIHA, SharinganStage.TOMOE_3);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        assertTrue(clones.stream().allMatch(c -> c.m_213877_()));
        assertEquals(SharinganStage.NONE, anime().getSharinganStage());
    }

    @Test
    void narutosHitsFillTheRageMeterOncePerHalfSecond() {
        wear("naruto");
        game.tick(1);
        Zombie zombie = summon("minecraft:zombie", 0, 0, 2);
        zombie.m_21557_(true);
        // The first hit adds 6 percent. A second hit right after, with f_19802_ cleared, must add
        // nothing. After 31 ticks, which is more than the 10 ticks in half a second, the next hit
        // adds 6 again.
        player.m_5706_(zombie);
        assertEquals(6, anime().getRageMeterPercent());
        zombie.f_19802_ = 0;
        player.m_5706_(zombie);
        assertEquals(6, anime().getRageMeterPercent());
        game.tick(31);
        int before = anime().getRageMeterPercent();
        zombie.f_19802_ = 0;
        player.m_5706_(zombie);
        assertEquals(before + 6, anime().getRageMeterPercent());
    }

    @Test
    void hitsWithTheFirstCurseMarkFillItsMeter() {
        wear("sasuke");
        Zombie zombie = summon("minecraft:zombie", 0, 0, 2);
        anime().setCurseMarkStage(1);
        player.m_5706_(zombie);
        assertEquals(6, anime().getCurseMarkPercent());
    }

    @Test
    void theSharinganDodgesSomeHitsAndThenRests() {
        wear("sasuke");
        // A three-tomoe Sharingan is set directly, without a key press, so only the dodge handler
        // is under test.
        anime().setSharinganState(SharinganVariant.UCHIHA, SharinganStage.TOMOE_3);
        Zombie zombie = summon("minecraft:zombie", 0, 0, 1.5);
        // The player's random source is given 2 through m_188584_ before each attack, so both
        // rolls start from the same state. The first hit is dodged and sets a 100 cooldown, and
        // the second hit then lands because that cooldown is running.
        player.m_217043_().m_188584_(2);
        zombie.m_7327_(player);
        assertEquals(player.m_21233_(), player.m_21223_());
        assertEquals(100, anime().getSharinganDodgeCooldown());
        player.m_217043_().m_188584_(2);
        zombie.m_7327_(player);
        assertTrue(player.m_21223_() < player.m_21233_());
    }

    @Test
    void theJouganDodgesHitsDuringItsWindow() {
        wear("boruto");
        LegendsAbilities.addAbility(player, AnimeAbilities.JOUGAN.get(), 1);
        run("key 1");
        assertTrue(AnimeAbilities.JOUGAN.get().isActive(player));
        // With a 200 cooldown and a 30 window, the first hit is dodged. Setting the window to 0
        // lets the second hit through even though the cooldown value is unchanged.
        anime().setJouganDodgeCooldown(200);
        anime().setJouganDodgeDuration(30);
        Zombie zombie = summon("minecraft:zombie", 0, 0, 1.5);
        zombie.m_7327_(player);
        assertEquals(player.m_21233_(), player.m_21223_());
        anime().setJouganDodgeDuration(0);
        zombie.m_7327_(player);
        assertTrue(player.m_21223_() < player.m_21233_());
    }

    @Test
    void aRunningShieldAbilityStopsPhysicalHits() {
        wear("naruto");
        // Key 5 plus 2 ticks starts naruto's shield ability, after which a zombie's melee hit must
        // leave health full.
        run("key 5", "tick 2");
        Zombie zombie = summon("minecraft:zombie", 0, 0, 1.5);
        zombie.m_7327_(player);
        assertEquals(player.m_21233_(), player.m_21223_());
    }

    @Test
    void aTransformedSaiyanTakesLessDamage() {
        // Health is raised to 100 so the cut is easy to see, and ki 300 puts goku in a transformed
        // state. A 20-point generic hit must leave 83, which means 17 was taken: 20 × 0.85 = 17.
        player.m_21051_(Attributes.f_22276_).m_22100_(100);
        player.m_21153_(100);
        wear("goku");
        anime().setKi(300);
        player.m_6469_(level.m_269111_().m_269264_(), 20);
        assertEquals(83, player.m_21223_(), 0.01);
    }

    @Test
    void aTransformedSaiyansAbilitiesHitHarderAndCoolFaster() {
        wear("goku");
        run("key 7", "tick 1");
        // The base cooldown is read untransformed. forget then clears the abilities so the next
        // key 7 press starts fresh, and with ki 300 the maximum cooldown must equal base × 0.85,
        // rounded.
        int base = LegendsHost.getSlot(player, 7).getMaxCooldown(player);
        LegendsAbilities.forget(player);
        anime().setKi(300);
        run("key 7", "tick 1");
        assertEquals(Math.round(base * 0.85f), LegendsHost.getSlot(player, 7).getMaxCooldown(player));
    }

    @Test
    void aPlayerPossessedByMomoshikiCannotUseAbilities() {
        wear("boruto");
        anime().setKarmaVariant(KarmaVariant.BORUTO);
        anime().setKarmaHornTicks(100);
        anime().setKarmaPossessed(true);
        assertTrue(anime().isKarmaPossessed());
        // While possessed, pressKey must return "cancelled". The key is released afterward so that
        // no key is left held for later tests.
        assertEquals("cancelled", LegendsHost.pressKey(player, 6));
        LegendsHost.releaseKey(player, 6);
    }

    @Test
    void aCharacterCannotKeepAnotherCharactersWeapon() {
        wear("naruto");
        run("give anime:dawns_ballad");
        // Wearing naruto, dawns_ballad must leave the main hand within 101 ticks.
        for (int i = 0; i < 101 && !player.m_21120_(InteractionHand.MAIN_HAND).m_41619_(); i++) game.tick(1);
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        takeOff(player);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(AnimeItems.DAWNS_BALLAD.get()));
        // After takeOff, the same item placed straight in the hand must still be there 101 ticks
        // later, so it is removed only while another character is worn.
        game.tick(101);
        assertFalse(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
    }
    @Test
    void daikokutenBlastsSparePeopleAround() {
        Zombie zombie = summon("minecraft:zombie", 0, 0, 3);
        zombie.m_21557_(true);
        // An explosion of strength 4 with a daikokuten source caused by the zombie must leave both
        // the zombie and the player unhurt. A sourceless explosion of the same strength at the
        // same point must hurt the zombie, so the sparing comes from the source.
        level.m_254877_(player, AnimeDamageSources.daikokuten(level, zombie, player, 0, false, true), null, 0.5, 64, 3.5, 4, false, Level.ExplosionInteraction.NONE);
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        assertEquals(player.m_21233_(), player.m_21223_());
        level.m_254849_(null, 0.5, 64, 3.5, 4, Level.ExplosionInteraction.NONE);
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
    }
}
