package com.galvevo.food

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.di6.AppServices
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantAndShopDetailFragment
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantSpecialsFragment
import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.DealsPromoFragmentV4
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Hot deals: the hot-deals link (/delivery/restaurants/food/hot_deals) delivered as the
 * system delivers it (the launcher screen hands it on to the running landing) resolves because
 * the landing near the seed user's home has deals (RestaurantsHotDealsResolver); the restaurant tab then opens the deals list (promoListFragment).
 * Its tabs are the deal selectors; "All deals" lists each restaurant or shop near the address
 * with a deal, under its label (Green Bowl's deal is in Bellville, too far), "Food discounts" the
 * restaurants' food-total deals. A tap on a restaurant opens its details.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HotDealsTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()
    private val names = listOf("Bella Napoli", "Sakura Sushi", "Burger Barn", "Green Bowl", "Gadget Corner")

    /** A deals page's labels and restaurant names, in order. */
    private fun listed(page: View) = shownTexts(page).mapNotNull { text ->
        names.firstOrNull { text.contains(it) } ?: text.takeIf { it.endsWith(" off") || it.endsWith(" on special") }
    }

    @Test
    fun hotDealsLinkListsTheRestaurantsWithDeals() {
        val landing = restaurantTabController {
            runBlocking { EntryPointAccessors.fromApplication(app, AppServices::class.java).getSetCurrentAddressUseCase()(UserFacade.getInstance().getSavedAddress("home")) }
        }
        val root = landing.get().window.decorView

        landing.followLink("https://www.deliveryapp.example/delivery/restaurants/food/hot_deals")
        var pages = emptyList<View>()
        await {
            val deals = landingScreen(landing.get(), DealsPromoFragmentV4::class.java)?.let { drawnTexts(it) }
            pages = (landing.get() as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment)!!
                .childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<RestaurantSpecialsFragment>().mapNotNull { it.view }
            deals != null && pages.size == 2 && pages.all { listed(it).isNotEmpty() }
        }
        println("== hot deals: " + shownTexts(root).joinToString(" | "))
        assertEquals(listOf("10% off", "Bella Napoli", "R30.0 off", "Sakura Sushi", "3 on special", "Gadget Corner"), listed(pages[0]))
        assertEquals(listOf("10% off", "Bella Napoli", "R30.0 off", "Sakura Sushi"), listed(pages[1]))
        assertEquals(listOf("All deals", "Food discounts"), shownTexts(root).filter { it == "All deals" || it == "Food discounts" })

        tapCompose(pages[0], "Sakura Sushi")
        await { landingScreen(landing.get(), RestaurantAndShopDetailFragment::class.java)?.let { shownTexts(it).containsAll(listOf("Platters", "Bowls")) } == true }
    }
}
