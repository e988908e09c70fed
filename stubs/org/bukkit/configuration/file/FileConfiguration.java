// Stand-in for Bukkit's FileConfiguration: a plugin's config.yml.
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Objects;

public class FileConfiguration extends HashMap<String, Object> {

    /**
     * Paths are top-level keys only, so a dotted path finds nothing, unlike Bukkit, which walks
     * into sections.
     */
    public String getString(String path) {
        return Objects.toString(get(path), null);
    }

    public int getInt(String path) {
        return get(path) instanceof Number ? ((Number) get(path)).intValue() : 0;
    }
}
