package com.galvevo.food

import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The user's in-app messages (Braze content cards) and their unread badge. The running
 * landing's tabs have no inbox tab (its InboxFragment belongs to the grocery landing's MainNav,
 * which nothing opens); the badge is the count on the profile's news row. Braze syncs the seed
 * user's 3 cards from the stand-in; the row counts the 2 not yet viewed, and the news row opens them.
 */
@RunWith(RobolectricTestRunner::class)
class ContentCardBadgeTest {

    @Test
    fun newsRowCountsTheUnviewedCards() {
        val landing = profileNews()
        val root = landing.window.decorView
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
