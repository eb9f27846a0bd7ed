// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core;

import com.google.gson.*;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.damagesource.DamageEffects;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;

/** The JSON form of datapack registry entries (what the game's codecs read and write; here: damage types). */
public final class RegistryDataJson {
    private RegistryDataJson() {}

    /** Writes a value's fields as JSON: numbers, strings, enums by their serialized name, nested objects. */
    public static JsonElement encode(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof String || v instanceof ResourceLocation) return new JsonPrimitive(v.toString());
        if (v instanceof StringRepresentable s) return new JsonPrimitive(s.m_7912_());
        if (v instanceof Enum<?> e) return new JsonPrimitive(e.name().toLowerCase());
        JsonObject o = new JsonObject();
        for (Class<?> c = v.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                try { f.setAccessible(true); o.add(name(v, f), encode(f.get(v))); } catch (ReflectiveOperationException | RuntimeException ignored) {}
            }
        }
        return o;
    }

    // DamageType's codec names; field names elsewhere become snake_case
    private static String name(Object owner, Field f) {
        if (owner instanceof DamageType) {
            Class<?> t = f.getType();
            if (t == String.class) return "message_id";
            if (t == float.class) return "exhaustion";
            if (t == DamageScaling.class) return "scaling";
            if (t == DamageEffects.class) return "effects";
            if (t.getSimpleName().equals("DeathMessageType")) return "death_message_type";
        }
        return f.getName().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
    }

    /** data/<ns>/damage_type/<id>.json from the class path; a vanilla id with no file gets a plain type with the game's message id. */
    public static DamageType loadDamageType(ResourceKey<DamageType> key) {
        ResourceLocation id = key.m_135782_();
        String path = "/data/" + id.m_135827_() + "/damage_type/" + id.m_135815_() + ".json";
        try (InputStream in = RegistryDataJson.class.getResourceAsStream(path)) {
            if (in == null) return id.m_135827_().equals("minecraft") ? new DamageType(vanillaMessageId(id.m_135815_()), DamageScaling.NEVER, 0.1f, DamageEffects.HURT) : null;
            JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new DamageType(o.get("message_id").getAsString(),
                constant(DamageScaling.class, o.get("scaling"), DamageScaling.NEVER),
                o.get("exhaustion").getAsFloat(),
                constant(DamageEffects.class, o.get("effects"), DamageEffects.HURT));
        } catch (java.io.IOException | RuntimeException e) {
            throw new IllegalStateException("Bad damage type data " + path + ": " + e, e);
        }
    }

    /** The message id vanilla's data gives the types used here: an attack is named by its attacker (player, mob), the rest in camel case (genericKill, inWall). */
    private static String vanillaMessageId(String path) {
        return path.endsWith("_attack") ? path.substring(0, path.length() - 7) : java.util.regex.Pattern.compile("_([a-z])").matcher(path).replaceAll(m -> m.group(1).toUpperCase());
    }

    private static <E extends Enum<E>> E constant(Class<E> c, JsonElement e, E def) {
        if (e == null) return def;
        for (E x : c.getEnumConstants()) if (encode(x).getAsString().equals(e.getAsString())) return x;
        return def;
    }
}
