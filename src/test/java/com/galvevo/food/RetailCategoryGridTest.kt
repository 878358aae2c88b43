package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A product-grid category: on Gadget Corner's Categories tab the seed user opens Phone
 * accessories' Cables (a PRODUCT_GRID category, GET .../categories/cat-612/product_grid) and adds a
 * cable from its product sheet; the grid still lists each cable once. In its own class (its own
 * JVM), as RetailCategoryTest: a second store front in one JVM shows none of its tabs' content.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RetailCategoryGridTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun gridListsEachProductOnceAfterAnAdd() {
        val root = openGadgetCornerStore(app).window.decorView
        tapCompose(root, "Categories")
        await { shownTexts(root).contains("Phone accessories") }
        tapComposeImage(root, "Phone accessories")
        await { shownTexts(root).contains("Cables") }
        tapCompose(root, "Cables")
        val cables = listOf("USB-C to USB-C Cable 1m", "USB-C to Lightning Cable 1m")
        await { drawnTexts(root).containsAll(cables + "In Gadget Corner") }
        tapComposeImage(root, cables[0])
        val sheet = { windowRoots().firstOrNull { it != root && shownTexts(it).contains("Add R129.00") } }
        await { sheet() != null }
        tapCompose(sheet()!!, "Add R129.00")
        await { sheet() == null && drawnTexts(root).contains("1 item") }
        assertEquals(cables, drawnTexts(root).filter { it in cables })
    }
}
