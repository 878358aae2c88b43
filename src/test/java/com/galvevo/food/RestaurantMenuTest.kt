package com.galvevo.food

import android.graphics.Rect
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * From the legacy home's restaurant list a signed-in user taps a restaurant and sees its
 * menu as the server has it (GET /v2/menus/{menuId}): its popular items, then its sections.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestaurantMenuTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun tappingARestaurantShowsItsMenu() {
        val detail = openBellaNapoliMenu(app)
        println("== restaurant menu: " + texts(detail.window.decorView).joinToString(" | "))
        assertTrue(texts(detail.window.decorView).containsAll(listOf("Margherita", "Carbonara", "Pizzas", "Pasta", "Drinks")))
    }

    /** On the legacy detail: the Reviews tab lists the restaurant's reviewers (GET /ratings), the Info tab its description and address. */
    @Test
    fun reviewsAndInfoTabsShowTheRestaurant() {
        val detail = openBellaNapoliMenu(app)
        val root = detail.window.decorView
        val tabs = detail.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        tapShown(tabs.getTabAt(1)!!.view)
        await { onScreen(root, "Sam") }
        println("== reviews tab: " + texts(root).joinToString(" | "))
        assertTrue(texts(root).contains("Lee"))
        tapShown(tabs.getTabAt(2)!!.view)
        await { onScreen(root, "Wood-fired pizza and pasta") }
        println("== info tab: " + texts(root).joinToString(" | "))
        assertTrue(texts(root).any { it.startsWith("12 Long Street") })
    }

    /** Whether, once a frame is drawn (the pager scrolls to a tapped page over frames), this text lies on the screen, not on a page beside it. */
    private fun onScreen(root: View, text: String) = drawnTexts(root).contains(text) && find(root, text)!!.getGlobalVisibleRect(Rect())
}
