package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * On Gadget Corner's store front the seed user opens the Wireless Earbuds (R499.00) and
 * adds them from the product sheet (GET .../product_details/prod-2001 and its add_to_cart_component,
 * then POST restaurant/v3/cart): the stand-in's open cart then holds one of them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RetailProductTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun productSheetAddsToCart() {
        val root = openGadgetCornerStore(app).window.decorView
        await { shownTexts(root).contains("Wireless Earbuds") }
        tapComposeImage(root, "Wireless Earbuds")
        val sheet = { windowRoots().filter { it != root } }
        try {
            await { sheet().any { shownTexts(it).contains("Add R499.00") } }
        } finally {
            println("== windows: " + windowRoots().map { it.javaClass.simpleName + ":" + shownTexts(it).joinToString(" | ") })
        }
        println("== product sheet: " + sheet().flatMap { shownTexts(it) }.joinToString(" | "))
        tapCompose(sheet().first { shownTexts(it).contains("Add R499.00") }, "Add R499.00")
        var cart: com.google.gson.JsonObject? = null
        await { cart = standInGet("/restaurant/v3/cart", "demo@example.com", "demo1234"); cart != null }
        val item = cart!!.getAsJsonArray("items").single().asJsonObject
        assertEquals("Wireless Earbuds", item.get("item_name").asString)
        assertEquals(1, item.get("quantity").asInt)
    }
}
