package com.galvevo.food

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Groceries: view a product from the Groceries tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductDetailTest {

    private val milk = "Full Cream Milk 2L"

    /**
     * Tapping the milk's card in "Deals for you" opens its product sheet: name and prices, and
     * (GET grocery/products/catalogue/{key}/product_info) its ingredients and nutrition tabs as
     * the seed gives them.
     */
    @Test
    fun aProductShowsItsDetailsIngredientsAndNutrition() {
        val landing = groceriesTab(milk)
        tap(landing, milk)
        lateinit var sheet: View
        await { ShadowDialog.getLatestDialog()?.window?.decorView?.also { sheet = it }?.let { shownTexts(it).contains(milk) } == true }
        println("== product sheet: " + shownTexts(sheet).joinToString(" | "))
        assertTrue(shownTexts(sheet).containsAll(listOf("R34.99", "R39.99")))

        tab(sheet, R.id.tabSecond)
        await { shownTexts(sheet).contains("• Full cream milk") }
        tab(sheet, R.id.tabThird)
        await { shownTexts(sheet).containsAll(listOf("Energy", "268", "670")) }
    }

    /** Taps one of the sheet's info tabs (the tab's own content takes the click). */
    private fun tab(sheet: View, id: Int) {
        (sheet.findViewById<ViewGroup>(id).getChildAt(0)).performClick()
    }
}
