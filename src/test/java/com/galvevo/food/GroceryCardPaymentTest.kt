package com.galvevo.food

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Job F10, paying the grocery order: on the review of three bottles of milk, continue (the picking
 * slot is checked, then PATCH v5/orders/{id}) opens the card payment page in the web view.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceryCardPaymentTest {

    /** Payment approved at the stand-in: the order is paid and placed, and waits for the store. */
    @Test
    fun approvedCardPaymentPlacesTheOrder() {
        StartApp.server!!.setPaymentsApproved(true)
        val review = groceryOrderReview()
        await { newestGroceryOrder().getAsJsonObject("payment")["saved_card_uuid"]?.isJsonNull == false }
        review.findViewById<View>(R.id.submitButton).performClick()
        assertTrue(payOnTheCardPage(review).startsWith("https://success_url.com/"))
        val order = newestGroceryOrder()
        await { shownTexts(review).contains("Invoice ${order["invoice_number"].asString} has been sent to ${order.getAsJsonObject("store")["name"].asString}.") }
        println("== grocery acceptance: " + shownTexts(review).joinToString(" | "))
        assertEquals("paid", order.getAsJsonObject("payment")["status"].asString)
        assertEquals("received", order["status"].asString)
    }
}
