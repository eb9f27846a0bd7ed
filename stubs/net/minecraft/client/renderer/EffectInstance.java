// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import java.util.HashMap;
import java.util.Map;

/** A post-pass program; uniforms are made on request and keep their values. */
public class EffectInstance implements AutoCloseable {
    private final String name;
    private final Map<String, Uniform> uniforms = new HashMap<>();
    public EffectInstance(String name) { this.name = name; }
    public Uniform m_108960_(String name) { return uniforms.computeIfAbsent(name, Uniform::new); }
    public void close() { }
}
