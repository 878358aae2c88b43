package com.galvevo.food

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The new restaurant cart: the seed user's open Gadget Corner cart holds the Wireless
 * Earbuds (R499.00) and the Over-ear Headphones; the store front's floating cart button opens
 * RestaurantCartFragment, which lists them. One more earbuds (PUT cart/{uuid}/items/0), the
 * headphones removed (DELETE cart/{uuid}/items/1), then the cart cleared (DELETE cart/{uuid}),
 * each by its +, Remove or Clear cart as the rows show them: the server's cart follows each step
 * and the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestaurantCartTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun quantityRemovalAndClearingChangeTheServersCart() {
        startGadgetCornerCart(2001 to 1, 2002 to 1)
        val cart = openRestaurantCart(app, "2 items")
        val rows = cart.requireView().findViewById<RecyclerView>(R.id.listView)
        await { texts(rows).containsAll(listOf("Wireless Earbuds", "Over-ear Headphones")) }
        println("== restaurant cart: " + texts(cart.requireView()).joinToString(" | "))

        tapShown(row(rows, 0).findViewById<View>(R.id.iv_item_add))
        await { serverRestaurantCart()!!.getAsJsonArray("items")[0].asJsonObject["quantity"].asInt == 2 }
        await { texts(rows).contains("2") }

        tapShown(row(rows, 1).findViewById<View>(R.id.iv_item_remove))
        await { serverRestaurantCart()!!.getAsJsonArray("items").size() == 1 }
        assertEquals(998.0, serverRestaurantCart()!!.getAsJsonObject("totals")["subtotal"].asDouble, 0.001)
        await { !texts(rows).contains("Over-ear Headphones") }

        tapShown(cart.requireView().findViewById<View>(R.id.tertiaryButton_2))
        await { serverRestaurantCart() == null && !cart.isAdded }
    }

    /** The row at this position of the cart's current list, once it is laid out. */
    private fun row(rows: RecyclerView, position: Int): View {
        var holder: RecyclerView.ViewHolder? = null
        await { holder = rows.findViewHolderForAdapterPosition(position); holder?.bindingAdapterPosition == position }
        return holder!!.itemView
    }
}
