package com.galvevo.food

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.databinding.AddressFormBindingBase
import com.chaos.view.PinView
import com.galvevo.food.facades.UserFacade
import com.google.gson.JsonParser
import config.ApiUrlSetting
import okhttp3.Credentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/**
 * Pay the Bella Napoli order (Total R195.00) with eBucks. Paying with eBucks chosen opens the
 * eBucks login sheet: the member signs in (POST /loyalty-programs/ebucks/accounts), asks for an OTP
 * (.../otp), and the OTP sent confirms it (.../validate-otp); the order is then placed, paid with
 * ten eBucks a rand of the order's total off the member's balance at the server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EbucksPaymentTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    /** A member ID eBucks doesn't know is refused on the sheet; member 1234567890 (eB 2500) pays. */
    @Test
    fun unknownMemberIsRefusedAndTheOtpPaysWithPoints() {
        val review = bellaNapoliOrderReview(app)
        await { review.findViewById<View>(R.id.wallet_button).isShown }
        review.findViewById<View>(R.id.wallet_button).performClick()
        await { review.activityViewModel.selectedPaymentType == "ebucks" }
        review.binding.btnPayment.performClick()
        var sheet: DialogFragment? = null
        await { sheet = review.supportFragmentManager.findFragmentByTag("ebucks_login") as DialogFragment?; sheet?.view != null }
        val login = DataBindingUtil.getBinding<AddressFormBindingBase>(sheet!!.requireView())!!

        login.etID.setText("999999")
        login.etPin.setText("12345")
        login.buttonLogin.performClick()
        await { login.tvResponseMessage.isShown && login.tvResponseMessage.text.toString() == "Your eBucks member ID or PIN is incorrect." }

        login.etID.setText("1234567890")
        login.etPin.setText("12345")
        login.buttonLogin.performClick()
        await { texts(login.root).contains("Balance: eB 2500") }
        // eB 2500 covers the order, so the account's row keeps its insufficient-balance status hidden.
        await { login.root.findViewById<View>(R.id.status_text_view)?.visibility == View.GONE }
        login.buttonRequestOtp.performClick()
        var otpSheet: DialogFragment? = null
        await { otpSheet = sheet!!.childFragmentManager.findFragmentByTag("otp_bottom_sheet") as DialogFragment?; otpSheet?.view != null }
        val otp = standInGet("/_outbox/ebucks_otp", "demo@example.com", "demo1234")!!["otp"].asString
        allViews(otpSheet!!.requireView()).filterIsInstance<PinView>().single().setText(otp)

        var next: android.content.Intent? = null
        await { next = shadowOf(review).nextStartedActivity; next != null }
        assertTrue(next!!.component!!.className.endsWith(".OrderPaymentActivity"))
        val orderId = review.intent.getIntExtra("order_id", 0)
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!
        assertEquals("ebucks", order.getAsJsonObject("payment")["type"].asString)
        assertEquals("paid", order.getAsJsonObject("payment")["status"].asString)
        val points = Math.round(order.getAsJsonObject("totals")["total"].asDouble * 10)
        assertEquals((2500 - points).toString(), ebucksBalance("1234567890"))
    }

    /** The member's eBucks balance as eBucks answers a sign-in (POST /loyalty-programs/ebucks/accounts). */
    private fun ebucksBalance(member: String): String =
        (URL(System.getProperty(ApiUrlSetting.PROPERTY).trimEnd('/') + "/loyalty-programs/ebucks/accounts").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Authorization", Credentials.basic("demo@example.com", "demo1234"))
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"credentials":{"auth":{"member_id":"$member","pin":"12345"}}}""".toByteArray()) }
            JsonParser.parseString(inputStream.reader().readText()).asJsonObject.getAsJsonArray("accounts")[0].asJsonObject["balance"].asString
        }
}
