package com.galvevo.food

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.galvevo.food.ui.listing.grocery.fragment.GroceryBannerPromoFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Groceries: open a banner of the grocery home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceryBannerTest {

    /**
     * The store's specials banner opens GroceryBannerPromoFragment for it: its view's title and
     * (POST grocery/products/fill_layout for the banner's product selection) the products on
     * special in this store, with their prices now and before.
     */
    @Test
    fun aBannerShowsItsProducts() {
        val landing = groceriesTab("Specials at Gardens Centre") as FragmentActivity
        tapCompose(landing.window.decorView, "Specials at Gardens Centre")
        lateinit var banner: Fragment
        await { fragments(landing.supportFragmentManager).firstOrNull { it is GroceryBannerPromoFragment && it.view != null }?.also { banner = it } != null }
        await { drawnTexts(banner.requireView()).contains("Full Cream Milk 2L") }
        val seen = drawnTexts(banner.requireView())
        println("== banner: " + seen.joinToString(" | "))
        assertTrue(seen.containsAll(listOf("Specials", "R34.99", "R39.99")))
    }

    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
}
