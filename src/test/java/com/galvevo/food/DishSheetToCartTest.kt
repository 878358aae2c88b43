package com.galvevo.food

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Adding a dish to the cart on the new landing (MenuItemBottomSheet). Its own class: the cart repository is a process
 * singleton that keeps the first app's address session, as on a phone, so it runs in a fresh JVM.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DishSheetToCartTest {

    /**
     * On the new landing: at the home address the landing opens with (no pick on its address
     * sheet), Bella Napoli's Margherita, Large with olives and bacon: Add puts it into the seed user's cart at
     * the stand-in with those choices and their price.
     */
    @Test
    fun customisedDishGoesIntoTheCart() {
        val sheet = openDish("Margherita").dialog!!.window!!.decorView
        await { shownTexts(sheet).containsAll(listOf("Large", "Olives", "Bacon")) }
        tapText(sheet, "Large")
        tapText(sheet, "Olives")
        tapText(sheet, "Bacon")
        println("== dish sheet chosen: " + shownTexts(sheet).joinToString(" | "))
        tapShown(dishAddButton(sheet))
        await { serverRestaurantCart()?.getAsJsonArray("items")?.size() == 1 }
        val item = serverRestaurantCart()!!.getAsJsonArray("items")[0].asJsonObject
        println("== cart item: $item")
        assertEquals("Margherita", item["item_name"].asString)
        assertEquals("Large", item.getAsJsonArray("options")[0].asJsonObject.getAsJsonArray("items").single().asJsonObject["name"].asString)
        assertEquals(listOf("Olives", "Bacon"), item.getAsJsonArray("extras")[0].asJsonObject.getAsJsonArray("items").map { it.asJsonObject["name"].asString })
        assertEquals(89.0 + 35 + 12 + 18, item["price"].asDouble, 0.001)
    }

    /**
     * Bella Napoli's Diavola with its required Base left unchosen: Add tells the user to
     * choose one (scrolling the sheet to the Base group), and the sheet stays open with nothing added.
     */
    @Test
    fun dishWithoutItsRequiredBaseStaysOnTheSheet() {
        val dialog = openDish("Diavola", "Pizzas")
        val sheet = dialog.dialog!!.window!!.decorView
        await { shownTexts(sheet).contains("Base") }
        tapShown(dishAddButton(sheet))
        await { ShadowToast.getTextOfLatestToast() == "Please choose at least 1 options" }
        assertTrue(dialog.dialog!!.isShowing)
        assertFalse(serverRestaurantCart().toString().contains("\"Diavola\""))
    }

    /** Taps the row that shows this text (its nearest ancestor that takes clicks), as shown. */
    private fun tapText(root: View, text: String) {
        // scrolled into the sheet's view, as a user scrolls to a row below it
        tapShown(clickableRow(root, text), scroll = true)
    }

}
