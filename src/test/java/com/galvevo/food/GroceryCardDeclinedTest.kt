package com.galvevo.food

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * A declined grocery card payment: payments are not approved at the stand-in, so the card
 * page ends on the cancel URL; the order stays unpaid and the review says why.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceryCardDeclinedTest {

    @Test
    fun declinedCardPaymentLeavesTheOrderUnpaid() {
        val review = groceryOrderReview()
        await { newestGroceryOrder().getAsJsonObject("payment")["saved_card_uuid"]?.isJsonNull == false }
        review.findViewById<View>(R.id.submitButton).performClick()
        assertTrue(payOnTheCardPage(review).startsWith("https://cancel_url.com/"))
        await { ShadowDialog.getLatestDialog()?.window?.decorView?.let { shownTexts(it).contains("Card declined") } == true }
        val order = newestGroceryOrder()
        assertEquals("failed", order.getAsJsonObject("payment")["status"].asString)
        assertEquals("user_confirmed_details", order["status"].asString)
    }
}
