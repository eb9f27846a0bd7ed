// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.renders.settings;

/** Whether suits draw over the player's skin (PLAYER) or with their own skin. */
public enum SuitSkinType { PLAYER, SUIT }
