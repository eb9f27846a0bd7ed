// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render.layer;

import java.util.function.Function;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Renders an item or block on bones that ask for one. */
public class AzBlockAndItemLayer<K, T> implements AzRenderLayer<K, T> {
    protected final Function<AzBone, ItemStack> itemStackProvider;
    protected final Function<AzBone, BlockState> blockStateProvider;
    public AzBlockAndItemLayer() { this(b -> null, b -> null); }
    public AzBlockAndItemLayer(Function<AzBone, ItemStack> items, Function<AzBone, BlockState> blocks) { itemStackProvider = items; blockStateProvider = blocks; }
    public ItemStack itemStackForBone(AzBone bone, T animatable) { return itemStackProvider.apply(bone); }
    public BlockState blockStateForBone(AzBone bone, T animatable) { return blockStateProvider.apply(bone); }
    protected ItemDisplayContext getTransformTypeForStack(AzBone bone, ItemStack stack, T animatable) { return ItemDisplayContext.NONE; }
    public void preRender(AzRendererPipelineContext<K, T> ctx) { }
    public void render(AzRendererPipelineContext<K, T> ctx) { }
    public void renderForBone(AzRendererPipelineContext<K, T> ctx, AzBone bone) {
        T animatable = ctx.animatable();
        ItemStack stack = itemStackForBone(bone, animatable);
        BlockState state = blockStateForBone(bone, animatable);
        if (stack != null) renderItemForBone(ctx, bone, stack, animatable);
        if (state != null) renderBlockForBone(ctx, bone, state, animatable);
    }
    /**
     * Empty here; the library's layer draws the stack with the client's item renderer at the
     * bone's pose.
     */
    protected void renderItemForBone(AzRendererPipelineContext<K, T> ctx, AzBone bone, ItemStack stack, T animatable) { }
    /**
     * Empty here; the library's layer draws the block state with the client's block renderer at
     * the bone's pose.
     */
    protected void renderBlockForBone(AzRendererPipelineContext<K, T> ctx, AzBone bone, BlockState state, T animatable) { }
}
