// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils.interfaces;

/** A head model with its own eye shape. */
public interface ICustomEyeShape {}
