/*
 * Stand-in for Firebase Remote Config, which is not served here (no registry reachable from this
 * project's machines has it, and there is no Firebase backend to fetch from). It keeps the
 * library's model: defaults set by the app, values fetched from a "remote" source and activated
 * over them, and getString reading the active value, else the default, else "".
 *
 * The remote source is a setting on this machine: the Java system property matka.base_url, else
 * the environment variable MATKA_BASE_URL, served as the value of "base_url". With neither set,
 * fetchAndActivate completes unsuccessfully, as a fetch without network would, and the defaults
 * stay in force. Values live in memory only, for the life of the process.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String BASE_URL_KEY = "base_url";
    private static final String BASE_URL_PROPERTY = "matka.base_url";
    private static final String BASE_URL_ENV = "MATKA_BASE_URL";
    /** What getString gives for a key with neither an active nor a default value. */
    private static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    /** Values of the last successful fetch, reused while the minimum fetch interval lasts. */
    private Map<String, String> lastFetched;
    private long lastFetchTimeMillis;
    private long minimumFetchIntervalInSeconds =
            FirebaseRemoteConfigSettings.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalInSeconds = settings.getMinimumFetchIntervalInSeconds();
        return Tasks.forResult(null);
    }

    /** Replaces all defaults; each value is kept as its string form, and null values are skipped. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * Fetches the remote values and makes them active. The task's result is true when the active
     * values changed. With no remote source set, the task fails and the active values stay as
     * they were.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        long now = System.currentTimeMillis();
        Map<String, String> fetched;
        if (lastFetched != null
                && now - lastFetchTimeMillis < minimumFetchIntervalInSeconds * 1000L) {
            // Throttled: within the interval the last fetch is served again.
            fetched = lastFetched;
        } else {
            fetched = fetchRemote();
            if (fetched == null) {
                return Tasks.forException(new IOException(
                        "Remote config fetch failed: no remote source on this machine (set the "
                                + BASE_URL_PROPERTY + " system property or the " + BASE_URL_ENV
                                + " environment variable); the defaults stay in force"));
            }
            lastFetched = fetched;
            lastFetchTimeMillis = now;
        }
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value != null) {
            return value;
        }
        value = defaults.get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    /** The remote values, or null when this machine has no source for them (blank counts as unset). */
    private static Map<String, String> fetchRemote() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            baseUrl = System.getenv(BASE_URL_ENV);
        }
        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            return null;
        }
        return Collections.singletonMap(BASE_URL_KEY, baseUrl.trim());
    }
}
