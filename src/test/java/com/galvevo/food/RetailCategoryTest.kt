package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * On Gadget Corner's Categories tab the seed user opens the Audio department and taps its
 * Headphones category; the category screen shows that category's products from the store's
 * catalogue (GET /retail/landing/stores/201/categories/cat-601/{siblings,rows}), not the speakers.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RetailCategoryTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun categoryShowsItsProducts() {
        val root = openGadgetCornerStore(app).window.decorView
        tapCompose(root, "Categories")
        await { shownTexts(root).contains("Audio") }
        tapComposeImage(root, "Audio")
        await { shownTexts(root).contains("Headphones") }
        tapCompose(root, "Headphones")
        try {
            await { drawnTexts(root).containsAll(listOf("Headphones", "In Gadget Corner", "Wireless Earbuds", "Over-ear Headphones")) }
        } finally {
            println("== category: " + drawnTexts(root).joinToString(" | "))
        }
        assertFalse(drawnTexts(root).contains("Party Speaker"))
    }
}
