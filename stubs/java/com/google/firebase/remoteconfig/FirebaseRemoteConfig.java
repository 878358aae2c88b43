/*
 * Stand-in for Firebase Remote Config, which no registry here serves: there is no server, so the
 * values are the defaults set with setDefaultsAsync, either from the app's <defaultsMap> XML
 * resource (read with Resources.getXml through the default FirebaseApp's context) or from a map
 * that a run passes in. A run may also stand in for the project's console with serve(values):
 * fetchAndActivate() then activates those values, which win over the defaults (source REMOTE);
 * with nothing served it completes at once, with nothing fetched.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0D;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> served = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            this.settings = settings;
        }
        return Tasks.forResult(null);
    }

    public synchronized FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }

    /** Reads the <entry><key/><value/></entry> pairs of a <defaultsMap> XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        try {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            XmlResourceParser parser = context.getResources().getXml(resourceId);
            try {
                String tag = null;
                String key = null;
                String value = null;
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (event == XmlPullParser.END_TAG) {
                        if ("entry".equals(parser.getName())) {
                            if (key != null && value != null) {
                                parsed.put(key, value);
                            }
                            key = null;
                            value = null;
                        }
                        tag = null;
                    } else if (event == XmlPullParser.TEXT && tag != null) {
                        if ("key".equals(tag)) {
                            key = parser.getText();
                        } else if ("value".equals(tag)) {
                            value = parser.getText();
                        }
                    }
                    event = parser.next();
                }
            } finally {
                parser.close();
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    /** Sets the defaults from a map; values are kept in their string form. */
    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        Map<String, String> converted = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                converted.put(entry.getKey(), new String((byte[]) value));
            } else if (value != null) {
                converted.put(entry.getKey(), value.toString());
            }
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(converted);
        }
        return Tasks.forResult(null);
    }

    /** The values the console publishes, as a run sets them; the next fetchAndActivate() takes them. */
    public synchronized void serve(Map<String, String> values) {
        served.clear();
        served.putAll(values);
    }

    /** Activates the served values; completes with whether that changed the active ones. */
    public synchronized Task<Boolean> fetchAndActivate() {
        boolean changed = !activated.equals(served);
        activated.clear();
        activated.putAll(served);
        return Tasks.forResult(changed);
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public double getDouble(String key) {
        return getValue(key).asDouble();
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (activated.containsKey(key)) {
            return new ConfigValue(activated.get(key), VALUE_SOURCE_REMOTE);
        }
        String value = defaults.get(key);
        if (value == null) {
            return new ConfigValue(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC);
        }
        return new ConfigValue(value, VALUE_SOURCE_DEFAULT);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            all.put(entry.getKey(), new ConfigValue(entry.getValue(), VALUE_SOURCE_DEFAULT));
        }
        for (Map.Entry<String, String> entry : activated.entrySet()) {
            all.put(entry.getKey(), new ConfigValue(entry.getValue(), VALUE_SOURCE_REMOTE));
        }
        return all;
    }
}
