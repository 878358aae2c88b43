package com.galvevo.food

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The active order in the Orders tab opens its tracking (TrackingTabActivity), which
 * fetches the order (GET /v3/users/{id}/orders/{orderId}) and shows the server's status
 * messages: the steps the order has reached (each with its time), then those still to come, and the order's details.
 * Its "Your details" tab (CustomerDetailsFragment) shows the order's delivery address
 * (DeliveryAddressReadOnlyFragment).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderTrackingTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun activeOrderShowsItsStatus() {
        val landing = openOrdersTab(app)
        tap(landing, "#INV-10003")
        val tracking = start(shadowOf(landing).nextStartedActivity)
        assertTrue(tracking is TrackingTabActivity)
        await { texts(tracking.window.decorView).contains("Your driver is on the way.") }
        println("== order tracking: " + texts(tracking.window.decorView).joinToString(" | "))
        assertTrue(texts(tracking.window.decorView).containsAll(listOf("Order received", "Order accepted", "On the way")))
        assertTrue(texts(tracking.window.decorView).indexOf("On the way") < texts(tracking.window.decorView).indexOf("Nearly there"))
        // Each step shows when it was reached, in the server's local time (GMT+2) as the app reads it: #INV-10003 was received half a minute before the stand-in started, minutes ago at most.
        val gmt2 = java.time.format.DateTimeFormatter.ofPattern("HH:mm").withZone(java.time.ZoneOffset.ofHours(2))
        assertTrue(texts(tracking.window.decorView).let { it[it.indexOf("Order received") + 2] } in (0..5L).map { gmt2.format(java.time.Instant.now().minusSeconds(60 * it)) })
        (find(tracking.window.decorView, "Your details")!!.parent as View).performClick()
        await { texts(tracking.window.decorView).containsAll(listOf("10 Kloof Street", "Gardens, 8001")) }
    }
}
