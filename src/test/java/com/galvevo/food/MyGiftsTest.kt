/*
 * Walks from the signed-in landing page through the gifting home to My Gifts and checks its
 * received and sent pages. It then opens a received gift's details and checks the balance and
 * history shown there. rows and summary turn each page's list into strings that can be compared.
 * The h1400dp qualifier gives a tall screen, so more list rows can be laid out as children at the
 * same time.
 */
package com.galvevo.food

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.ui.gifting.activity.GiftDetailsActivity
import com.galvevo.food.ui.gifting.activity.MyGiftsActivity
import gifting.GiftsFragment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * From the gifting home, My Gifts lists the gifts the seed user received and sent
 * (GET /v3/users/{id}/gifts/received and /sent), and a received gift's Details show its balance
 * and history (GET /v3/users/{id}/gifts/{giftId}/history) from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class MyGiftsTest {

    /**
     * Only the rows the RecyclerView has laid out are its children, so the count depends on the
     * screen's height.
     */
    private fun rows(page: GiftsFragment2): List<View> {
        val list = allViews(page.requireView()).filterIsInstance<RecyclerView>().single()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Four texts joined with single spaces, giving strings such as "From Friend R100 Balance
     * R65.00 Details".
     */
    private fun summary(row: View) = listOf(R.id.giftFrom, R.id.giftValue, R.id.giftBalance, R.id.giftPrimaryButton)
        .joinToString(" ") { row.findViewById<TextView>(it).text }

    @Test
    fun myGiftsListsReceivedAndSentGiftsAndAGiftsHistory() {
        val landing = signedInLandingPage()
        landing.findViewById<View>(R.id.buttonGifts).performClick()
        val home = start(shadowOf(landing).nextStartedActivity)
        home.findViewById<View>(R.id.clGiftsContainer).performClick()

        val myGifts = start(shadowOf(home).nextStartedActivity) as FragmentActivity
        assertTrue(myGifts is MyGiftsActivity)
        // The first GiftsFragment2 in the manager's list is taken as the received page and the
        // second as the sent page.
        val (received, sent) = myGifts.supportFragmentManager.fragments.filterIsInstance<GiftsFragment2>()
        await { rows(received).size == 2 }
        assertEquals(listOf("From Friend R100 Balance R65.00 Details", "From Friend R150 Balance R0.00 View and accept"),
            rows(received).map { summary(it) })
        // The test waits for the sent page's row only after this tap.
        myGifts.findViewById<View>(R.id.tertiaryButton).performClick()
        await { rows(sent).size == 1 }
        assertEquals("To Friend", rows(sent)[0].findViewById<TextView>(R.id.giftFrom).text.toString())
        assertEquals("Received", rows(sent)[0].findViewById<TextView>(R.id.giftStatus).text.toString())

        rows(received)[0].findViewById<View>(R.id.giftPrimaryButton).performClick()
        val details = start(shadowOf(myGifts).nextStartedActivity)
        assertTrue(details is GiftDetailsActivity)
        val history = details.findViewById<RecyclerView>(R.id.list_2)
        await { history.childCount == 3 }
        println("== gift details: " + texts(details.window.decorView).joinToString(" | "))
        // The details screen shows the balance as R65.0, while the list row shows R65.00.
        assertEquals("R65.0", details.findViewById<TextView>(R.id.amount).text.toString())
        assertEquals(listOf("Gift sent R100.00", "Gift accepted R0.00", "Spent on order 4101 -R35.00"),
            (0 until 3).map { i -> history.getChildAt(i).let { texts(it).first() + " " + texts(it).last() } })
    }
}
