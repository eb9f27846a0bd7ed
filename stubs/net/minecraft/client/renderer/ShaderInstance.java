// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Shader;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/** A named shader; its files are not read, its uniforms are made on request and keep their values. */
public class ShaderInstance implements Shader, AutoCloseable {
    private final String name;
    private final VertexFormat format;
    private final Map<String, Uniform> uniforms = new HashMap<>();
    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException { this(provider, location.toString(), format); }
    public ShaderInstance(ResourceProvider provider, String name, VertexFormat format) throws IOException { this.name = name; this.format = format; }
    public void close() { }
}
