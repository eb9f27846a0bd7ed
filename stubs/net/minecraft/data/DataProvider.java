// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.data;

import com.google.common.hash.Hashing;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

public interface DataProvider {
    /** run */
    CompletableFuture<?> m_213708_(CachedOutput output);
    /** getName */
    String m_6055_();

    /** saveStable: pretty JSON (two-space indent, keys sorted) to the path */
    static CompletableFuture<?> m_253162_(CachedOutput output, JsonElement json, Path path) {
        // Runs on the calling thread, not the game's background executor, so it returns a
        // completed future.
        return CompletableFuture.runAsync(() -> {
            try {
                byte[] data = (new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(sorted(json)) + "\n").getBytes(StandardCharsets.UTF_8);
                output.m_213871_(path, data, Hashing.sha1().hashBytes(data));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException("Failed to save file to " + path, e);
            }
        }, Runnable::run);
    }

    private static JsonElement sorted(JsonElement e) {
        if (e.isJsonArray()) { e.getAsJsonArray().asList().replaceAll(DataProvider::sorted); return e; }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        // Plain alphabetical keys; the game puts some keys first.
        new TreeMap<>(e.getAsJsonObject().asMap()).forEach((k, v) -> o.add(k, sorted(v)));
        return o;
    }

    @FunctionalInterface
    interface Factory<T extends DataProvider> {
        T create(PackOutput output);
    }
}
