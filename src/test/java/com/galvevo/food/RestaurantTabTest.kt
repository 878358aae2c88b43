package com.galvevo.food

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.AddressFacade
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.LandingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import landing4.LandingAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The new landing: LandingActivity, opened as the program opens it after sign-in
 * (createIntent, without the splash), shows the bottom tabs; the first, the restaurant tab, lists
 * the restaurants the server finds near the selected address (GET /landing-items/v5/ and the
 * dynamic, semi_static and deals components it points at), nearest first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestaurantTabTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()
    private val restaurants = listOf("Bella Napoli", "Sakura Sushi", "Burger Barn")

    @Test
    fun restaurantTabListsTheRestaurantsNearTheAddress() {
        val root = openRestaurantTab()
        assertEquals(listOf("Bella Napoli City Centre", "Sakura Sushi City Centre", "Burger Barn Observatory"), listed(root))
    }

    /** Tapping the food filter "Burgers" narrows the list to the restaurants the server finds with that cuisine. */
    @Test
    fun foodFilterNarrowsTheList() {
        val root = openRestaurantTab()
        listed(root)
        tap(root, "Burgers")
        await { names(root) == listOf("Burger Barn Observatory") }
    }

    /** With "Burgers" on, "Open now" leaves no restaurant (the only burger place is closed): the no-results state. */
    @Test
    fun filtersWithNoMatchShowNoResults() {
        val root = openRestaurantTab()
        listed(root)
        tap(root, "Burgers")
        await { names(root) == listOf("Burger Barn Observatory") }
        tap(root, "Open now")
        await { shownTexts(root).any { it.startsWith("No results") } }
        assertEquals(emptyList<String>(), names(root))
    }

    private fun tap(root: View, text: String) {
        var view: View = find(root) { it is TextView && it.text.toString() == text }!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /** Opens the landing as the program does after sign-in, for the saved home address, and taps its first tab. */
    private fun openRestaurantTab(): View {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        AddressFacade.getInstance().setSelectedAddress(UserFacade.getInstance().getSavedAddress("home"))

        val landing = start(LandingActivity.createIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<BottomNavigationView>(R.id.bottomNav)?.isShown == true }
        val tabs = root.findViewById<BottomNavigationView>(R.id.bottomNav)
        assertEquals(R.id.bottom_nav_order, tabs.menu.getItem(0).itemId)
        tabs.findViewById<View>(R.id.bottom_nav_order).performClick()
        return root
    }

    /** The restaurant names on the cards shown (a card's title also carries its rating). */
    private fun names(root: View) = shownTexts(root).mapNotNull { text ->
        restaurants.firstOrNull { text.contains(it) }?.let { text.substring(text.indexOf(it)) }
    }

    /** The restaurant names the landing list shows, in order, scrolling down until the last is seen. */
    private fun listed(root: View): List<String> {
        val seen = LinkedHashSet<String>()
        await {
            seen += names(root)
            find(root) { it is RecyclerView && it.adapter is LandingAdapter }?.scrollBy(0, 200)
            seen.any { it.startsWith(restaurants.last()) }
        }
        println("== restaurant tab: " + seen.joinToString(" | "))
        return seen.toList()
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
