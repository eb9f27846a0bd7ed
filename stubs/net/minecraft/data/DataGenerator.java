// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Runs the added providers into one output folder (Forge's data run). */
public class DataGenerator {
    private final PackOutput output;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) { this.output = new PackOutput(outputFolder); }

    public PackOutput getPackOutput() { return output; }

    /** Adds the provider when run is true (Forge). */
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    /** The factory is called at once with this generator's output (Forge). */
    public <T extends DataProvider> T addProvider(boolean run, DataProvider.Factory<T> factory) { return addProvider(run, factory.create(output)); }

    /** run: every provider in the order added; prints one line each */
    public void m_123917_() throws IOException {
        for (DataProvider p : providers) {
            try {
                p.m_213708_(CachedOutput.f_236016_).join();
            } catch (RuntimeException e) {
                throw new IOException("Data provider " + p.m_6055_() + " failed: " + (e.getCause() != null ? e.getCause() : e), e);
            }
            System.out.println("[datagen] " + p.m_6055_());
        }
    }
}
