/*
 * Stand-in for Cloud Functions for Firebase (client), which no registry here serves. A callable
 * is reached the documented way: an HTTP POST of {"data": ...} as JSON to
 * https://REGION-PROJECT.cloudfunctions.net/NAME (or to the emulator set with useEmulator, or, when
 * the app.api.url setting points the app at a local backend, to that backend as the emulator),
 * whose answer {"result": ...} or {"error": ...} completes the task. The call runs on a background
 * thread.
 */
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseFunctions {
    private static final String DEFAULT_REGION = "us-central1";
    private static final Map<String, FirebaseFunctions> INSTANCES = new HashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final FirebaseApp app;
    private final String region;
    private String emulatorOrigin;

    FirebaseFunctions(FirebaseApp app, String region) {
        this.app = app;
        this.region = region;
    }

    public static FirebaseFunctions getInstance() {
        return getInstance(FirebaseApp.getInstance(), DEFAULT_REGION);
    }

    public static FirebaseFunctions getInstance(FirebaseApp app) {
        return getInstance(app, DEFAULT_REGION);
    }

    public static FirebaseFunctions getInstance(FirebaseApp app, String region) {
        synchronized (INSTANCES) {
            String key = app.getName() + "|" + region;
            FirebaseFunctions functions = INSTANCES.get(key);
            if (functions == null) {
                functions = new FirebaseFunctions(app, region);
                INSTANCES.put(key, functions);
            }
            return functions;
        }
    }

    /** Sends calls to a local emulator (or any test server) at http://host:port. */
    public synchronized void useEmulator(String host, int port) {
        this.emulatorOrigin = "http://" + host + ":" + port;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }

    synchronized String urlFor(String name) {
        String projectId = app.getOptions().getProjectId();
        String origin = emulatorOrigin != null ? emulatorOrigin : System.getProperty("app.api.url");
        if (origin != null) {
            return origin.replaceAll("/+$", "") + "/" + projectId + "/" + region + "/" + name;
        }
        return "https://" + region + "-" + projectId + ".cloudfunctions.net/" + name;
    }

    ExecutorService executor() {
        return EXECUTOR;
    }
}
