/*
 * Makes tripwire treat paper bomb blocks as connection points, and detonates paper bombs along a
 * wire after each source update. notifyHook walks out along continuous tripwire, south and west,
 * up to 41 blocks from the updated position. At the first paper bomb found while the updated
 * state's f_57590_ property is true, it scans the opposite way for a second bomb. Each bomb found
 * that way is spawned through PaperBombBlock.spawnPaperbomb and its block removed along with the
 * first bomb.
 */
package org.galnetor.anime.mixin.common;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TripWireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.galnetor.anime.block.AnimeBlocks;
import org.galnetor.anime.block.custom.PaperBombBlock;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TripWireBlock.class)
public class TripWireBlockMixin {

    @Inject(method = "shouldConnectTo", at = @At("HEAD"), cancellable = true)
    public void shouldConnectTo(BlockState state, Direction direction, CallbackInfoReturnable<Boolean> callback) {
        // At HEAD no result has been set yet, so shouldCheck holds the callback's initial value.
        // Only paper bombs are forced to true, and other blocks fall through to the vanilla check.
        boolean shouldCheck = callback.getReturnValueZ();
        Block block = state.m_60734_();
        if (!shouldCheck && block == AnimeBlocks.PAPER_BOMB.get()) {
            callback.setReturnValue(true);
        }
    }

    @Inject(method = "updateSource", at = @At("RETURN"))
    public void notifyHook(Level worldIn, BlockPos pos, BlockState state, CallbackInfo ci) {
        // Only south and west are walked; north and east are reached as the negative offsets of
        // the inner scan.
        for (Direction direction : new Direction[]{Direction.SOUTH, Direction.WEST}) {
            // Offsets run from 1 to 41, so a bomb 42 or more blocks away is never seen. The walk
            // also ends at the first block that is not this tripwire.
            for (int i = 1; i < 42; ++i) {
                BlockPos blockpos = pos.m_5484_(direction, i);
                BlockState blockstate = worldIn.m_8055_(blockpos);
                // The f_57590_ test reads the updated state, not the scanned block, so it gives
                // the same answer for every offset.
                if (blockstate.m_60713_(AnimeBlocks.PAPER_BOMB.get()) && state.m_61143_(TripWireBlock.f_57590_).equals(true)) {
                    for (int j = 1; j < 42; ++j) {
                        // A negative offset looks back past the origin; with SOUTH and j = 3 it
                        // checks three blocks north.
                        BlockPos checkOpposite = pos.m_5484_(direction, -j);
                        BlockState blockStateOpposite = worldIn.m_8055_(checkOpposite);
                        if (blockStateOpposite.m_60713_(AnimeBlocks.PAPER_BOMB.get()) && state.m_61143_(TripWireBlock.f_57590_).equals(true)) {

                           PaperBombBlock paperbomb = (PaperBombBlock) AnimeBlocks.PAPER_BOMB.get();

                            paperbomb.spawnPaperbomb(blockstate,worldIn,blockpos,null,true);
                            worldIn.m_7471_(blockpos,false);

                            paperbomb.spawnPaperbomb(blockStateOpposite,worldIn,checkOpposite,null,true);
                            worldIn.m_7471_(checkOpposite,false);

                        }

                        // The bomb test runs before this stop check, so a bomb just past the
                        // wire's far end is still found.
                        if (!blockStateOpposite.m_60713_((Block) (Object) this)) {
                            break;
                        }
                    }
                    // The outward walk in this direction ends at the first bomb, whether or not an
                    // opposite bomb was found.
                    break;
                }

                if (!blockstate.m_60713_((Block) (Object) this)) {
                    break;
                }
            }
        }
    }
}
