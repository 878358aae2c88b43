/*
 * Each test moves the device to one position, opens the groceries tab and checks whether the
 * far-away warning is shown for the saved home address. deviceAt must run first. It serves the
 * limits, installs com.huawei.hwid so the device has HMS Core as the class comment states, grants
 * fine location, enables GPS and feeds a single fix. Only then does groceriesTab open the tab, so
 * the check reads that fix. The far test waits for the warning; the near test can only idle for a
 * fixed time and then check that it is absent.
 */
package com.galvevo.food

import android.Manifest
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The groceries tab, for the saved home address (10 Kloof Street, Gardens), checks the
 * device's position (HMS Core, GPS on, location allowed) against it with the far-away limits that
 * remote config serves (5 km, a fix within 100 m and 10 minutes old); a device in Johannesburg is
 * warned, one on Kloof Street is not.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FarAwayLocationTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()
    /**
     * Compared by exact string with the shown texts, so any change in the app's wording makes the
     * far test time out.
     */
    private val warning = "The location you selected is far from your current location, so we can't place an order at this location."

    @Test
    fun aDeviceFarFromTheAddressIsWarned() {
        // The Johannesburg fix from the class comment, far beyond the 5000 m limit.
        deviceAt(-26.2041, 28.0473)
        groceriesTab("Shop by aisle")
        // Every window root is searched, so the warning is found whichever window shows it.
        await { windowRoots().any { shownTexts(it).contains(warning) } }
        // Besides the warning, the title and both action labels must be shown somewhere across the
        // windows.
        assertTrue(windowRoots().flatMap { shownTexts(it) }.containsAll(listOf("Are you far from this address?", "Change location", "Go back to cart")))
    }

    @Test
    fun aDeviceNearTheAddressIsNotWarned() {
        // The Kloof Street fix, inside the 5000 m limit.
        deviceAt(-33.9312, 18.4115)
        groceriesTab("Shop by aisle")
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Absence has no event to wait for, so 40 rounds of a 50 ms real sleep plus 50 ms of
        // looper time give background work about two seconds to post a warning before the check.
        repeat(40) { Thread.sleep(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        assertFalse(windowRoots().any { shownTexts(it).contains(warning) })
    }

    private fun deviceAt(latitude: Double, longitude: Double) {
        // 5000, 100 and 600 are the class comment's 5 km, 100 m and 10 minutes; they are served
        // before the tab opens so the check reads them.
        FirebaseRemoteConfig.getInstance().serve(mapOf("android_far_away_config" to """{"distance_meters":5000,"accuracy_meters":100,"time_seconds":600}"""))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.huawei.hwid"
            // applicationInfo is set as well as packageName, so the package is fully registered
            // for lookups.
            applicationInfo = ApplicationInfo().apply { packageName = "com.huawei.hwid" }
        })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            // 10 m accuracy is inside the 100 m limit and the fix is stamped now, inside 600 s, so
            // only the distance decides the outcome.
            accuracy = 10f
            time = System.currentTimeMillis()
        })
    }
}
