// Stand-in for Firebase Remote Config (not served by any registry here). fetch() reads a flat JSON
// object of values from the address in the system property "webcams.remote_config_url" (the
// remote config replacement in stubs/server serves it); with no address set the fetch fails, as
// offline. Fetched values apply after activateFetched(); until then the defaults answer.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    public static final String URL_KEY = "webcams.remote_config_url";
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private static final Executor executor = Executors.newCachedThreadPool();

    private final Map<String, Object> defaults = new HashMap<>();
    private Map<String, Object> activated = new HashMap<>();
    private Map<String, Object> fetched;

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.putAll(values);
    }

    public Task<Void> fetch() {
        return Tasks.call(executor, () -> {
            String address = System.getProperty(URL_KEY);
            if (address == null) throw new IOException("no remote config address");
            try (Reader reader = new InputStreamReader(new URL(address).openStream(), StandardCharsets.UTF_8)) {
                Map<String, Object> values = new HashMap<>();
                Map<?, ?> json = new Gson().fromJson(reader, Map.class);
                for (Map.Entry<?, ?> entry : json.entrySet()) values.put(String.valueOf(entry.getKey()), entry.getValue());
                synchronized (this) {
                    fetched = values;
                }
            }
            return null;
        });
    }

    /**
     * The real service reuses values younger than cacheExpirationSeconds; this one always asks.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return fetch();
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) return false;
        activated = fetched;
        fetched = null;
        return true;
    }

    private synchronized String value(String key) {
        Object value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public String getString(String key) {
        return value(key);
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(value(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(value(key));
    }
}
