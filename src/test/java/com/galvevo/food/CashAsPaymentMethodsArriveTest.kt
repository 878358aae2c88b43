package com.galvevo.food

import android.view.View
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import com.galvevo.domain.model.payment.SupportedPaymentMethodsDTO
import com.galvevo.food.facades.UserFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Paying in cash, the other order of CashWithoutSavedCardTest, for the seed user, whose saved card
 * makes Card the server's default: Cash is tapped just as the payment methods arrive, before the review
 * applies that default; the review shows Cash chosen, with its summary, and the order is placed in cash.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CashAsPaymentMethodsArriveTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun cashTappedAsThePaymentMethodsArriveStaysChosen() {
        // The methods come first: Cash is tapped in the main-looper step that takes the server's payment
        // methods, before the review applies them and before any later step the tap leaves work to.
        val review = {
            orderReviewWithCash({ openBellaNapoliCart(app) }, "Total R195.00") { review ->
                val cash = review.findViewById<View>(R.id.card_button)
                review.activityViewModel.supportedPaymentMethods.observeForever(object : Observer<SupportedPaymentMethodsDTO?> {
                    override fun onChanged(value: SupportedPaymentMethodsDTO?) {
                        if (value == null) return
                        review.activityViewModel.supportedPaymentMethods.removeObserver(this)
                        assertTrue(cash.isShown && cash.width > 0 && cash.height > 0)
                        cash.performClick()
                    }
                })
            }
        }
        val (orderId, _) = placedCashOrder(app, review)
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!
        assertEquals("cash", order.getAsJsonObject("payment")["type"].asString)
    }
}
