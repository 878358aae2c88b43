package com.galvevo.food

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The payment method for a user with saved PayU cards (Sipho: "Travel card", the default, and "Shopping
 * card"): the card chosen on the restaurant order review goes with the order, with its provider.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChosenSavedCardTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    /** Sipho taps his card's row on the review and picks his second card in the sheet; the review is placed with it. */
    @Test
    fun theSecondCardTappedGoesWithTheOrder() {
        val review = bellaNapoliOrderReview(app, { openBellaNapoliCart(app, { openBellaNapoliMenu(app, { signInAs("sipho@example.com", "sipho1234") }) }) }, "Total R235.00")
        val root = review.window.decorView
        await { texts(root).contains("Travel card") }
        tapShown(clickableRow(root, "Travel card"))
        var card: View? = null
        await { card = windowRoots().firstNotNullOfOrNull { find(it, "Shopping card") }; card != null }
        tapShown((card!!.parent.parent as View).findViewById(R.id.toggle_container))
        await { texts(root).contains("Shopping card") }

        val (intent, _) = payFromReview(review)
        val order = standInGet("/v3/users/1011/v3/orders/${intent.getIntExtra("order_id", 0)}", "sipho@example.com", "sipho1234")!!
        println("== order payment: " + order.getAsJsonObject("payment"))
        assertEquals("card-0012", order.getAsJsonObject("payment")["saved_card_uuid"].asString)
        assertEquals("payu", order.getAsJsonObject("payment")["provider"].asString)
    }
}
