/*
 * Holds a single shared error message constant, referenced by name.
 */
package org.galnetor.anime.util;

public class AnimeErrorMessages {
    public static final String INCORRECT_KOKUGAN = "Must have Kokugan active to perform task.";
}
