// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Only four properties exist in this stub, while the game's class declares many more.
 */
public class BlockStateProperties {
    public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered");
    public static final BooleanProperty f_61386_ = BooleanProperty.m_61465_("attached");
    public static final DirectionProperty f_61374_ = DirectionProperty.m_156003_("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    public static final EnumProperty<AttachFace> f_61376_ = EnumProperty.m_61587_("face", AttachFace.class);
}
