package app.config;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Keeps the init parameters the speech engine was started with, by name, for later reads. */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private final Map<String, Bundle> stored = new HashMap<>();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public synchronized void store(Bundle params, String name) {
        stored.put(name, params == null ? null : new Bundle(params));
    }
}
