// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils.interfaces;

/** An entity that abilities must not destroy or redirect. */
public interface IIndestructibleEntity {}
