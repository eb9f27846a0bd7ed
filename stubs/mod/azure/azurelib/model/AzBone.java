// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.model;

import java.util.ArrayList;
import java.util.List;
import mod.azure.azurelib.cache.object.GeoCube;

/** A model bone with pose values (no geo file is loaded, so the host or a layer makes them). */
public class AzBone {
    private final String name;
    private final AzBone parent;
    private final List<GeoCube> cubes = new ArrayList<>();
    private float pivotX, pivotY, pivotZ, posX, posY, posZ, rotX, rotY, rotZ;

    public AzBone(AzBone parent, String name) { this.parent = parent; this.name = name; }
    public String getName() { return name; }
    public List<GeoCube> getCubes() { return cubes; }
    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }
    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getPosZ() { return posZ; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
}
