package com.galvevo.food

import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.UserFacade
import okhttp3.Credentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/**
 * Job F9, card: the order review's default method is card (the user has saved cards); the card
 * payment page the server gives for the order answers unpaid (payments are not approved on the
 * stand-in), so the payment screen ends on the app's failure path and the review says so.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CardPaymentDeclinedTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun unpaidCardPaymentReturnsToTheReview() {
        val review = bellaNapoliOrderReview(app)
        val (paymentIntent, payment) = payFromReview(review)
        val web = payment.findViewById<WebView>(R.id.view_097a)
        await { shadowOf(web).lastLoadedUrl != null }
        // The card page, as the web view loads it: the stand-in declines and sends it to the cancel URL.
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        page.setRequestProperty("Authorization", Credentials.basic("demo@example.com", "demo1234"))
        val target = Regex("url=([^\"]+)\"").find(page.inputStream.reader().readText())!!.groupValues[1]
        assertTrue(target.startsWith("https://cancel_url.com/"))
        shadowOf(web).webViewClient.onPageStarted(web, target, null)

        assertTrue(payment.isFinishing)
        assertTrue(shadowOf(payment).resultIntent.getBooleanExtra("paymentFailure", false))
        shadowOf(review).receiveResult(paymentIntent, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast())
        val orderId = paymentIntent.getIntExtra("order_id", 0)
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!
        assertEquals("failed", order.getAsJsonObject("payment")["status"].asString)
        assertEquals("user_confirmed_details", order["status"].asString)
    }
}
