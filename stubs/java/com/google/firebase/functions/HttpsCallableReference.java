/*
 * Part of the stand-in for Cloud Functions for Firebase (see FirebaseFunctions): one callable
 * function; call() posts the data and completes with the function's result.
 */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpsCallableReference {
    private static final int TIMEOUT_MILLIS = 70_000;

    private final FirebaseFunctions functions;
    private final String name;

    HttpsCallableReference(FirebaseFunctions functions, String name) {
        this.functions = functions;
        this.name = name;
    }

    public Task<HttpsCallableResult> call() {
        return call(null);
    }

    public Task<HttpsCallableResult> call(final Object data) {
        final TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
        final String url = functions.urlFor(name);
        functions.executor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    source.setResult(post(url, data));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    private static HttpsCallableResult post(String url, Object data) throws Exception {
        JSONObject body = new JSONObject();
        body.put("data", data == null ? JSONObject.NULL : JSONObject.wrap(data));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            // No Authorization, Firebase-Instance-ID-Token or App Check header is sent here,
            // unlike the Firebase SDK, which attaches the signed-in user's ID token to each call.
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : readAll(in);
            JSONObject answer = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            if (answer.has("error") || status != 200) {
                JSONObject error = answer.optJSONObject("error");
                String message = error != null ? error.optString("message", "INTERNAL") : "HTTP " + status;
                // Without an error object in the body, every failed status becomes INTERNAL in
                // this stub, whereas the Firebase SDK derives the code from the HTTP status, so
                // that a 404 gives NOT_FOUND.
                throw new FirebaseFunctionsException(message, error != null ? error.optString("status", "INTERNAL") : "INTERNAL");
            }
            if (!answer.has("result") && !answer.has("data")) {
                throw new FirebaseFunctionsException("Response is missing data field.", "INTERNAL");
            }
            Object result = answer.has("result") ? answer.get("result") : answer.get("data");
            return new HttpsCallableResult(fromJson(result));
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** JSON objects become maps and arrays become lists, as the SDK hands them back. */
    private static Object fromJson(Object value) throws Exception {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return value;
    }
}
