// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    private final List<float[]> boxes = new ArrayList<>();
    private int u, v;
    private boolean mirror;
    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }
    public CubeListBuilder m_171514_(int u, int v) { this.u = u; this.v = v; return this; }
    public CubeListBuilder m_171480_() { return m_171555_(true); }
    public CubeListBuilder m_171555_(boolean mirror) { this.mirror = mirror; return this; }
    /**
     * Only this box-adding form, taking a CubeDeformation, exists in this stub; the game's builder
     * offers further overloads.
     */
    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation def) { boxes.add(new float[]{u, v, x, y, z, w, h, d, def.growX, def.growY, def.growZ, mirror ? 1 : 0}); return this; }
    List<ModelPart.Cube> bake(int tw, int th) {
        List<ModelPart.Cube> out = new ArrayList<>();
        for (float[] b : boxes) out.add(new ModelPart.Cube((int) b[0], (int) b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8], b[9], b[10], b[11] != 0, tw, th));
        return out;
    }
}
