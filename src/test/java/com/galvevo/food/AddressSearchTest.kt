package com.galvevo.food

import android.content.Intent
import android.view.View
import android.widget.EditText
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
 * Job B2: from the delivery info sheet (the restaurant tab's address chip), "Add location" opens
 * the map screen (MapActivity). Typing "long str" in its search asks Places autocomplete (the
 * Places stand-in, answered from the backend stand-in's known places), which suggests Bella
 * Napoli's street, 12 Long Street in City Centre; picking it fetches the place's location and
 * "use this location" makes that point the app's selected address.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddressSearchTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun aSuggestedAddressPickedFromTheSearchBecomesTheSelectedAddress() {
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
        await { map.findViewById<View>(R.id.buttonDone).isEnabled }
        map.findViewById<View>(R.id.buttonDone).performClick()

        val selected = EntryPointAccessors.fromApplication(app, AppServices::class.java).getAddressRefreshUseCase()()
        await { selected.value?.streetName == "Long Street" }
        val address = selected.value!!
        assertEquals("12", address.streetNumber)
        assertEquals(-33.9221, address.latitudeString!!.toDouble(), 1e-6)
        assertEquals(18.4187, address.longitudeString!!.toDouble(), 1e-6)
    }
}
