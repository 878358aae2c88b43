package com.galvevo.food

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.di6.AppServices
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.presentation.map.MapActivity
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/**
 * From the delivery info sheet (the restaurant tab's address chip), "Add location" opens
 * the map screen (MapActivity). Typing "long str" in its search asks Places autocomplete (the
 * Places stand-in, answered from the backend stand-in's known places), which suggests Bella
 * Napoli's street, 12 Long Street in City Centre; picking it fetches the place's location and
 * "use this location" makes that point the app's selected address. The suburb comes from the
 * device's Geocoder once the map settles on the point: the device here (Robolectric's geocoder)
 * names it as this run sets, as a phone's would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddressSearchTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun aSuggestedAddressPickedFromTheSearchBecomesTheSelectedAddress() {
        // A phone with HMS Core, whose map the screen shows.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.huawei.hwid"
            applicationInfo = ApplicationInfo().apply { packageName = "com.huawei.hwid" }
        })
        val landing = restaurantTab("home")
        await { shownTexts(landing.window.decorView).any { it.contains("Bella Napoli") } }
        tap(landing, texts(landing.window.decorView).first { it.startsWith("10 Kloof Street") })
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        await { shownTexts(sheet).contains("Add location") }
        tapCompose(sheet, "Add location")
        var next: Intent? = null
        await { next = shadowOf(landing).nextStartedActivity; next != null }
        val map = start(next!!)

        val search = map.findViewById<EditText>(R.id.editSearch)
        search.requestFocus()
        search.setText("long str")
        await { texts(map.window.decorView).contains("12 Long Street") }
        println("== map search: " + texts(map.window.decorView).joinToString(" | "))
        tap(map, "12 Long Street")
        // The device's geocoder names the picked point (and only it: the map's earlier resting
        // places got no name).
        val geocoder = MapActivity::class.java.getDeclaredField("geocoder").apply { isAccessible = true }.get(map) as Geocoder
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.getDefault()).apply {
            subThoroughfare = "12"; thoroughfare = "Long Street"; subLocality = "City Centre"; locality = "Cape Town"
            adminArea = "Western Cape"; latitude = -33.9221; longitude = 18.4187
        }))
        await { map.findViewById<View>(R.id.buttonDone).isEnabled }
        // The user looks at the pin until the map has settled on the point.
        val onMap = MapActivity::class.java.getDeclaredField("selectedAddress").apply { isAccessible = true }
        await { (onMap.get(map) as AddressDTO).suburb == "City Centre" }
        map.findViewById<View>(R.id.buttonDone).performClick()

        val selected = EntryPointAccessors.fromApplication(app, AppServices::class.java).getAddressRefreshUseCase()()
        await { selected.value?.streetName == "Long Street" }
        val address = selected.value!!
        assertEquals("12", address.streetNumber)
        assertEquals("City Centre", address.suburb)
        assertEquals(-33.9221, address.latitudeString!!.toDouble(), 1e-6)
        assertEquals(18.4187, address.longitudeString!!.toDouble(), 1e-6)
    }
}
