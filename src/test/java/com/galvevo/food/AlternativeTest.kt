package com.galvevo.food

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Groceries: pick a substitute for a product from its product sheet. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlternativeTest {

    private val milk = "Full Cream Milk 2L"
    private val eggs = "Free Range Eggs 18"

    /**
     * The milk's sheet "Choose replacement" opens the substitute picker (GET grocery/alternatives/{key}):
     * no other milk is sold, so the store offers the dairy aisle's products nearest in price, eggs
     * first. Choosing the eggs shows them as the replacement; adding the milk puts it in the cart
     * with the eggs as its alternative item, as the stand-in's cart holds it.
     */
    @Test
    fun aChosenReplacementGoesIntoTheCartWithItsItem() {
        val landing = groceriesTab(milk)
        tap(landing, milk)
        lateinit var sheet: View
        await { ShadowDialog.getLatestDialog()?.window?.decorView?.also { sheet = it }?.let { shownTexts(it).contains(milk) } == true }
        sheet.findViewById<View>(R.id.secondaryButton).performClick()
        lateinit var picker: View
        await { ShadowDialog.getLatestDialog()?.window?.decorView?.takeIf { it != sheet }?.also { picker = it }?.let { shownTexts(it).contains(eggs) } == true }
        val seen = shownTexts(picker)
        println("== replacements: " + seen.joinToString(" | "))
        assertEquals(listOf(eggs, "Cheddar Cheese 400g"), seen.filter { it == eggs || it == "Cheddar Cheese 400g" })
        var card: View = find(picker, eggs)!!
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()
        await { shownTexts(sheet).containsAll(listOf(eggs, "Change replacement")) }

        sheet.findViewById<View>(R.id.primaryButton).performClick()
        await {
            standInGet("/grocery/v5/cart", "demo@example.com", "demo1234")?.getAsJsonArray("items")?.singleOrNull()?.asJsonObject
                ?.get("alternative_item")?.takeIf { it.isJsonObject }?.asJsonObject?.get("catalogue_key")?.asString == "100200_EA_1_WC27"
        }
    }
}
