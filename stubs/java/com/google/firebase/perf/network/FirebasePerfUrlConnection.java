/*
 * Stand-in for Firebase Performance Monitoring's URLConnection wrapper, which no registry here
 * serves. There is no performance backend, so instrument() hands back the connection unchanged.
 */
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        if (connection != null && !(connection instanceof URLConnection)) {
            throw new IllegalArgumentException("instrument() takes a URLConnection");
        }
        return connection;
    }
}
