/*
 * Assigns the damage types named in AnimeDamageTypes to damage-type tags during data generation.
 * The tags are the shared LegendsDamageTags categories, two DamageTypeTags fields and the mod's
 * own AnimeDamageTags. The constructor fixes the mod id to "anime" and passes the lookup future on
 * unchanged. Every assignment sits in the overridden m_6577_, where each statement passes one tag
 * key to m_206424_ and chains m_255204_ with the keys to add. Most families come as a base key
 * plus _PROJECTILE and _AOE keys, and one key can land in several tags at once.
 */
package org.galnetor.anime.util.datagen;

import com.tihyo.legends.core.LegendsDamageTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.DamageTypeTagsProvider;
import net.minecraft.tags.DamageTypeTags;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.galnetor.anime.data.core.AnimeDamageTags;
import org.galnetor.anime.data.core.AnimeDamageTypes;
import org.jetbrains.annotations.Nullable;

public class AnimeDamageTagsProvider extends DamageTypeTagsProvider {
    public AnimeDamageTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> provider, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, provider, "anime", existingFileHelper);
    }

    @Override
    protected void m_6577_(HolderLookup.Provider p_270133_) {
        // Twenty _AOE keys, one for every family in this file that has one. CHIDORI_KATANA,
        // HAGOROMO_BLADE and PHYSICAL_STRAIN have no _AOE key, and DAIKOKUTEN_AOE is the only
        // DAIKOKUTEN variant.
        this.m_206424_(LegendsDamageTags.AOE)
                .m_255204_(AnimeDamageTypes.KUNAI_AOE)
                .m_255204_(AnimeDamageTypes.SHURIKEN_AOE)
                .m_255204_(AnimeDamageTypes.GENJUTSU_AOE)
                .m_255204_(AnimeDamageTypes.UZUHIKO_AOE)
                .m_255204_(AnimeDamageTypes.DISMANTLE_AOE)
                .m_255204_(AnimeDamageTypes.CURSED_ENERGY_AOE)
                .m_255204_(AnimeDamageTypes.SNAKE_AOE)
                .m_255204_(AnimeDamageTypes.KI_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_AOE)
                .m_255204_(AnimeDamageTypes.LOVE_AOE)
                .m_255204_(AnimeDamageTypes.SHADOW_CLONE_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_FIRE_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SHOCK_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_WATER_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_AIR_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SONIC_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_FREEZE_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_PIERCING_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SLASHING_AOE)
                .m_255204_(AnimeDamageTypes.DAIKOKUTEN_AOE);

        // Base keys go here except those of CHAKRA_FIRE, CHAKRA_SHOCK, CHAKRA_WATER, CHAKRA_AIR,
        // CHAKRA_SONIC and CHAKRA_FREEZE. Piercing and slashing are the only families whose
        // _PROJECTILE and _AOE keys join too, giving 21 keys. As a result, CHAKRA_PIERCING_AOE
        // ends up in four tags: AOE, PHYSICAL, PIERCING and AnimeDamageTags.CHAKRA.
        this.m_206424_(LegendsDamageTags.PHYSICAL)
                .m_255204_(AnimeDamageTypes.KUNAI)
                .m_255204_(AnimeDamageTypes.SHURIKEN)
                .m_255204_(AnimeDamageTypes.GENJUTSU)
                .m_255204_(AnimeDamageTypes.UZUHIKO)
                .m_255204_(AnimeDamageTypes.DISMANTLE)
                .m_255204_(AnimeDamageTypes.CURSED_ENERGY)
                .m_255204_(AnimeDamageTypes.SNAKE)
                .m_255204_(AnimeDamageTypes.KI)
                .m_255204_(AnimeDamageTypes.CHAKRA)
                .m_255204_(AnimeDamageTypes.LOVE)
                .m_255204_(AnimeDamageTypes.SHADOW_CLONE)
                .m_255204_(AnimeDamageTypes.CHIDORI_KATANA)
                .m_255204_(AnimeDamageTypes.HAGOROMO_BLADE)
                .m_255204_(AnimeDamageTypes.PHYSICAL_STRAIN)
                .m_255204_(AnimeDamageTypes.CHAKRA_PIERCING)
                .m_255204_(AnimeDamageTypes.CHAKRA_PIERCING_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_PIERCING_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SLASHING)
                .m_255204_(AnimeDamageTypes.CHAKRA_SLASHING_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SLASHING_AOE)
                .m_255204_(AnimeDamageTypes.DAIKOKUTEN);

        // PROJECTILE is filled over three statements, with 11 keys here and 5 and 3 below, 19 in
        // all, which is every _PROJECTILE key in this file. Each statement names the same tag key,
        // so all 19 go into one tag, and a new projectile key can be appended to any of the three.
        this.m_206424_(LegendsDamageTags.PROJECTILE)
                .m_255204_(AnimeDamageTypes.KUNAI_PROJECTILE)
                .m_255204_(AnimeDamageTypes.SHURIKEN_PROJECTILE)
                .m_255204_(AnimeDamageTypes.GENJUTSU_PROJECTILE)
                .m_255204_(AnimeDamageTypes.UZUHIKO_PROJECTILE)
                .m_255204_(AnimeDamageTypes.DISMANTLE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CURSED_ENERGY_PROJECTILE)
                .m_255204_(AnimeDamageTypes.SNAKE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.KI_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_PROJECTILE)
                .m_255204_(AnimeDamageTypes.LOVE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.SHADOW_CLONE_PROJECTILE);
        this.m_206424_(LegendsDamageTags.PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_FIRE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SHOCK_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_WATER_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_AIR_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SONIC_PROJECTILE);
        this.m_206424_(LegendsDamageTags.PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_FREEZE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_PIERCING_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SLASHING_PROJECTILE);

        // From here through the freeze tag, each tag takes one chakra element's base, _PROJECTILE
        // and _AOE keys, so the element tag holds all three keys of that element.
        this.m_206424_(LegendsDamageTags.AIR)
                .m_255204_(AnimeDamageTypes.CHAKRA_AIR)
                .m_255204_(AnimeDamageTypes.CHAKRA_AIR_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_AIR_AOE);

        this.m_206424_(LegendsDamageTags.SHOCK)
                .m_255204_(AnimeDamageTypes.CHAKRA_SHOCK)
                .m_255204_(AnimeDamageTypes.CHAKRA_SHOCK_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SHOCK_AOE);

        this.m_206424_(LegendsDamageTags.WATER)
                .m_255204_(AnimeDamageTypes.CHAKRA_WATER)
                .m_255204_(AnimeDamageTypes.CHAKRA_WATER_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_WATER_AOE);

        this.m_206424_(LegendsDamageTags.SONIC)
                .m_255204_(AnimeDamageTypes.CHAKRA_SONIC)
                .m_255204_(AnimeDamageTypes.CHAKRA_SONIC_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SONIC_AOE);

        // Unlike the other elements, piercing and slashing also have their keys in PHYSICAL above.
        this.m_206424_(LegendsDamageTags.PIERCING)
                .m_255204_(AnimeDamageTypes.CHAKRA_PIERCING)
                .m_255204_(AnimeDamageTypes.CHAKRA_PIERCING_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_PIERCING_AOE);

        this.m_206424_(LegendsDamageTags.SLASHING)
                .m_255204_(AnimeDamageTypes.CHAKRA_SLASHING)
                .m_255204_(AnimeDamageTypes.CHAKRA_SLASHING_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SLASHING_AOE);

        // The fire and freeze triples go to the DamageTypeTags fields f_268745_ and f_268419_,
        // whereas the other elements use LegendsDamageTags keys.
        this.m_206424_(DamageTypeTags.f_268745_)
                .m_255204_(AnimeDamageTypes.CHAKRA_FIRE)
                .m_255204_(AnimeDamageTypes.CHAKRA_FIRE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_FIRE_AOE);

        this.m_206424_(DamageTypeTags.f_268419_)
                .m_255204_(AnimeDamageTypes.CHAKRA_FREEZE)
                .m_255204_(AnimeDamageTypes.CHAKRA_FREEZE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_FREEZE_AOE);

        // Only CHIDORI_KATANA and HAGOROMO_BLADE get this tag. Both also sit in PHYSICAL and in an
        // AnimeDamageTags tag of their own, and neither has a _PROJECTILE or _AOE key here.
        this.m_206424_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)
                .m_255204_(AnimeDamageTypes.CHIDORI_KATANA)
                .m_255204_(AnimeDamageTypes.HAGOROMO_BLADE);

        // 27 keys, made of nine triples: the plain CHAKRA one, the seven element ones from fire
        // through piercing, and UZUHIKO.
        this.m_206424_(AnimeDamageTags.CHAKRA)
                .m_255204_(AnimeDamageTypes.CHAKRA_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA)
                .m_255204_(AnimeDamageTypes.CHAKRA_FIRE)
                .m_255204_(AnimeDamageTypes.CHAKRA_FIRE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_FIRE_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SHOCK)
                .m_255204_(AnimeDamageTypes.CHAKRA_SHOCK_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SHOCK_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_WATER)
                .m_255204_(AnimeDamageTypes.CHAKRA_WATER_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_WATER_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_AIR)
                .m_255204_(AnimeDamageTypes.CHAKRA_AIR_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_AIR_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SONIC)
                .m_255204_(AnimeDamageTypes.CHAKRA_SONIC_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_SONIC_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_FREEZE)
                .m_255204_(AnimeDamageTypes.CHAKRA_FREEZE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_FREEZE_AOE)
                .m_255204_(AnimeDamageTypes.CHAKRA_PIERCING)
                .m_255204_(AnimeDamageTypes.CHAKRA_PIERCING_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CHAKRA_PIERCING_AOE)
                .m_255204_(AnimeDamageTypes.UZUHIKO)
                .m_255204_(AnimeDamageTypes.UZUHIKO_PROJECTILE)
                .m_255204_(AnimeDamageTypes.UZUHIKO_AOE);


        // Each AnimeDamageTags tag from here on collects one family's keys. The order inside a
        // chain differs between families, but it does not change which keys a tag holds.
        this.m_206424_(AnimeDamageTags.SHADOW_CLONE)
                .m_255204_(AnimeDamageTypes.SHADOW_CLONE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.SHADOW_CLONE_AOE)
                .m_255204_(AnimeDamageTypes.SHADOW_CLONE);

        this.m_206424_(AnimeDamageTags.LOVE)
                .m_255204_(AnimeDamageTypes.LOVE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.LOVE_AOE)
                .m_255204_(AnimeDamageTypes.LOVE);

        this.m_206424_(AnimeDamageTags.GENJUTSU)
                .m_255204_(AnimeDamageTypes.GENJUTSU_PROJECTILE)
                .m_255204_(AnimeDamageTypes.GENJUTSU_AOE)
                .m_255204_(AnimeDamageTypes.GENJUTSU);

        this.m_206424_(AnimeDamageTags.KI)
                .m_255204_(AnimeDamageTypes.KI)
                .m_255204_(AnimeDamageTypes.KI_PROJECTILE)
                .m_255204_(AnimeDamageTypes.KI_AOE);

        // These two families have only a base key, so each tag holds one entry.
        this.m_206424_(AnimeDamageTags.CHIDORI_KATANA)
                .m_255204_(AnimeDamageTypes.CHIDORI_KATANA);

        this.m_206424_(AnimeDamageTags.HAGOROMO_BLADE)
                .m_255204_(AnimeDamageTypes.HAGOROMO_BLADE);

        // DAIKOKUTEN has no _PROJECTILE key in this file, so its tag holds two entries.
        this.m_206424_(AnimeDamageTags.DAIKOKUTEN)
                .m_255204_(AnimeDamageTypes.DAIKOKUTEN)
                .m_255204_(AnimeDamageTypes.DAIKOKUTEN_AOE);

        this.m_206424_(AnimeDamageTags.SHURIKEN)
                .m_255204_(AnimeDamageTypes.SHURIKEN_PROJECTILE)
                .m_255204_(AnimeDamageTypes.SHURIKEN_AOE)
                .m_255204_(AnimeDamageTypes.SHURIKEN);

        this.m_206424_(AnimeDamageTags.KUNAI)
                .m_255204_(AnimeDamageTypes.KUNAI_PROJECTILE)
                .m_255204_(AnimeDamageTypes.KUNAI_AOE)
                .m_255204_(AnimeDamageTypes.KUNAI);

        this.m_206424_(AnimeDamageTags.SHADOW_CLONE)
                .m_255204_(AnimeDamageTypes.SHADOW_CLONE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.SHADOW_CLONE_AOE)
                .m_255204_(AnimeDamageTypes.SHADOW_CLONE);

        this.m_206424_(AnimeDamageTags.UZUHIKO)
                .m_255204_(AnimeDamageTypes.UZUHIKO_PROJECTILE)
                .m_255204_(AnimeDamageTypes.UZUHIKO_AOE)
                .m_255204_(AnimeDamageTypes.UZUHIKO);

        this.m_206424_(AnimeDamageTags.DISMANTLE)
                .m_255204_(AnimeDamageTypes.DISMANTLE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.DISMANTLE_AOE)
                .m_255204_(AnimeDamageTypes.DISMANTLE);

        this.m_206424_(AnimeDamageTags.CURSED_ENERGY)
                .m_255204_(AnimeDamageTypes.CURSED_ENERGY_PROJECTILE)
                .m_255204_(AnimeDamageTypes.CURSED_ENERGY_AOE)
                .m_255204_(AnimeDamageTypes.CURSED_ENERGY);

        this.m_206424_(AnimeDamageTags.SNAKE)
                .m_255204_(AnimeDamageTypes.SNAKE_PROJECTILE)
                .m_255204_(AnimeDamageTypes.SNAKE_AOE)
                .m_255204_(AnimeDamageTypes.SNAKE);
    }
}
