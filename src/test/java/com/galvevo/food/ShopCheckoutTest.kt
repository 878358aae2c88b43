package com.galvevo.food

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.orders.review.OrderReviewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Checkout for a shop's item: the seed user's open Gadget Corner cart holds the
 * Party Speaker; the store front's floating cart button opens the restaurant cart, whose Checkout
 * checks the cart out (POST cart/{uuid}/checkout) and opens the order review for that order, with
 * the order's items and totals.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShopCheckoutTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun checkoutOpensTheOrdersReview() {
        startGadgetCornerCart(2012 to 1)
        val cart = openRestaurantCart(app, "1 item")
        await { texts(cart.requireView()).contains("Party Speaker") }
        tapShown(cart.requireView().findViewById<View>(R.id.primaryButton))
        var next: Intent? = null
        await { next = shadowOf(cart.requireActivity()).nextStartedActivity; next != null }
        assertEquals(OrderReviewActivity::class.java.name, next!!.component!!.className)
        val review = start(next!!)
        // Party Speaker R899.00 and the R35.00 delivery fee, less the R40.00 wallet credit the order offers.
        await { texts(review.window.decorView).containsAll(listOf("Party Speaker", "Total R894.00")) }
        println("== order review: " + texts(review.window.decorView).joinToString(" | "))
        assertEquals(null, serverRestaurantCart())
    }
}
