package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The search bar on the shops landing opens the restaurant and shop search on the shops
 * vertical; a name typed there is searched on the server (POST /search/?vertical=store) and the
 * matching shop shown; after the "In restaurants" chip a cuisine finds the matching restaurant and
 * its cuisine tag, and neither the other restaurants nor the shop.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun searchByNameOrCuisineShowsTheMatchingPlaces() {
        val root = openShopsSearch(app)
        typeCompose(root, "gadget")
        await { drawnTexts(root).any { it.contains("Gadget Corner") } }
        tapCompose(root, "In restaurants")
        typeCompose(root, "sushi")
        await { drawnTexts(root).any { it.contains("Sakura Sushi") } }
        println("== search sushi: " + shownTexts(root).joinToString(" | "))
        assertTrue(shownTexts(root).contains("Sushi (1)"))
        assertFalse(shownTexts(root).any { it.contains("Bella Napoli") || it.contains("Gadget Corner") })
    }
}
