// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.animation.impl;

import java.util.UUID;
import mod.azure.azurelib.animation.AzAnimator;
import net.minecraft.world.item.ItemStack;

public abstract class AzItemAnimator extends AzAnimator<UUID, ItemStack> { }
