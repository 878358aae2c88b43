package com.galvevo.food

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Grocery checkout for a user whose saved cards are PayU's (Sipho): the grocery order review takes his
 * default card, "Travel card", and continuing pays the order with it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceryPayUCardTest {

    @Test
    fun aPayUCardPaysTheGroceryOrder() {
        StartApp.server!!.setPaymentsApproved(true)
        val review = groceryOrderReview(SIPHO, PASSWORD)
        await { newestGroceryOrder(SIPHO, PASSWORD).getAsJsonObject("payment")["saved_card_uuid"]?.isJsonNull == false }
        assertEquals("card-0011", newestGroceryOrder(SIPHO, PASSWORD).getAsJsonObject("payment")["saved_card_uuid"].asString)
        // The stand-in's clock stands still from here, so the paid order waits for the store however long the steps take.
        StartApp.server!!.store().holdClock(true)
        tapShown(review.findViewById(R.id.submitButton))
        assertTrue(payOnTheCardPage(review).startsWith("https://success_url.com/"))
        await { newestGroceryOrder(SIPHO, PASSWORD)["status"].asString == "user_confirmed_payment" }
        val order = newestGroceryOrder(SIPHO, PASSWORD)
        println("== grocery order payment: " + order.getAsJsonObject("payment"))
        assertEquals("paid", order.getAsJsonObject("payment")["status"].asString)
        assertEquals("payu", order.getAsJsonObject("payment")["provider"].asString)
    }

    private companion object {
        const val SIPHO = "sipho@example.com"
        const val PASSWORD = "sipho1234"
    }
}
