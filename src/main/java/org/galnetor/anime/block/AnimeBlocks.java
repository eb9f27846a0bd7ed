/*
 * Declares the mod's blocks in a DeferredRegister under the "anime" namespace. Two of the three
 * are registered through registerWithItem, which also adds a matching BlockItem to
 * AnimeItems.ITEMS under the same name; PAPER_BOMB registers only the block.
 */
package org.galnetor.anime.block;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.galnetor.anime.block.custom.DivineTreeSaplingBlock;
import org.galnetor.anime.block.custom.PaperBombBlock;
import org.galnetor.anime.items.AnimeItems;

public class AnimeBlocks {
    /**
     * Blocks exist only after this register is attached to the mod event bus and the block
     * registry event fires.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "anime");

    /**
     * Its item is AnimeItems.PAPER_BOMB ("paper_bomb_item").
     */
    public static final RegistryObject<Block> PAPER_BOMB = BLOCKS.register("paper_bomb",
            () -> new PaperBombBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_()));

    public static final RegistryObject<Block> DIVINE_TREE_SAPLING = registerWithItem("divine_tree_sapling",
            () -> new DivineTreeSaplingBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_()));

    /**
     * The second constructor argument is the block's shape, built from six numbers by
     * Block.m_49796_.
     */
    public static final RegistryObject<Block> WEIGHT = registerWithItem("weight",
            () -> new RotatableDecorativeBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60955_(),
                    Block.m_49796_(2.0, 0.0, 4.0, 14.0, 6.0, 12.0)));

    /**
     * registered.get() sits inside the item's supplier, so it runs only when the item is built,
     * not while this class initialises, before the block exists.
     */
    private static RegistryObject<Block> registerWithItem(String name, Supplier<Block> block) {
        RegistryObject<Block> registered = BLOCKS.register(name, block);
        AnimeItems.ITEMS.register(name, () -> new BlockItem(registered.get(), new Item.Properties()));
        return registered;
    }
}
