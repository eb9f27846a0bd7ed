// Stand-in for JEI (mezz.jei.api): plain, only what the anime pack calls; registrations are kept so the host can print them.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
