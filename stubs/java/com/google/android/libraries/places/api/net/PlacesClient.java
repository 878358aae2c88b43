/*
 * Part of the stand-in for the Places SDK (see Places): the client, with the two calls the app
 * makes. Each runs on a background thread and completes its task with the Places API's answer;
 * listeners added without an executor run on the main thread.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    /** The client Places.createClient gives: Places API (New) REST calls to one origin. */
    final class RestClient implements PlacesClient {
        private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

        private final String origin;
        private final String apiKey;

        public RestClient(String origin, String apiKey) {
            this.origin = origin;
            this.apiKey = apiKey;
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(final FindAutocompletePredictionsRequest request) {
            final TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
            EXECUTOR.execute(() -> {
                try {
                    JSONObject body = new JSONObject();
                    body.put("input", request.getQuery());
                    JSONArray regions = new JSONArray();
                    for (String country : request.getCountries()) {
                        regions.put(country.toLowerCase(java.util.Locale.ROOT));
                    }
                    body.put("includedRegionCodes", regions);
                    if (!request.getTypesFilter().isEmpty()) {
                        body.put("includedPrimaryTypes", new JSONArray(request.getTypesFilter()));
                    }
                    if (request.getLocationBias() instanceof RectangularBounds) {
                        RectangularBounds bounds = (RectangularBounds) request.getLocationBias();
                        JSONObject rectangle = new JSONObject();
                        rectangle.put("low", new JSONObject().put("latitude", bounds.getSouthwest().latitude).put("longitude", bounds.getSouthwest().longitude));
                        rectangle.put("high", new JSONObject().put("latitude", bounds.getNortheast().latitude).put("longitude", bounds.getNortheast().longitude));
                        body.put("locationBias", new JSONObject().put("rectangle", rectangle));
                    }
                    if (request.getSessionToken() != null) {
                        body.put("sessionToken", request.getSessionToken().toString());
                    }
                    JSONObject answer = call("POST", origin + "/v1/places:autocomplete", body);
                    List<AutocompletePrediction> predictions = new ArrayList<>();
                    JSONArray suggestions = answer.optJSONArray("suggestions");
                    for (int i = 0; suggestions != null && i < suggestions.length(); i++) {
                        JSONObject prediction = suggestions.getJSONObject(i).optJSONObject("placePrediction");
                        if (prediction == null) {
                            continue;
                        }
                        JSONObject format = prediction.optJSONObject("structuredFormat");
                        predictions.add(new AutocompletePrediction(prediction.getString("placeId"),
                                text(prediction.optJSONObject("text")),
                                format == null ? text(prediction.optJSONObject("text")) : text(format.optJSONObject("mainText")),
                                format == null ? "" : text(format.optJSONObject("secondaryText"))));
                    }
                    source.setResult(new FindAutocompletePredictionsResponse(predictions));
                } catch (Exception e) {
                    source.setException(e);
                }
            });
            return source.getTask();
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(final FetchPlaceRequest request) {
            final TaskCompletionSource<FetchPlaceResponse> source = new TaskCompletionSource<>();
            EXECUTOR.execute(() -> {
                try {
                    String url = origin + "/v1/places/" + URLEncoder.encode(request.getPlaceId(), "UTF-8")
                            + (request.getSessionToken() != null ? "?sessionToken=" + request.getSessionToken() : "");
                    JSONObject answer = call("GET", url, null);
                    JSONObject location = answer.optJSONObject("location");
                    source.setResult(new FetchPlaceResponse(new Place(answer.optString("id", request.getPlaceId()),
                            answer.has("formattedAddress") ? answer.getString("formattedAddress") : null,
                            location == null ? null : new com.google.android.gms.maps.model.LatLng(location.getDouble("latitude"), location.getDouble("longitude")))));
                } catch (Exception e) {
                    source.setException(e);
                }
            });
            return source.getTask();
        }

        private static String text(JSONObject text) {
            return text == null ? "" : text.optString("text", "");
        }

        private JSONObject call(String method, String url, JSONObject body) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod(method);
                connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                // Every call asks for all fields, and fetchPlace never reads the request's place
                // fields, so the Place gets whatever the answer holds; the SDK asks only for the
                // fields named.
                connection.setRequestProperty("X-Goog-FieldMask", "*");
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                }
                String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                if (status != 200) {
                    // Any status other than 200 fails the task with a plain Exception holding the
                    // status and body, where the SDK fails it with an ApiException.
                    throw new Exception("Places API " + status + ": " + text);
                }
                return text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } finally {
                connection.disconnect();
            }
        }
    }
}
