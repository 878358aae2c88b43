/*
 * Stand-in for HMS Core's instance id (com.huawei.hms.aaid), which no registry here serves.
 * Without HMS Core no push token can be issued, so getToken fails as it does on such a device.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private static final int SERVICE_MISSING = 907135000;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) {
            throw new ApiException(907135001, "appId must not be empty");
        }
        throw new ApiException(SERVICE_MISSING, "HMS Core is not available");
    }
}
