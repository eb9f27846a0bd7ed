// Stand-in for JEI (mezz.jei.api): plain, only what the anime pack calls; registrations are kept so the host can print them.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.ingredients.IIngredientType;

public interface IGuiHelper {
    IDrawable createBlankDrawable(int width, int height);
    <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient);
    IDrawable getSlotDrawable();
}
