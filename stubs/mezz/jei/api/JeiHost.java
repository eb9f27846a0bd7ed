// Stand-in for JEI (mezz.jei.api): plain, only what the anime pack calls; registrations are kept so the host can print them.
package mezz.jei.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Host side of JEI: hands a plugin registration objects that keep what it registers
 * ({@link #load}), and describes it as text lines ({@link #describe}).
 */
public class JeiHost implements IRecipeCategoryRegistration, IRecipeRegistration, IJeiHelpers, IGuiHelper {
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final List<Map.Entry<List<?>, List<Component>>> info = new ArrayList<>();

    /** Host entry: runs the plugin's registration steps in JEI's order. */
    public static JeiHost load(IModPlugin plugin) {
        // Only these two registration steps run, while JEI also calls a plugin's other register
        // methods, such as those for recipe catalysts.
        JeiHost host = new JeiHost();
        plugin.registerCategories(host);
        plugin.registerRecipes(host);
        return host;
    }

    public void addRecipeCategories(IRecipeCategory<?>... cats) { categories.addAll(List.of(cats)); }
    public IJeiHelpers getJeiHelpers() { return this; }
    public IGuiHelper getGuiHelper() { return this; }
    public <T> void addRecipes(RecipeType<T> type, List<T> list) { recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(list); }
    /**
     * The ingredient type is ignored here, while JEI uses it to know what kind of ingredients are
     * listed.
     */
    public <T> void addIngredientInfo(List<T> ingredients, IIngredientType<T> type, Component... descriptions) { info.add(Map.entry(List.copyOf(ingredients), List.of(descriptions))); }
    /**
     * Width and height are ignored and nothing is sized, while JEI's blank drawable reports the
     * size asked for.
     */
    public IDrawable createBlankDrawable(int w, int h) { return new IDrawable() { }; }
    /**
     * Type and ingredient are ignored, so nothing is drawn, while JEI's drawable draws that
     * ingredient.
     */
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) { return new IDrawable() { }; }
    public IDrawable getSlotDrawable() { return new IDrawable() { }; }

    /** Host entry: every category with its recipes (slots, tooltips and drawn text), then the ingredient info. */
    public List<String> describe() {
        List<String> out = new ArrayList<>();
        for (IRecipeCategory<?> c : categories) describe(c, out);
        for (Map.Entry<List<?>, List<Component>> e : info)
            out.add("info " + stacks(e.getKey()) + ": " + e.getValue().stream().map(Component::getString).toList());
        return out;
    }

    private <T> void describe(IRecipeCategory<T> c, List<String> out) {
        List<Object> list = recipes.getOrDefault(c.getRecipeType(), List.of());
        out.add("category " + c.getRecipeType().getUid() + " \"" + c.getTitle().getString() + "\" " + list.size() + " recipe(s)");
        int n = 0;
        for (Object o : list) {
            @SuppressWarnings("unchecked") T r = (T) o;
            Layout layout = new Layout();
            c.setRecipe(layout, r, IFocusGroup.EMPTY);
            out.add(" recipe " + (++n) + ":");
            for (Slot s : layout.slots) out.add("  " + s);
            GuiGraphics g = new GuiGraphics(Minecraft.m_91087_(), Minecraft.m_91087_().m_91269_().m_110104_());
            c.draw(r, layout, g, 0, 0);
            out.add("  text: " + g.strings);
        }
    }

    static String stacks(List<?> list) {
        List<String> s = new ArrayList<>();
        for (Object o : list) s.add(o instanceof ItemStack st ? (st.m_41613_() > 1 ? st.m_41613_() + "x" : "") + ForgeRegistries.ITEMS.getKey(st.m_41720_()) : String.valueOf(o));
        return s.toString();
    }

    static final class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView {
        final List<Slot> slots = new ArrayList<>();
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) { Slot s = new Slot(role, x, y); slots.add(s); return s; }
    }

    static final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        final RecipeIngredientRole role;
        final int x, y;
        final List<ItemStack> stacks = new ArrayList<>();
        final List<IRecipeSlotTooltipCallback> tooltips = new ArrayList<>();
        Slot(RecipeIngredientRole role, int x, int y) { this.role = role; this.x = x; this.y = y; }
        /**
         * Background and offsets are dropped, while JEI draws that background behind the slot.
         */
        public IRecipeSlotBuilder setBackground(IDrawable background, int dx, int dy) { return this; }
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> list) { stacks.addAll(list); return this; }
        public IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback cb) { tooltips.add(cb); return this; }
        public String toString() {
            List<Component> tip = new ArrayList<>();
            for (IRecipeSlotTooltipCallback cb : tooltips) cb.onTooltip(this, tip);
            return role + " (" + x + "," + y + ") " + stacks(stacks) + (tip.isEmpty() ? "" : " tooltip " + tip.stream().map(Component::getString).toList());
        }
    }
}
