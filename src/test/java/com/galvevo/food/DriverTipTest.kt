package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.UserFacade
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * On the review of the legacy cart's delivery order (two Bella Napoli pizzas, subtotal
 * R216.00) the user tips the driver 10% of the subtotal from the tip options (the app's default
 * tip config, as no remote config sets one); the total grows by the tip, and the reviewed order
 * the server holds carries it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DriverTipTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun chosenTipGoesOnTheOrder() {
        val review = bellaNapoliOrderReview(app)
        val tips = review.binding.composePricing
        await { drawnTexts(tips).containsAll(listOf("Driver tip: ", "0%", "5%", "10%", "20%")) }
        tapCompose(tips, "10%")
        // R195.00 plus 10% of R216.00.
        await { texts(review.window.decorView).contains("Total R216.60") }

        review.binding.btnPayment.performClick()
        await { shadowOf(review).nextStartedActivity != null }
        val orderId = review.intent.getIntExtra("order_id", 0)
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!
        assertEquals(21.6, order.getAsJsonObject("delivery")["driver_tip"].asDouble, 0.001)
        assertEquals(21.6, order.getAsJsonObject("totals")["driver_tip"].asDouble, 0.001)
        // As the review showed it: the R40.00 refund credit comes off once the order is paid for.
        assertEquals(216.6, order.getAsJsonObject("totals")["total"].asDouble, 0.001)
    }
}
