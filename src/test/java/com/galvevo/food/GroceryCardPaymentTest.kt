package com.galvevo.food

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Paying the grocery order: on the review of three bottles of milk, continue (the picking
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
        // The stand-in's clock stands still from here, so the paid order waits for the store however long the steps take.
        StartApp.server!!.store().holdClock(true)
        review.findViewById<View>(R.id.submitButton).performClick()
        assertTrue(payOnTheCardPage(review).startsWith("https://success_url.com/"))
        val order = newestGroceryOrder()
        await { shownTexts(review).contains("Invoice ${order["invoice_number"].asString} has been sent to ${order.getAsJsonObject("store")["name"].asString}.") }
        println("== grocery acceptance: " + shownTexts(review).joinToString(" | "))
        assertEquals("paid", order.getAsJsonObject("payment")["status"].asString)
        assertEquals("user_confirmed_payment", order["status"].asString)

        // A newly started landing's Groceries tab shows the paid order's card
        // (ActiveGroceryOrderFragment), the order waiting for the store.
        returningUser(review.context)
        val landing = start(com.galvevo.food.presentation.LandingActivity.newIntent(review.context)) as androidx.activity.ComponentActivity
        val root = landing.window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        root.findViewById<View>(R.id.bottomNav).findViewById<View>(R.id.bottom_nav_groceries).performClick()
        val card = androidx.lifecycle.ViewModelProvider(landing)[app.viewmodel.GroceryOrderViewModel::class.java]
        fun cardView() = root.findViewById<android.view.ViewGroup>(R.id.fragmentTop)?.getChildAt(0)
        await { card.activeOrder.value?.id == order["id"].asInt && cardView()?.let { allViews(it).any { v -> v.isShown && v !== it } } == true }
    }
}
