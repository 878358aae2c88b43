package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.UserFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Card payment: the order review's default method is card (the user has saved cards); the card
 * payment page the server gives for the order answers unpaid (payments are not approved on the
 * stand-in), so the payment screen ends on the app's failure path and the review says so.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CardPaymentDeclinedTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun unpaidCardPaymentReturnsToTheReview() {
        val review = bellaNapoliOrderReview(app)
        val (paymentIntent, payment) = payFromReview(review)
        // The card page, as the web view loads it: the stand-in declines and sends it to the cancel URL.
        assertTrue(payOnTheCardPage(payment.window.decorView, R.id.view_097a).startsWith("https://cancel_url.com/"))

        assertTrue(payment.isFinishing)
        assertTrue(shadowOf(payment).resultIntent.getBooleanExtra("paymentFailure", false))
        shadowOf(review).receiveResult(paymentIntent, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast())
        val orderId = paymentIntent.getIntExtra("order_id", 0)
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!
        assertEquals("failed", order.getAsJsonObject("payment")["status"].asString)
        assertEquals("user_confirmed_details", order["status"].asString)
    }
}
