package com.galvevo.food

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.AddressFacade
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.LandingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Area E, groceries, from the landing's Groceries tab (LandingActivity as the program opens it
 * after sign-in, for the seed user's saved home address).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceriesTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()
    private val milk = "Full Cream Milk 2L"

    /**
     * Job E1: the tab shows the home of the store nearest the address (GET grocery/landing-items/v2/stores,
     * then .../stores/WC27/v2/layout and its parts): its banners, its aisles and the deals swimlane.
     */
    @Test
    fun groceriesTabShowsTheNearestStoreHome() {
        val root = openGroceriesTab().window.decorView
        val seen = scrollUntil(root, milk)
        println("== groceries tab: " + seen.joinToString(" | "))
        assertTrue(seen.containsAll(listOf("Gardens Centre", "Specials at Gardens Centre", "Free delivery over R500", "Deals for you", "R34.99", "R39.99")))
        assertEquals(listOf("Bakery", "Fruit & Veg", "Dairy & Eggs", "Drinks", "Liquor"), seen.dropWhile { it != "Shop by aisle" }.drop(1).take(5))
    }

    private fun openGroceriesTab(): Activity {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        AddressFacade.getInstance().setSelectedAddress(UserFacade.getInstance().getSavedAddress("home"))
        val landing = start(LandingActivity.createIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<BottomNavigationView>(R.id.bottomNav)?.isShown == true }
        root.findViewById<BottomNavigationView>(R.id.bottomNav).findViewById<View>(R.id.bottom_nav_groceries).performClick()
        return landing
    }

    /** The texts the grocery home shows, scrolling down until this one is seen. */
    private fun scrollUntil(root: View, text: String): List<String> {
        val seen = LinkedHashSet<String>()
        await(30) {
            seen += shown(root)
            root.findViewById<RecyclerView>(R.id.recyclerView)?.scrollBy(0, 300)
            seen.contains(text)
        }
        await { find(root, text) != null }
        return seen.toList()
    }

    /** Visible texts of views and Compose content. */
    private fun shown(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = if (view is RootForTest) semantics(view.semanticsOwner.unmergedRootSemanticsNode) else texts(view).takeIf { view !is ViewGroup }.orEmpty()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { shown(view.getChildAt(it)) } else emptyList()
        return own + children
    }

    private fun semantics(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }.filter { it.isNotBlank() } +
            node.children.flatMap { semantics(it) }
}
