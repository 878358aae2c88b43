package com.galvevo.food

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.galvevo.domain.model.grocery.order.GroceryFinalOrderDTO
import com.galvevo.domain.model.restaurant_cart.CartDisplayTotalsDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.groceries.order.receipt.GroceryReceiptActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import mapper.FinalOrderMapper

/**
 * The receipt of a signed-in user's grocery order (GroceryReceiptActivity, opened with the
 * order id as the order details do) lists the order's items as the stand-in has them; "Resend
 * invoice" sends the invoice to the address typed (POST /orders/{orderId}/invoice-event). An
 * address that is not one is refused on the dialog, and nothing is sent.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceryReceiptTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun receiptListsItemsAndResendsTheInvoice() {
        returningUser(app)
        signInAs("thabo@example.com", "thabo1234")
        start(LandingActivity.newIntent(app))
        await { GroceryOrderRepository.getInstance().getOrders()[20901]?.value != null }

        val receipt = start(Intent(app, GroceryReceiptActivity::class.java).putExtra("order_id", 20901))
        await { texts(receipt.window.decorView).contains("Albany Superior Sliced White Bread 700g") }
        println("== grocery receipt: " + texts(receipt.window.decorView).joinToString(" | "))
        assertTrue(texts(receipt.window.decorView).containsAll(listOf("2x", "R19.99")))

        tap(receipt, "Resend invoice")
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        val email = dialog.findViewById<EditText>(R.id.email)
        assertEquals("thabo@example.com", email.text.toString())
        email.setText("thabo@")
        dialog.findViewById<View>(R.id.send_invoice_button).performClick()
        assertTrue(dialog.findViewById<View>(R.id.invoice_error_text).isShown)
        assertTrue(StartApp.server!!.store().invoiceEvents().isEmpty())

        email.setText("Thabo.Nkosi@Example.com ")
        dialog.findViewById<View>(R.id.send_invoice_button).performClick()
        await { StartApp.server!!.store().invoiceEvents().isNotEmpty() }
        val event = StartApp.server!!.store().invoiceEvents().single()
        assertEquals(20901, event["order_id"].asInt)
        assertEquals("thabo.nkosi@example.com", event["recipients"].asJsonArray.single().asString)
        await { (receipt as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("resend_invoice_success_dialog") != null }
    }

    @Test
    fun receiptTotalsGetTheOrderTotalBesideASubtotal() {
        // The final order's display totals as the receipt gets them: a subtotal line, no total line.
        val order = GroceryFinalOrderDTO(totalItemsOutOfStock = 0, orderTotal = 74.99f,
            displayTotals = CartDisplayTotalsDTO(listOf(CartDisplayTotalsDTO.CartDisplayTotalLineDTO("Picked items", 39.99f, "subtotal"))))
        val lines = FinalOrderMapper.map(order).displayTotals!!.lines!!
        assertEquals(74.99f, lines.firstOrNull { it.type!!.startsWith("total") }?.value)
    }
}
