// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.data;

import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;

/** The output folder of a data run: data/ and assets/ under it. */
public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) { this.outputFolder = outputFolder; }

    /** getOutputFolder(target) */
    public Path m_247566_(Target t) { return outputFolder.resolve(t.directory); }
    /** createPathProvider(target, kind): <out>/<data|assets>/<ns>/<kind>/<path>.json */
    public PathProvider m_245269_(Target t, String kind) { return new PathProvider(this, t, kind); }

    public enum Target {
        DATA_PACK("data"), RESOURCE_PACK("assets"), REPORTS("reports");
        final String directory;
        Target(String directory) { this.directory = directory; }
    }

    public static class PathProvider {
        private final Path root;
        private final String kind;

        PathProvider(PackOutput out, Target t, String kind) { this.root = out.m_247566_(t); this.kind = kind; }

        /** file(id, extension) */
        public Path m_245698_(ResourceLocation id, String ext) { return root.resolve(id.m_135827_()).resolve(kind).resolve(id.m_135815_() + "." + ext); }
        /** json(id) */
        public Path m_245731_(ResourceLocation id) { return m_245698_(id, "json"); }
    }
}
