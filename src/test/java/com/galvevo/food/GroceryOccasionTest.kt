package com.galvevo.food

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.galvevo.food.ui.listing.grocery.fragment.GroceryBannerPromoFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Groceries: open an occasion of the grocery home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceryOccasionTest {

    /**
     * The "Dairy & Eggs" occasion (below the aisles, under "Shop by occasion") opens the same
     * screen for the occasion: the products of the dairy aisle in this store, from fill_layout.
     */
    @Test
    fun anOccasionShowsItsProducts() {
        val landing = groceriesTab("Shop by occasion") as FragmentActivity
        val occasion = composeNodes(allViews(landing.window.decorView))
            .last { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "Dairy & Eggs" } }
        var clickable: SemanticsNode = occasion
        while (SemanticsActions.OnClick !in clickable.config) clickable = clickable.parent!!
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        lateinit var screen: Fragment
        await { fragments(landing.supportFragmentManager).firstOrNull { it is GroceryBannerPromoFragment && it.view != null }?.also { screen = it } != null }
        // The products grid (Compose, in postSplashBubbles) is filled once fill_layout answers; a
        // phone lays it out again on its next frame, here each wait asks for that layout pass.
        val cv = screen.requireView().findViewById<View>(R.id.postSplashBubbles)
        await { cv.requestLayout(); drawnTexts(screen.requireView()).containsAll(listOf("Full Cream Milk 2L", "Free Range Eggs 18", "Cheddar Cheese 400g")) }
        val seen = drawnTexts(screen.requireView())
        println("== occasion: " + seen.joinToString(" | "))
        assertTrue(seen.containsAll(listOf("R34.99", "R64.99", "R79.99")))
        assertFalse(seen.any { it.startsWith("Bananas") || it.startsWith("Albany") })
    }

    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
}
