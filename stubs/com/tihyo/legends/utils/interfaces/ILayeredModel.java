// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils.interfaces;

/** A suit model with extra render layers. */
public interface ILayeredModel {}
