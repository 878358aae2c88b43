package com.galvevo.food

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.RestaurantAndShopBannerPromoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Promotions on the restaurant tab: the landing's swimlane component ("Popular near you", GET
 * landing-items/components/swimlane) is drawn under its title as a row of restaurant cards: the
 * open restaurants near the address, best rated first; a tap on one of its cards opens that
 * restaurant. A tap on the small banner (landing-items/components/small_banners) opens its promo
 * screen, which lists the banner's restaurants.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestaurantPromoTest {

    @Test
    fun swimlaneShowsTheOpenRestaurantsBestRatedFirst() {
        val root = restaurantTab("home").window.decorView
        await { swimlaneNames(swimlane(root)).size == 2 }
        println("== swimlane: " + swimlaneNames(swimlane(root)).joinToString(" | "))
        await { shownTexts(root).contains("Popular near you") }
        assertEquals(listOf("Bella Napoli City Centre", "Sakura Sushi City Centre"), swimlaneNames(swimlane(root)))

        swimlane(root)!!.getChildAt(0).performClick()
        await { shownTexts(root).containsAll(listOf("Pizzas", "Pasta", "Drinks")) }
        assertTrue(shownTexts(root).contains("Bella Napoli City Centre"))
    }

    /** A tap on the landing's small banner opens the banner's promo screen, titled with the banner. */
    @Test
    fun bannerOpensItsPromoScreen() {
        val landing = restaurantTab("home")
        await { swimlane(landing.window.decorView); find(landing.window.decorView, "Free delivery over R150") != null }
        tap(landing, "Free delivery over R150")
        val host = (landing as FragmentActivity).supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment)!!
        var promo: View? = null
        await {
            promo = host.childFragmentManager.fragments.firstOrNull { it is RestaurantAndShopBannerPromoFragment }?.view
            promo?.let { shownTexts(it).contains("Free delivery over R150") } == true
        }
        await { shownTexts(promo!!).any { it.contains("Sakura Sushi") } }
        println("== banner promo: " + shownTexts(promo!!).joinToString(" | "))
        assertTrue(shownTexts(promo!!).any { it.contains("Bella Napoli") })
        assertFalse(shownTexts(landing.window.decorView).any { it.contains("Burger Barn") })
    }

    /** The swimlane's card list as laid out now, scrolling the landing list down towards it. */
    private fun swimlane(root: View): RecyclerView? {
        (allViews(root).firstOrNull { it is RecyclerView && it.adapter is landing4.LandingAdapter } as RecyclerView?)?.scrollBy(0, 100)
        return root.findViewById(R.id.rvSwimlane)
    }

    /** The restaurant names on the swimlane's cards, in order. */
    private fun swimlaneNames(lane: ViewGroup?) = (0 until (lane?.childCount ?: 0)).flatMap { shownTexts(lane!!.getChildAt(it)) }
        .mapNotNull { text -> restaurants.firstOrNull { text.contains(it) }?.let { text.substring(text.indexOf(it)) } }

    private val restaurants = listOf("Bella Napoli", "Sakura Sushi", "Burger Barn")
}
