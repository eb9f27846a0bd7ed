package org.galnetor.anime.entity.projectiles;

/** Marker interface for chakra-based projectiles. */
public interface IChakraProjectile {
}
