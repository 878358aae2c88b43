package com.galvevo.food

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.presentation.ratings.RatingActivity
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The rating prompt (push `rating_complete`) for a delivered order the device holds opens RatingActivity;
 * stars, a reason and a comment are sent with PUT /v3/users/{id}/orders/{orderId}?type=rating.
 */
@RunWith(RobolectricTestRunner::class)
class RateOrderTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun ratingADeliveredOrderStoresItOnTheServer() {
        signInSeedUser()
        // The order's status push fetches the delivered order and keeps it on the device.
        Robolectric.setupService(MrdFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("push@fcm.googleapis.com")
            .setData(mapOf("trigger" to """{"type":"order_status","order_id":10001,"user_id":1001}""")).build())
        // Polls the repository's flow until it emits the order; withTimeoutOrNull caps each poll
        // at 1000 ms, so a flow that emits nothing gives null and await tries again instead of
        // hanging.
        await { runBlocking(Dispatchers.IO) { withTimeoutOrNull(1000) { RestaurantOrdersRepository.instance.getOrderById(10001).firstOrNull() } } != null }
        // The notification id is the hash code of "RatingNotification" followed by the order id.
        val notification = deliverPush(mapOf("trigger" to """{"type":"rating_complete","order_id":10001,"user_id":1001}"""),
            "RatingNotification10001".hashCode())
        // savedIntents is bottom of the stack first, so last() is the intent the tap brings to the
        // front.
        val rating = start(shadowOf(notification.contentIntent).savedIntents.last()) as RatingActivity
        val root = rating.window.decorView
        // A screen that finishes also ends the wait, so the println below shows that state before
        // the name check fails.
        await { rating.isFinishing || root.findViewById<TextView>(R.id.restaurantName).text.isNotEmpty() }
        println("== rating screen: finishing=${rating.isFinishing} " + texts(root).joinToString(" | "))
        assertEquals("Burger Barn Observatory", root.findViewById<TextView>(R.id.restaurantName).text.toString())

        root.findViewById<RatingBar>(R.id.itemRatingBar).rating = 5f
        root.findViewById<RatingBar>(R.id.driverRatingBar).rating = 2f
        root.findViewById<View>(R.id.rateButton).performClick()
        // The rate button shows its sheet as a dialog, so the newest dialog is the one to search.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        await { find(sheet, "Slow Delivery") != null }
        println("== feedback sheet: " + texts(sheet).joinToString(" | "))
        find(sheet, "Slow Delivery")!!.performClick()
        sheet.findViewById<EditText>(R.id.feedbackEditText).setText("Driver got lost")
        sheet.findViewById<View>(R.id.button).performClick()

        var ratings: com.google.gson.JsonObject? = null
        await { ratings = standInGet("/v3/users/1001/orders/10001", "demo@example.com", "demo1234")?.getAsJsonObject("ratings"); ratings != null }
        println("== rating stored: $ratings")
        assertEquals(5, ratings!!["food_quality_rating"].asInt)
        assertEquals(2, ratings!!["driver_rating"].asInt)
        // The server keeps the comment and the chosen tag together in one field, joined by the
        // rating_tags separator.
        assertEquals("Driver got lost#######rating_tags#######Slow Delivery", ratings!!["restaurant_rating_comment"].asString)
    }
}
