package com.galvevo.food

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.landinglist.LandingListActivity
import com.galvevo.food.presentation.landingpage.LandingPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The legacy home: a signed-in user taps the saved home address on the landing page and
 * sees the restaurants the server lists near it (GET /landing-items), nearest first. The address
 * button's picker lists the saved addresses; picking the work address lists the
 * restaurants near it, Burger Barn first. The list's title row counts the restaurants near the address.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LandingListTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun savedHomeAddressListsTheRestaurantsNearIt() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()

        val landing = start(launcherStart()!!)
        assertTrue(landing is LandingPageActivity)
        landing.findViewById<View>(R.id.btnSavedAddressHome).performClick()

        val list = start(shadowOf(landing).nextStartedActivity)
        assertTrue(list is LandingListActivity)
        await { texts(list.window.decorView).any { it.startsWith("Burger Barn") } }
        val names = texts(list.window.decorView).filter { it.endsWith("City Centre") || it.startsWith("Burger Barn") || it.startsWith("Sakura") }
        println("== landing list: " + texts(list.window.decorView).joinToString(" | "))
        assertEquals(listOf("Bella Napoli City Centre", "Sakura Sushi City Centre", "Burger Barn Observatory"), names)
        // A row of another kind than a restaurant card (a "title" tile): the count of the restaurants near the address.
        assertTrue(texts(list.window.decorView).contains("3 restaurants near you"))

        list.findViewById<View>(R.id.btnAddress).performClick()
        val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView
        fun work() = allViews(picker).firstOrNull { it.id == R.id.option_item_container && texts(it).contains("My Desk") }
        await { work() != null }
        work()!!.performClick()
        await { texts(list.window.decorView).firstOrNull { it.startsWith("Burger Barn") || it.endsWith("City Centre") } == "Burger Barn Observatory" }
    }

    @Test
    fun savedAddressesCanBeTappedAgainAfterComingBack() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()

        val landing = start(launcherStart()!!)
        assertTrue(landing is LandingPageActivity)
        landing.findViewById<View>(R.id.btnSavedAddressHome).performClick()
        assertTrue(start(shadowOf(landing).nextStartedActivity) is LandingListActivity)

        // Back on the landing page, the saved addresses take taps again.
        resume(landing)
        assertTrue(landing.findViewById<View>(R.id.btnSavedAddressHome).isEnabled)
        assertTrue(landing.findViewById<View>(R.id.btnSavedAddressWork).isEnabled)
    }
}
