// Stand-in for the Bukkit API, which no registry reachable here serves (see the README): only what Killer calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A level of a YAML file: a dotted path goes down through nested sections. */
public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** The keys and values of a map read from YAML (or none, for null); nested maps become sections. */
    public ConfigurationSection(Map<?, ?> map) {
        if (map != null) {
            map.forEach((key, value) -> values.put(String.valueOf(key),
                    value instanceof Map<?, ?> nested ? new ConfigurationSection(nested) : value));
        }
    }

    /** The keys of this level, and with deep those below it as dotted paths. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section) {
                section.getKeys(true).forEach(below -> keys.add(key + "." + below));
            }
        });
        return keys;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : String.valueOf(value);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /** A new list of the values at path as text, empty where there is no list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> stored) {
            // Every element becomes text, nulls and maps included; Bukkit keeps only strings and
            // primitive wrappers.
            stored.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }

    /** Sets the value at path, making the sections on the way; null removes it. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                values.remove(path);
            } else {
                values.put(path, value);
            }
            return;
        }
        String key = path.substring(0, dot);
        if (!(values.get(key) instanceof ConfigurationSection)) {
            if (value == null) {
                return;
            }
            values.put(key, new ConfigurationSection(null));
        }
        ((ConfigurationSection) values.get(key)).set(path.substring(dot + 1), value);
    }

    /** Used by JavaPlugin.saveConfig: the plain maps and lists that YAML writes. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key,
                value instanceof ConfigurationSection section ? section.toMap() : value));
        return map;
    }

    private Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        return values.get(path.substring(0, dot)) instanceof ConfigurationSection section
                ? section.get(path.substring(dot + 1)) : null;
    }
}
