/*
 * Part of the stand-in for Firebase Cloud Firestore (see FirebaseFirestore): documents that the
 * project's server writes (e.g. a driver's position) are read, as from the Firestore emulator, over
 * the REST API at the local backend when the run sets app.api.url:
 * GET {origin}/v1/projects/{projectId}/databases/(default)/documents/{path}, whose answer holds the
 * document's typed fields. Without that setting, or when the server has no such document, there is
 * none. A listener on such a document hears it again when the server's copy changes (polled).
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class RemoteDocuments {
    static final long POLL_MILLIS = 2_000;

    static final ScheduledExecutorService POLLER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "firestore-remote-documents");
        t.setDaemon(true);
        return t;
    });

    private RemoteDocuments() {
    }

    static boolean enabled() {
        return System.getProperty("app.api.url") != null;
    }

    /** The server's document at this path, or null when there is none (or no server). */
    static Map<String, Object> read(String path) {
        if (!enabled()) {
            return null;
        }
        try {
            String projectId = FirebaseApp.getInstance().getOptions().getProjectId();
            URL url = new URL(System.getProperty("app.api.url").replaceAll("/+$", "") + "/v1/projects/" + projectId
                    + "/databases/(default)/documents/" + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                if (connection.getResponseCode() != 200) {
                    return null;
                }
                JSONObject document = new JSONObject(readAll(connection.getInputStream()));
                return fields(document.optJSONObject("fields"));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Object> fields(JSONObject fields) throws Exception {
        Map<String, Object> data = new HashMap<>();
        if (fields != null) {
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                data.put(key, value(fields.getJSONObject(key)));
            }
        }
        return data;
    }

    /** A REST Value ({"doubleValue": 1.5}, {"integerValue": "7"}, {"mapValue": {"fields": ...}}, ...). */
    private static Object value(JSONObject v) throws Exception {
        if (v.has("nullValue")) {
            return null;
        } else if (v.has("booleanValue")) {
            return v.getBoolean("booleanValue");
        } else if (v.has("integerValue")) {
            return Long.parseLong(v.getString("integerValue"));
        } else if (v.has("doubleValue")) {
            return v.getDouble("doubleValue");
        } else if (v.has("mapValue")) {
            return fields(v.getJSONObject("mapValue").optJSONObject("fields"));
        } else if (v.has("arrayValue")) {
            List<Object> list = new ArrayList<>();
            JSONArray values = v.getJSONObject("arrayValue").optJSONArray("values");
            for (int i = 0; values != null && i < values.length(); i++) {
                list.add(value(values.getJSONObject(i)));
            }
            return list;
        }
        return v.optString("stringValue", v.optString("timestampValue", null));
    }

    private static String readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
