package com.galvevo.food

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * On the grocery order review, Apply voucher opens the voucher redemption for the order
 * (RedeemDorrirexVoucherFragment); the user enters a partner voucher code and the server checks
 * it against its vouchers and takes it off the order (PATCH v5/orders/{id}/discounts/voucher).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RedeemVoucherTest {

    /**
     * An unknown code: the screen shows the server's error. Then the 20 characters of a voucher
     * (DRX10-0A7KQ-5M2RT-9LWZP, R100.00 in the server's vouchers, in the four groups of five the
     * screen formats the code in): back on the review, the order's total is down by the voucher,
     * at the server too.
     */
    @Test
    fun unknownCodeIsRefusedAndAVoucherPaysTheOrder() {
        val root = groceryOrderReview()
        val before = newestGroceryOrder().getAsJsonObject("totals")["total"].asDouble
        tapCompose(root, "Apply voucher")
        await { drawnTexts(root).contains("Redeem voucher") }

        typeCompose(root, "NOSUCHCODE")
        tapCompose(root, "Apply")
        await { windowRoots().flatMap { drawnTexts(it) }.contains("This voucher code isn't valid.") }
        windowRoots().last().let { tapCompose(it, "OK") }

        typeCompose(root, "DRX100A7KQ5M2RT9LWZP")
        tapCompose(root, "Apply")
        val after = maxOf(before - 100.0, 0.0)
        await { root.findViewById<View>(R.id.submitButton)?.isShown == true && drawnTexts(root).contains("R%.2f".format(after)) }
        println("== review after the voucher: " + drawnTexts(root).joinToString(" | "))
        assertEquals(after, newestGroceryOrder().getAsJsonObject("totals")["total"].asDouble, 0.001)
    }
}
