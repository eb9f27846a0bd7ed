package org.galnetor.anime.client.shaders;

/** Reuses the Static Void effect under its own shader name. */
public class ShackleStakesShader extends StaticVoidShader {

    @Override
    public String getName() {
        // StaticVoidShader builds the pass name from getName(), so this loads
        // "anime:shackle_stakes" with the same chain layout.
        return "shackle_stakes";
    }
}
