/*
 * Supplies each player's IAnime data as a Forge capability and drives its per-tick update. Each
 * handler wraps a LazyOptional that builds an AnimeCap for its player only when first resolved. It
 * answers capability queries only for ANIME_DATA and forwards NBT save and load to that AnimeCap.
 * The static tick listener calls updateDataServer(player) before update() on the server, and only
 * update() on the client.
 */
package org.galnetor.anime.data.player;

import javax.annotation.Nonnull;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anime")
public class AnimeCapabilityHandler implements ICapabilitySerializable<CompoundTag>
{
    /**
     * Shared capability key: getCapability compares against it by identity, and event code looks
     * player data up through it.
     */
    public static final Capability<IAnime> ANIME_DATA = CapabilityManager.get(new CapabilityToken<>()
    {
    });

    private final LazyOptional<IAnime> instance;

    public AnimeCapabilityHandler(Player player) {
        this.instance = LazyOptional.of(() -> new AnimeCap(player));
    }

    @SubscribeEvent
    public static void onPlayerUpdate(final TickEvent.PlayerTickEvent event)
    {
        // PlayerTickEvent fires in both START and END phases; keeping only END runs the update
        // once per player tick.
        if (event.phase.equals(TickEvent.Phase.END))
        {
            Player player = event.player;

            player.getCapability(ANIME_DATA).ifPresent(data ->
            {
                if (event.side.isServer())
                {
                    data.updateDataServer(player);
                }

                data.update();
            });
        }
    }

    @Override
    public CompoundTag serializeNBT()
    {
        // orElseThrow raises IllegalArgumentException when the optional holds nothing, so saving
        // or loading then fails with an error rather than writing or reading nothing.
        return this.instance.orElseThrow(() -> new IllegalArgumentException("AnimeCap must not be empty")).serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt)
    {
        this.instance.orElseThrow(() -> new IllegalArgumentException("AnimeCap must not be empty!")).deserializeNBT(nbt);
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, Direction side)
    {
        // The side argument is ignored; any other capability yields an empty optional.
        if (cap == ANIME_DATA) return this.instance.cast();

        return LazyOptional.empty();
    }


}
