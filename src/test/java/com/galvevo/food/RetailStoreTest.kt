package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * From the Shops tab the seed user opens Gadget Corner, a retail partner store; its store
 * front shows the Browse, Categories and Deals tabs with the rows and products (with prices) the
 * server computes from the store's catalogue (GET /retail/landing/stores/201/{browse/rows,
 * categories,deals/rows}).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RetailStoreTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun storeFrontShowsItsTabs() {
        val root = openGadgetCornerStore(app).window.decorView
        // Browse: the departments, then the in-stock products of each department.
        awaitShown(root, "Shop by department", "Wireless Earbuds", "R499.00")
        // Categories: each department with its categories.
        tapCompose(root, "Categories")
        awaitShown(root, "Audio", "Phone accessories")
        // Deals: the products on special, the sold-out speaker included.
        tapCompose(root, "Deals")
        awaitShown(root, "All deals", "Mini Bluetooth Speaker", "R349.00")
    }

    private fun awaitShown(root: android.view.View, vararg texts: String) {
        await { shownTexts(root).containsAll(texts.toList()) }
        println("== store front: " + shownTexts(root).joinToString(" | "))
    }
}
