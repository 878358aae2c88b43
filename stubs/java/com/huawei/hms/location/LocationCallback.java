/*
 * Part of the stand-in for HMS Location Kit (see LocationServices): receives position updates.
 */
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
