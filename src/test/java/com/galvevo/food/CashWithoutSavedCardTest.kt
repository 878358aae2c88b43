package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import com.galvevo.domain.model.order.totals.SubTotals
import com.galvevo.domain.model.payment.PaymentDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.facades.UserFacade
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Paying in cash for a user with no saved card (the seed's Nomsa, at home in Bellville): on the
 * review of a Braai Corner order cash is chosen while the review still fetches the order, its summary
 * shows, and the order is placed in cash.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CashWithoutSavedCardTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun cashOrderIsPlacedWithoutASavedCard() {
        val menu = { openBellaNapoliMenu(app, { signInAs("nomsa@example.com", "nomsa1234") }, "Braai Corner Bellville", "Grill") }
        val cart = { openBellaNapoliCart(app, menu, "Grill", listOf("Boerewors roll" to listOf()), "Boerewors roll") }
        // Cash is tapped while the review still fetches its order (the stand-in holds its answers meanwhile).
        val review = { orderReviewWithCash(cart, "Total R80.00") { tapShown(it.findViewById(R.id.card_button)) } }
        val (orderId, _) = placedCashOrder(app, review, "Braai Corner Bellville")
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "nomsa@example.com", "nomsa1234")!!
        assertEquals("cash", order.getAsJsonObject("payment")["type"].asString)
    }

    @Test
    fun cashTotalCoveredByCreditStaysAtZeroWithATip() {
        // R80.00 food and a R10.00 tip, all covered by R100.00 of refund credit.
        val order = RestaurantOrderDTO(
            totals = SubTotals(subtotal = 80f, driverTip = 10f),
            payment = PaymentDTO(type = "cash", walletCreditAvailable = 100f),
        )
        assertEquals(0f, order.grandTotal, 0.001f)
    }
}
