package com.galvevo.food

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.wallet.WalletActivity
import com.google.gson.JsonParser
import config.ApiUrlSetting
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/**
 * Job L1: the signed-in user opens the wallet (the drawer's intent) and sees the refund balance
 * and the refund compartment's transactions as the server has them (GET /v3/users/{id}/wallet/refunds).
 */
@RunWith(RobolectricTestRunner::class)
class WalletTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun walletShowsTheBalanceAndTheRefunds() {
        signInSeedUser()
        val wallet = start(Intent(app, WalletActivity::class.java))
        val balance = "R%.2f".format(standInRefunds()["balance"].asInt / 100f)
        await { texts(wallet.window.decorView).containsAll(listOf(balance, "R25.00")) }
        val shown = texts(wallet.window.decorView)
        println("== wallet: " + shown.joinToString(" | "))
        assertTrue(shown.containsAll(listOf("Credit wallet", "Order refund", "R25.00", "R15.00")))
        assertTrue(shown.any { it.endsWith(" - Order 5001: item unavailable") })
    }

    /** The seed user's refund compartment as the stand-in answers it. */
    private fun standInRefunds() = (URL(System.getProperty(ApiUrlSetting.PROPERTY).trimEnd('/') + "/v3/users/1001/wallet/refunds")
        .openConnection() as HttpURLConnection).run {
        setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("demo@example.com:demo1234".toByteArray()))
        JsonParser.parseString(inputStream.reader().readText()).asJsonObject
    }
}
