/*
 * Part of the stand-in for the Places SDK (see Places): a place as a details call returns it,
 * with the fields the app reads.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    /** The fields a details call can ask for (those the app names). */
    public enum Field { ID, FORMATTED_ADDRESS, LOCATION }

    private final String id;
    private final String formattedAddress;
    private final LatLng location;

    public Place(String id, String formattedAddress, LatLng location) {
        this.id = id;
        this.formattedAddress = formattedAddress;
        this.location = location;
    }

    public String getId() {
        return id;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public LatLng getLocation() {
        return location;
    }
}
