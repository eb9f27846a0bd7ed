/*
 * Base type for suits that passes the fixed namespace "anime" and the given name to LegendsSuit.
 */
package org.galnetor.anime.armors;

import com.tihyo.legends.armors.LegendsSuit;

public abstract class AnimeCharacter extends LegendsSuit {
    public AnimeCharacter(String name) {
        super("anime", name);
    }


}
