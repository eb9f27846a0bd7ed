/*
 * Declares no methods; implementing it adds only the IUchiha type.
 */
package org.galnetor.anime.util.interfaces;

public interface IUchiha {
}
