/*
 * Puts a rejected order on the device by handing a status push to the messaging service, then
 * opens the order error screen for it and follows its refund help links. rejectedOrderScreen signs
 * in, sends the push and waits, in that order, and it starts the error screen only once the
 * repository returns the order. Order 10101 shows a refund to the wallet and order 10102 a refund
 * to the bank.
 */
package com.galvevo.food

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.orders.error.OrderErrorActivity
import com.galvevo.food.presentation.wallet.refunds.RefundBankHelpActivity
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
 * An order the restaurant rejected opens the order error screen (the intent the
 * acceptance screen builds), which tells why and shows the refund to the wallet; its help leads
 * to the wallet refund help. A card-paid order's refund to the bank leads to the bank refund
 * help, whose button goes home.
 */
@RunWith(RobolectricTestRunner::class)
class OrderErrorTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    private fun rejectedOrderScreen(orderId: Int): android.app.Activity {
        // Signs in the friend account, whose id matches the user_id 1002 that the push below
        // carries.
        signInAs("friend@example.com", "friend1234")
        // The order's status push fetches the rejected order and keeps it on the device.
        Robolectric.setupService(MrdFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("push@fcm.googleapis.com")
            .setData(mapOf("trigger" to """{"type":"order_status","order_id":$orderId,"user_id":1002}""")).build())
        // Reads the order from the repository on the IO dispatcher and takes its first value, or
        // null after 1000 ms; the outer wait repeats until a value comes back.
        await { runBlocking(Dispatchers.IO) { withTimeoutOrNull(1000) { RestaurantOrdersRepository.instance.getOrderById(orderId).firstOrNull() } } != null }

        // The screen is started directly with the order id and the DFD vertical as extras, and the
        // test waits for Burger Barn's rejection message before going on.
        val error = start(Intent(app, OrderErrorActivity::class.java).putExtra("order_id", orderId).putExtra("order_vertical", "DFD"))
        await { texts(error.window.decorView).contains("Burger Barn couldn't accept your order") }
        return error
    }

    @Test
    fun rejectedOrderShowsItsWalletRefund() {
        val error = rejectedOrderScreen(10101)
        val shown = texts(error.window.decorView)
        println("== order error: " + shown.joinToString(" | "))
        assertTrue(shown.containsAll(listOf("The kitchen closed early tonight.", "You have been credited with R203.00")))

        tap(error, "What's Refund Credit?")
        // This help link is checked only by the class of the next started activity, which the test
        // does not start.
        assertEquals(RefundWalletHelpActivity::class.java.name, shadowOf(error).nextStartedActivity.component!!.className)
    }

    @Test
    fun cardRefundHelpGoesHome() {
        val error = rejectedOrderScreen(10102)
        assertTrue(texts(error.window.decorView).contains("You’ve been fully refunded into your bank account"))
        tap(error, "How are refunds processed?")
        val help = shadowOf(error).nextStartedActivity
        assertEquals(RefundBankHelpActivity::class.java.name, help.component!!.className)
        // The bank help is started, so that its button can be tapped.
        val bankHelp = start(help)
        println("== bank refund help: " + texts(bankHelp.window.decorView).joinToString(" | "))
        tap(bankHelp, "Go to home screen")
        val home = shadowOf(bankHelp).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, home.component!!.className)
        // getIntExtra falls back to 0, so this check also fails when the extra is missing.
        assertEquals(R.id.landingFragment, home.getIntExtra("landing_start_destination_res_id", 0))
    }
}
