/*
 * Registers the Anime JEI content: the acquisition category, its three pages and item information
 * entries. registerCategories also registers JER mob drops through AnimeJERCompat when the
 * jeresources mod is loaded. registerRecipes builds the damaged and repaired scouter lists once
 * and reuses them both as page slot contents and as info targets, while the stacks and info
 * helpers keep each registration to one call.
 */
package org.galnetor.anime.compat.jei;

import com.tihyo.legends.LegendsMod;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

import org.galnetor.anime.compat.jer.AnimeJERCompat;
import org.galnetor.anime.items.AnimeItems;

@JeiPlugin
public final class AnimeJEIPlugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation("anime", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new AnimeAcquisitionCategory(registration.getJeiHelpers().getGuiHelper()));

        // The compat class is only reached when jeresources is loaded; a RuntimeException from it
        // is logged rather than propagated, so the category added above stays registered.
        if (ModList.get().isLoaded("jeresources")) {
            try {
                AnimeJERCompat.registerMobDrops();
            } catch (RuntimeException exception) {
                LegendsMod.LOGGER.error("Could not register Anime JER mob drops", exception);
            }
        }
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // damaged and repaired list the same five colours in the same order; each becomes a single
        // multi-stack slot on a page and an info target below.
        List<ItemStack> damaged = stacks(
            AnimeItems.DAMAGED_SAIYAN_SCOUTER_BLUE.get(), AnimeItems.DAMAGED_SAIYAN_SCOUTER_GREEN.get(),
            AnimeItems.DAMAGED_SAIYAN_SCOUTER_PINK.get(), AnimeItems.DAMAGED_SAIYAN_SCOUTER_PURPLE.get(),
            AnimeItems.DAMAGED_SAIYAN_SCOUTER_RED.get());
        List<ItemStack> repaired = stacks(
            AnimeItems.SAIYAN_SCOUTER_BLUE.get(), AnimeItems.SAIYAN_SCOUTER_GREEN.get(),
            AnimeItems.SAIYAN_SCOUTER_PINK.get(), AnimeItems.SAIYAN_SCOUTER_PURPLE.get(),
            AnimeItems.SAIYAN_SCOUTER_RED.get());
        // Three pages. The scanner, kept, shows as rewards a damaged scouter of any colour,
        // genetic records, or circuitry as stacks of 1, 2 and 3 from rangeClosed, with one note
        // per reward. Genetic records plus any repaired scouter, both kept, show the emblem with
        // no notes. A consumed summoning scroll shows Kurama chakra essence with one note.
        registration.addRecipes(AnimeAcquisitionCategory.TYPE, List.of(
            new AnimeAcquisitionCategory.Page(List.of(stacks(AnimeItems.CAPSULE_CORP_SIGNAL_SCANNER.get())), false,
                List.of(damaged, stacks(AnimeItems.SAIYAN_GENETIC_RECORDS.get()),
                    IntStream.rangeClosed(1, 3).mapToObj(count -> new ItemStack(AnimeItems.CAPSULE_CORP_CIRCUITRY.get(), count)).toList()),
                List.of(Component.m_237115_("jei.anime.scouter_roll"), Component.m_237115_("jei.anime.records_roll"),
                    Component.m_237115_("jei.anime.circuitry_roll")),
                Component.m_237115_("jei.anime.pod_action")),
            new AnimeAcquisitionCategory.Page(List.of(stacks(AnimeItems.SAIYAN_GENETIC_RECORDS.get()), repaired), false,
                List.of(stacks(AnimeItems.MARTIAL_ARTS_MASTERY_EMBLEM.get())), List.of(),
                Component.m_237115_("jei.anime.echo_action")),
            new AnimeAcquisitionCategory.Page(List.of(stacks(AnimeItems.SUMMONING_SCROLL.get())), true,
                List.of(stacks(AnimeItems.KURAMA_CHAKRA_ESSENCE.get())),
                List.of(Component.m_237115_("jei.anime.summoning_roll")), Component.m_237115_("jei.anime.summoning_action"))));
        // Each info call attaches all its keys to every stack in the list, so the five damaged
        // scouters share one text built from two entries.
        info(registration, damaged, "jei.anime.damaged_scouters", "jei.anime.pod_source");
        info(registration, repaired, "jei.anime.repaired_scouters");
        info(registration, stacks(AnimeItems.SAIYAN_GENETIC_RECORDS.get()), "jei.anime.records_source", "jei.anime.echo_progression");
        info(registration, stacks(AnimeItems.MARTIAL_ARTS_MASTERY_EMBLEM.get()), "jei.anime.emblem_source", "jei.anime.echo_progression");
        info(registration, stacks(AnimeItems.KURAMA_CHAKRA_ESSENCE.get()), "jei.anime.kurama_source");
        info(registration, stacks(AnimeItems.CAPSULE_CORP_SIGNAL_SCANNER.get(), AnimeItems.CAPSULE_CORP_CIRCUITRY.get()), "jei.anime.pod_source");
        info(registration, stacks(AnimeItems.SUMMONING_SCROLL.get()), "jei.anime.scroll_source", "jei.anime.kurama_source");
        info(registration, stacks(AnimeItems.GREAT_APE_FUR.get()), "jei.anime.great_ape_fur");
    }

    /**
     * One count-1 stack per item, in argument order, as the unmodifiable list Stream.toList
     * returns.
     */
    private static List<ItemStack> stacks(Item... items) {
        return Arrays.stream(items).map(ItemStack::new).toList();
    }

    private static void info(IRecipeRegistration registration, List<ItemStack> items, String... keys) {
        // Every key is turned into a Component by Component.m_237115_, keeping the order the keys
        // were passed in.
        registration.addIngredientInfo(items, VanillaTypes.ITEM_STACK, Arrays.stream(keys).map(Component::m_237115_).toArray(Component[]::new));
    }
}
