/*
 * Part of the stand-in for the Places SDK (see Places): an autocomplete query with its country
 * filter, type filter, location bias and session token.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.LocationBias;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FindAutocompletePredictionsRequest {
    private final Builder builder;

    private FindAutocompletePredictionsRequest(Builder builder) {
        // The request holds the builder itself, so setter calls on the builder after build change
        // requests already built from it, unlike the SDK's requests, which keep the values they
        // were built with.
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return builder.query;
    }

    public List<String> getCountries() {
        return builder.countries;
    }

    public List<String> getTypesFilter() {
        return builder.typesFilter;
    }

    public LocationBias getLocationBias() {
        return builder.locationBias;
    }

    public AutocompleteSessionToken getSessionToken() {
        return builder.sessionToken;
    }

    public static class Builder {
        private String query;
        private List<String> countries = new ArrayList<>();
        private List<String> typesFilter = new ArrayList<>();
        private LocationBias locationBias;
        private AutocompleteSessionToken sessionToken;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setCountries(String... countries) {
            return setCountries(Arrays.asList(countries));
        }

        public Builder setCountries(List<String> countries) {
            this.countries = new ArrayList<>(countries);
            return this;
        }

        public Builder setTypesFilter(List<String> typesFilter) {
            this.typesFilter = new ArrayList<>(typesFilter);
            return this;
        }

        public Builder setLocationBias(LocationBias locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
