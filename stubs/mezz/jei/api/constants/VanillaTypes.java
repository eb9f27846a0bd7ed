// Stand-in for JEI (mezz.jei.api): plain, only what the anime pack calls; registrations are kept so the host can print them.
package mezz.jei.api.constants;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

public final class VanillaTypes {
    public static final IIngredientType<ItemStack> ITEM_STACK = () -> ItemStack.class;
}
