package com.galvevo.food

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
 * The signed-in user opens the wallet from the legacy home's drawer and sees the refund balance
 * and the refund compartment's transactions as the server has them (GET /v3/users/{id}/wallet/refunds).
 */
@RunWith(RobolectricTestRunner::class)
class WalletTest {

    @Test
    fun walletShowsTheBalanceAndTheRefunds() {
        val wallet = start(openDrawerItem("Wallet")!!)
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
