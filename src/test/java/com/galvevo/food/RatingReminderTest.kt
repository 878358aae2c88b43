package com.galvevo.food

import android.app.AlarmManager
import android.app.Notification
import app.util.DateUtils
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.notification.OnRatingAlarmReceiver
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Rating reminder: the status push of a delivered, unrated order fetches it, and
 * RatingNotification sets its rating alarm (OnRatingAlarmReceiver, the order id as its action) half
 * an hour after the order's promised delivery; fired as the system fires it, the alarm fetches the
 * order again and posts the prompt to rate it.
 */
@RunWith(RobolectricTestRunner::class)
class RatingReminderTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun ratingAlarmPostsTheRatingPrompt() {
        signInSeedUser()
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.setupService(MrdFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("push@fcm.googleapis.com")
            .setData(mapOf("trigger" to """{"type":"order_status","order_id":10001,"user_id":1001}""")).build())
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        fun alarm() = alarms.scheduledAlarms.firstOrNull {
            shadowOf(it.operation).savedIntent.let { i -> i.component?.className == OnRatingAlarmReceiver::class.java.name && i.action == "10001" }
        }
        await { alarm() != null }
        val promised = standInGet("/v3/users/1001/v3/orders/10001", "demo@example.com", "demo1234")!!.getAsJsonObject("delivery")["promised_delivery_at"].asString
        assertEquals(DateUtils.parseApiDate(promised) + 30 * 60_000, alarm()!!.triggerAtTime)

        alarms.fireAlarm(alarm()!!)
        val notifications = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        await { notifications.getNotification("RatingNotification10001".hashCode()) != null }
        val prompt = notifications.getNotification("RatingNotification10001".hashCode())
        println("== rating reminder (promised $promised): ${prompt.extras.getCharSequence(Notification.EXTRA_TITLE)} / ${prompt.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        assertEquals("com.galvevo.food.presentation.ratings.RatingActivity", shadowOf(prompt.contentIntent).savedIntents.last().component!!.className)
    }
}
