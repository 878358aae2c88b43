package com.galvevo.food

import android.view.View
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Grocery checkout, from the grocery cart sheet of the Groceries tab (the seed user's cart
 * for the saved home address, three bottles of milk put in from the deals card).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceryCheckoutTest {

    /**
     * The cart sheet's checkout turns the cart into an order (POST v5/cart/{uuid}/checkout) and opens
     * its review with the totals the stand-in computed from the cart; a tip chosen there is set on
     * the order (PATCH v5/orders/{id}/delivery), the total follows and the payment types stay offered.
     */
    @Test
    fun reviewShowsTheOrderAndTakesATip() {
        val review = groceryOrderReview()
        var order = newestGroceryOrder()
        await { shownTexts(review).contains(rands(order, "total")) }
        println("== grocery review: " + shownTexts(review).joinToString(" | "))
        assertEquals(104.97, order.getAsJsonObject("totals")["subtotal"].asDouble, 0.001)
        assertTrue(shownTexts(review).containsAll(listOf(rands(order, "subtotal"), rands(order, "delivery_fee"))))

        tapCompose(review, "R20")
        await { newestGroceryOrder().getAsJsonObject("delivery")["driver_tip"].asDouble == 20.0 }
        order = newestGroceryOrder()
        assertEquals(104.97 + 35 + 20, order.getAsJsonObject("totals")["total"].asDouble, 0.001)
        await { shownTexts(review).contains(rands(order, "total")) }
        println("== grocery review after the tip: " + shownTexts(review).joinToString(" | "))
        assertTrue(shownTexts(review).containsAll(listOf("Payment method", "Card", "Instant EFT")))
    }

    /** One milk (R34.99) is below the store's R75 minimum: the stand-in refuses the checkout and the sheet shows its alert with a Retry button. */
    @Test
    fun refusedCheckoutShowsTheErrorAlert() {
        groceryCheckout(1)
        lateinit var alert: View
        await { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView?.also { alert = it }?.let { find(it, "Retry") } != null }
        println("== refused checkout: " + shownTexts(alert).joinToString(" | "))
        assertTrue(shownTexts(alert).contains("Minimum order not reached"))
        // Once refused, the sheet's checkout can be tapped again.
        val sheet = org.robolectric.shadows.ShadowDialog.getShownDialogs().mapNotNull { it.window?.decorView?.findViewById<View>(R.id.checkoutButton) }.single()
        assertTrue(sheet.isEnabled)
    }

    private fun rands(order: JsonObject, total: String) = "R%.2f".format(order.getAsJsonObject("totals")[total].asDouble)
}
