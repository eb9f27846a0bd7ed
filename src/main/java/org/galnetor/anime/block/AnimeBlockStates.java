package org.galnetor.anime.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class AnimeBlockStates {
    /**
     * Blocks that read or set this must add it to their own state definition.
     */
    public static final BooleanProperty HIDDEN = BooleanProperty.m_61465_("hidden");
}
