package com.galvevo.food

import android.Manifest
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import app.di6.AppServices
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * A device with HMS Core, GPS on and location allowed stands in Sea Point. The delivery
 * info sheet (the address chip on the restaurant tab) resolves that position through the location
 * service and the reverse geocoding function (the stand-in names the point by its nearest known
 * place, Sea Point Express on Main Road); picking "current location" makes the point the app's
 * selected address.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CurrentLocationTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun theDevicePositionBecomesTheSelectedAddress() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.huawei.hwid"
            applicationInfo = ApplicationInfo().apply { packageName = "com.huawei.hwid" }
        })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -33.9162
            longitude = 18.3905
            time = System.currentTimeMillis()
        })

        val landing = restaurantTab("home")
        await { shownTexts(landing.window.decorView).any { it.contains("Bella Napoli") } }
        tap(landing, texts(landing.window.decorView).first { it.startsWith("10 Kloof Street") })
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        await { shownTexts(sheet).any { it.contains("Sea Point") } }
        println("== delivery info sheet: " + shownTexts(sheet).joinToString(" | "))
        tapCompose(sheet, "Sea Point")

        val selected = EntryPointAccessors.fromApplication(app, AppServices::class.java).getAddressRefreshUseCase()()
        await { selected.value?.addressType == "current_location" }
        println("== landing: " + texts(landing.window.decorView).joinToString(" | "))
        val address = selected.value!!
        assertEquals(-33.9162, address.latitudeString!!.toDouble(), 1e-6)
        assertEquals(18.3905, address.longitudeString!!.toDouble(), 1e-6)
        assertEquals("Main Road", address.streetName)
        assertEquals("Sea Point", address.suburb)
        await { texts(landing.window.decorView).first().startsWith("Main Road, Sea Point") }
    }
}
