/*
 * Goes from the signed-in landing page through the gifting home to the friends screen, and checks
 * the rows of its friends list.
 */
package com.galvevo.food

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.ui.friends.activity.MyFriendsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From the gifting home, Friends lists the seed user's friends from the stand-in
 * (GET /v3/users/{id}/friends), each with their phone number and a Send gift button.
 */
@RunWith(RobolectricTestRunner::class)
class MyFriendsTest {

    @Test
    fun friendsScreenListsTheSeedUsersFriends() {
        val landing = signedInLandingPage()
        landing.findViewById<View>(R.id.buttonGifts).performClick()
        val home = start(shadowOf(landing).nextStartedActivity)
        tapShown(home.findViewById(R.id.clFriendsContainer))

        val friends = start(shadowOf(home).nextStartedActivity)
        assertTrue(friends is MyFriendsActivity)
        // single fails unless exactly one RecyclerView on the screen has an adapter set.
        val list = allViews(friends.window.decorView).filterIsInstance<RecyclerView>().single { it.adapter != null }
        await { list.childCount > 0 }
        println("== my friends: " + texts(friends.window.decorView).joinToString(" | "))
        // Each row is reduced to its texts in view order, and rows with no text are dropped before
        // the comparison.
        assertEquals(listOf(listOf("Friend Person", "082 765 4321", "Send gift")),
            (0 until list.childCount).map { texts(list.getChildAt(it)) }.filter { it.isNotEmpty() })
    }
}
