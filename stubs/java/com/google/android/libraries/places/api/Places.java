/*
 * Stand-in for the Places SDK for Android (com.google.android.libraries.places): the served client
 * sends every call to Google's Places API (places.googleapis.com) with the app's API key, which no
 * run here may reach. This one keeps the SDK's entry points and sends the documented Places API
 * (New) REST calls (POST /v1/places:autocomplete, GET /v1/places/{id}) to that API, or, when the
 * app.api.url setting points the app at a local backend, to that backend.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Locale;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initializeWithNewPlacesApiEnabled(Context context, String key) {
        apiKey = key;
    }

    public static void initializeWithNewPlacesApiEnabled(Context context, String key, Locale locale) {
        initializeWithNewPlacesApiEnabled(context, key);
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static synchronized void deinitialize() {
        apiKey = null;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        String origin = System.getProperty("app.api.url");
        return new PlacesClient.RestClient(origin != null ? origin.replaceAll("/+$", "") : "https://places.googleapis.com", apiKey);
    }
}
