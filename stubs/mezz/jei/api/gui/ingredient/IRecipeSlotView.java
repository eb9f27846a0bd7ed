// Stand-in for JEI (mezz.jei.api): plain, only what the anime pack calls; registrations are kept so the host can print them.
package mezz.jei.api.gui.ingredient;

import java.util.List;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotView {
    RecipeIngredientRole getRole();
    List<ItemStack> getItemStacks();
}
