package com.galvevo.food

import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantAndShopGroupFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Job C4 on the new landing: a restaurant-group link (/food-delivery/restaurants/{group})
 * delivered to the running landing (LandingActivity takes a link's data in onNewIntent) resolves
 * through the app's deep-link routes (the group is checked at GET /exposure/preview/brands/{group})
 * to the brand screen (BrandFragment), which finds the group's restaurants near the address and
 * opens the group screen (RestaurantAndShopGroupFragment) listing them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestaurantGroupLandingTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()
    private val restaurants = listOf("Bella Napoli", "Sakura Sushi", "Burger Barn")

    @Test
    fun groupLinkOnTheLandingListsTheGroupsRestaurants() {
        val landing = restaurantTabController()
        val root = landing.get().window.decorView

        landing.newIntent(LandingActivity.createIntent(app).setData(Uri.parse("https://www.deliveryapp.example/food-delivery/restaurants/comfort-kitchens")))
        fun listed() = landingScreen(landing.get(), RestaurantAndShopGroupFragment::class.java)
            ?.let { view -> shownTexts(view).filter { text -> restaurants.any { text.contains(it) } } }.orEmpty()
        await(30) { listed().size >= 2 }
        println("== restaurant group on the landing: " + shownTexts(root).joinToString(" | "))
        val names = listed().map { text -> restaurants.first { text.contains(it) } }
        assertEquals(listOf("Bella Napoli", "Burger Barn"), names)
    }
}
