package com.galvevo.food

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.navigation.LandingNavigator
import com.galvevo.food.presentation.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Job J4: from the wallet's compartments (WalletFragment, the landing's fragment_wallet) the
 * signed-in user opens the gift card's redeem screen and enters a partner voucher code; the server
 * checks it against its vouchers (POST /restaurant/v3/wallet/vouchers/redeem).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RedeemVoucherTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    /**
     * An unknown code: the screen shows the server's error. Then the 20 characters of a voucher
     * (DRX10-0A7KQ-5M2RT-9LWZP, R100.00 in the server's vouchers, in the four groups of five the
     * screen formats the code in): back on the wallet, the gift card balance has grown by R100.00,
     * at the server too.
     */
    @Test
    fun unknownCodeIsRefusedAndAVoucherLoadsTheWallet() {
        returningUser(app)
        signInSeedUser()
        val landing = start(LandingActivity.newIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        LandingNavigator.navigateToDestination(R.id.fragment_wallet, null, null, null)
        await { shownTexts(root).contains("Gift card balance") }
        assertEquals(0, standInGet("/v3/users/1001/wallet/vouchers", "demo@example.com", "demo1234")!!["balance"].asInt)
        tapCompose(root, "See details")
        await { drawnTexts(root).contains("Redeem voucher") }

        typeCompose(root, "NOSUCHCODE")
        tapCompose(root, "Apply")
        await { windowRoots().flatMap { drawnTexts(it) }.contains("This voucher code isn't valid.") }
        windowRoots().last().let { tapCompose(it, "OK") }

        typeCompose(root, "DRX100A7KQ5M2RT9LWZP")
        tapCompose(root, "Apply")
        await { drawnTexts(root).contains("R100.00") }
        assertEquals(10000, standInGet("/v3/users/1001/wallet/vouchers", "demo@example.com", "demo1234")!!["balance"].asInt)
    }
}
