package com.galvevo.food

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.orders.review.OrderReviewActivity
import order.review.coupon.CouponBottomSheetFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A promo code at checkout. From the review of the Bella Napoli order (R216.00 and the
 * R19.00 delivery fee, less R40.00 wallet credit), the coupon card opens the promo code sheet; each
 * code goes to the server (PATCH v3/orders/{id}/discounts/coupon), which checks it against its coupons.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PromoCodeTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    /**
     * A code the server doesn't hold: the sheet shows the server's error and the total stays. Then
     * WELCOME50 (R50 off from R100), one of the server's coupons: the review's total drops by R50.
     * A rotation then closes the sheet.
     */
    @Test
    fun badCodeIsRefusedAndAGoodCodeTakesItsDiscountOff() {
        val cart = openBellaNapoliCart(app)
        cart.findViewById<View>(R.id.btn_checkout).performClick()
        var next: android.content.Intent? = null
        await { next = shadowOf(cart).nextStartedActivity; next != null }
        val review = start(next!!) as OrderReviewActivity
        await { texts(review.window.decorView).contains("Total R195.00") }
        tapCompose(review.window.decorView, "Apply coupon")
        var sheet: CouponBottomSheetFragment? = null
        await { sheet = review.supportFragmentManager.findFragmentByTag("promo_and_wicode_sheet") as CouponBottomSheetFragment?; sheet?.view != null }

        enterCode(sheet!!, "NOSUCHCODE")
        var error: DialogFragment? = null
        await { error = sheet!!.childFragmentManager.findFragmentByTag("mrd_alert_dialog") as DialogFragment?; error?.view != null }
        await { texts(error!!.requireView()).contains("This coupon code isn't valid.") }
        assertTrue(texts(review.window.decorView).contains("Total R195.00"))
        find(error!!.requireView(), "Ok")!!.performClick()

        enterCode(sheet!!, "WELCOME50")
        await { texts(review.window.decorView).contains("Total R145.00") }
        await { shownTexts(review.window.decorView).contains("Promo applied") }

        // The sheet open at a rotation closes with it, as its caller's action handler is gone.
        val recreated = recreate(review) as OrderReviewActivity
        await { recreated.supportFragmentManager.findFragmentByTag("promo_and_wicode_sheet") == null }
    }

    /** Types the code into the sheet's promo code field and taps its apply button. */
    private fun enterCode(sheet: CouponBottomSheetFragment, code: String) {
        val apply = sheet.requireView().findViewById<View>(R.id.mSecondaryButton)
        allViews(apply.parent as ViewGroup).filterIsInstance<EditText>().first().setText(code)
        apply.performClick()
    }
}
