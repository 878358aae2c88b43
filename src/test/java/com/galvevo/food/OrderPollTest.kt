package com.galvevo.food

import android.app.AlarmManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.pushtosync.OnPollAlarmReceiver
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Order acceptance without pushes: placing the order sets the poll alarm (the interval from Remote Config,
 * android_order_polling_interval_seconds); when it fires, OnPollAlarmReceiver fetches the order
 * (GET /v3/users/{id}/orders/{orderId}), which the restaurant has accepted on the server by then,
 * and the acceptance screen opens tracking. The poll goes on until the push stop_polling ends it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderPollTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    private fun pollAlarm(orderId: Int) = alarms.scheduledAlarms.firstOrNull {
        val intent = shadowOf(it.operation).savedIntent
        intent.component?.className == OnPollAlarmReceiver::class.java.name && intent.getIntExtra("poll_order_id", 0) == orderId
    }

    @Test
    fun pollAlarmMovesTheWaitOnUntilStopPolling() {
        // The stand-in's clock stands still from the review on: the order moves on only by advanceClock, however long the steps take.
        val (orderId, acceptance) = placedCashOrder(app, openReview = { bellaNapoliOrderReview(app).also { StartApp.server!!.store().holdClock(true) } })
        await { pollAlarm(orderId) != null }
        assertTrue(pollAlarm(orderId)!!.triggerAtTime - android.os.SystemClock.elapsedRealtime() in 1..15_000)

        // The restaurant accepts the order on the server; no push comes, the alarm fires.
        StartApp.server!!.store().advanceClock(15)
        alarms.fireAlarm(pollAlarm(orderId)!!)

        var tracking: Intent? = null
        await { tracking = shadowOf(acceptance).nextStartedActivity; tracking != null }
        assertEquals(TrackingTabActivity::class.java.name, tracking!!.component!!.className)
        assertEquals(orderId, tracking!!.getIntExtra("order_id", 0))

        // The order is under way, so the next poll is set; the push stop_polling ends the polling.
        await { pollAlarm(orderId) != null }
        val trigger = """{"type":"stop_polling","order_id":$orderId,"user_id":${UserFacade.getInstance().userId},"vertical":"DFD"}"""
        Robolectric.setupService(MrdFirebaseMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("push@fcm.googleapis.com").setData(mapOf("trigger" to trigger)).build())
        await { pollAlarm(orderId) == null }
    }
}
