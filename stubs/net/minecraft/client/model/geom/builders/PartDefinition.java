// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/**
 * Replacing an existing name drops the old child's own children here, unlike Minecraft, which
 * carries them over to the new part.
 */
public class PartDefinition {
    private final CubeListBuilder cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();
    PartDefinition(CubeListBuilder cubes, PartPose pose) { this.cubes = cubes; this.pose = pose; }
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) { PartDefinition d = new PartDefinition(cubes, pose); children.put(name, d); return d; }
    public PartDefinition m_171597_(String name) { return children.get(name); }
    public ModelPart m_171583_(int tw, int th) {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        children.forEach((n, d) -> parts.put(n, d.m_171583_(tw, th)));
        ModelPart part = new ModelPart(cubes.bake(tw, th), parts);
        part.m_171322_(pose);
        return part;
    }
}
