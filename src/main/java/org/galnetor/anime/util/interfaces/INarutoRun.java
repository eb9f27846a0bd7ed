package org.galnetor.anime.util.interfaces;

/**
 * Marker interface for naruto running abilities.
 */
public interface INarutoRun {
}
