// Stand-in for JEI (mezz.jei.api): plain, only what the anime pack calls; registrations are kept so the host can print them.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
