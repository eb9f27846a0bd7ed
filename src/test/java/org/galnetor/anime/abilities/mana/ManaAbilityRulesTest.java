package org.galnetor.anime.abilities.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.mana.AbsoluteZeroAbility;
import org.galnetor.anime.abilities.assignable.mana.CompressionRasenganAbility;
import org.galnetor.anime.abilities.assignable.mana.FireballAlternateAbility;
import org.galnetor.anime.abilities.assignable.mana.LightningBeastTrackingFangAbility;
import org.galnetor.anime.abilities.assignable.mana.SpatialRiftAbility;
import org.galnetor.anime.abilities.assignable.mana.WorldSlashAbility;
import org.galnetor.anime.entity.projectiles.FireBallJutsuEntity;
import org.junit.jupiter.api.Test;

/** Cost, cooldown, Chakra Burn and the hold threshold the mana abilities rest on. */
class ManaAbilityRulesTest extends GameTest {
    private static LivingEntity mob(double dx, double dz) {
        Mob mob = summon("minecraft:zombie", dx, 0, dz);
        mob.m_21557_(true);
        return mob;
    }

    private static LegendsAssignableAbility fireball() {
        return AnimeAbilities.FIRE_BALL_JUTSU.get();
    }

    @Test
    void abilitiesAreRegisteredUnderTheirKeys() {
        assertInstanceOf(FireballAlternateAbility.class, effect("fireball_alt"));
        assertInstanceOf(LightningBeastTrackingFangAbility.class, effect("beast_tracking_fang"));
        assertInstanceOf(CompressionRasenganAbility.class, effect("compressed_rasengan"));
        assertInstanceOf(SpatialRiftAbility.class, effect("karma_spatial_rift"));
        assertInstanceOf(WorldSlashAbility.class, effect("world_cutting_slash"));
        assertInstanceOf(AbsoluteZeroAbility.class, effect("absolute_zero_arthur"));
    }

    private static Object effect(String key) {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("anime", key));
    }

    @Test
    void activationTakesTheCostAndStartsTheCooldown() {
        wear("sasuke");
        int mana = legends().getMana();
        run("key 2");
        assertEquals(mana - 30, legends().getMana());
        assertEquals(140, fireball().getCooldown(player));
    }

    @Test
    void aJutsuIsRefusedWhenManaIsShortOfItsCost() {
        wear("sasuke");
        legends().setMana(29);
        run("key 2");
        assertEquals(29, legends().getMana());
        run("tick 15");
        assertTrue(entities(FireBallJutsuEntity.class).isEmpty());
    }

    @Test
    void aJutsuCannotBeRecastWhileCoolingDown() {
        wear("sasuke");
        run("key 2", "tick 25");
        String out = run("key 2");
        assertTrue(out.contains("cooldown"), out);
        assertFalse(fireball().isActive(player));
    }

    @Test
    void chakraBurnRefusesAJutsuWithoutCostOrCooldown() {
        wear("sasuke");
        LegendsAbilities.addEffect(player, AnimeAbilities.CHAKRA_BURN.get(), 100, 0);
        int mana = legends().getMana();
        String out = run("key 2", "tick 15");
        assertTrue(out.contains("Chakra Burn is disrupting your Jutsu."), out);
        assertEquals(mana, legends().getMana());
        assertEquals(0, fireball().getCooldown(player));
        assertTrue(entities(FireBallJutsuEntity.class).isEmpty());
    }

    @Test
    void rasenganLetGoBeforeTenTicksDoesNotAttackAndCoolsFor20() {
        wear("naruto");
        LivingEntity zombie = mob(0, 3);
        run("key 1 5", "tick 15");
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        assertFalse(AnimeAbilities.RASENGAN.get().isActive(player));
        assertTrue(AnimeAbilities.RASENGAN.get().getCooldown(player) <= 20);
    }
}
