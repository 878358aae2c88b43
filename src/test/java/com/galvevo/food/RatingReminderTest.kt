package com.galvevo.food

import android.app.Notification
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.notification.OnRatingAlarmReceiver
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job O2 (rating reminder): the rating alarm of a delivered, unrated order (the intent
 * RatingNotification sets for OnRatingAlarmReceiver, the order id as its action) fetches the order
 * again and posts the prompt to rate it.
 */
@RunWith(RobolectricTestRunner::class)
class RatingReminderTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun ratingAlarmPostsTheRatingPrompt() {
        signInSeedUser()
        // The order's status push fetches the delivered order and keeps it on the device.
        Robolectric.setupService(MrdFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("push@fcm.googleapis.com")
            .setData(mapOf("trigger" to """{"type":"order_status","order_id":10001,"user_id":1001}""")).build())
        await { runBlocking(Dispatchers.IO) { withTimeoutOrNull(1000) { RestaurantOrdersRepository.instance.getOrderById(10001).firstOrNull() } } != null }
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)

        app.sendBroadcast(Intent(app, OnRatingAlarmReceiver::class.java).setAction("10001"))
        val notifications = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        await { notifications.getNotification("RatingNotification10001".hashCode()) != null }
        val prompt = notifications.getNotification("RatingNotification10001".hashCode())
        println("== rating reminder: ${prompt.extras.getCharSequence(Notification.EXTRA_TITLE)} / ${prompt.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        assertEquals("com.galvevo.food.presentation.ratings.RatingActivity", shadowOf(prompt.contentIntent).savedIntents.last().component!!.className)
    }
}
