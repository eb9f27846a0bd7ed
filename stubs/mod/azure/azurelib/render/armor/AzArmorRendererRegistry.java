// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render.armor;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public class AzArmorRendererRegistry {
    private static final Map<Item, Supplier<AzArmorRenderer>> SUPPLIERS = new HashMap<>();
    private static final Map<Item, AzArmorRenderer> RENDERERS = new HashMap<>();
    public static void register(Supplier<AzArmorRenderer> supplier, Item item, Item... more) { SUPPLIERS.put(item, supplier); for (Item i : more) SUPPLIERS.put(i, supplier); }
    public static AzArmorRenderer getOrNull(Item item) {
        Supplier<AzArmorRenderer> s = SUPPLIERS.get(item);
        return s == null ? null : RENDERERS.computeIfAbsent(item, i -> s.get());
    }
}
