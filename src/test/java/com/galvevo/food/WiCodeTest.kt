package com.galvevo.food

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.UserFacade
import order.review.coupon.CouponBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A WiCode at checkout. On the review of the Bella Napoli order (Total R195.00), the promo
 * sheet's WiCode field sends the code with the order (PUT /v3/users/{id}/orders/{orderId},
 * discounts.wicode), which the server checks against its WiCodes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WiCodeTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    /**
     * An unknown code: the sheet shows the server's error and the total stays. Then WI30SAVE (R30.00
     * in the server's WiCodes): the order's total drops by R30.00.
     */
    @Test
    fun unknownWiCodeIsRefusedAndAGoodOneTakesItsValueOff() {
        val review = bellaNapoliOrderReview(app)
        tapCompose(review.window.decorView, "Apply coupon")
        var sheet: CouponBottomSheetFragment? = null
        await { sheet = review.supportFragmentManager.findFragmentByTag("promo_and_wicode_sheet") as CouponBottomSheetFragment?; sheet?.view != null }

        enterWiCode(sheet!!, "NOSUCHWICODE")
        var error: DialogFragment? = null
        await { error = sheet!!.childFragmentManager.findFragmentByTag("mrd_alert_dialog") as DialogFragment?; error?.view != null }
        await { texts(error!!.requireView()).contains("This WiCode isn't valid.") }
        assertTrue(texts(review.window.decorView).contains("Total R195.00"))
        find(error!!.requireView(), "Ok")!!.performClick()

        enterWiCode(sheet!!, "WI30SAVE")
        await { texts(review.window.decorView).contains("Total R165.00") }
        val orderId = review.intent.getIntExtra("order_id", 0)
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!
        assertEquals("WI30SAVE", order.getAsJsonObject("discounts").getAsJsonObject("wicode")["code"].asString)
        assertEquals(-30.0, order.getAsJsonObject("totals")["wicode_value_applied"].asDouble, 0.001)
    }

    /** Types the code into the sheet's WiCode field and taps its apply button. */
    private fun enterWiCode(sheet: CouponBottomSheetFragment, code: String) {
        val apply = sheet.requireView().findViewById<View>(R.id.applyButton)
        allViews(apply.parent as ViewGroup).filterIsInstance<EditText>().first().setText(code)
        apply.performClick()
    }
}
