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
 * The review of the legacy cart's order at Bella Napoli offers the donation programme the
 * restaurant takes part in (GET /restaurant/v4/orders/{id}/donation_programs); the user gives R10,
 * which the total and the reviewed order on the server then carry.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DonationTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun donationGoesOnTheOrder() {
        val review = bellaNapoliOrderReview(app)
        val donations = review.binding.donationsContainer
        await { drawnTexts(donations).containsAll(listOf("Feed a child", "Not now", "R5", "R10", "R20")) }
        tapCompose(donations, "R10")
        // R195.00 plus the R10 donation.
        await { texts(review.window.decorView).contains("Total R205.00") }

        review.binding.btnPayment.performClick()
        await { shadowOf(review).nextStartedActivity != null }
        val orderId = review.intent.getIntExtra("order_id", 0)
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!
        assertEquals(10, order.getAsJsonObject("totals")["restaurant_donation"].asInt)
        // As the review showed it: the R40.00 refund credit comes off once the order is paid for.
        assertEquals(205.0, order.getAsJsonObject("totals")["total"].asDouble, 0.001)
    }
}
