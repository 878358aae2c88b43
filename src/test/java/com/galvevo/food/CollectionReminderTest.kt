/*
 * Checks the collection reminder alarms end to end on Robolectric shadows. placedCollectionOrder
 * drives the cart, the collection warning, the review and the cash payment screen to get an order
 * id. The test then delivers the order's status push, after which the app must have scheduled both
 * alarms on AlarmManager. Their expected trigger times come from the order read back through
 * standInGet, and firing each alarm through the shadow must post under the notification id derived
 * from the order id.
 */
package com.galvevo.food

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.notification.OnCollectAlarmReceiver
import com.galvevo.food.core.notification.OnCollectReminderAlarmReceiver
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.orders.review.OrderReviewActivity
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Instant

/**
 * Collection reminders: a cash collection order from Bella Napoli, once the restaurant
 * accepts it and its status push arrives, gets two alarms: five minutes before it is ready (the
 * restaurant's acceptance plus its preparation time) and when it is ready. Fired as the system
 * fires them, each posts the order's collection notice, whose tap opens the order's tracking.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollectionReminderTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun acceptedCollectionOrderRemindsToCollectIt() {
        val orderId = placedCollectionOrder()
        StartApp.server!!.store().advanceClock(15)
        // The notification id is the hash of "OrderNotification" plus the order id; notice() and
        // the content-intent check read that same id, so both collection notices are expected in
        // this one slot.
        deliverPush(mapOf("trigger" to """{"type":"order_status","order_id":$orderId,"user_id":${UserFacade.getInstance().userId}}"""), "OrderNotification$orderId".hashCode())

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Finds the first scheduled alarm whose PendingIntent wraps an intent aimed at the given
        // receiver class, or null while none is scheduled.
        fun alarm(receiver: Class<*>) = alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.component?.className == receiver.name }
        await { alarm(OnCollectAlarmReceiver::class.java) != null && alarm(OnCollectReminderAlarmReceiver::class.java) != null }
        val restaurant = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!.getAsJsonObject("restaurant")
        // accepted_at carries no zone, so a "Z" is appended to read it as UTC. With accepted_at
        // 12:00:00 and preparation_time 20, ready is 12:20:00, and the reminder must trigger at
        // 12:15:00, 300000 ms earlier.
        val ready = Instant.parse(restaurant["accepted_at"].asString + "Z").plusSeconds(60L * restaurant["preparation_time"].asInt).toEpochMilli()
        assertEquals(ready, alarm(OnCollectAlarmReceiver::class.java)!!.triggerAtTime)
        assertEquals(ready - 5 * 60_000, alarm(OnCollectReminderAlarmReceiver::class.java)!!.triggerAtTime)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Joins the posted notification's title and text with " | ", or gives null when nothing is
        // posted under the order's id.
        fun notice() = notifications.getNotification("OrderNotification$orderId".hashCode())?.let {
            it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() + " | " + it.extras.getCharSequence(Notification.EXTRA_TEXT)
        }
        alarms.fireAlarm(alarm(OnCollectReminderAlarmReceiver::class.java)!!)
        await { notice()!!.startsWith("Time to collect") }
        println("== collection reminder: ${notice()}")
        assertEquals("Time to collect your order | Order INV-$orderId will be ready for collection at ${restaurant["name"].asString} in 5 minutes.", notice())
        // The tap target is the content PendingIntent's saved intent, which must open tracking for
        // this order id.
        val opens = shadowOf(notifications.getNotification("OrderNotification$orderId".hashCode()).contentIntent).savedIntent
        assertEquals(TrackingTabActivity::class.java.name, opens.component!!.className)
        assertEquals(orderId, opens.getIntExtra("order_id", 0))

        // The ready alarm posts under the same id, so notice() now returns the ready text in place
        // of the reminder's.
        alarms.fireAlarm(alarm(OnCollectAlarmReceiver::class.java)!!)
        await { notice()!!.startsWith("Your order is ready") }
        println("== collection ready: ${notice()}")
        assertEquals("Your order is ready | Order INV-$orderId is ready for collection at ${restaurant["name"].asString}.", notice())
    }

    /** Bella Napoli's cart switched to collection, checked out and paid in cash as a user does; returns the order's id. */
    private fun placedCollectionOrder(): Int {
        val cart = openBellaNapoliCart(app)
        // Collection drops the R19.00 delivery fee, so the cart total falls from R235.00 to
        // R216.00.
        cart.findViewById<View>(R.id.radio_collect).performClick()
        await { texts(cart.window.decorView).contains("R216.00") }
        cart.findViewById<View>(R.id.btn_checkout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        await { next = shadowOf(cart).nextStartedActivity; next != null }
        val review = start(next!!) as OrderReviewActivity
        // The review total is the R216.00 subtotal less the R40.00 wallet credit: 216.00 - 40.00 =
        // 176.00.
        await { texts(review.window.decorView).containsAll(listOf("Total R176.00", "Card", "Cash")) }
        review.findViewById<View>(R.id.card_button).performClick()
        await { texts(review.window.decorView).contains("Pay the driver in cash when your order arrives.") }
        val (_, payment) = payFromReview(review)
        await { texts(payment.window.decorView).contains("Cash payment") }
        tap(payment, "Place order")
        var acceptance: Intent? = null
        await { acceptance = shadowOf(payment).nextStartedActivity; acceptance != null }
        // The order id comes from the activity the payment screen starts after Place order;
        // getIntExtra yields 0 if the extra is missing.
        return acceptance!!.getIntExtra("order_id", 0)
    }
}
