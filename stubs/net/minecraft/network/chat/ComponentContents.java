// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a component holds: literal text or a translation key with arguments (the game splits these into classes). */
public final class ComponentContents {
    private static Map<String, String> lang;
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s");
    private final String literal, key;
    private final Object[] args;

    ComponentContents(String literal, String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }


    /** Text as shown: en_us from assets/{minecraft,anime,legendsmod}/lang on the class path, else the key. */
    public String text() {
        if (literal != null) return literal;
        String f = language().getOrDefault(key, key);
        Matcher m = ARG.matcher(f);
        StringBuilder b = new StringBuilder();
        int i = 0;
        while (m.find()) {
            int n = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : i++;
            Object a = n >= 0 && n < args.length ? args[n] : "";
            m.appendReplacement(b, Matcher.quoteReplacement(a instanceof Component c ? c.getString() : String.valueOf(a)));
        }
        return m.appendTail(b).toString();
    }

    private static synchronized Map<String, String> language() {
        if (lang == null) {
            lang = new HashMap<>();
            for (String ns : new String[]{"minecraft", "legendsmod", "anime"}) {
                try (InputStream in = ComponentContents.class.getResourceAsStream("/assets/" + ns + "/lang/en_us.json")) {
                    if (in == null) continue;
                    JsonObject o = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
                } catch (Exception ignored) {}
            }
        }
        return lang;
    }

    @Override public boolean equals(Object o) {
        return o instanceof ComponentContents c && java.util.Objects.equals(c.literal, literal) && java.util.Objects.equals(c.key, key) && Arrays.equals(c.args, args);
    }
    @Override public int hashCode() { return java.util.Objects.hash(literal, key); }
}
