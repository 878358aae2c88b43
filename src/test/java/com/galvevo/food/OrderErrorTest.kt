package com.galvevo.food

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.presentation.orders.error.OrderErrorActivity
import com.galvevo.food.presentation.wallet.refunds.RefundWalletHelpActivity
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job G5: an order the restaurant rejected opens the order error screen (the intent the
 * acceptance screen builds), which tells why and shows the refund to the wallet; its help leads
 * to the wallet refund help.
 */
@RunWith(RobolectricTestRunner::class)
class OrderErrorTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun rejectedOrderShowsItsWalletRefund() {
        signInAs("friend@example.com", "friend1234")
        // The order's status push fetches the rejected order and keeps it on the device.
        Robolectric.setupService(MrdFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("push@fcm.googleapis.com")
            .setData(mapOf("trigger" to """{"type":"order_status","order_id":10101,"user_id":1002}""")).build())
        await { runBlocking(Dispatchers.IO) { withTimeoutOrNull(1000) { RestaurantOrdersRepository.instance.getOrderById(10101).firstOrNull() } } != null }

        val error = start(Intent(app, OrderErrorActivity::class.java).putExtra("order_id", 10101).putExtra("order_vertical", "DFD"))
        await { texts(error.window.decorView).contains("Burger Barn couldn't accept your order") }
        val shown = texts(error.window.decorView)
        println("== order error: " + shown.joinToString(" | "))
        assertTrue(shown.containsAll(listOf("The kitchen closed early tonight.", "You have been credited with R203.00")))

        tap(error, "What's Refund Credit?")
        assertEquals(RefundWalletHelpActivity::class.java.name, shadowOf(error).nextStartedActivity.component!!.className)
    }
}
