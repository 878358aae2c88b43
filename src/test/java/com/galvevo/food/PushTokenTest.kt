package com.galvevo.food

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import com.huawei.hms.aaid.HmsInstanceId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job A9 (push-token half): on a device with HMS Core (no Google Play services, as under
 * Robolectric), signing in fetches the device's HMS push token and registers it with the server
 * for the user (POST /courier-chat/signup).
 */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {

    @Test
    fun signInRegistersTheDevicePushToken() {
        val app = ApplicationProvider.getApplicationContext<MrDApp>()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.huawei.hwid"
            applicationInfo = ApplicationInfo().apply { packageName = "com.huawei.hwid" }
        })
        signInSeedUser()
        await { StartApp.server!!.store().chatPushToken(1001) != null }
        val deviceToken = HmsInstanceId.getInstance(app).getToken(app.getString(R.string.app_id), "HCM")
        assertEquals(deviceToken, StartApp.server!!.store().chatPushToken(1001))
    }
}
