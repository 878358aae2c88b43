package com.galvevo.food

import android.Manifest
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.repositories.UserRepository
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Store search for a guest (the email skipped at account validation), who takes the current location on
 * the Shops tab's address chip and searches Gadget Corner: the results show, though a guest has no
 * cart to wait for, on a phone with HMS Core, whose map shows in the guest's address sheet.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RetailStoreGuestSearchTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun aGuestSeesTheMatchingProducts() {
        // A phone with HMS Core and a GPS fix (City Centre).
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.huawei.hwid"; applicationInfo = ApplicationInfo().apply { packageName = "com.huawei.hwid" } })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = -33.9221; longitude = 18.4187; time = System.currentTimeMillis() })
        val validation = accountValidation()
        validation.findViewById<View>(R.id.continueButton).performClick()
        val root = start(shadowOf(validation).nextStartedActivity).window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        root.findViewById<View>(R.id.bottom_nav_shops).performClick()
        await { shownTexts(root).contains("Type a brand or search for its category") }
        tapComposeImage(root, "location")
        lateinit var sheet: View
        await { windowRoots().last().also { sheet = it } != root && shownTexts(sheet).any { it.startsWith("Long Street, City Centre") } }
        tapCompose(sheet, "Long Street, City Centre")
        await { shownTexts(root).any { it.endsWith("Gadget Corner City Centre") } }
        tapCompose(root, "Gadget Corner City Centre")
        await { shownTexts(root).contains("Search Gadget Corner") }
        tapCompose(root, "Search Gadget Corner")
        typeCompose(root, "speaker")
        await { drawnTexts(root).containsAll(listOf("Mini Bluetooth Speaker", "R349.00", "Party Speaker", "R899.00")) }
        println("== guest store search: " + drawnTexts(root).joinToString(" | "))
        assertNull(UserRepository.instance.user)
    }
}
