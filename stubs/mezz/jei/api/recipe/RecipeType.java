// Stand-in for JEI (mezz.jei.api): plain, only what the anime pack calls; registrations are kept so the host can print them.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public final class RecipeType<T> {
    private final ResourceLocation uid;
    private final Class<? extends T> recipeClass;
    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) { this.uid = uid; this.recipeClass = recipeClass; }
    public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) { return new RecipeType<>(new ResourceLocation(namespace, path), recipeClass); }
    public ResourceLocation getUid() { return uid; }
    public String toString() { return uid.toString(); }
}
