package com.galvevo.food

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.presentation.gifting.GiftLandingPageActivity
import com.galvevo.food.ui.gifting.fragment.GiftFeedMessageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Signed in, the landing page's Gifts button opens the gifting home, which shows the
 * friends feed (GET /v3/users/{id}/gifts/feed) and the public feed (GET /v1/gifts/feed) from the
 * stand-in, newest first, without the gifts of a user hidden from the gifting feed (the seed's
 * Sipho), and the friends strip (GET /v3/users/{id}/friends).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GiftingHomeTest {

    /** Each feed row as "sender to recipient". */
    private fun feedRows(feed: GiftFeedMessageFragment): List<String> {
        val list = allViews(feed.requireView()).filterIsInstance<RecyclerView>().single()
        return (0 until list.childCount).map { texts(list.getChildAt(it)).take(2).joinToString(" to ") }
    }

    @Test
    fun giftsButtonOpensTheGiftFeeds() {
        val landing = signedInLandingPage()
        assertEquals(View.VISIBLE, landing.findViewById<View>(R.id.buttonGifts).visibility)
        landing.findViewById<View>(R.id.buttonGifts).performClick()

        val home = start(shadowOf(landing).nextStartedActivity) as FragmentActivity
        assertTrue(home is GiftLandingPageActivity)
        val feeds = home.supportFragmentManager.fragments.filterIsInstance<GiftFeedMessageFragment>()
        await { feeds.size == 2 && feeds.map { feedRows(it).size }.sorted() == listOf(3, 4) && "Friend Person" in texts(home.window.decorView) }
        println("== gifting home: " + texts(home.window.decorView).joinToString(" | "))
        val seeded = listOf("Friend to Demo", "Demo to Friend", "Friend to Demo")
        assertEquals(setOf(seeded, seeded + "Thabo to Lerato"), feeds.map { feedRows(it) }.toSet())
    }
}
