package com.galvevo.food

import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Job M3: a search-landing link (/food/search_landing) delivered to the running landing
 * (LandingActivity takes a link's data in onNewIntent) resolves through the app's deep-link routes
 * to the restaurant and shop search on the restaurant vertical; a cuisine typed there finds the
 * matching restaurant on the server (POST /search/?vertical=restaurant) and its cuisine tag.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchLinkTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun foodSearchLinkOpensTheRestaurantSearch() {
        val landing = restaurantTabController()
        val root = landing.get().window.decorView

        landing.newIntent(LandingActivity.createIntent(app).setData(Uri.parse("https://www.deliveryapp.example/food/search_landing")))
        typeCompose(root, "pizza")
        await { drawnTexts(root).contains("Pizza (1)") }
        println("== search link, pizza: " + shownTexts(root).joinToString(" | "))
        assertFalse(shownTexts(root).any { it.contains("Sakura Sushi") || it.contains("Gadget Corner") })
    }
}
