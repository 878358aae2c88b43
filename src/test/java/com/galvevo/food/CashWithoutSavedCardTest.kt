package com.galvevo.food

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.orders.review.OrderReviewActivity
import com.galvevo.food.facades.UserFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs F6, F9 (cash) for a user with no saved card (the seed's Nomsa, at home in Bellville): on the
 * review of a Braai Corner order cash is chosen while the review still fetches the order, its summary
 * shows, and the order is placed in cash.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CashWithoutSavedCardTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun cashOrderIsPlacedWithoutASavedCard() {
        val menu = { openBellaNapoliMenu(app, { signInAs("nomsa@example.com", "nomsa1234") }, "Braai Corner Bellville", "Grill") }
        val cart = { openBellaNapoliCart(app, menu, "Grill", listOf("Boerewors roll" to listOf()), "Boerewors roll") }
        val review = {
            val checkout = cart()
            checkout.findViewById<View>(R.id.btn_checkout).performClick()
            var next: Intent? = null
            await { next = shadowOf(checkout).nextStartedActivity; next != null }
            // Cash is tapped while the review still fetches its order (the stand-in holds its answers meanwhile).
            synchronized(StartApp.server!!.store()) {
                (start(next!!) as OrderReviewActivity).also {
                    assertNull(it.activityViewModel.getOrder())
                    tapShown(it.findViewById(R.id.card_button))
                }
            }.also {
                await { texts(it.window.decorView).containsAll(listOf("Total R80.00", "Pay the driver in cash when your order arrives.")) }
                assertFalse(texts(it.window.decorView).contains("New card"))
                println("== review, cash chosen before its order: " + texts(it.window.decorView).joinToString(" | "))
            }
        }
        val (orderId, _) = placedCashOrder(app, review, "Braai Corner Bellville")
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "nomsa@example.com", "nomsa1234")!!
        assertEquals("cash", order.getAsJsonObject("payment")["type"].asString)
    }
}
