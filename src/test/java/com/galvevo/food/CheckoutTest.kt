package com.galvevo.food

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.orders.review.OrderReviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The signed-in user checks out the legacy cart (two Bella Napoli pizzas, delivery); the
 * server prices the order from its menu (POST /v3/users/{id}/orders) and the app opens the order
 * review for the order id it answers with, which shows the order's items and totals.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckoutTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun checkoutPlacesTheOrderAndOpensItsReview() {
        val cart = openBellaNapoliCart(app)
        tapShown(cart.findViewById(R.id.btn_checkout))
        var next: android.content.Intent? = null
        await { next = shadowOf(cart).nextStartedActivity; next != null }
        assertEquals(OrderReviewActivity::class.java.name, next!!.component!!.className)
        val orderId = next!!.getIntExtra("order_id", 0)
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!
        // 89.00 + (109.00 + Bacon 18.00) = 216.00, with the R19.00 delivery fee.
        assertEquals(listOf("Margherita", "Diavola"), order.getAsJsonArray("items").map { it.asJsonObject["description"].asString })
        assertEquals(127.0, order.getAsJsonArray("items")[1].asJsonObject["price"].asDouble, 0.001)
        assertEquals(216.0, order.getAsJsonObject("totals")["subtotal"].asDouble, 0.001)
        assertEquals(235.0, order.getAsJsonObject("totals")["total"].asDouble, 0.001)
        val review = start(next!!)
        assertTrue(review is OrderReviewActivity)
        // The review's total is the order's, less the R40.00 wallet credit the order offers.
        await { texts(review.window.decorView).contains("Total R195.00") }
        assertTrue(texts(review.window.decorView).containsAll(listOf("Margherita", "R89.00", "Subtotal", "R216.00", "Delivery fee", "R19.00")))
    }
}
