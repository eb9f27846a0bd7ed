// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final IoSupplier<InputStream> stream;
    public Resource(IoSupplier<InputStream> stream) { this.stream = stream; }
    public InputStream m_215507_() throws IOException { return stream.get(); }

    @FunctionalInterface
    public interface IoSupplier<T> { T get() throws IOException; }
}
