package com.galvevo.food

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Groceries: browse an aisle from the Groceries tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AisleTest {

    /**
     * Tapping "Dairy & Eggs" on the store's home opens AisleFragment for aisle 400
     * (.../stores/WC27/aisles/400, then POST grocery/products/fill_layout for its sub-aisles): its
     * sub-aisles Milk, Eggs and Cheese, and the milk with its prices; products of other aisles
     * (bread, bananas) are not shown.
     */
    @Test
    fun anAisleShowsItsSubAislesAndProducts() {
        val landing = groceriesTab("Dairy & Eggs")
        val root = landing.window.decorView
        tapCompose(root, "Dairy & Eggs")
        await { shownTexts(root).containsAll(listOf("Cheese", "Full Cream Milk 2L")) }
        val seen = shownTexts(root)
        println("== aisle: " + seen.joinToString(" | "))
        assertTrue(seen.containsAll(listOf("Dairy & Eggs", "Milk", "Eggs", "R34.99", "R39.99")))
        assertFalse(seen.any { it.startsWith("Bananas") || it.startsWith("Albany") })
    }
}
