/*
 * Defines the JEI category that shows acquisition pages over a 176x144 blank background. Each Page
 * supplies requirement slots, whether those are consumed, reward slots with optional per-reward
 * tooltip notes, and an instruction text; setRecipe turns it into slots and draw paints the fixed
 * headings, the arrow and the instructions.
 */
package org.galnetor.anime.compat.jei;

import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.galnetor.anime.items.AnimeItems;

public final class AnimeAcquisitionCategory implements IRecipeCategory<AnimeAcquisitionCategory.Page> {

    /**
     * Shared with AnimeJEIPlugin, which registers its pages under this type.
     */
    public static final RecipeType<Page> TYPE = RecipeType.create("anime", "acquisition", Page.class);

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable slot;

    public AnimeAcquisitionCategory(IGuiHelper gui) {
        this.background = gui.createBlankDrawable(176, 144);
        this.icon = gui.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(AnimeItems.SAIYAN_GENETIC_RECORDS.get()));
        this.slot = gui.getSlotDrawable();
    }

    @Override
    public RecipeType<Page> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.anime.acquisition");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, Page r, IFocusGroup f) {
        for (int i = 0; i < r.requirements().size(); i++) {
            // Consumed requirements show as INPUT, kept ones as CATALYST. Slots step 18 px from x
            // 2, so three requirements sit at 2, 20 and 38, left of the reward column that starts
            // at 116.
            b.addSlot(r.consumed() ? RecipeIngredientRole.INPUT : RecipeIngredientRole.CATALYST, 2 + i * 18, 22).setBackground(slot, -1, -1).addItemStacks(r.requirements().get(i));
        }
        for (int i = 0; i < r.rewards().size(); i++) {
            // A copy of i that the tooltip lambda can capture, since the loop variable itself is
            // not effectively final.
            int index = i;
            b.addSlot(RecipeIngredientRole.OUTPUT, 116 + i * 18, 22).setBackground(slot, -1, -1).addItemStacks(r.rewards().get(i)).addTooltipCallback((v, tt) -> {
                // Notes pair with rewards by index; rewards past the end of rewardNotes, including
                // all of them when it is empty, get no extra tooltip line.
                if (index < r.rewardNotes().size()) {
                    tt.add(r.rewardNotes().get(index));
                }
            });
        }
    }

    @Override
    public void draw(Page r, IRecipeSlotsView s, GuiGraphics pose, double mouseX, double mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;
        pose.m_280614_(font, Component.m_237115_("jei.anime.requirements"), 1, 4, 0x404040, false);
        pose.m_280614_(font, Component.m_237115_("jei.anime.rewards"), 115, 4, 0x404040, false);
        pose.m_280056_(font, ">", 88, 26, 0x404040, false);
        // Instructions start at y 50, below the slot row at y 22, with 174 passed as the extra
        // width argument.
        pose.m_280554_(font, r.instructions(), 1, 50, 174, 0x404040);
    }

    /**
     * Each inner list of requirements and rewards fills one slot with all its stacks; rewardNotes
     * may be shorter than rewards.
     */
    public record Page(List<List<ItemStack>> requirements, boolean consumed,
                       List<List<ItemStack>> rewards, List<Component> rewardNotes,
                       Component instructions) {
    }
}
