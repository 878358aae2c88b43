package com.galvevo.food

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.SwimlanePromoFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A swimlane's "see all": in Bellville, where five more restaurants deliver, the landing's
 * swimlane ("Popular near you") holds seven open restaurants; past the first six it ends in a tile
 * counting the rest ("+1 more"), and a tap on it opens the swimlane's promo screen
 * (SwimlanePromoFragment), which lists every restaurant of the swimlane.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SwimlaneSeeAllTest {

    private val open = setOf("Bella Napoli", "Sakura Sushi", "Braai Corner", "Tyger Curry House", "Bellville Bakehouse", "Green Bowl", "Thai Orchid")

    @Test
    fun seeAllTileOpensTheWholeSwimlane() {
        val landing = bellvilleRestaurantTab()
        val root = landing.window.decorView
        var lane: RecyclerView? = null
        await {
            lane = landingRow(root) { it.id == R.id.rvSwimlane } as RecyclerView?
            lane?.scrollToPosition(6)
            lane?.adapter?.itemCount == 7 && find(lane!!, "+1 more") != null
        }
        var tile: View = find(lane!!, "+1 more")!!
        while (!tile.hasOnClickListeners()) tile = tile.parent as View
        tile.performClick()

        val seen = LinkedHashSet<String>()
        await {
            val promo = landingScreen(landing, SwimlanePromoFragment::class.java) ?: return@await false
            seen += shownTexts(promo).mapNotNull { text -> open.firstOrNull { text.contains(it) } }
            (allViews(promo).firstOrNull { it is RecyclerView && it.id == R.id.list } as RecyclerView?)?.scrollBy(0, 300)
            seen.size == open.size
        }
        println("== swimlane promo: " + seen.joinToString(" | "))
        assertEquals(open, seen)
    }
}
