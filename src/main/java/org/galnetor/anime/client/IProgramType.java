/*
 * Requires each implementer to supply a Program.Type through getGeometryType.
 */
package org.galnetor.anime.client;

import com.mojang.blaze3d.shaders.Program;

public interface IProgramType {

    Program.Type getGeometryType();

}
