// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Vanilla blocks the pack names; VANILLA maps "minecraft:<id>" to each (for the block registry). */
public class Blocks {
    public static final Map<String, Block> VANILLA = new LinkedHashMap<>();

    /** Air: no outline shape either (AirBlock in the game), so outline rays pass through it. */
    public static final Block f_50016_ = reg("air", new Block(Properties.m_284310_().m_60910_().m_280170_()) {
        // Render shape stays MODEL here; the game's air block reports INVISIBLE.
        @Override public VoxelShape m_5940_(BlockState s, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.m_83040_(); }
    });
    public static final Block f_50069_ = reg("stone", new Block(Properties.m_284310_().m_60978_(1.5F)));
    public static final Block f_50440_ = reg("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_50493_ = reg("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50546_ = reg("coarse_dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50093_ = reg("farmland", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_50752_ = reg("bedrock", new Block(Properties.m_284310_().m_60978_(-1.0F)));
    /**
     * Water and lava are plain blocks holding a fluid here, with hardness 0; in the game they are
     * liquid blocks with strength 100.
     */
    public static final Block f_49990_ = reg("water", new Block(Properties.m_284310_().m_60910_().m_280170_().fluid(Fluids.f_76193_)));
    public static final Block f_49991_ = reg("lava", new Block(Properties.m_284310_().m_60910_().m_280170_().fluid(Fluids.f_76195_)));
    public static final Block f_49994_ = reg("gravel", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_50058_ = reg("glass", new Block(Properties.m_284310_().m_60978_(0.3F).m_60955_()));
    public static final Block f_50033_ = reg("cobweb", new Block(Properties.m_284310_().m_60910_().m_60978_(4.0F)));
    public static final Block f_50083_ = reg("fire", new Block(Properties.m_284310_().m_60910_().m_280170_()));
    public static final Block f_50084_ = reg("soul_fire", new Block(Properties.m_284310_().m_60910_().m_280170_()));
    public static final Block f_50050_ = leaves("oak_leaves");
    public static final Block f_50051_ = leaves("spruce_leaves");
    public static final Block f_50052_ = leaves("birch_leaves");
    public static final Block f_50053_ = leaves("jungle_leaves");
    public static final Block f_50054_ = leaves("acacia_leaves");
    public static final Block f_50055_ = leaves("dark_oak_leaves");
    public static final Block f_152470_ = leaves("azalea_leaves");
    public static final Block f_152471_ = leaves("flowering_azalea_leaves");
    public static final Block f_50125_ = reg("snow", new Block(Properties.m_284310_().m_60978_(0.1F).m_280170_()));
    public static final Block f_50126_ = reg("ice", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50354_ = reg("packed_ice", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50568_ = reg("blue_ice", new Block(Properties.m_284310_().m_60978_(2.8F)));
    public static final Block f_50449_ = reg("frosted_ice", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50137_ = reg("basalt", new Block(Properties.m_284310_().m_60978_(1.25F)));
    public static final Block f_50450_ = reg("magma_block", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50730_ = reg("blackstone", new Block(Properties.m_284310_().m_60978_(1.5F)));
    public static final Block f_152551_ = reg("deepslate", new Block(Properties.m_284310_().m_60978_(3.0F)));
    public static final Block f_50723_ = reg("crying_obsidian", new Block(Properties.m_284310_().m_60978_(50.0F)));
    public static final Block f_50618_ = reg("barrel", new BarrelBlock(Properties.m_284310_().m_60978_(2.5F)));
    /**
     * Blocks made as plain Block keep full-cube outlines here, unlike the game's torch, lantern,
     * campfire, chest, anvil, fence, slab and flower pot, and get no block entity or state
     * properties of their own.
     */
    public static final Block f_50091_ = reg("torch", new Block(Properties.m_284310_().m_60910_()));
    public static final Block f_50132_ = reg("lantern", new Block(Properties.m_284310_().m_60978_(3.5F)));
    public static final Block f_50225_ = reg("campfire", new Block(Properties.m_284310_().m_60978_(2.0F)));
    public static final Block f_50274_ = reg("chest", new Block(Properties.m_284310_().m_60978_(2.5F)));
    public static final Block f_50335_ = reg("anvil", new Block(Properties.m_284310_().m_60978_(5.0F)));
    public static final Block f_50350_ = reg("bookshelf", new Block(Properties.m_284310_().m_60978_(1.5F)));
    public static final Block f_50377_ = reg("oak_fence", new Block(Properties.m_284310_().m_60978_(2.0F)));
    public static final Block f_50386_ = reg("oak_slab", new Block(Properties.m_284310_().m_60978_(2.0F)));
    public static final Block f_50609_ = reg("hay_block", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50681_ = reg("flower_pot", new Block(Properties.m_284310_().m_60955_()));

    private static Block leaves(String id) {
        Block b = reg(id, new Block(Properties.m_284310_().m_60978_(0.2F).m_60955_()));
        b.tags().add(BlockTags.f_13035_);
        return b;
    }
    private static Block reg(String id, Block b) { b.id = "minecraft:" + id; VANILLA.put(b.id, b); return b; }
}
