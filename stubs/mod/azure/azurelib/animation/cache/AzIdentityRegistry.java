// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.animation.cache;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.item.Item;

/** Items whose stacks get an animation identity. */
public class AzIdentityRegistry {
    private static final Set<Item> IDENTITY = new HashSet<>();
    public static void register(Item item, Item... more) { IDENTITY.add(item); IDENTITY.addAll(Set.of(more)); }
}
