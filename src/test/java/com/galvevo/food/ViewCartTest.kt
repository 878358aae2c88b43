package com.galvevo.food

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.CartFacade
import com.galvevo.food.presentation.cart.ViewCartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog

/**
 * The cart on the legacy screens: with two pizzas added from Bella Napoli's menu, the cart overlay
 * opens ViewCartActivity, which lists them with their choices and prices, the subtotal and the
 * total with the delivery fee; one more of the first and the second removed, the rows, the totals
 * and the overlay follow; removing the last item, confirmed, empties the cart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewCartTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun quantityAndRemovalChangeTheTotal() {
        CartFacade.getInstance().clear()
        val detail = openBellaNapoliMenu(app)
        tapShown(find(detail.window.decorView, "Pizzas")!!.parent as View)
        val items = start(shadowOf(detail).nextStartedActivity)
        add(items, "Margherita")
        add(items, "Diavola", "Thin crust", "Bacon")
        resume(items)
        assertTrue(texts(items.window.decorView).containsAll(listOf("2 items", "R216.00")))

        tapShown(items.findViewById(R.id.viewCartButton))
        val cart = start(shadowOf(items).nextStartedActivity)
        assertTrue(cart is ViewCartActivity)
        println("== cart: " + texts(cart.window.decorView).joinToString(" | "))
        assertTrue(texts(cart.window.decorView).containsAll(listOf("Bella Napoli City Centre", "Margherita", "R89.00", "Diavola", "Thin crust", "Bacon", "R127.00")))
        // Delivery (the restaurant's default) adds its fee of R19.00 to the total.
        assertEquals("R216.00", line(cart, "Subtotal"))
        assertEquals("R235.00", line(cart, "Total"))

        val rows = cart.findViewById<RecyclerView>(R.id.anchor_payment_settings)
        tapShown(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.btnIncrement))
        await { texts(cart.window.decorView).contains("R178.00") && line(cart, "Subtotal") == "R305.00" }
        assertEquals("R324.00", line(cart, "Total"))
        (rows.parent.parent as androidx.core.widget.NestedScrollView).fullScroll(View.FOCUS_DOWN)
        tapShown(rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.btnRemove))
        await { !texts(cart.window.decorView).contains("Diavola") && line(cart, "Subtotal") == "R178.00" }
        assertEquals("R197.00", line(cart, "Total"))
        assertEquals(listOf("Margherita"), CartFacade.getInstance().items.map { it.name })
        assertEquals(178f, CartFacade.getInstance().totalPrice, 0.001f)

        resume(items)
        assertTrue(texts(items.window.decorView).containsAll(listOf("2 items", "R178.00")))
        assertFalse(texts(items.window.decorView).contains("R216.00"))

        // Removing the last item, once confirmed, clears the cart and closes it.
        tapShown(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.btnRemove))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { cart.isFinishing }
        assertTrue(CartFacade.getInstance().isEmpty)
    }

    /** The amount shown after a label on the cart's subtotals card. */
    private fun line(cart: android.app.Activity, label: String): String = texts(cart.window.decorView).let { it[it.indexOf(label) + 1] }

    private fun add(items: android.app.Activity, name: String, vararg choices: String) {
        await { texts(items.window.decorView).contains(name) }
        tap(items, name)
        val item = start(shadowOf(items).nextStartedActivity)
        await { texts(item.window.decorView).contains("Extra toppings") }
        choices.forEach { tap(item, it) }
        item.findViewById<View>(R.id.viewCartButton).performClick()
        assertTrue(item.isFinishing)
    }
}
