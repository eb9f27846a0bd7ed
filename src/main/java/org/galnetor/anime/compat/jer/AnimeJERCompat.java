/*
 * Registers drop entries for five of the mod's mobs with the JER API at most once per run. Each
 * entity type is turned into a mob through m_20615_ with the API's level, and each non-null mob is
 * registered with its type's m_20677_() value. The changes are then committed and the guard flag
 * is set.
 */
package org.galnetor.anime.compat.jer;

import java.util.List;

import jeresources.api.IJERAPI;
import jeresources.compatibility.api.JERAPI;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.galnetor.anime.entity.AnimeEntities;

/**
 * Registers JER drops for Anime custom mobs.
 */
public final class AnimeJERCompat {
    /**
     * Set only after the commit, so a call that throws before then leaves it false and can run
     * again.
     */
    private static boolean registered;

    public static void registerMobDrops() {
        if (registered) {
            return;
        }

        IJERAPI api = JERAPI.getInstance();
        List<EntityType<? extends Mob>> types = List.of(
                AnimeEntities.NINJA_GUARD.get(),
                AnimeEntities.KAKASHI_GUARD.get(),
                AnimeEntities.NINJA_TRANSPORTER.get(),
                AnimeEntities.MOMOSHIKI_OTSUTSUKI.get(),
                AnimeEntities.GREAT_APE.get()
        );

        for (EntityType<? extends Mob> type : types) {
            Mob mob = type.m_20615_(api.getLevel());
            // A type that yields null from m_20615_ is skipped rather than registered, and the
            // loop continues with the next type.
            if (mob != null) {
                api.getMobRegistry().register(mob, type.m_20677_());
            }
        }

        // Runs once, after all registrations, rather than once per mob.
        JERAPI.commit(false);
        registered = true;
    }

    private AnimeJERCompat() { }
}
