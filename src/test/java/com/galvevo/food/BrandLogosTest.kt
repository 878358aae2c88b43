package com.galvevo.food

import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantAndShopGroupFragment
import landing4.LandingAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Brand logos: the restaurant tab's logo row ("Popular brands", the landing's brand_logos
 * component) shows the restaurant groups with restaurants near the address under their names; a
 * tap on the Comfort Kitchens logo opens the group screen (RestaurantAndShopGroupFragment) listing
 * the group's restaurants, Bella Napoli and Burger Barn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrandLogosTest {

    private val restaurants = listOf("Bella Napoli", "Sakura Sushi", "Burger Barn")

    @Test
    fun brandLogoOpensTheBrandsRestaurants() {
        val landing = restaurantTab("home")
        val root = landing.window.decorView
        await {
            (allViews(root).firstOrNull { it is RecyclerView && it.adapter is LandingAdapter } as RecyclerView?)?.let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
            drawnTexts(root).containsAll(listOf("Popular brands", "Comfort Kitchens"))
        }
        tapLogo(root, "Comfort Kitchens")

        fun listed() = landingScreen(landing, RestaurantAndShopGroupFragment::class.java)
            ?.let { view -> shownTexts(view).filter { text -> restaurants.any { text.contains(it) } } }.orEmpty()
        await { listed().size >= 2 }
        println("== brand's restaurants: " + shownTexts(root).joinToString(" | "))
        assertEquals(listOf("Bella Napoli", "Burger Barn"), listed().map { text -> restaurants.first { text.contains(it) } })
    }

    /** Taps the logo tile that shows this name: its tile's clickable surface lies over the name and image. */
    private fun tapLogo(root: View, name: String) {
        val tile = allViews(root).filter { it is RootForTest && it.isShown }
            .first { view -> composeNodes(listOf(view)).any { it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text -> text.text == name } } }
        val surface = composeNodes(listOf(tile)).first { SemanticsActions.OnClick in it.config }
        surface.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
