package com.galvevo.food

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.viewmodel.MainViewModel
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.LandingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The landing's Shops tab, for the seed user's saved home address, lists the shops the
 * server finds near it (GET /landing-items/v7/?vertical=store and the dynamic, semi_static and
 * deals lists it points at).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShopsTabTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun shopsTabListsTheStores() {
        val root = openShopsTab()
        await { shownTexts(root).any { it.endsWith("Gadget Corner City Centre") } }
        println("== shops tab: " + shownTexts(root).joinToString(" | "))
        assertTrue(shownTexts(root).contains("All shops"))
    }

    /** Opens the landing as the program does after sign-in, selects the saved home address, and taps the Shops tab. */
    private fun openShopsTab(): View {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        val landing = start(LandingActivity.createIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<BottomNavigationView>(R.id.bottomNav)?.isShown == true }
        ViewModelProvider(landing as FragmentActivity)[MainViewModel::class.java].syncSelectedAddress(UserFacade.getInstance().getSavedAddress("home"))
        root.findViewById<BottomNavigationView>(R.id.bottomNav).findViewById<View>(R.id.bottom_nav_shops).performClick()
        return root
    }
}
