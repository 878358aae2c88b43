package com.galvevo.food

import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A search-landing link (/food/search_landing) delivered as the system delivers it (the
 * launcher screen hands it on to the running landing, which takes it in onNewIntent) resolves
 * through the app's deep-link routes to the restaurant and shop search on the restaurant vertical; a cuisine typed there finds the
 * matching restaurant on the server (POST /search/?vertical=restaurant) and its cuisine tag.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchLinkTest {


    @Test
    fun foodSearchLinkOpensTheRestaurantSearch() {
        val landing = restaurantTabController()
        val root = landing.get().window.decorView

        landing.followLink("https://www.deliveryapp.example/food/search_landing")
        typeCompose(root, "pizza")
        await { drawnTexts(root).contains("Pizza (1)") }
        println("== search link, pizza: " + shownTexts(root).joinToString(" | "))
        assertFalse(shownTexts(root).any { it.contains("Sakura Sushi") || it.contains("Gadget Corner") })
    }
}
