package com.galvevo.food

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.databinding.AddressFormBindingBase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The eBucks payment of EbucksPaymentTest up to the OTP sheet, then a rotation of the order review.
 * It runs in a class of its own, apart from the payment's state.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EbucksOtpRotationTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    /** The OTP sheet open at a rotation closes with it, as what its opener set is gone. */
    @Test
    fun otpSheetClosesOnARotation() {
        val review = bellaNapoliOrderReview(app)
        await { review.findViewById<View>(R.id.wallet_button).isShown }
        review.findViewById<View>(R.id.wallet_button).performClick()
        await { review.activityViewModel.selectedPaymentType == "ebucks" }
        review.binding.btnPayment.performClick()
        var sheet: DialogFragment? = null
        await { sheet = review.supportFragmentManager.findFragmentByTag("ebucks_login") as DialogFragment?; sheet?.view != null }
        val login = DataBindingUtil.getBinding<AddressFormBindingBase>(sheet!!.requireView())!!
        login.etID.setText("1234567890")
        login.etPin.setText("12345")
        login.buttonLogin.performClick()
        await { texts(login.root).contains("Balance: eB 2500") }
        login.buttonRequestOtp.performClick()
        await { (sheet!!.childFragmentManager.findFragmentByTag("otp_bottom_sheet") as DialogFragment?)?.view != null }

        val recreated = recreate(review) as FragmentActivity
        val restored = recreated.supportFragmentManager.findFragmentByTag("ebucks_login")!!
        await { restored.childFragmentManager.findFragmentByTag("otp_bottom_sheet") == null }
    }
}
