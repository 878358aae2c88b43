package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * On Gadget Corner's store front the seed user taps the search bar and types a word; the
 * store search (POST /search/item/v3 for the store's id and the retail vertical) lists the store's
 * products that match it, a result opening its product sheet, and its empty state for a word
 * that matches none.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RetailStoreSearchTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun searchListsTheStoresMatchingProducts() {
        val root = openGadgetCornerStore(app).window.decorView
        await { shownTexts(root).contains("Search Gadget Corner") }
        tapCompose(root, "Search Gadget Corner")
        typeCompose(root, "speaker")
        await { drawnTexts(root).containsAll(listOf("Mini Bluetooth Speaker", "R349.00", "Party Speaker", "R899.00")) }
        println("== store search: " + drawnTexts(root).joinToString(" | "))
        assertFalse(drawnTexts(root).contains("Wireless Earbuds"))
        // A result opens its product sheet (GET .../product_details/search/prod-<id>).
        tapCompose(root, "Party Speaker")
        await { windowRoots().any { it != root && drawnTexts(it).containsAll(listOf("Party Speaker", "Add R899.00")) } }

        typeCompose(root, "toaster")
        await { drawnTexts(root).containsAll(listOf("No items match \"toaster\"", "Try another word or check the spelling.")) }
        println("== store search: " + drawnTexts(root).joinToString(" | "))
    }
}
