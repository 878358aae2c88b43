package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The dish suggestion under a restaurant search ("Salmon platter in all items") opens the
 * item search across outlets (ItemSearchFragment, POST /search/item/v3), which lists the dish with
 * the outlet that offers it and its price.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ItemSearchTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun dishSuggestionListsTheDishAcrossOutlets() {
        val root = openShopsSearch(app)
        await { drawnTexts(root).contains("In restaurants") }
        tapCompose(root, "In restaurants")
        typeCompose(root, "salmon")
        await { drawnTexts(root).contains("Salmon platter in all items") }
        tapCompose(root, "Salmon platter in all items")
        await { drawnTexts(root).contains("R159.0") }
        println("== item search: " + shownTexts(root).joinToString(" | "))
        assertTrue(shownTexts(root).containsAll(listOf("Salmon platter", "Sakura Sushi")))
    }
}
