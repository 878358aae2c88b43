package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import app.di6.AppServices
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * On the restaurant tab for the saved home address, the address chip opens the delivery
 * info sheet (DeliveryInfoBottomSheet), which lists the seed user's saved addresses; picking the
 * saved work address makes it the app's selected address and the tab lists the restaurants near
 * it, nearest first (Burger Barn, in Observatory, now leads).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddressSwitchTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()
    private val restaurants = listOf("Bella Napoli", "Sakura Sushi", "Burger Barn")

    private fun firstListed(landing: android.app.Activity) =
        shownTexts(landing.window.decorView).firstNotNullOfOrNull { text -> restaurants.firstOrNull { text.contains(it) } }

    @Test
    fun pickingTheSavedWorkAddressListsTheRestaurantsNearIt() {
        val landing = restaurantTab("home")
        await { firstListed(landing) == "Bella Napoli" }

        tap(landing, texts(landing.window.decorView).first { it.startsWith("10 Kloof Street") })
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        await { shownTexts(sheet).any { it.contains("Lower Main Road") } }
        println("== delivery info sheet: " + shownTexts(sheet).joinToString(" | "))
        tapCompose(sheet, "Lower Main Road")

        await { firstListed(landing) == "Burger Barn" }
        assertTrue(texts(landing.window.decorView).first().startsWith("70 Lower Main Road, Observatory"))
        val selected = EntryPointAccessors.fromApplication(app, AppServices::class.java).getAddressRefreshUseCase()().value
        assertEquals("work", selected?.addressType)
    }
}
