package com.galvevo.food

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.ui.detail.coupons.fragment.CouponsAndOffersFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job J1 (the way in): the profile tab's news row, signed in, opens coupons and offers, the
 * screen that lists the user's Braze content cards.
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
        tap(landing, "News")
        await { fragments(landing.supportFragmentManager).any { it is CouponsAndOffersFragment && it.isResumed } }
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
}
