/*
 * Stand-in for the installer host's SimpleRegistryManager, and for the Windows registry behind it.
 * Keys and values live in a plain text file, named by the REGISTRY_FILE environment variable
 * (default registry.txt in the temporary directory), so separate install and uninstall runs share
 * them and a person can read and seed them. Each key is a line "[key]" followed by its values, one
 * "name=value" line each; an Integer value is written "name=dword:7".
 */
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleRegistryManager {
    private static final String DWORD = "dword:";
    private final File file;

    public SimpleRegistryManager() {
        String name = System.getenv("REGISTRY_FILE");
        file = name != null ? new File(name) : new File(System.getProperty("java.io.tmpdir"), "registry.txt");
    }

    /** Creates the key unless it exists; false when the file can't be written. */
    public boolean createRegistryKey(String key) {
        Map<String, Map<String, Object>> keys = load();
        if (!keys.containsKey(key))
            keys.put(key, new LinkedHashMap<String, Object>());
        return save(keys);
    }

    /** Sets a String or Integer value; false when the key does not exist. */
    public boolean setRegistryKeyValue(String key, String name, Object value) {
        Map<String, Map<String, Object>> keys = load();
        if (!keys.containsKey(key))
            return false;
        keys.get(key).put(name, value);
        return save(keys);
    }

    /** Deletes the key with its values; false when it does not exist. */
    public boolean deleteRegistryKey(String key) {
        Map<String, Map<String, Object>> keys = load();
        return keys.remove(key) != null && save(keys);
    }

    /** The value, or null when the key or the value is missing. */
    public Object getRegistryKeyValue(String key, String name) {
        Map<String, Object> values = load().get(key);
        return values == null ? null : values.get(name);
    }

    private Map<String, Map<String, Object>> load() {
        Map<String, Map<String, Object>> keys = new LinkedHashMap<String, Map<String, Object>>();
        if (!file.exists())
            return keys;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            Map<String, Object> values = null;
            String line;
            while ((line = in.readLine()) != null) {
                int eq = line.indexOf('=');
                if (line.startsWith("[") && line.endsWith("]"))
                    keys.put(line.substring(1, line.length() - 1), values = new LinkedHashMap<String, Object>());
                else if (values != null && eq > 0) {
                    String data = line.substring(eq + 1);
                    values.put(line.substring(0, eq), data.startsWith(DWORD) ? (Object) Integer.valueOf(data.substring(DWORD.length())) : data);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return keys;
    }

    private boolean save(Map<String, Map<String, Object>> keys) {
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            for (Map.Entry<String, Map<String, Object>> key : keys.entrySet()) {
                out.println("[" + key.getKey() + "]");
                for (Map.Entry<String, Object> value : key.getValue().entrySet())
                    out.println(value.getKey() + "=" + (value.getValue() instanceof Integer ? DWORD : "") + value.getValue());
            }
            return !out.checkError();
        } catch (IOException e) {
            return false;
        }
    }
}
