// Stand-in for JEI (mezz.jei.api): plain, only what the anime pack calls; registrations are kept so the host can print them.
package mezz.jei.api.registration;

import java.util.List;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.network.chat.Component;

public interface IRecipeRegistration {
    IJeiHelpers getJeiHelpers();
    <T> void addRecipes(RecipeType<T> type, List<T> recipes);
    <T> void addIngredientInfo(List<T> ingredients, IIngredientType<T> type, Component... descriptions);
}
