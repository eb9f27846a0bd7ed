/*
 * Adds a geometry constant to the Program.Type enum when the class loads and returns it through
 * IProgramType. The field initializer runs createInstance once, which calls the enum constructor
 * and replaces $VALUES with a longer array.
 */
package org.galnetor.anime.mixin.client;

import com.mojang.blaze3d.shaders.Program;

import java.util.ArrayList;
import java.util.Arrays;

import org.galnetor.anime.client.IProgramType;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;

@Unique
@Mixin(Program.Type.class)
public abstract class ProgramTypeMixin implements IProgramType 
{
    /**
     * The constant is created during static initialization, so it exists before getGeometryType
     * can be called.
     */
    @Unique private static final Program.Type anime$GEOMETRY = createInstance("GEOMETRY", "geometry", ".gsh", 36313);

    @Invoker("<init>")
    public static Program.Type invokeInit(String pInternalName, int pInternalId, String pName, String pExtension, int pId) { throw new AssertionError(); }

    @Shadow @Final @Mutable
    private static Program.Type[] $VALUES;

    // Builds a new enum constant with the next ordinal and appends it to the enum's values array
    private static Program.Type createInstance(String pName, String displayName, String extension, int pId)
    {
        ArrayList<Program.Type> types = new ArrayList<>(Arrays.asList($VALUES));
        // The ordinal is one past the last constant's, for example 2 when the last has 1; an empty
        // $VALUES would make get(-1) throw.
        Program.Type type = invokeInit(pName, types.get(types.size() - 1).ordinal() + 1, displayName, extension, pId);
        types.add(type);
        $VALUES = types.toArray(new Program.Type[0]);
        return type;
    }
    
    @Override
    public Program.Type getGeometryType() { return anime$GEOMETRY; }
}
