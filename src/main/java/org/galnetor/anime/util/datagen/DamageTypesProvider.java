/*
 * Builds the mod's damage types: makeProviders hands bootstrap to a RegistrySetBuilder under
 * Registries.f_268580_, and bootstrap passes one DamageType per AnimeDamageTypes key to
 * ctx.m_255272_. Every type gets exhaustion 0.1f, DamageEffects.HURT and DamageScaling.NEVER, so
 * the types differ only in their message id. Most abilities come as a base, projectile and AoE
 * trio. The two register overloads set the message id: a base type uses the string from its own
 * key's m_135782_().m_135815_(), and its variants reuse the base key's string, so all three share
 * one id.
 */
package org.galnetor.anime.util.datagen;

import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageEffects;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;

import org.galnetor.anime.data.core.AnimeDamageTypes;

public class DamageTypesProvider {
    /**
     * bootstrap is passed by method reference, so it runs only when the builder calls it with a
     * context, not during this call.
     */
    public static void makeProviders(RegistrySetBuilder builder) {
        builder.m_254916_(Registries.f_268580_, DamageTypesProvider::bootstrap);
    }

    /**
     * Each line adds one key, except registerElementalChakra, which adds three. Message ids are
     * read from key objects, not from earlier entries, so the order of these calls does not
     * matter.
     */
    public static void bootstrap(BootstapContext<DamageType> ctx) {
        register(ctx, AnimeDamageTypes.CHAKRA, 0.1f, DamageEffects.HURT);
        // The projectile and AoE variants take CHAKRA's key string as their message id, so CHAKRA,
        // CHAKRA_PROJECTILE and CHAKRA_AOE share one id. The string comes from the key constant,
        // so CHAKRA does not have to be added first.
        register(ctx, AnimeDamageTypes.CHAKRA_PROJECTILE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.CHAKRA.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.CHAKRA_AOE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.CHAKRA.m_135782_().m_135815_());
        // Elemental trios pass a literal instead of a key string; for example, CHAKRA_FIRE,
        // CHAKRA_FIRE_PROJECTILE and CHAKRA_FIRE_AOE all get message id "fire".
        registerElementalChakra(ctx, AnimeDamageTypes.CHAKRA_FIRE, AnimeDamageTypes.CHAKRA_FIRE_PROJECTILE, AnimeDamageTypes.CHAKRA_FIRE_AOE, "fire");
        registerElementalChakra(ctx, AnimeDamageTypes.CHAKRA_SHOCK, AnimeDamageTypes.CHAKRA_SHOCK_PROJECTILE, AnimeDamageTypes.CHAKRA_SHOCK_AOE, "shock");
        registerElementalChakra(ctx, AnimeDamageTypes.CHAKRA_WATER, AnimeDamageTypes.CHAKRA_WATER_PROJECTILE, AnimeDamageTypes.CHAKRA_WATER_AOE, "water");
        registerElementalChakra(ctx, AnimeDamageTypes.CHAKRA_AIR, AnimeDamageTypes.CHAKRA_AIR_PROJECTILE, AnimeDamageTypes.CHAKRA_AIR_AOE, "air");
        registerElementalChakra(ctx, AnimeDamageTypes.CHAKRA_SONIC, AnimeDamageTypes.CHAKRA_SONIC_PROJECTILE, AnimeDamageTypes.CHAKRA_SONIC_AOE, "sonic");
        registerElementalChakra(ctx, AnimeDamageTypes.CHAKRA_FREEZE, AnimeDamageTypes.CHAKRA_FREEZE_PROJECTILE, AnimeDamageTypes.CHAKRA_FREEZE_AOE, "freeze");
        registerElementalChakra(ctx, AnimeDamageTypes.CHAKRA_PIERCING, AnimeDamageTypes.CHAKRA_PIERCING_PROJECTILE, AnimeDamageTypes.CHAKRA_PIERCING_AOE, "piercing");
        registerElementalChakra(ctx, AnimeDamageTypes.CHAKRA_SLASHING, AnimeDamageTypes.CHAKRA_SLASHING_PROJECTILE, AnimeDamageTypes.CHAKRA_SLASHING_AOE, "slashing");

        // From here on, each base-plus-variants group is written out with register, and each
        // variant borrows its base key's string.
        register(ctx, AnimeDamageTypes.SHADOW_CLONE, 0.1f, DamageEffects.HURT);
        register(ctx, AnimeDamageTypes.SHADOW_CLONE_PROJECTILE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.SHADOW_CLONE.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.SHADOW_CLONE_AOE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.SHADOW_CLONE.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.LOVE, 0.1f, DamageEffects.HURT);
        register(ctx, AnimeDamageTypes.LOVE_PROJECTILE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.LOVE.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.LOVE_AOE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.LOVE.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.KUNAI, 0.1f, DamageEffects.HURT);
        register(ctx, AnimeDamageTypes.KUNAI_PROJECTILE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.KUNAI.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.KUNAI_AOE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.KUNAI.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.SHURIKEN, 0.1f, DamageEffects.HURT);
        register(ctx, AnimeDamageTypes.SHURIKEN_PROJECTILE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.SHURIKEN.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.SHURIKEN_AOE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.SHURIKEN.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.GENJUTSU, 0.1f, DamageEffects.HURT);
        register(ctx, AnimeDamageTypes.GENJUTSU_PROJECTILE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.GENJUTSU.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.GENJUTSU_AOE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.GENJUTSU.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.UZUHIKO, 0.1f, DamageEffects.HURT);
        register(ctx, AnimeDamageTypes.UZUHIKO_PROJECTILE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.UZUHIKO.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.UZUHIKO_AOE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.UZUHIKO.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.DISMANTLE, 0.1f, DamageEffects.HURT);
        register(ctx, AnimeDamageTypes.DISMANTLE_PROJECTILE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.DISMANTLE.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.DISMANTLE_AOE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.DISMANTLE.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.CURSED_ENERGY, 0.1f, DamageEffects.HURT);
        register(ctx, AnimeDamageTypes.CURSED_ENERGY_PROJECTILE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.CURSED_ENERGY.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.CURSED_ENERGY_AOE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.CURSED_ENERGY.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.SNAKE, 0.1f, DamageEffects.HURT);
        register(ctx, AnimeDamageTypes.SNAKE_PROJECTILE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.SNAKE.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.SNAKE_AOE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.SNAKE.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.KI, 0.1f, DamageEffects.HURT);
        register(ctx, AnimeDamageTypes.KI_PROJECTILE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.KI.m_135782_().m_135815_());
        register(ctx, AnimeDamageTypes.KI_AOE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.KI.m_135782_().m_135815_());
        // CHIDORI_KATANA and HAGOROMO_BLADE have no projectile or AoE variant, so only their own
        // key is added, using its own string.
        register(ctx, AnimeDamageTypes.CHIDORI_KATANA, 0.1f, DamageEffects.HURT);
        register(ctx, AnimeDamageTypes.HAGOROMO_BLADE, 0.1f, DamageEffects.HURT);
        register(ctx, AnimeDamageTypes.DAIKOKUTEN, 0.1f, DamageEffects.HURT);
        // DAIKOKUTEN has an AoE variant but no projectile one, and the AoE variant shares
        // DAIKOKUTEN's message id.
        register(ctx, AnimeDamageTypes.DAIKOKUTEN_AOE, 0.1f, DamageEffects.HURT, AnimeDamageTypes.DAIKOKUTEN.m_135782_().m_135815_());

        // PHYSICAL_STRAIN has no variants and uses its own key string as its message id.
        register(ctx, AnimeDamageTypes.PHYSICAL_STRAIN, 0.1f, DamageEffects.HURT);
    }

    /**
     * This overload serves variants and elemental types. msgId is used as given and not checked,
     * so a mistyped string gives a separate message id rather than an error.
     */
    private static void register(
        BootstapContext<DamageType> ctx,
        ResourceKey<DamageType> key,
        float exhaustion,
        DamageEffects effects,
        String msgId
    ) {
        // DamageScaling.NEVER keeps damage from these types independent of game difficulty, while
        // exhaustion and effects come straight from the caller.
        ctx.m_255272_(key, new DamageType(msgId, DamageScaling.NEVER, exhaustion, effects));
    }

    /** Register base/projectile/AoE damage sources that share a single localization suffix. */
    private static void registerElementalChakra(
        BootstapContext<DamageType> ctx,
        ResourceKey<DamageType> direct,
        ResourceKey<DamageType> projectile,
        ResourceKey<DamageType> aoe,
        String messageId
    ) {
        // All three keys get identical values and differ only by key. The 0.1f and HURT here match
        // every other call in bootstrap.
        register(ctx, direct, 0.1f, DamageEffects.HURT, messageId);
        register(ctx, projectile, 0.1f, DamageEffects.HURT, messageId);
        register(ctx, aoe, 0.1f, DamageEffects.HURT, messageId);
    }

    /**
     * This overload serves base types: the message id comes from the key itself, through
     * key.m_135782_().m_135815_(), so the caller never passes a string.
     */
    private static void register(BootstapContext<DamageType> ctx, ResourceKey<DamageType> key, float exhaustion, DamageEffects effects) {
        ctx.m_255272_(key, new DamageType(key.m_135782_().m_135815_(), DamageScaling.NEVER, exhaustion, effects));
    }
}
