package com.galvevo.food

import android.app.ActivityManager
import android.app.Notification
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.chat.ChatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A chat push from the driver (Sendbird's "sendbird" payload) for order 10003's channel
 * shows a notification with the message while the app is in the background, and tapping it opens
 * the chat of that order.
 */
@RunWith(RobolectricTestRunner::class)
class ChatPushTest {

    @Test
    fun chatPushOpensTheOrdersConversation() {
        signInSeedUser()
        // The app is in the background (in the foreground the message comes as an in-app event instead).
        val activityManager = ApplicationProvider.getApplicationContext<MrDApp>().getSystemService(ActivityManager::class.java)
        shadowOf(activityManager).setProcesses(listOf(ActivityManager.RunningAppProcessInfo("com.galvevo.food", Process.myPid(), null)
            .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        val notification = deliverPush(mapOf("sendbird" to
            """{"channel":{"channel_url":"DFD10003"},"message":"I'm at your gate","created_at":1765800000000,"sender":{"name":"Sipho"}}"""), 0x37)
        println("== chat notification: ${notification.extras.getString(Notification.EXTRA_TITLE)} / ${notification.extras.getString(Notification.EXTRA_TEXT)}")
        assertEquals("Delivery Driver - #DFD10003", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("I'm at your gate", notification.extras.getString(Notification.EXTRA_TEXT))

        val chat = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(10003, chat.getIntExtra("order_id", 0))
        assertEquals("DFD", chat.getStringExtra("order_type"))
    }
}
