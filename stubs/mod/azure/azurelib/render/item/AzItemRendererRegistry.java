// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;

/** Item renderers by item, built on first use; the client's ItemRenderer hands items to them. */
public class AzItemRendererRegistry {
    private static final Map<Item, Supplier<? extends AzItemRenderer>> SUPPLIERS = new HashMap<>();
    private static final Map<Item, AzItemRenderer> RENDERERS = new HashMap<>();
    public static void register(Supplier<? extends AzItemRenderer> supplier, Item item, Item... more) {
        SUPPLIERS.put(item, supplier); RENDERERS.remove(item);
        for (Item i : more) { SUPPLIERS.put(i, supplier); RENDERERS.remove(i); }
    }
    public static AzItemRenderer getOrNull(Item item) {
        Supplier<? extends AzItemRenderer> s = SUPPLIERS.get(item);
        return s == null ? null : RENDERERS.computeIfAbsent(item, i -> s.get());
    }
}
