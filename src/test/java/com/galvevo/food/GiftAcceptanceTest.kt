/*
 * Follows one received gift from My Gifts into the acceptance screen and back. receivedRows finds
 * the single RecyclerView in the first GiftsFragment2 page and returns its laid-out children.
 * summary flattens a row's sender, value, balance and button into one string, so rows are compared
 * as text. The My Gifts intent is kept and started a second time after acceptance, so the final
 * list comes from a fresh activity and load, not the first screen's state.
 */
package com.galvevo.food

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.ui.gifting.activity.GiftAcceptanceActivity
import gifting.GiftsFragment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The seed user opens a gift awaiting acceptance from My Gifts ("View and accept",
 * GET /v3/users/{id}/gifts/{giftId}) and accepts it (PUT /v3/users/{id}/gifts/{giftId}); the
 * stand-in's gift is then accepted with its value as balance, as My Gifts shows when opened again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class GiftAcceptanceTest {

    private fun receivedRows(myGifts: FragmentActivity): List<View> {
        val page = myGifts.supportFragmentManager.fragments.filterIsInstance<GiftsFragment2>().first()
        // single fails if the page holds no RecyclerView or more than one.
        val list = allViews(page.requireView()).filterIsInstance<RecyclerView>().single()
        // Only rows attached as child views are returned, not the adapter's full count.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Joins four texts with spaces in this fixed order; for example "From Friend", "R150",
     * "Balance R0.00" and "View and accept" give "From Friend R150 Balance R0.00 View and accept".
     */
    private fun summary(row: View) = listOf(R.id.giftFrom, R.id.giftValue, R.id.giftBalance, R.id.giftPrimaryButton)
        .joinToString(" ") { row.findViewById<TextView>(it).text }

    @Test
    fun acceptingAReceivedGiftMakesItsValueSpendable() {
        val landing = signedInLandingPage()
        landing.findViewById<View>(R.id.buttonGifts).performClick()
        val home = start(shadowOf(landing).nextStartedActivity)
        home.findViewById<View>(R.id.clGiftsContainer).performClick()
        val myGiftsIntent = shadowOf(home).nextStartedActivity
        val myGifts = start(myGiftsIntent) as FragmentActivity
        await { receivedRows(myGifts).size == 2 }
        // Row index 1 is the gift still awaiting acceptance, with nothing spendable yet.
        assertEquals("From Friend R150 Balance R0.00 View and accept", summary(receivedRows(myGifts)[1]))
        receivedRows(myGifts)[1].findViewById<View>(R.id.giftPrimaryButton).performClick()

        // The acceptance screen is the activity My Gifts asked to start on the button tap.
        val acceptance = start(shadowOf(myGifts).nextStartedActivity)
        assertTrue(acceptance is GiftAcceptanceActivity)
        val cards = acceptance.findViewById<RecyclerView>(R.id.itemList)
        await { cards.childCount == 1 }
        // The card's first four texts are value, recipient, sender and message, in that order.
        assertEquals(listOf("R150", "To Demo", "From Friend", "Happy birthday! Pizza is on me."), texts(cards.getChildAt(0)).take(4))
        cards.getChildAt(0).findViewById<View>(R.id.accept_btn).performClick()
        // The wait ends once cardView turns visible after the accept tap.
        await { acceptance.findViewById<View>(R.id.cardView).visibility == View.VISIBLE }
        println("== gift accepted: " + texts(acceptance.window.decorView).joinToString(" | "))

        val reopened = start(myGiftsIntent) as FragmentActivity
        await { receivedRows(reopened).size == 2 }
        // After acceptance the second gift's balance equals its full R150 and its button reads
        // Details; the first gift still shows R100 with R65.00 left.
        assertEquals(listOf("From Friend R100 Balance R65.00 Details", "From Friend R150 Balance R150.00 Details"),
            receivedRows(reopened).map { summary(it) })
    }
}
