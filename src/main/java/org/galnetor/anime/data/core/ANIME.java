/*
 * Shared constants: the mod id used in resource locations, the display name and two version
 * strings.
 */
package org.galnetor.anime.data.core;

public class ANIME {
    public static final String MOD_ID = "anime";
    public static final String NAME = "Anime";
    public static final String MINECRAFT_VERSION = "@MVERSION@";
    public static final String FORGE_VERSION = "@FVERSION@";
}
