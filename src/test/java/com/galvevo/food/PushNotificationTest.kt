package com.galvevo.food

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity
import com.galvevo.food.ui.gifting.activity.GiftAcceptanceActivity
import com.galvevo.food.ui.friends.activity.InviteAcceptanceActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import config.ApiUrlSetting
import okhttp3.Credentials
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * Pushes delivered to the app's messaging service post notifications whose tap
 * opens order tracking, a received gift or the friend invites; an order's status pushes post its
 * notices as it moves on (on its way, nearly there, at the door).
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Before
    fun signIn() = signInSeedUser()

    /** The intents a notification's tap starts, bottom of the stack first. */
    private fun tapIntents(notification: Notification): List<Intent> = shadowOf(notification.contentIntent).savedIntents.toList()

    /** The seed user's order placed on the stand-in (cart, item, checkout, cash). */
    private fun placeOrder(): JsonObject {
        fun call(method: String, path: String, body: String): JsonObject {
            val c = URL(System.getProperty(ApiUrlSetting.PROPERTY).trimEnd('/') + path).openConnection() as HttpURLConnection
            c.requestMethod = method
            c.doOutput = true
            c.setRequestProperty("Authorization", Credentials.basic("demo@example.com", "demo1234"))
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
            return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
        }
        val cart = call("POST", "/restaurant/cart", """{"restaurant":{"id":101},"items":[{"item_id":1003,"variant_id":10030,"quantity":2}]}""")
        val order = call("POST", "/restaurant/cart/${cart["uuid"].asString}/checkout", "{}")
        return call("PUT", "/v3/users/1001/v3/orders/${order["id"].asInt}", """{"payment":{"type":"cash"}}""")
    }

    @Test
    fun orderStatusPushShowsTheOrdersStatusAndOpensTracking() {
        // The stand-in's clock stands still: the order moves on only by advanceClock, however long the steps take.
        StartApp.server!!.store().holdClock(true)
        val order = placeOrder()
        val id = order["id"].asInt
        // By the stand-in's timeline the driver is on the way 30 s after the order was placed.
        StartApp.server!!.store().advanceClock(35)

        val notification = deliverPush(mapOf("trigger" to """{"type":"order_status","order_id":$id,"user_id":1001}"""), "OrderNotification$id".hashCode())
        println("== order push: " + notification.extras.getString(Notification.EXTRA_TITLE) + " | " + notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Your order is on its way", notification.extras.getString(Notification.EXTRA_TITLE))
        val expected = standInGet("/v3/users/1001/v3/orders/$id", "demo@example.com", "demo1234")!!.getAsJsonObject("delivery")["estimated_delivery_time_range"].asString
        assertEquals(true, notification.extras.getString(Notification.EXTRA_TEXT)!!.endsWith("Expected: $expected"))
        val opens = tapIntents(notification)
        assertEquals(listOf(LandingActivity::class.java.name, TrackingTabActivity::class.java.name), opens.map { it.component!!.className })
        assertEquals(id, opens.last().getIntExtra("order_id", 0))

        // Then the driver is nearly there (40 s), then at the door (50 s): each status push posts its notice.
        for (title in listOf("Your order is about to arrive", "Your order is at your door")) {
            StartApp.server!!.store().advanceClock(10)
            deliverPush(mapOf("trigger" to """{"type":"order_status","order_id":$id,"user_id":1001}"""), "OrderNotification$id".hashCode())
            await { shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification("OrderNotification$id".hashCode()).extras.getString(Notification.EXTRA_TITLE) == title }
        }
    }

    @Test
    fun giftPushOpensThatGift() {
        val notification = deliverPush(mapOf("snackme_gift" to "9001",
            "display_info" to """{"title":"Friend sent you a gift","message":"R150 Pizza night"}"""), 0x39)
        assertEquals("Friend sent you a gift", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("R150 Pizza night", notification.extras.getString(Notification.EXTRA_TEXT))
        val opens = tapIntents(notification)
        assertEquals(GiftAcceptanceActivity::class.java.name, opens.last().component!!.className)

        val gift = start(opens.last())
        await { texts(gift.window.decorView).contains("R150") }
        println("== gift push opens: " + texts(gift.window.decorView).joinToString(" | "))
        assertEquals(true, texts(gift.window.decorView).contains("From Friend"))
    }

    @Test
    fun friendInvitePushOpensTheInvites() {
        val notification = deliverPush(mapOf("friend_invite" to "1",
            "display_info" to """{"title":"New friend invite","message":"Thabo wants to connect"}"""), 0x38)
        assertEquals("New friend invite", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf(LandingActivity::class.java.name, InviteAcceptanceActivity::class.java.name),
            tapIntents(notification).map { it.component!!.className })
    }
}
