package com.galvevo.food

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.galvevo.food.presentation.wallet.WalletActivity
import com.galvevo.food.presentation.wallet.WalletPayoutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * From the wallet (the legacy home's drawer) the signed-in user asks for the balance to be paid out to the bank
 * account (POST /v3/users/{id}/wallet/refunds); the server records the payout and the wallet shows
 * the balance gone and the payout pending. Asked again, with nothing left, the server refuses and
 * the payout screen says so.
 */
@RunWith(RobolectricTestRunner::class)
class WalletPayoutTest {

    @Test
    fun payingOutTheBalanceEmptiesTheWallet() {
        val walletController = Robolectric.buildActivity(WalletActivity::class.java, openDrawerItem("Wallet")).setup()
        val wallet = walletController.get()
        await { wallet.findViewById<View>(R.id.payoutButton).isShown }
        val balance = wallet.findViewById<TextView>(R.id.balanceText).text.toString()
        wallet.findViewById<View>(R.id.payoutButton).performClick()
        val payoutIntent = shadowOf(wallet).nextStartedActivity

        val payout = start(payoutIntent)
        assertTrue(payout is WalletPayoutActivity)
        assertEquals(balance, payout.findViewById<TextView>(R.id.walletTotalText).text.toString())
        confirm(payout)
        await { payout.isFinishing }

        walletController.pause().stop().restart().resume()
        await { texts(wallet.window.decorView).contains("R0.00") }
        val shown = texts(wallet.window.decorView)
        println("== wallet after payout: " + shown.joinToString(" | "))
        assertTrue(shown.containsAll(listOf("Payout", "-$balance")))
        assertTrue(shown.any { it.startsWith("Payout requested on ") })
        assertTrue(!wallet.findViewById<View>(R.id.payoutButton).isShown)

        val again = start(payoutIntent)
        confirm(again)
        await { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Something went wrong"))
        assertTrue(!again.isFinishing)
    }

    /** Taps Request payout, then the sheet's pay-out button. */
    private fun confirm(payout: Activity) {
        payout.findViewById<View>(R.id.payoutButton).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = (payout as FragmentActivity).supportFragmentManager.findFragmentByTag("WalletPayoutTag") as DialogFragment
        find(sheet.requireView(), "Pay out to my bank account")!!.performClick()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
