package com.galvevo.food

import android.view.View
import com.galvevo.food.presentation.fragments.exposure.BrandFragment
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantAndShopGroupFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * On the new landing: a restaurant-group link (/food-delivery/restaurants/{group})
 * delivered as the system delivers it (the launcher screen hands it on to the running landing,
 * which takes it in onNewIntent) resolves
 * through the app's deep-link routes (the group is checked at GET /exposure/preview/brands/{group})
 * to the brand screen (BrandFragment), which finds the group's restaurants near the address and
 * opens the group screen (RestaurantAndShopGroupFragment) listing them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestaurantGroupLandingTest {

    private val restaurants = listOf("Bella Napoli", "Sakura Sushi", "Burger Barn")

    @Test
    fun groupLinkOnTheLandingListsTheGroupsRestaurants() {
        val landing = restaurantTabController()
        val root = landing.get().window.decorView

        landing.followLink("https://www.deliveryapp.example/food-delivery/restaurants/comfort-kitchens")
        fun listed() = landingScreen(landing.get(), RestaurantAndShopGroupFragment::class.java)
            ?.let { view -> shownTexts(view).filter { text -> restaurants.any { text.contains(it) } } }.orEmpty()
        await { listed().size >= 2 }
        println("== restaurant group on the landing: " + shownTexts(root).joinToString(" | "))
        val names = listed().map { text -> restaurants.first { text.contains(it) } }
        assertEquals(listOf("Bella Napoli", "Burger Barn"), names)
    }

    /** Back from the group screen stays on the brand screen, which does not open the list again. */
    @Test
    fun backFromTheGroupListStaysOnTheBrandScreen() {
        val landing = restaurantTabController()
        landing.followLink("https://www.deliveryapp.example/food-delivery/restaurants/comfort-kitchens")
        await { landingScreen(landing.get(), RestaurantAndShopGroupFragment::class.java) != null }
        landing.get().onBackPressedDispatcher.onBackPressed()
        await { landingScreen(landing.get(), BrandFragment::class.java)?.let { shownTexts(it).any { text -> text.contains("Comfort Kitchens") } } == true }
        assertNull(landingScreen(landing.get(), RestaurantAndShopGroupFragment::class.java))
    }
}
