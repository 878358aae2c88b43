package com.galvevo.food

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.repositories.FirebaseRemoteConfigRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Cross-sell is on (remote config, loaded as at launch) and the seed user's open cart holds
 * Gadget Corner's Wireless Earbuds. On the store front the floating cart button asks for
 * suggestions for the cart (GET restaurant/v3/suggestions/{uuid}: the stand-in's pick of the
 * store's menu items not yet in the cart); the sheet lists them from the cart's menu. A suggestion
 * added on the sheet joins the cart (POST cart/{uuid}/items) when the sheet's Go to cart is tapped,
 * which then opens the cart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CrossSellTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun theCartsSuggestionsAreListed() {
        FirebaseRemoteConfig.getInstance().serve(mapOf("android_cross_sell_enabled" to "true", "android_cross_sell_session_view_count" to "-1"))
        var configLoaded = false
        FirebaseRemoteConfigRepository.instance.loadRemoteConfig { configLoaded = true }
        await { configLoaded }
        startGadgetCornerCart(2001 to 1)

        val store = openGadgetCornerStore(app)
        val root = store.window.decorView
        await { shownTexts(root).contains("1 item") }
        tapCompose(root, "1 item")
        val sheet = { windowRoots().firstOrNull { it.findViewById<View>(R.id.recyclerView_5) != null } }
        await { sheet()?.let { texts(it).contains("Over-ear Headphones") } == true }
        val shown = texts(sheet()!!)
        println("== cross-sell sheet: " + shown.joinToString(" | "))
        // The store's other items that can be ordered, in menu order, priced from the menu; not the
        // earbuds already in the cart, nor the sold-out Mini Bluetooth Speaker.
        assertTrue(shown.containsAll(listOf("Goes well with your order", "Over-ear Headphones", "R1299.00", "Party Speaker", "R899.00")))
        assertTrue(shown.indexOf("Over-ear Headphones") < shown.indexOf("Party Speaker"))
        assertTrue("Wireless Earbuds" !in shown && "Mini Bluetooth Speaker" !in shown)

        // The headphones' Add, then the sheet's button (now Go to cart): the suggestion joins the
        // cart on the stand-in (POST cart/{uuid}/items) beside the earbuds, and the sheet closes.
        var row = find(sheet()!!, "Over-ear Headphones")!!
        while (row.findViewById<View>(R.id.addButton) == null) row = row.parent as View
        row.findViewById<View>(R.id.addButton).performClick()
        assertTrue(texts(sheet()!!).contains("Go to cart"))
        sheet()!!.findViewById<View>(R.id.actionButton_7).performClick()
        await { cart().getAsJsonArray("items").size() == 2 && sheet() == null }
        assertEquals(listOf("Wireless Earbuds", "Over-ear Headphones"), cart().getAsJsonArray("items").map { it.asJsonObject.get("item_name").asString })
        // Go to cart opens the restaurant cart screen (LandingNavigator's cart destination) with both.
        await { landingScreen(store, com.galvevo.food.presentation.cart.RestaurantCartFragment::class.java)?.let { texts(it).containsAll(listOf("Wireless Earbuds", "Over-ear Headphones")) } == true }
    }

    private fun cart() = standInGet("/restaurant/v3/cart", "demo@example.com", "demo1234")!!
}
