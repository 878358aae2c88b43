/*
 * Part of the stand-in for HMS Map Kit (see HuaweiMap): one-time set-up; it only records that it
 * ran.
 */
package com.huawei.hms.maps;

import android.content.Context;

public final class MapsInitializer {
    private static volatile boolean initialized;

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        initialized = true;
    }

    static boolean isInitialized() {
        return initialized;
    }
}
