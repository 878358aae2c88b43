package com.galvevo.food

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.ItemMerchGridFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ui.landing.banner.ItemMerchSwimlaneViewHolder

/**
 * An item-merch grid: in Bellville the landing shows the "Local favourites" campaign
 * (GET landing-items/components/item_merch) as a swimlane of its restaurants' dishes; past
 * fifteen dishes it ends in a "See all" tile, and a tap on it opens the grid of all the
 * campaign's dishes (ItemMerchGridFragment), under the campaign's title.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ItemMerchGridTest {

    @Test
    fun seeAllTileOpensTheGridOfTheDishes() {
        val landing = bellvilleRestaurantTab()
        val root = landing.window.decorView
        val isLane = { view: View -> (view.parent as? RecyclerView)?.let { it.getChildViewHolder(view) is ItemMerchSwimlaneViewHolder } == true }
        var lane: View? = null
        // The lane's first card shows its restaurant (Braai Corner) once the landing has the restaurants in.
        await { lane = landingRow(root, isLane); lane?.let { shownTexts(it).contains("Braai Corner") } == true }
        await {
            lane = landingRow(root, isLane)
            // the row of dishes scrolled to its last (the fifteenth), which the tile follows
            lane?.let { row -> composeNodes(allViews(row)).firstOrNull { SemanticsActions.ScrollToIndex in it.config } }
                ?.let { it.config[SemanticsActions.ScrollToIndex].action!!.invoke(14) }
            lane?.let { shownTexts(it).containsAll(listOf("Local favourites", "See all")) } == true
        }
        tapCompose(lane!!, "See all")

        var grid: View? = null
        await { grid = landingScreen(landing, ItemMerchGridFragment::class.java); grid?.let { drawnTexts(it).contains("Boerewors roll") } == true }
        println("== item merch grid: " + drawnTexts(grid!!).distinct().joinToString(" | "))
        assertTrue(drawnTexts(grid!!).containsAll(listOf("Local favourites", "Boerewors roll", "Braai Corner", "R65.0", "Lamb chops")))
    }
}
