package com.galvevo.food

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.orders.acceptance.OrderAcceptanceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Paying in cash: on the review of the legacy cart's order (two Bella Napoli pizzas)
 * the user switches from the server's default method, card, to cash and pays; cash is confirmed on
 * the payment screen (PUT user_confirmed_payment), and the placed order waits on the acceptance
 * screen for the restaurant (status awaiting_feedback), and the Orders tab lists it as being tracked.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayOrderTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun cashOrderIsPlacedAndWaitsForTheRestaurant() {
        val review = bellaNapoliOrderReview(app)
        // The stand-in's clock stands still from here, so the paid order waits for the restaurant however long the steps take.
        StartApp.server!!.store().holdClock(true)
        tapShown(review.findViewById(R.id.card_button))
        await { texts(review.window.decorView).contains("Pay the driver in cash when your order arrives.") }

        val (_, payment) = payFromReview(review)
        await { texts(payment.window.decorView).contains("Please have R195.00 in cash ready for the driver.") }
        assertTrue(texts(payment.window.decorView).contains("Cash payment"))
        tap(payment, "Place order")

        var next: Intent? = null
        await { next = shadowOf(payment).nextStartedActivity; next != null }
        assertEquals(OrderAcceptanceActivity::class.java.name, next!!.component!!.className)
        val orderId = next!!.getIntExtra("order_id", 0)
        val acceptance = start(next!!)
        await { texts(acceptance.window.decorView).containsAll(listOf("Order INV-$orderId", "Order sent", "Waiting for Bella Napoli City Centre to accept your order.")) }

        // The order is placed on the server, paid in cash on delivery, and waits for the restaurant.
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!
        assertEquals("awaiting_feedback", order["status"].asString)
        assertEquals("cash", order.getAsJsonObject("payment")["type"].asString)
        assertEquals("paid", order.getAsJsonObject("payment")["status"].asString)
        // The R40.00 refund credit comes off as the review showed it: R235.00 less R40.00.
        assertEquals(40.0, order.getAsJsonObject("totals")["refund_credit_applied"].asDouble, 0.001)
        assertEquals(195.0, order.getAsJsonObject("totals")["total"].asDouble, 0.001)

        // Straight after, the Orders tab lists the new order as being tracked, not failed.
        val orders = openOrdersTab(app, {}) { root -> texts(root).contains("#INV-$orderId") }.window.decorView
        val list = allViews(orders).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first { it.adapter is orders2.RestaurantOrdersAdapter }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("#INV-$orderId") }
        println("== orders tab, new order: " + texts(row).joinToString(" | "))
        assertTrue(texts(row).containsAll(listOf("Delivery", "Track order")))
        assertFalse(texts(row).contains("Failed"))
    }
}
