/*
 * Part of the stand-in for HMS Location Kit (see LocationServices): checks the device settings
 * through the platform LocationManager. A request for high accuracy needs GPS; others need GPS or
 * the network provider. When that is not met, the task fails with a ResolvableApiException whose
 * resolution opens the system location settings.
 */
package com.huawei.hms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ResolvableApiException;

public class SettingsClient {
    private static final int RESOLUTION_REQUIRED = 6;

    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean needsGps = false;
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            if (locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                needsGps = true;
            }
        }
        boolean satisfied = needsGps ? gps : (gps || network);
        if (satisfied) {
            return Tasks.fromResult(new LocationSettingsResponse(new LocationSettingsStates(gps, network)));
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        PendingIntent resolution = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return Tasks.fromException(new ResolvableApiException(RESOLUTION_REQUIRED, "Location settings are not satisfied", resolution));
    }
}
