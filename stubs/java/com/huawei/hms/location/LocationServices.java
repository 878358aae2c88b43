/*
 * Stand-in for HMS Location Kit (com.huawei.hms.location), which no registry here serves. It holds
 * the device position that a run sets with FusedLocationProviderClient.setMockLocation and hands
 * it to the registered callbacks; the settings check reads the platform LocationManager.
 */
package com.huawei.hms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
