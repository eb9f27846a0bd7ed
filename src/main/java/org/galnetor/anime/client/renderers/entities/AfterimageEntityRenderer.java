/*
 * Declares an empty class with no fields, constructors or methods.
 */
package org.galnetor.anime.client.renderers.entities;

public class AfterimageEntityRenderer {
}
