package com.galvevo.food

import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * An onboarded user who hasn't seen groceries yet gets the fork screen once the landing's
 * splash is done; picking Shops opens the landing on the Shops tab and remembers it as the last
 * viewed tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ForkScreenTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun pickingShopsLandsOnTheShopsTab() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        prefs.edit().putBoolean("onboarded", true).commit()
        val root = start(LandingActivity.newIntent(app)).window.decorView
        await { shownTexts(root).containsAll(listOf("Restaurants", "Groceries", "Shops")) }
        println("== fork: " + shownTexts(root).joinToString(" | "))
        assertEquals(1, prefs.getInt("grocery_fork_viewed_count", 0))
        tapCompose(root, "Shops")
        await { root.findViewById<BottomNavigationView>(R.id.bottomNav)?.isShown == true }
        await { root.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId == R.id.bottom_nav_shops }
        assertEquals(R.id.bottom_nav_shops, prefs.getInt("last_viewed_tab", 0))
    }
}
