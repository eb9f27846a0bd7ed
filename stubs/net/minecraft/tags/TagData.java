// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Tag contents as the game loads them: every data/<ns>/tags/<dir>/<path>.json on the class path,
 * merged ("replace" honoured), "#tag" references followed. Cached per tag.
 */
public final class TagData {
    private TagData() {}
    private static final Map<TagKey<?>, Set<ResourceLocation>> CACHE = new HashMap<>();
    // The game's own entries for the vanilla tags the pack checks (its built-in data pack)
    private static final Map<String, List<String>> VANILLA = Map.of(
        "damage_type minecraft:is_fire", List.of("in_fire", "on_fire", "lava", "hot_floor", "fireball", "unattributed_fireball"),
        "damage_type minecraft:is_explosion", List.of("explosion", "player_explosion", "bad_respawn_point", "fireworks"),
        "damage_type minecraft:is_freezing", List.of("freeze"),
        "fluid minecraft:water", List.of("water", "flowing_water"),
        "fluid minecraft:lava", List.of("lava", "flowing_lava"));

    /** The tags folder of a registry (the game keeps plural names for its first five). */
    public static String dir(ResourceKey<? extends Registry<?>> registry) {
        ResourceLocation id = registry.m_135782_();
        String p = id.m_135815_();
        if (!id.m_135827_().equals("minecraft")) return "tags/" + id.m_135827_() + "/" + p;
        return "tags/" + (Set.of("block", "item", "entity_type", "fluid", "game_event").contains(p) ? p + "s" : p);
    }

    /** Whether the element id is in the tag. */
    public static boolean contains(TagKey<?> tag, ResourceLocation id) { return id != null && entries(tag).contains(id); }

    public static synchronized Set<ResourceLocation> entries(TagKey<?> tag) {
        Set<ResourceLocation> s = CACHE.get(tag);
        if (s == null) {
            CACHE.put(tag, Collections.emptySet()); // guards against cycles
            s = Collections.unmodifiableSet(load(tag));
            CACHE.put(tag, s);
        }
        return s;
    }

    private static Set<ResourceLocation> load(TagKey<?> tag) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        VANILLA.getOrDefault(tag.f_203867_().m_135782_().m_135815_() + " " + tag.f_203868_(), List.of()).forEach(v -> out.add(new ResourceLocation("minecraft", v)));
        String path = "data/" + tag.f_203868_().m_135827_() + "/" + dir(tag.f_203867_()) + "/" + tag.f_203868_().m_135815_() + ".json";
        try {
            Enumeration<URL> urls = TagData.class.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                try (InputStreamReader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                    if (o.has("replace") && o.get("replace").getAsBoolean()) out.clear();
                    for (JsonElement e : o.getAsJsonArray("values")) {
                        String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (v.startsWith("#")) out.addAll(entries(new TagKey<>(tag.f_203867_(), new ResourceLocation(v.substring(1)))));
                        else out.add(new ResourceLocation(v));
                    }
                }
            }
        } catch (java.io.IOException | RuntimeException e) {
            throw new IllegalStateException("Bad tag data " + path + ": " + e, e);
        }
        return out;
    }
}
