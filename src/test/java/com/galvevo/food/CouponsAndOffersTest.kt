package com.galvevo.food

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.ui.detail.coupons.fragment.CouponsAndOffersFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/**
 * Job J1: the profile tab's news row, signed in, opens coupons and offers, the screen that lists
 * the user's Braze content cards: the real Braze SDK syncs them from the stand-in (seed "braze"),
 * only those of the signed-in user (1001).
 */
@RunWith(RobolectricTestRunner::class)
class CouponsAndOffersTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun newsRowOpensCouponsAndOffers() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        val landing = start(LandingActivity.createIntent(app)) as FragmentActivity
        val root = landing.window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        root.findViewById<View>(R.id.bottom_nav_profile).performClick()
        await { texts(root).contains("News") }
        // Frames follow the looper's clock, as on a phone: the cards' shimmer loops forever, and
        // Robolectric's default runs each next frame at once, so idling would never end.
        ShadowChoreographer.setPaused(true)
        tap(landing, "News")
        await { fragments(landing.supportFragmentManager).any { it is CouponsAndOffersFragment && it.isResumed } }
        try {
            await { shownTexts(root).contains("Free delivery this weekend") }
        } finally {
            println("== coupons and offers: " + shownTexts(root).joinToString(" | "))
        }
        val shown = shownTexts(root)
        assertTrue(shown.contains("Free delivery on restaurant orders over R150 until Sunday."))
        assertFalse(shown.contains("Groceries: 10% off"))
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
}
