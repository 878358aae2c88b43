package com.galvevo.food

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/**
 * Job N5: the user's in-app messages (Braze content cards) and their unread badge. The running
 * landing's tabs have no inbox tab (its InboxFragment belongs to the grocery landing's MainNav,
 * which nothing opens); the badge is the count on the profile's news row. Braze syncs the seed
 * user's 3 cards from the stand-in; the row counts the 2 not yet viewed, and the news row opens them.
 */
@RunWith(RobolectricTestRunner::class)
class ContentCardBadgeTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun newsRowCountsTheUnviewedCards() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        val landing = start(LandingActivity.createIntent(app)) as FragmentActivity
        val root = landing.window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        root.findViewById<View>(R.id.bottom_nav_profile).performClick()
        await { texts(root).contains("News") }
        // Frames follow the looper's clock, as on a phone: the cards' shimmer loops forever.
        ShadowChoreographer.setPaused(true)
        tap(landing, "News")
        try {
            await { shownTexts(root).contains("Free delivery this weekend") }
        } finally {
            println("== news: " + shownTexts(root).joinToString(" | "))
        }
        landing.onBackPressedDispatcher.onBackPressed()
        await { root.findViewById<View>(R.id.cvContentCardCount)?.isShown == true }
        await { root.findViewById<TextView>(R.id.contentCardCountText).text.toString() == "2" }
    }
}
