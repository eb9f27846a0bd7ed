/*
 * Implementers must supply their maximum ki through getMaxKi; there is no default.
 */
package org.galnetor.anime.util.interfaces;

public interface IKi {
    int getMaxKi();
}
