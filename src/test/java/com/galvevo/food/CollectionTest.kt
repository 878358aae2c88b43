package com.galvevo.food

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.UserFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Collection on the legacy cart: the user switches Bella Napoli's cart (two pizzas, R216.00) from
 * delivery to collection; the delivery fee leaves the total, the estimate becomes the collection
 * time, and after the collection warning the order the server places is a collect order without
 * the fee.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollectionTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun collectionDropsTheDeliveryFee() {
        val cart = openBellaNapoliCart(app)
        assertEquals("R235.00", line(cart, "Total"))
        cart.findViewById<View>(R.id.radio_collect).performClick()
        await { line(cart, "Total") == "R216.00" }
        // Bella Napoli's preparation time, 20 minutes.
        assertTrue(texts(cart.window.decorView).containsAll(listOf("Collection in", "20 min")))

        cart.findViewById<View>(R.id.btn_checkout).performClick()
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        await { next = shadowOf(cart).nextStartedActivity; next != null }
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/${next!!.getIntExtra("order_id", 0)}", "demo@example.com", "demo1234")!!
        assertEquals("collect", order["type"].asString)
        assertEquals(0.0, order.getAsJsonObject("totals")["delivery_fee"].asDouble, 0.001)
        assertEquals(216.0, order.getAsJsonObject("totals")["total"].asDouble, 0.001)
    }

    /** The amount shown after a label on the cart's subtotals card. */
    private fun line(cart: android.app.Activity, label: String): String = texts(cart.window.decorView).let { it[it.indexOf(label) + 1] }
}
