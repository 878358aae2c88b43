package com.galvevo.food

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A placed cash order waits on the acceptance screen; once the restaurant accepts it on the
 * server (the stand-in's timeline) and the order's status push arrives, the screen opens tracking
 * for that order.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderAcceptanceTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun acceptedOrderOpensTracking() {
        // The stand-in's clock stands still from the review on: the order moves on only by advanceClock, however long the steps take.
        val (orderId, acceptance) = placedCashOrder(app, openReview = { bellaNapoliOrderReview(app).also { StartApp.server!!.store().holdClock(true) } })

        // The restaurant accepts the order on the server; its status push reaches the app.
        StartApp.server!!.store().advanceClock(15)
        deliverPush(mapOf("trigger" to """{"type":"order_status","order_id":$orderId,"user_id":${UserFacade.getInstance().userId}}"""), "OrderNotification$orderId".hashCode())

        var tracking: Intent? = null
        await { tracking = shadowOf(acceptance).nextStartedActivity; tracking != null }
        assertEquals(TrackingTabActivity::class.java.name, tracking!!.component!!.className)
        assertEquals(orderId, tracking!!.getIntExtra("order_id", 0))
        assertEquals(true, acceptance.isFinishing)
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!
        assertEquals("restaurant_accepted", order["status"].asString)
    }
}
