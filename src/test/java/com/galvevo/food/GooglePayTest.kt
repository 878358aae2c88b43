package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.UserFacade
import com.google.android.gms.wallet.PaymentsClient
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The device can pay with Google Pay, so the order review (the legacy cart's two Bella
 * Napoli pizzas) asks the server for Google Pay among the order's methods and shows its button.
 * The user closes Google Pay's sheet: the order stays unpaid on the review. Paying again, with the
 * sheet approved, its card token (for the order's total, by the request the app builds) pays the
 * order on the server and the payment screen opens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GooglePayTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun googlePayPaysOnlyWhenItsSheetIsApproved() {
        val review = bellaNapoliOrderReview(app)
        // The stand-in's clock stands still from here, so the paid order waits for the restaurant however long the steps take.
        StartApp.server!!.store().holdClock(true)
        val orderId = review.intent.getIntExtra("order_id", 0)
        await { review.binding.googlePayButton.isShown }
        val before = serverOrder(orderId)

        review.binding.googlePayButton.performClick()
        repeat(40) { Thread.sleep(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        assertNull(shadowOf(review).nextStartedActivity)
        val after = serverOrder(orderId)
        assertEquals(before["status"], after["status"])
        assertEquals(before.getAsJsonObject("payment")["status"], after.getAsJsonObject("payment")["status"])
        assertTrue(after.getAsJsonObject("payment")["status"]?.asString != "paid")

        PaymentsClient.setPaymentsApproved(true)
        review.binding.googlePayButton.performClick()
        var next: android.content.Intent? = null
        await { next = shadowOf(review).nextStartedActivity; next != null }
        assertTrue(next!!.component!!.className.endsWith(".OrderPaymentActivity"))
        assertEquals("google_pay", next!!.getStringExtra("paymentType"))
        val paid = serverOrder(orderId)
        assertEquals("awaiting_feedback", paid["status"].asString)
        assertEquals("google_pay", paid.getAsJsonObject("payment")["type"].asString)
        assertEquals("paid", paid.getAsJsonObject("payment")["status"].asString)
        val token = JsonParser.parseString(paid.getAsJsonObject("payment")["gateway_token"].asString).asJsonObject
        assertEquals("195.00", token["amount"].asString)
    }

    private fun serverOrder(orderId: Int) =
        standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!
}
