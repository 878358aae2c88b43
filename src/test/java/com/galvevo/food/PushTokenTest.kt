package com.galvevo.food

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import com.huawei.hms.aaid.HmsInstanceId
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Push token: the seed user signed in on a phone without push services, so nothing
 * was registered; at the next start (the landing's splash path, MainViewModel.resolveUserSession)
 * HMS Core is on the phone (Robolectric's phone has no Google Play services, so the app takes
 * HMS's way, not FCM's) and the app registers the device's HMS push token for the user with the
 * server (POST /courier-chat/signup).
 */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {

    @Test
    fun startRegistersTheDevicePushToken() {
        val app = ApplicationProvider.getApplicationContext<MrDApp>()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        assertNull(StartApp.server!!.store().chatPushToken(1001))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.huawei.hwid"
            applicationInfo = ApplicationInfo().apply { packageName = "com.huawei.hwid" }
        })
        start(LandingActivity.newIntent(app))
        val deviceToken = HmsInstanceId.getInstance(app).getToken(app.getString(R.string.app_id), "HCM")
        // Done when the server holds the token and the app has kept the chat sign-in it answered.
        await { StartApp.server!!.store().chatPushToken(1001) == deviceToken &&
            PreferenceManager.getDefaultSharedPreferences(app).getString("chatToken", null) != null }
    }
}
