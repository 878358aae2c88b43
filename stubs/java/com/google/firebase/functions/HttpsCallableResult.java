/*
 * Part of the stand-in for Cloud Functions for Firebase (see FirebaseFunctions): what a callable
 * returned, as maps, lists and plain values.
 */
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
