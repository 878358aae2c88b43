package com.galvevo.food

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.isStatusComplete
import com.galvevo.food.presentation.LandingActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A signed-in user with a grocery order under way (the seed's GRO-20901, being picked
 * 90 s after it was placed) sees on the Groceries tab the order's card (ActiveGroceryOrderFragment)
 * with the current step of the order as the stand-in tracks it (GET v5/orders).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceryOrderStatusTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun groceriesTabShowsTheOrdersCurrentStep() {
        returningUser(app)
        signInAs("thabo@example.com", "thabo1234")
        // By the stand-in's timeline the shopper is picking the order 90 s after it was placed.
        StartApp.server!!.store().advanceClock(95)
        val landing = start(LandingActivity.newIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        root.findViewById<View>(R.id.bottomNav).findViewById<View>(R.id.bottom_nav_groceries).performClick()

        // The stand-in moves the order on as time passes; the card shows the
        // step that was current when the app last fetched it, one of the steps the order has reached.
        fun order() = standInGet("/grocery/v5/orders", "thabo@example.com", "thabo1234")!!["items"].asJsonArray
            .map { it.asJsonObject }.single { it["id"].asInt == 20901 }
        fun reachedSteps() = order()["tracking_messages"].asJsonArray.map { it.asJsonObject["title"].asString }
        await { texts(root).any { it in reachedSteps() } }
        println("== groceries tab: " + texts(root).joinToString(" | "))
        // Its ETA: the delivery window the stand-in works out from the order's times.
        assertTrue(texts(root).contains("ETA " + order()["delivery"].asJsonObject["estimated_delivery_time_range"].asString))
    }

    /** A delivered grocery order counts as complete, so the driver tracking stops following it; one on its way does not. */
    @Test
    fun deliveredOrderIsComplete() {
        assertTrue(GroceryOrderDTO(status = "delivered").isStatusComplete())
        assertFalse(GroceryOrderDTO(status = "tracking").isStatusComplete())
    }
}
