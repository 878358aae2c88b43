package com.galvevo.food

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.presentation.user.PaymentsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The signed-in user opens Payments from the legacy home's drawer and sees the saved cards the
 * server holds for them (GET /v3/users/{id}/saved_cards). In edit mode the user deletes
 * one (DELETE /v3/users/{id}/saved_cards/{uuid}) and the list keeps the other.
 */
@RunWith(RobolectricTestRunner::class)
class SavedCardsTest {

    @Test
    fun paymentsListsTheSavedCards() {
        val landing = signedInLandingPage()
        val payments = openPayments(landing)
        await { payments.findViewById<View>(R.id.rvSavedCards).isShown }
        val shown = texts(payments.findViewById<RecyclerView>(R.id.rvSavedCards))
        println("== saved cards: " + shown.joinToString(" | "))
        assertEquals(listOf("Visa", "Visa ending 4242", "Mastercard", "Work card"), shown)

        // Edit, from the options menu the screen made (the system hands the tapped item to the screen).
        payments.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, (payments as PaymentsActivity).menuItemEdit)
        val list = payments.findViewById<RecyclerView>(R.id.rvSavedCards)
        await { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.delete)?.isShown == true }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.delete).performClick()
        await { texts(list) == listOf("Visa", "Visa ending 4242") }
        val again = openPayments(landing)
        await { again.findViewById<View>(R.id.rvSavedCards).isShown }
        assertEquals(listOf("Visa", "Visa ending 4242"), texts(again.findViewById<RecyclerView>(R.id.rvSavedCards)))
    }

    /**
     * Opens Payments from the legacy home's drawer. Its Edit menu is made on the screen's first frame, which a
     * phone shows before the network answers: the stand-in is held until the screen is up.
     */
    private fun openPayments(landing: Activity): Activity {
        val controller = Robolectric.buildActivity(PaymentsActivity::class.java, openDrawerItem("Payments", landing))
        synchronized(StartApp.server!!.store()) {
            controller.setup()
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        return controller.get()
    }
}
