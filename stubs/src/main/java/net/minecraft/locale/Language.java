// Stand-in for Minecraft 1.21.1's Language.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    /** Called by the loader with the namespaces of the host and the mods. */
    @SuppressWarnings("unchecked")
    public static void load(ClassLoader loader, List<String> namespaces) throws IOException {
        for (String namespace : namespaces) {
            for (URL url : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    TRANSLATIONS.putAll(new Gson().fromJson(reader, Map.class));
                }
            }
        }
    }

    /**
     * Static here, reading only en_us.json maps; Minecraft goes through Language.getInstance().
     */
    public static String getOrDefault(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
