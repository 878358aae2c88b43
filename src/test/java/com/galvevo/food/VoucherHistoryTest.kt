package com.galvevo.food

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.navigation.LandingNavigator
import com.galvevo.food.presentation.LandingActivity
import config.ApiUrlSetting
import okhttp3.Credentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/**
 * The user who redeemed the partner voucher VOUCHER25 (R25.00) opens the gift card balance
 * from the wallet's compartments and sees its transaction history as the server has it
 * (GET /v3/users/{id}/wallet/vouchers): the balance and the redemption with its date and voucher.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VoucherHistoryTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun historyListsTheRedeemedVoucher() {
        returningUser(app)
        signInSeedUser()
        assertEquals(200, redeem("VOUCHER25"))
        val landing = start(LandingActivity.newIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        LandingNavigator.navigateToDestination(R.id.fragment_wallet, null, null, null)
        await { shownTexts(root).contains("Gift card balance") }
        tapCompose(root, "Gift card balance")
        await { drawnTexts(root).any { it.endsWith(" - Voucher VOUCHER25") } }
        val shown = drawnTexts(root)
        println("== voucher history: " + shown.joinToString(" | "))
        assertTrue(shown.containsAll(listOf("Transaction history", "Voucher redeemed", "Redeem voucher")))
        assertTrue(shown.any { it.contains("25.00") })
    }

    /** The seed user redeems a voucher at the server (POST /restaurant/v3/wallet/vouchers/redeem), as from another phone. */
    private fun redeem(code: String): Int =
        (URL(System.getProperty(ApiUrlSetting.PROPERTY).trimEnd('/') + "/restaurant/v3/wallet/vouchers/redeem").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Authorization", Credentials.basic("demo@example.com", "demo1234"))
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"code":"$code"}""".toByteArray()) }
            responseCode
        }
}
