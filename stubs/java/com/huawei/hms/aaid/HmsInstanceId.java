/*
 * Stand-in for HMS Core's instance id (com.huawei.hms.aaid), which no registry here serves.
 * With HMS Core on the device (HuaweiApiAvailability) it issues this app's push token, one per
 * install and app id, kept in the app's own storage as HMS Core keeps it; callers on several
 * threads get the same token. Without HMS Core no push token can be issued, so getToken fails as
 * it does on such a device.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;

import java.security.SecureRandom;

public class HmsInstanceId {
    private static final int SERVICE_MISSING = 907135000;

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) {
            throw new ApiException(907135001, "appId must not be empty");
        }
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) != ConnectionResult.SUCCESS) {
            throw new ApiException(SERVICE_MISSING, "HMS Core is not available");
        }
        synchronized (HmsInstanceId.class) {
            SharedPreferences tokens = context.getSharedPreferences("hms_instance_id", Context.MODE_PRIVATE);
            String token = tokens.getString(appId, null);
            if (token == null) {
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                StringBuilder hex = new StringBuilder();
                for (byte b : bytes) {
                    hex.append(String.format("%02x", b));
                }
                token = hex.toString();
                tokens.edit().putString(appId, token).commit();
            }
            return token;
        }
    }
}
