// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.renders;

import net.minecraft.client.model.geom.builders.CubeDeformation;

/** What Legends adds to ModelPart: a size (cube inflation) set per suit model. */
public interface ILegendsModelPart {
    void setSize(CubeDeformation size);
}
