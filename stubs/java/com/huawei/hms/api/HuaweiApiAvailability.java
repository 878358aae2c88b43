/*
 * Stand-in for HMS Core base (com.huawei.hms.api), which no registry here serves. As the SDK does,
 * it asks the device's package manager for the HMS Core app (com.huawei.hwid, or com.huawei.hms off
 * Huawei phones): the services are there when it is installed and enabled, missing otherwise.
 */
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    HuaweiApiAvailability() {
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        for (String hmsCore : new String[] {"com.huawei.hwid", "com.huawei.hms"}) {
            try {
                if (context.getPackageManager().getApplicationInfo(hmsCore, 0).enabled) {
                    return ConnectionResult.SUCCESS;
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                // not on this device
            }
        }
        return ConnectionResult.SERVICE_MISSING;
    }
}
