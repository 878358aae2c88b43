package com.galvevo.food

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.navigation.LandingNavigator
import com.galvevo.food.presentation.LandingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * From the wallet's compartments (WalletFragment, the landing's fragment_wallet, opened by the
 * landing's navigator) the signed-in user opens the order refund balance and sees the refund history
 * as the server has it (GET /v3/users/{id}/wallet/refunds): each refund's title, its date and
 * description. The history is a lazy list: its rows are laid out when a frame is drawn (drawnTexts).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderRefundHistoryTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun refundHistoryListsTheRefunds() {
        returningUser(app)
        signInSeedUser()
        val landing = start(LandingActivity.newIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        LandingNavigator.navigateToDestination(R.id.fragment_wallet, null, null, null)
        await { shownTexts(root).contains("Order refund balance") }
        tapCompose(root, "Order refund balance")
        await { drawnTexts(root).any { it.endsWith(" - Order 5001: item unavailable") } }
        val shown = drawnTexts(root)
        println("== order refunds: " + shown.joinToString(" | "))
        assertTrue(shown.any { it.endsWith(" - Order 5007: delivered late") })
        assertTrue(shown.count { it == "Order refund" } >= 2)
    }
}
