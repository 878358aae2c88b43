/*
 * Stand-in for HMS Push Kit (com.huawei.hms.push), which no registry here serves: the base of the
 * app's push service. Without HMS Core nothing delivers messages; a run can call
 * onMessageReceived or onNewToken itself.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
