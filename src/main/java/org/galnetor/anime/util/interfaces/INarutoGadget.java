package org.galnetor.anime.util.interfaces;

/**
 * Marker interface for naruto gadgets.
 */
public interface INarutoGadget {
}
