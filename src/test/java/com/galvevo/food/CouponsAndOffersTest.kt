package com.galvevo.food

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galvevo.food.ui.detail.coupons.fragment.CouponsAndOffersFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The profile tab's news row, signed in, opens coupons and offers, the screen that lists
 * the user's Braze content cards: the real Braze SDK syncs them from the stand-in (seed "braze"),
 * only those of the signed-in user (1001).
 */
@RunWith(RobolectricTestRunner::class)
class CouponsAndOffersTest {

    @Test
    fun newsRowOpensCouponsAndOffers() {
        val landing = profileNews()
        val root = landing.window.decorView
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
