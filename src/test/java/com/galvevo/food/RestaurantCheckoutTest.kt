package com.galvevo.food

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.viewmodel.MainViewModel
import com.galvevo.food.presentation.cart.RestaurantCartFragment
import com.galvevo.food.presentation.orders.review.OrderReviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Checkout for a restaurant's dish on the new landing: Bella Napoli's Margherita
 * (Regular) added from its dish sheet, then, back on the tabs, the Shops tab's Gadget Corner, whose
 * floating cart button (the app's one cart) opens the restaurant cart (RestaurantCartFragment): its
 * Checkout checks the cart out (POST cart/{uuid}/checkout) and opens the order review for that
 * order with its total, which is paid in cash to the acceptance screen. Back on the
 * landing once the screens above close, the cart screen shown there lists nothing to pay (the
 * cleared cart drawn as an empty one: no item, Checkout disabled), and the stand-in holds no open cart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestaurantCheckoutTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun checkoutOpensTheOrdersReviewAndItIsPaid() {
        val dish = openDish("Margherita")
        val landing = dish.requireActivity()
        val root = landing.window.decorView
        val sheet = dish.dialog!!.window!!.decorView
        await { shownTexts(sheet).containsAll(listOf("Margherita", "Regular")) }
        tapShown(clickableRow(sheet, "Regular"))
        tapShown(dishAddButton(sheet))
        await { serverRestaurantCart()?.getAsJsonArray("items")?.size() == 1 }

        androidx.lifecycle.ViewModelProvider(landing)[MainViewModel::class.java]
            .syncSelectedAddress(com.galvevo.food.facades.UserFacade.getInstance().getSavedAddress("home"))
        // Back from the restaurant to the landing's tabs.
        landing.onBackPressedDispatcher.onBackPressed()
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        tapShown(root.findViewById(R.id.bottom_nav_shops))
        await { shownTexts(root).any { it.endsWith("Gadget Corner City Centre") } }
        tapCompose(root, "Gadget Corner City Centre")
        await { shownTexts(root).contains("1 item") }
        tapCompose(root, "1 item")
        var cart: View? = null
        await { cart = landingScreen(landing, RestaurantCartFragment::class.java); cart?.let { texts(it).contains("Margherita") } == true }
        println("== restaurant cart: " + texts(cart!!).joinToString(" | "))

        tapShown(cart!!.findViewById(R.id.primaryButton))
        var next: Intent? = null
        await { next = shadowOf(landing).nextStartedActivity; next != null }
        val (_, acceptance) = placedCashOrder(app, openReview = {
            val review = start(next!!) as OrderReviewActivity
            // Margherita R89.00 and the R19.00 delivery fee, less the R40.00 wallet credit the order offers.
            await { texts(review.window.decorView).containsAll(listOf("Margherita", "Total R68.00", "Card", "Cash")) }
            println("== order review: " + texts(review.window.decorView).joinToString(" | "))
            review
        })
        assertTrue(texts(acceptance.window.decorView).contains("Waiting for Bella Napoli City Centre to accept your order."))

        resume(landing)
        await { cart = landingScreen(landing, RestaurantCartFragment::class.java); cart?.let { !texts(it).contains("Margherita") && !it.findViewById<View>(R.id.primaryButton).isEnabled } == true }
        println("== restaurant cart after payment: " + texts(cart!!).joinToString(" | "))
        assertEquals(null, serverRestaurantCart())
    }
}
