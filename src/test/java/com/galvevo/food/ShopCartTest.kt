package com.galvevo.food

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Adding to a shop's cart: on Gadget Corner's store front the seed user adds the Party Speaker,
 * then the Over-ear Headphones, each from its product sheet: the first Add creates the cart (POST
 * restaurant/v3/cart), the second adds to it (POST .../cart/{uuid}/items); the stand-in's cart
 * holds both and the store front's cart button shows "2 items".
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShopCartTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun secondProductJoinsTheCart() {
        val root = openGadgetCornerStore(app).window.decorView
        addFromSheet(root, "Party Speaker", 40)
        await { cartItems() == listOf("Party Speaker") }
        await { shownTexts(root).contains("1 item") }
        addFromSheet(root, "Over-ear Headphones")
        await { cartItems().size == 2 }
        assertEquals(listOf("Party Speaker", "Over-ear Headphones"), cartItems())
        await { shownTexts(root).contains("2 items") }
        println("== store front: " + shownTexts(root).joinToString(" | "))
    }

    /** Taps the product's tile on the store front, then Add on its sheet. */
    private fun addFromSheet(root: View, product: String, seconds: Int = 20) {
        try {
            await(seconds) { drawnTexts(root).contains(product) }
        } finally {
            println("== store front: " + drawnTexts(root).joinToString(" | "))
        }
        tapComposeImage(root, product)
        val sheet = { windowRoots().firstOrNull { it != root && shownTexts(it).any { t -> t.startsWith("Add R") } } }
        await { sheet() != null }
        println("== product sheet: " + shownTexts(sheet()!!).joinToString(" | "))
        tapCompose(sheet()!!, "Add R")
        await { sheet() == null }
    }

    private fun cartItems(): List<String> =
        serverRestaurantCart()?.getAsJsonArray("items")?.map { it.asJsonObject["item_name"].asString }.orEmpty()
}
